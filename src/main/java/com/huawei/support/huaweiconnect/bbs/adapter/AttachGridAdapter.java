/*
 * Backs a single-row GridView strip that shows up to nine chosen pictures plus an add-picture
 * tile. postAttachFiles holds local image paths and, when there are fewer than nine, one trailing
 * empty string that is drawn as the add tile. pictureAttachFiles is a second list that is kept in
 * step when a picture is deleted. setData removes the existing empty entries, adopts the list and
 * calls setItemView. setItemView re-appends the placeholder, rewrites the count label, sizes the
 * grid so every item fits in one row, and refreshes. Each tile's delete icon gets a
 * DeleteClickListener, which calls removeImage and then setData.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.picture.util.PictureUtils;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择图片列适配器
 */

public class AttachGridAdapter extends BaseAdapter
{

    private Context context;

    private GridView viewpager;

    private ImageView dot;

    private TextView pictureNum;

    /**
     * The list shown in the grid. Its last item is the empty placeholder whenever fewer than nine
     * pictures are present.
     */
    List<String> postAttachFiles = new ArrayList<String>();

    /**
     * A parallel list of picture paths. removeImage also drops the entries that equal a deleted
     * path from it.
     */
    List<String> pictureAttachFiles = new ArrayList<String>();

    /**
     * The scale factor applied to every pixel size below. It is the screen height in pixels
     * divided by 800, so a 1600 px tall screen gives 2.0.
     */
    private float density;

    /**
     * 图标显示原始宽度
     */
    private final int viewWidth = 150;

    /**
     * 图标显示原始高度
     */
    private final int viewHeight = 220;

    /**
     * The context must be an Activity, because the screen height is read through a cast. Both
     * lists are held by reference, so later edits made by the caller or by this adapter are seen
     * by both.
     */
    public AttachGridAdapter(Context context, GridView viewpager, TextView numView,
        List<String> pictureFiles, List<String> postFiles, ImageView dot)
    {
        this.context = context;
        this.viewpager = viewpager;
        this.dot = dot;
        this.pictureNum = numView;
        pictureAttachFiles = pictureFiles;
        postAttachFiles = postFiles;
        // 计算密度
        density = CommonUtils.getHeightPixels((Activity)context) / 800f;

        getView(0, new TextView(context), null);
    }

    /**
     * Takes the path at position in postattachfiles, removes the entries equal to it from
     * pictureattachfiles, then removes the first equal entry from postattachfiles and stops.
     * Matching is by string equality, so with duplicate paths the first occurrence is removed.
     * position must be a valid index.
     */
    final void removeImage(int position, List<String> pictureattachfiles,
        List<String> postattachfiles)
    {

        for (Iterator<String> iterator = postattachfiles.iterator(); iterator.hasNext();)
        {
            String item = iterator.next();
            if (item.equals(postattachfiles.get(position)))
            {
                for (int i = 0; i < pictureattachfiles.size(); i++)
                {
                    if (pictureattachfiles.get(i).equals(postattachfiles.get(position)))
                    {
                        pictureattachfiles.remove(i);
                    }
                }
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Expects a list that has no empty entries, as setData ensures; otherwise a second placeholder
     * would be appended.
     */
    private void setItemView()
    {
        String textString = context.getResources().getString(R.string.topic_choose_picture_num);
        int number = 0;
        // 最多 9 张图片
        if (postAttachFiles.size() < 9)
        {
            // 没有加满 9 个图片，添加空白图片，供用户点击增加图片
            postAttachFiles.add("");
            // 去掉添加图片
            number = postAttachFiles.size() - 1;
        }
        else
        {
            number = 9;
        }
        // With three pictures the list grows to four items and number is 3, so the label gets 3
        // for [ff] and 6 for [dd]. With nine pictures no placeholder is added and [dd] becomes 0.
        textString =
            textString.replace("[ff]", number + "").replace(
                "[dd]",
                (9 - number) + "");
        pictureNum.setText(textString);

        // Each item takes 160 units scaled by density. For example, four items at density 2.0 give
        // a 1280 px wide grid, with 300 px columns and 20 px spacing. Setting numColumns to the
        // item count keeps every item on one row.
        final int allWidth = (int)(postAttachFiles.size() * 160 * density);
        final int itemHeight = (int)(240 * density);
        final int itemWidthNum = (int)(viewWidth * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, itemHeight);
        viewpager.setLayoutParams(params);
        viewpager.setGravity(Gravity.CENTER);
        viewpager.setColumnWidth(itemWidthNum);
        viewpager.setHorizontalSpacing((int)(10 * density));
        viewpager.setStretchMode(GridView.NO_STRETCH);
        viewpager.setNumColumns(postAttachFiles.size());
        // An empty first item means the placeholder is the only entry, so no picture is chosen and
        // the dot indicator is hidden.
        if (postAttachFiles.get(0).equals("")) // 没有图片
        {
            dot.setVisibility(View.GONE);
        }

        notifyDataSetChanged();

    }

    /**
     * 显示本地的图片
     */
    private void showLocalImage(String fileName, ImageView parentView)
    {

        // The thumbnail is decoded at the scaled 150 x 220 size, for example 300 x 440 px at
        // density 2.0.
        PictureUtils
            .setImageCompressBitmap(
                parentView,
                fileName,
                (int)(viewWidth * density),
                (int)(viewHeight * density));

    }

    /**
     * The count includes the placeholder tile, so three pictures report four items.
     */
    public int getCount()
    {
        int count = 0;
        count = (postAttachFiles.size() > 0) ? (postAttachFiles.size()) : 0;
        return count;
    }

    public Object getItem(int position)
    {
        Object obj = null;
        // Returns null on an empty list instead of indexing into it.
        obj = (postAttachFiles.size() > 0) ? postAttachFiles.get(position) : null;
        return obj;
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * An inflated item is reused through the ViewHolder stored in the view's tag, so the child
     * lookups happen only once per item view.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
            holder = new ViewHolder();
            holder.photo = (ImageView)convertView.findViewById(R.id.photo);
            holder.delete = (ImageView)convertView.findViewById(R.id.delete);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // The delete listener is attached to every tile, including the add tile where the icon is
        // hidden. It captures position, which stays current because every change ends in
        // notifyDataSetChanged and a rebind.
        if (postAttachFiles.size() != 0)
        {
            // 本地的添加附件
            if (StringUtils2.isNoBlank(postAttachFiles.get(position)))
            {
                holder.delete.setVisibility(View.VISIBLE);
                showLocalImage(postAttachFiles.get(position), holder.photo);
            }
            // 空白项显示添加图片
            else
            {
                holder.delete.setVisibility(View.GONE);
                holder.photo.setImageResource(R.drawable.add_photo);
            }
            // 点击删除照片
            holder.delete.setOnClickListener(new DeleteClickListener(this, position));
        }

        return convertView;
    }

    /**
     * Null input leaves everything unchanged. Each empty entry is removed through removeImage
     * before the list is adopted, so setItemView can append exactly one fresh placeholder at the
     * end.
     */
    public void setData(List<String> pictureattachfiles, List<String> postattachfiles)
    {
        if (null != postattachfiles)
        {
            for (int i = 0; i < postattachfiles.size(); i++)
            {
                if (!postattachfiles.get(i).equals(""))
                {
                    continue;
                }
                removeImage(i, pictureattachfiles, postattachfiles);
            }
            postAttachFiles = postattachfiles;
            setItemView();
        }

    }

    /**
     * Caches the photo and delete image views, which are looked up once per inflated item.
     */
    public class ViewHolder
    {

        public ImageView photo;

        public ImageView delete;
    }
}
