/*
 * Shows a swipeable, zoomable gallery of images whose paths arrive as intent extras, and returns
 * the list that remains as the activity result. setData fills urlList, then setImageViewList
 * builds one MyZoomImageView per entry in imageViewList, and the adapter serves those views by
 * index, so the two lists must stay parallel. onPageSelected keeps selected, the title counter and
 * image loading in step with swiping, and deletePicture and savePicture act on the page at
 * selected. The calls in onCreate must keep their order, because setData needs titleBar, inflater
 * and the adapter that initUi creates.
 */
package com.huawei.support.huaweiconnect.common.component.viewimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.FileUtils2;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.common.component.titlebar.CommonTitleBar;
import com.huawei.support.huaweiconnect.common.image.ImagePathUtils;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 多图查看页面，可以左右滑动查看多张图
 */
public class ImageViewPager extends Activity implements ViewPager.OnPageChangeListener

{

    private OutrangViewPager viewPager;

    private CommonTitleBar titleBar;

    /**
     * Paths shown, one per page; when built from httpUrlList, a cached local path replaces its
     * http URL.
     */
    private List<String> urlList;

    /**
     * Matched to urlList by index in setImageViewList, so entry i is the remote source for page i.
     */
    private List<String> httpUrlList;

    private LayoutInflater inflater;

    /**
     * Holds one view per urlList entry in the same order; removeItselfGroup removes from both
     * lists together.
     */
    private List<MyZoomImageView> imageViewList = new ArrayList<MyZoomImageView>();

    /**
     * Page shown first, read from the "imageIndex" extra, which defaults to 0 when absent.
     */
    private int imageIndex = 0;

    private ImagePagerAdapter adapter;

    Context context;

    /**
     * 1 shows a delete button and 3 is attachment preview; any other value hides the title bar.
     */
    int type = 0;

    private final int IMAGE_LOADING_FINSH = 0;

    /**
     * 是否已检查过下载权限
     */
    int hasCheckAttachPrivilege = 0;

    /**
     * This field and attachId are read from the intent only when type is 3.
     */
    int status = 0;

    String attachId = "";

    TextView operate;

    RelativeLayout rl_operate;

    Handler handler = new ImageViewPagerHandler(ImageViewPager.this);

    /**
     * Index of the page on screen; set in onPageSelected and moved back by deletePicture.
     */
    private int selected = 0;

    /**
     * 删除图片
     */
    final void deletePicture()
    {
        if (urlList.size() > 0)
        {
            // Removal must come before selected changes, because removeItselfGroup finds its entry
            // through selected.
            removeItselfGroup();
            // Deleting page 3 of 5 (selected 2) moves to selected 1, so the title reads "2/4".
            if (selected > 0)
            {
                selected = selected - 1;
            }
            else
            {
                // Deleting the first page rebuilds every view so that the new first image starts
                // loading, since setImageViewList loads eagerly only at imageIndex unless type is
                // 3.
                selected = 0;
                imageIndex = selected;
                setImageViewList();
            }

            if (imageViewList.size() == 0)
            {
                // With no images left, the empty list is returned as the result and the screen
                // closes.
                sendIntent();
                finish();
            }
            else
            {
                // 改变图片总数
                adapter.notifyDataSetChanged();
                viewPager.setCurrentItem(selected);
                if (urlList.size() > 0)
                {
                    titleBar.setTitleText((selected + 1) + "/" + urlList.size());
                }
                else
                {
                    titleBar.setTitleText("0/0");
                }
            }
        }
    }

    /**
     * 初始化界面数据
     */
    private void initData()
    {

        setData();

        // Only delete mode gets the right-hand delete text; other modes hide the whole title bar.
        if (type == 1)
        {
            titleBar.setRightTextBut(0, R.string.groupspace_common_delete, 0);
        }
        else
        {
            titleBar.setVisibility(View.GONE);
        }
        titleBar.setRightClickListener(new PictureOperateListener(ImageViewPager.this));
    }

