/*
 * Sets an avatar picture through the image chooser while limited to one picture. The nested Media
 * provider stands in for the media store and returns one row for each file in PICTURES. The test
 * writes two small PNGs and registers the provider, then goes from the profile screen to the
 * gallery, where one folder is expected. Selecting a second picture is refused, the preview shows
 * only the selected one, and confirming hands the result back to the profile. That ends in an
 * upload whose stored size matches the picked file.
 */
package com.huawei.support.huaweiconnect.common.component.picture.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.huawei.support.huaweiconnect.AppTestSupport;
import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.viewimage.ImageViewPager;
import com.huawei.support.huaweiconnect.common.component.viewimage.MyZoomImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageChooseActivityTest extends AppTestSupport {
    /**
     * Static because the provider instance is created by Robolectric, not by the test; the test
     * fills the list before the provider is registered and queried.
     */
    static final List<File> PICTURES = new ArrayList<File>();

    /** The device's media store: one row per picture of PICTURES, all in the "Camera" folder. */
    public static class Media extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        /**
         * Builds the cursor with the caller's own projection, and each row has four values.
         * MatrixCursor.addRow rejects a row whose length differs from the column count, so the
         * query must ask for exactly four columns. Ids start at 1, and every row shares the same
         * folder name, which yields the single bucket checked below.
         */
        public Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (int i = 0; i < PICTURES.size(); i++) {
                c.addRow(new Object[] {String.valueOf(i + 1), PICTURES.get(i).getPath(), "7", "Camera"});
            }
            return c;
        }
    }

    @Test
    public void onePictureForTheAvatarIsPreviewedThenUploaded() throws Exception {
        openMe("alice").findViewById(R.id.myaccount_photo).performClick();
        final Activity profile = next();
        for (int i = 0; i < 2; i++) {
            File f = new File(profile.getCacheDir(), "pic" + i + ".png");
            FileOutputStream out = new FileOutputStream(f);
            // Real 8x8 PNGs are written so that the preview screen can decode them and report a
            // successful load.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            PICTURES.add(f);
        }
        // "media" is the media store's authority, so the chooser's media store queries reach the
        // Media provider.
        Robolectric.setupContentProvider(Media.class, "media");
        profile.findViewById(R.id.person_photo_line).performClick();
        // The photo dialog's view id 1 opens the gallery screen.
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Activity gallery = next();
        ListView buckets = (ListView) gallery.findViewById(R.id.image_bucket_listView);
        assertEquals(1, buckets.getAdapter().getCount());
        buckets.performItemClick(null, 0, 0);
        // Runs what the bucket click posted, so that the grid is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) gallery.findViewById(R.id.image_gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        // With a limit of one, selecting the second picture is refused with a toast and the
        // counter stays at 1/1.
        grid.getAdapter().getView(1, null, grid).performClick();
        final String one = gallery.getString(R.string.groupspace_common_choose_photo_one);
        assertTrue(waitFor(() -> one.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(gallery.getString(R.string.groupspace_common_ok) + "(1/1)", text(gallery, R.id.limited_choose_img_num));

        gallery.findViewById(R.id.img_preview).performClick();
        final ImageViewPager viewer = (ImageViewPager) next();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewpager);
        // The preview holds only the one selected picture, and it must load from that picture's
        // path.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(waitFor(() -> pager.getChildCount() == 1 && ((MyZoomImageView) pager.getChildAt(0)).isLoadingSuc()));
        assertEquals(PICTURES.get(0).getPath(), ((MyZoomImageView) pager.getChildAt(0)).getUrl());

        // The counter button confirms the choice and finishes the gallery; its result is handed to
        // the profile screen by hand, and that hand-off starts the upload.
        gallery.findViewById(R.id.limited_choose_img_num).performClick();
        assertTrue(gallery.isFinishing());
        shadowOf(profile).receiveResult(gallery.getIntent(), shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertTrue(waitFor(() -> profile.getString(R.string.mysetting_person_photo_update_success).equals(ShadowToast.getTextOfLatestToast())));
        String url = (String) server.store.user("2001").get("userImageUrl");
        // The server stores the upload under the user's new image URL, and its byte count must
        // equal that of the first picture.
        assertEquals(PICTURES.get(0).length(), server.store.files.get(url).length);
    }
}
