/*
 * Vertical header whose first child is a refresh strip; ListViewExt drives it by setting the
 * strip's height and a three-value state. The strip starts at height 0 with its content
 * bottom-aligned, so a drag reveals the arrow and tips. setState swaps arrow and spinner and turns
 * the arrow between down and up. The banner and category bar are built the first time their
 * getters are called, the banner directly under the strip and the category bar at the end.
 */
package com.huawei.support.huaweiconnect.common.component.listview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

/**
 * Header of ListViewExt: the pull-to-refresh part, then an optional banner and category bar.
 */
public class ListViewHeader extends LinearLayout
{
    /**
     * NORMAL is below the threshold, READY past it so that release starts a refresh, REFRESHING
     * lasts until the list stops it.
     */
    static final int STATE_NORMAL = 0;

    static final int STATE_READY = 1;

    static final int STATE_REFRESHING = 2;

    private LinearLayout refreshLayout;

    private ImageView ivArrow;

    private ProgressBar progressBar;

    private TextView refreshTips;

    private View mBanner;

    private LinearLayout mType;

    private int state = STATE_NORMAL;

    private final float density;

    public ListViewHeader(Context context)
    {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);

        refreshLayout = new LinearLayout(context);
        refreshLayout.setOrientation(VERTICAL);
        refreshLayout.setGravity(Gravity.BOTTOM);
        refreshLayout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // Height 0 hides the strip until a drag sets its height through setVisibleHeight.
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        int height = dp(50);
        refreshLayout.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        ivArrow = new ImageView(context);
        ivArrow.setId(R.id.ivArrow);
        ivArrow.setImageResource(android.R.drawable.arrow_down_float);
        content.addView(ivArrow, new LayoutParams(dp(20), dp(20)));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        content.addView(progressBar, new LayoutParams(dp(20), dp(20)));

        refreshTips = new TextView(context);
        refreshTips.setId(R.id.refresh_tips);
        refreshTips.setTextColor(Color.GRAY);
        refreshTips.setText(R.string.listview_pull_refresh);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.leftMargin = dp(10);
        content.addView(refreshTips, tipParams);

        View brokenLine = new View(context);
        brokenLine.setId(R.id.broken_line);
        brokenLine.setBackgroundColor(Color.parseColor("#dddddd"));
        // This 1 px divider under the 50 dp row is why getRefreshHeight adds 1.
        refreshLayout.addView(brokenLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(int value)
    {
        // Rounds to the nearest pixel: at density 1.5, dp(50) gives 75 and dp(20) gives 30.
        return (int) (value * density + 0.5f);
    }

    int getRefreshHeight()
    {
        // Full strip height, row plus divider: 101 px at density 2.0.
        return dp(50) + 1;
    }

    int getVisibleHeight()
    {
        return refreshLayout.getLayoutParams().height;
    }

    void setVisibleHeight(int height)
    {
        LayoutParams lp = (LayoutParams) refreshLayout.getLayoutParams();
        // Negative heights, as from an upward drag past zero, are clamped to 0.
        lp.height = height < 0 ? 0 : height;
        refreshLayout.setLayoutParams(lp);
    }

    int getState()
    {
        return state;
    }

    void setState(int newState)
    {
        // Repeating the current state is ignored, so the arrow animation does not restart on every
        // move event.
        if (newState == state)
        {
            return;
        }
        if (newState == STATE_REFRESHING)
        {
            // The arrow's kept rotation is cleared before hiding it, so it comes back unrotated.
            ivArrow.clearAnimation();
            ivArrow.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);
            refreshTips.setText(R.string.listview_refreshing);
        }
        else
        {
            ivArrow.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            // Entering READY turns the arrow from 0 to 180 degrees; leaving READY turns it back
            // from 180 to 0, and coming from REFRESHING keeps it at 0.
            RotateAnimation anim = newState == STATE_READY ? new RotateAnimation(0, 180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f)
                    : new RotateAnimation(state == STATE_READY ? 180 : 0, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(180);
            // Fill-after holds the arrow at the end angle once the 180 ms animation is over.
            anim.setFillAfter(true);
            ivArrow.startAnimation(anim);
            refreshTips.setText(newState == STATE_READY ? R.string.listview_release_refresh
                    : R.string.listview_pull_refresh);
        }
        state = newState;
    }

    /**
     * Banner part (picture pager R.id.imageTopicView with dots R.id.image_dots), created on first use.
     */
    public View getmBanner()
    {
        if (mBanner == null)
        {
            Context context = getContext();
            FrameLayout banner = new FrameLayout(context);
            ViewPager pager = new ViewPager(context);
            pager.setId(R.id.imageTopicView);
            banner.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            LinearLayout dots = new LinearLayout(context);
            dots.setId(R.id.image_dots);
            dots.setOrientation(HORIZONTAL);
            dots.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, dp(20), Gravity.BOTTOM);
            banner.addView(dots, dotParams);
            // Index 1 puts the 160 dp banner right below the refresh strip, ahead of a category
            // bar created earlier.
            addView(banner, 1, new LayoutParams(LayoutParams.MATCH_PARENT, dp(160)));
            mBanner = banner;
        }
        return mBanner;
    }

    /**
     * Category bar of the news list, created on first use.
     */
    public View getmType()
    {
        if (mType == null)
        {
            mType = new LinearLayout(getContext());
            mType.setOrientation(HORIZONTAL);
            mType.setGravity(Gravity.CENTER_VERTICAL);
            // Appended at the end, so it sits below the banner if that was created first.
            addView(mType, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        }
        return mType;
    }
}