    /**
     * 初始化界面控件
     */
    private void initUi()
    {
        operate = (TextView) this.findViewById(R.id.operate);
        rl_operate = (RelativeLayout) this.findViewById(R.id.rl_operate);
        titleBar = (CommonTitleBar) this.findViewById(R.id.titleBar);
        inflater = LayoutInflater.from(this);
        viewPager = (OutrangViewPager) this.findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(this);
        // Created before initData runs, because setData calls notifyDataSetChanged on it.
        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);

    }

    /**
     * 删除当前选中的图片及其对应的视图
     */
    private void removeItselfGroup()
    {
        Iterator<String> iterator = urlList.iterator();
        Iterator<MyZoomImageView> iterator2 = imageViewList.iterator();
        // Walks both lists in lockstep and removes the first pair whose list entry and view both
        // match the selected path.
        while (iterator.hasNext() && iterator2.hasNext())
        {
            String next = iterator.next();
            String url = iterator2.next().getUrl();
            if (next.equals(urlList.get(selected)) && next.equals(url))
            {
                iterator.remove();
                iterator2.remove();
                // Stops after one pair, so a repeated path further on is kept.
                break;
            }
        }
    }

    /**
     *保存图片在专属的目录中
     */
    final void savePicture()
    {
        MyZoomImageView item = imageViewList.get(selected);
        // Nothing is written until the current view reports a successful load and holds a bitmap.
        if (!item.isLoadingSuc() || item.getmBitmap() == null)
        {
            return;
        }

        OutputStream fout = null;
        try
        {
            // The file name uses the current time in milliseconds, under a "download" folder
            // inside the app's base path.
            File file = new File(
                    FileUtils2.mkDir(
                            GroupSpaceApplication.getInstanse().getContextBasePath(),
                            "download"),
                    "down_" + System.currentTimeMillis() + ".png");
            fout = new FileOutputStream(file);
            if (null != fout)
            {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                item.getmBitmap().compress(Bitmap.CompressFormat.PNG, 100, fout);
                CommonUtils.showMsg(ImageViewPager.this, String.format(
                        getResources().getString(
                                R.string.groupspace_common_file_saved),
                        file.getAbsolutePath()));
                // 通知相册更新
                FileUtils2.scanPhotos(file, ImageViewPager.this);
            }
        }
        catch (FileNotFoundException ex)
        {
            // Only a file that cannot be opened produces an error message for the user.
            CommonUtils.showMsg(ImageViewPager.this, getResources().getString(
                    R.string.groupspace_common_file_save_error));
        }
        finally
        {
            // The stream is closed whether or not the write succeeded; a failed close is only
            // logged.
            if (fout != null)
            {
                try
                {
                    fout.close();
                }
                catch (IOException e)
                {
                    LogUtil.getIns(ImageViewPager.class).e(e.getMessage());
                }
            }
        }
    }

    /**
     * 获取从其他activity传过来的图片列表、是否检查过权限（附件预览）等数据
     */
    private void setData()

    {
        Intent intent = getIntent();
        // Nothing is read unless "urlList" or "httpUrlList" is present; otherwise urlList stays
        // null and the adapter reports zero pages.
        if (intent != null && intent.getExtras() != null
                && (intent.hasExtra("urlList") || intent.hasExtra("httpUrlList")))
        {
            // type 1 ：表示可以进行删除操作
            // type 3 :附件预览，此时读取附件相关信息
            if (intent.hasExtra("type"))
            {
                type = intent.getExtras().getInt("type");
                if (type == 3)
                {
                    if (intent.hasExtra("hasCheckAttachPrivilege"))
                    {
                        hasCheckAttachPrivilege = intent.getExtras()
                                .getInt("hasCheckAttachPrivilege");
                    }
                    if (intent.hasExtra("attachId"))
                    {
                        attachId = intent.getExtras().getString("attachId");
                    }
                    if (intent.hasExtra("status"))
                    {
                        status = intent.getExtras().getInt("status");
                    }
                }
            }

            urlList = intent.getExtras().getStringArrayList("urlList");
            httpUrlList = intent.getExtras()
                    .getStringArrayList("httpUrlList");

            imageIndex = intent.getExtras().getInt("imageIndex");

            // 如果没有传urlList，或urlList为空而带有httpUrlList，
            // 这里要把urlList赋值下
            if (null == urlList
                    || 0 == urlList.size() && httpUrlList != null && httpUrlList.size() > 0)
            {
                urlList = new ArrayList<String>();

                if (httpUrlList != null)
                {
                    for (String httpUrl : httpUrlList)
                    {
                        String localPath = ImagePathUtils
                                .getImgtLocalPath(httpUrl);
                        if (StringUtils2.isNoBlankAndNullStr(localPath))
                        {
                            urlList.add(GroupSpaceApplication
                                    .getInstanse()
                                    .getContextBasePath() + localPath);
                        }
                        else
                        {
                            urlList.add(httpUrl);
                        }
                    }
                }
            }
        }

        // With imageIndex 2 and five paths, the title reads "3/5".
        if (urlList != null)
        {
            setImageViewList();
            titleBar.setTitleText((imageIndex + 1) + "/" + urlList.size());
        }

        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(imageIndex);
    }

    /**
     * 设置图片列表：imageViewList
     *
     */
    private void setImageViewList()
    {
        // Cleared first, because deletePicture also calls this to rebuild every view.
        imageViewList.clear();
        int count = 0;

        for (String url : urlList)
        {
            MyZoomImageView item = (MyZoomImageView) inflater
                    .inflate(R.layout.zoom_image_item, null);

            item.setUrl(url);
            String httpUrl = null;
            // A missing or shorter httpUrlList leaves httpUrl null for that page.
            if (httpUrlList != null && httpUrlList.size() > count)
            {
                httpUrl = httpUrlList.get(count);
            }
            item.setLoading(true, httpUrl);
            item.setUrl(url);

            // Only the starting page loads now, except in attachment preview, where every page
            // loads.
            if (imageIndex == count || type == 3)
            {
                item.startLoadingImg(new PagerDownloadListener(this));
            }

            imageViewList.add(item);
            count++;
        }

    }

    private void setListener()
    {
        titleBar.setLeftClickListener(new SendAndFinishListener(this));

        // The attachment operation area gets its own click handler.
        rl_operate.setOnClickListener(new AttachExamineClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_view);
        context = ImageViewPager.this;
        // UI lookup, then data, then listeners: setListener needs titleBar and rl_operate to be
        // found first.
        initUi();
        initData();
        setListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The result is set before finishing, and the key event still goes on to the
            // superclass.
            sendIntent();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ImagePagerAdapter:图片适配器.
     */
    public class ImagePagerAdapter extends PagerAdapter

    {
        @Override
        public int getCount()
        {
            // Zero pages when no list arrived.
            return urlList != null ? urlList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {

            // Each page object is the view itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            // After a deletion, positions shift, so delete mode removes the view handed in rather
            // than looking one up by position.
            if (type == 1)
            {
                ((ViewPager) container).removeView((View)object);
            }
            else
            {
                ((ViewPager) container).removeView(imageViewList.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(imageViewList.get(position));

            return imageViewList.get(position);
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so deletions
         * show at once.
         */
        @Override
        public int getItemPosition(Object object)
        {
            // 立即更新视图
            return POSITION_NONE;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int status)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        titleBar.setTitleText((position + 1) + "/" + urlList.size());
        // The bitmap of the page being left is reset before selected moves, which keeps only the
        // current page's image loaded.
        imageViewList.get(selected).reSetmBitmap();
        selected = position;
        // The newly selected page starts loading with a callback tied to this activity.
        imageViewList.get(selected).startLoadingImg(new PagerDownloadCallback(this));
    }

    public void sendIntent()
    {

        // Returns urlList, as changed by any deletions, under the "COMPONENT_CHOOSE_IMG_RESULT"
        // key.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(
                "COMPONENT_CHOOSE_IMG_RESULT",
                (ArrayList<String>) urlList);

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }
}
