/*
 * Switches a list's empty-state area between loading, empty and hidden. Both constructors find the
 * loadingEmptyView container, register it as the list's empty view and keep its loading, empty,
 * text and image children; the layout must contain all of these ids. The text and image setters
 * change content only, so the state methods decide what is visible.
 */
package com.huawei.support.huaweiconnect.common.component.viewutils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.component.listview.ListViewExt;

public class LoadingEmptyHelper {

    private View loading;

    private View empty;

    private TextView emptyText;

    private ImageView emptyImg;

    public LoadingEmptyHelper(Activity ctx, ListViewExt listView) {
        final View viewGroup = ctx.findViewById(R.id.loadingEmptyView);
        listView.setEmptyView(viewGroup);
        loading = viewGroup.findViewById(R.id.loadingItem);
        empty = viewGroup.findViewById(R.id.emptyItem);
        emptyText = (TextView) viewGroup.findViewById(R.id.emptyText);
        emptyImg = (ImageView) viewGroup.findViewById(R.id.emptyImg);
    }

    public LoadingEmptyHelper(View v, ListViewExt listView) {
        final View viewGroup = v.findViewById(R.id.loadingEmptyView);
        listView.setEmptyView(viewGroup);
        loading = viewGroup.findViewById(R.id.loadingItem);
        empty = viewGroup.findViewById(R.id.emptyItem);
        emptyText = (TextView) viewGroup.findViewById(R.id.emptyText);
        emptyImg = (ImageView) viewGroup.findViewById(R.id.emptyImg);
    }

    /**
     * 开始加载数据 <br>
     */
    public void startLoading() {
        loading.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    /**
     * Shows the empty message with its image once loading has finished without data.
     */
    public void endLoading() {
        loading.setVisibility(View.GONE);
        emptyImg.setVisibility(View.VISIBLE);
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * Hides everything, for when loading returned data.
     */
    public void endLoadingData() {
        loading.setVisibility(View.GONE);
        emptyImg.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
    }

    public void setEndLoadingEmpty() {
        // Sets the default no-data text; pair it with endLoading to show it.
        emptyText.setText(R.string.mjet_nodata);
    }

    public void setEndloadingText(int id) {
        emptyText.setText(id);
    }

    public void setEndloadingImg(int img) {
        emptyImg.setImageResource(img);
    }

    public void setEndloadingRes(int id, int img) {
        emptyText.setText(id);
        emptyImg.setImageResource(img);
    }

    /**
     * Hides only the image, for example after endLoading for a text-only empty state.
     */
    public void setEmptyImgGone() {
        emptyImg.setVisibility(View.GONE);
    }
}
