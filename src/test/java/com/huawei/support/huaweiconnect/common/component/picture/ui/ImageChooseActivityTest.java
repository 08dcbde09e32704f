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
import com.huawei.support.huaweiconnect.mysetting.ui.PersonInfoActivityTest;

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
    static final List<File> PICTURES = new ArrayList<File>();
    /** The profile screen the gallery was opened from. */
    public static Activity profile;

    /** The device's media store: one row per picture of PICTURES, all in the "Camera" folder. */
    public static class Media extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(android.net.Uri u) { return null; }
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        public Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (int i = 0; i < PICTURES.size(); i++) {
                c.addRow(new Object[] {String.valueOf(i + 1), PICTURES.get(i).getPath(), "7", "Camera"});
            }
            return c;
        }
    }

    /** Puts pictures on the device and opens the gallery from the profile's photo line ("from the phone"). */
    public static Activity openGallery(int count) throws Exception {
        final Activity person = PersonInfoActivityTest.openMe("alice", "alice123");
        person.findViewById(R.id.myaccount_photo).performClick();
        profile = next();
        PICTURES.clear();
        for (int i = 0; i < count; i++) {
            File f = new File(profile.getCacheDir(), "pic" + i + ".png");
            FileOutputStream out = new FileOutputStream(f);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            PICTURES.add(f);
        }
        Robolectric.setupContentProvider(Media.class, "media");
        profile.findViewById(R.id.person_photo_line).performClick();
        ShadowDialog.getLatestDialog().findViewById(1).performClick();
        Activity gallery = next();
        ListView buckets = (ListView) gallery.findViewById(R.id.image_bucket_listView);
        assertEquals(1, buckets.getAdapter().getCount());
        buckets.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    static void tap(Activity gallery, int position) {
        GridView grid = (GridView) gallery.findViewById(R.id.image_gridView);
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    @Test
    public void onePictureForTheAvatarThenPreview() throws Exception {
        Activity gallery = openGallery(2);
        tap(gallery, 0);
        tap(gallery, 1);
        final String one = gallery.getString(R.string.groupspace_common_choose_photo_one);
        assertTrue(waitFor(() -> one.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(gallery.getString(R.string.groupspace_common_ok) + "(1/1)",
                ((android.widget.TextView) gallery.findViewById(R.id.limited_choose_img_num)).getText().toString());

        gallery.findViewById(R.id.img_preview).performClick();
        final ImageViewPager viewer = (ImageViewPager) next();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(waitFor(() -> pager.getChildCount() == 1 && ((MyZoomImageView) pager.getChildAt(0)).isLoadingSuc()));
        assertEquals(PICTURES.get(0).getPath(), ((MyZoomImageView) pager.getChildAt(0)).getUrl());
    }
}
