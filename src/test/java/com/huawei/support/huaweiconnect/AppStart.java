/*
 * Starts the server on port 18080 and opens WelcomeActivity on a 360 by 640 dp xhdpi screen. If
 * the pager has an adapter, the test jumps to the last guide page and clicks its last view, then
 * opens the activity the app started, if any. It prints the visible texts of the screen it reached
 * and saves a PNG of it; the finally block stops the server even when a step throws. Native
 * graphics mode makes the drawn bitmap hold real pixels.
 */
package com.huawei.support.huaweiconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.main.WelcomeActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/** The app's start command: the stand-in server, then the launcher screen as a user sees it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server runs before the first screen is built, so requests made at startup can get an
        // answer.
        StandInServer server = StandInServer.start(18080);
        try {
            Activity shown = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ViewPager guide = (ViewPager) shown.findViewById(R.id.my_viewpager);
            // When the pager or its adapter is missing, the test goes straight to waiting.
            if (guide != null && guide.getAdapter() != null) {
                // Moves to the last page, e.g. index 2 when there are 3 pages.
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                // Clicks the last view in the pager's last child; the looper was idled first so
                // the page change takes effect.
                ViewGroup page = (ViewGroup) guide.getChildAt(guide.getChildCount() - 1);
                page.getChildAt(page.getChildCount() - 1).performClick();
            }
            // Lets any task posted with a delay of up to two seconds run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // If nothing was started, the welcome screen itself is printed and drawn.
            if (next != null) {
                // Builds the started activity from its class name and passes the intent, so its
                // extras reach the new screen.
                shown = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Showing: " + shown.getClass().getName());
            printTexts(shown.getWindow().getDecorView());
            View root = shown.getWindow().getDecorView();
            // Sized to the laid-out decor view. At xhdpi, 360 by 640 dp is 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream("target/start.png");
            // The quality of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first; a view that is not visible is skipped along with all its
     * children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text, or the hint in parentheses when the text is empty. An empty field
            // with no hint prints nothing.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
