/*
 * Exercises screens reached from the settings on the me tab: the feedback form, the QR code page,
 * system settings (auto-login, hot groups and language), the about page, and version checking with
 * download. Each test starts from openMe("alice") and follows the activities that its clicks
 * start. Stored settings are checked by building fresh activities that read them back. The
 * download is checked through the intent that would install it.
 */
package com.huawei.support.huaweiconnect.mysetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.login.ui.LoginActivity;
import com.huawei.support.huaweiconnect.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingSystemActivityTest extends AppTestSupport {

    @Test
    public void feedbackIsSentUnlessEmpty() throws Exception {
        openMe("alice").findViewById(R.id.setting_suggest).performClick();
        final Activity suggest = next();
        // The same commit button is clicked twice. The first click, with an empty field, only
        // shows a toast; the second, with text, sends it and finishes the screen.
        View commit = suggest.findViewById(R.id.titleBar).findViewById(R.id.rightButLayout);
        commit.performClick();
        assertEquals(suggest.getString(R.string.mysetting_suggest_send_no_null), ShadowToast.getTextOfLatestToast());
        ((EditText) suggest.findViewById(R.id.post_content_edit)).setText("Dark mode, please");
        commit.performClick();
        assertTrue(waitFor(() -> suggest.isFinishing()));
        assertEquals(suggest.getString(R.string.mysetting_suggest_send_success), ShadowToast.getTextOfLatestToast());
        // The server stores the suggestion with uid 2001.
        assertEquals("2001", server.store.find("suggestions", "content", "Dark mode, please").get("uid"));
    }

    @Test
    public void autoLoginHotGroupsLanguageAboutAndQrCode() throws Exception {
        MainActivity main = openMe("alice");
        main.findViewById(R.id.setting_groupspace_qrcode).performClick();
        // The QR code page shows the current-version label followed directly by 1.0.
        assertEquals(main.getString(R.string.groupspace_common_current_version) + "1.0", text(next(), R.id.gs_current_version));
        main.findViewById(R.id.setting_system).performClick();
        final Activity system = next();
        CheckBox auto = (CheckBox) system.findViewById(R.id.mysetting_system_sso_login);
        assertTrue(auto.isChecked());
        auto.performClick();
        ((CheckBox) system.findViewById(R.id.mysetting_system_show_hot_but)).performClick();
        // Newly built activities confirm that the toggles were persisted: the login screen's
        // autoLogin tag is now false, and a fresh settings screen shows the hot-groups box
        // checked.
        assertFalse((Boolean) Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login_autoLogin).getTag());
        assertTrue(((CheckBox) Robolectric.buildActivity(SettingSystemActivity.class).setup().get()
                .findViewById(R.id.mysetting_system_show_hot_but)).isChecked());

        system.findViewById(R.id.mysetting_system_lang).performClick();
        AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 0 and then pressing the negative button switches the locale to zh and
        // finishes the settings screen. The activity started next opens the me tab, whose about
        // entry loads the zh protocol asset.
        shadowOf(languages).clickOnItem(0);
        languages.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> system.isFinishing()));
        assertEquals("zh", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        final Activity restarted = next();
        restarted.findViewById(R.id.id_chanel_me).performClick();
        // The me tab's views exist only after the tab switch, so the test polls for the about
        // entry.
        assertTrue(waitFor(() -> restarted.findViewById(R.id.setting_about_gs) != null));
        restarted.findViewById(R.id.setting_about_gs).performClick();
        WebView about = (WebView) next().findViewById(R.id.mysetting_web_content);
        assertEquals("file:///android_asset/userprotocol_zh.html", shadowOf(about).getLastLoadedUrl());
    }

    @Test
    public void versionCheckThenDownloadAndInstall() throws Exception {
        openMe("alice").findViewById(R.id.setting_system).performClick();
        final Activity system = next();
        system.findViewById(R.id.mysetting_system_versioncheck).performClick();
        final String latest = system.getString(R.string.mjet_renew_download_alert);
        // With the server's initial version, the check only shows the mjet_renew_download_alert
        // toast.
        assertTrue(waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast())));

        @SuppressWarnings("unchecked")
        Map<String, Object> app = (Map<String, Object>) server.store.settings.get("app");
        // Raising the server's versionCode to 2 makes the next check offer an update. External
        // storage is mounted before that check.
        app.put("versionCode", 2);
        app.put("version", "2.0");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        system.findViewById(R.id.mysetting_system_versioncheck).performClick();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda store the started intent, because a lambda cannot
        // assign a local variable. The intent must view a package-archive file named
        // groupspace_2.0.apk that holds the served bytes.
        final Intent[] install = new Intent[1];
        assertTrue(waitFor(() -> (install[0] = started()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("groupspace_2.0.apk", apk.getName());
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
