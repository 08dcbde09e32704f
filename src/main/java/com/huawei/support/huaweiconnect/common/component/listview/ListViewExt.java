/*
 * Adds a drag-to-refresh header and a paged load-more footer to a ListView. onTouchEvent resizes
 * the header while the list is at the top and, on release past the threshold, switches it to
 * refreshing and calls refleshHeader. Reaching the bottom while idle, or tapping the footer, calls
 * refleshFooter through startLoadMore. The caller ends either load with stop(n), which sets the
 * footer from n and pageSize. The list keeps itself as scroll listener and forwards events to the
 * one the caller sets.
 */
package com.huawei.support.huaweiconnect.common.component.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

/**
 * ListView with pull-down refresh (header) and paged load-more (footer).
 */
public class ListViewExt extends ListView implements AbsListView.OnScrollListener
{
    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float PULL_RATIO = 1.8f;

    /**
     * Footer states; startLoadMore and stop(n) move between them, and updateFooter shows the
     * matching text.
     */
    private static final int FOOTER_NORMAL = 0;

    private static final int FOOTER_LOADING = 1;

    private static final int FOOTER_NO_MORE = 2;

    private static final int FOOTER_FAIL = 3;

    private ListViewHeader mHeaderView;

    private LinearLayout mFooterView;

    private LinearLayout footerContent;

    private ProgressBar footerProgress;

    private TextView footerText;

    private RefleshListener refleshListener;

    private OnScrollListener userScrollListener;

    private boolean canHeaderPull = true;

    private boolean canFooterPull = true;

    private boolean showFooter = true;

    private int footerState = FOOTER_NORMAL;

    private int pageSize = 10;

    /**
     * Raw Y of the previous touch event, or -1 when no gesture is being tracked.
     */
    private float lastY = -1;

    public ListViewExt(Context context)
    {
        super(context);
        init(context);
    }

    public ListViewExt(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ListViewExt(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        mHeaderView = new ListViewHeader(context);
        // Added as not selectable, so the header never acts as a clickable list item.
        addHeaderView(mHeaderView, null, false);

        float density = context.getResources().getDisplayMetrics().density;
        mFooterView = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setOrientation(LinearLayout.HORIZONTAL);
        footerContent.setGravity(Gravity.CENTER);
        mFooterView.addView(footerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density)));
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(View.GONE);
        footerContent.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setTextColor(Color.GRAY);
        footerText.setPadding((int) (10 * density), 0, 0, 0);
        footerContent.addView(footerText);
        footerContent.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap loads on demand or retries after a failure; it is ignored while loading
                // and once no more rows exist.
                if (footerState == FOOTER_NORMAL || footerState == FOOTER_FAIL)
                {
                    startLoadMore();
                }
            }
        });
        addFooterView(mFooterView, null, false);
        // The list listens to its own scrolling to trigger load-more; the setOnScrollListener
        // override below stops a caller's listener from replacing this one.
        super.setOnScrollListener(this);
        updateFooter();
    }

    public ListViewHeader getmHeaderView()
    {
        return mHeaderView;
    }

    public void setRefleshListener(RefleshListener listener)
    {
        this.refleshListener = listener;
    }

    public void setCanHeaderPull(boolean canHeaderPull)
    {
        this.canHeaderPull = canHeaderPull;
        // Turning the pull off also collapses a header left open or refreshing.
        if (!canHeaderPull)
        {
            stopRefresh();
        }
    }

    public void setCanFooterPull(boolean canFooterPull)
    {
        this.canFooterPull = canFooterPull;
        updateFooter();
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setShowFooter(boolean showFooter)
    {
        this.showFooter = showFooter;
        updateFooter();
    }

    public void hideFooter()
    {
        setShowFooter(false);
    }

    public void resetFooterState()
    {
        footerState = FOOTER_NORMAL;
        showFooter = true;
        updateFooter();
    }

    /**
     * Ends the running refresh or load; n = rows received, -1 = failure.
     */
    public void stop(int n)
    {
        stopRefresh();
        // With pageSize 10: n = -1 shows the failure text, n = 4 shows no more, n = 10 keeps the
        // footer ready for the next page.
        if (n < 0)
        {
            footerState = FOOTER_FAIL;
        }
        else if (n < pageSize)
        {
            footerState = FOOTER_NO_MORE;
        }
        else
        {
            footerState = FOOTER_NORMAL;
            showFooter = true;
        }
        updateFooter();
    }

    public void stopRefresh()
    {
        // Only the refreshing state is reset; the header is collapsed whatever its state.
        if (mHeaderView.getState() == ListViewHeader.STATE_REFRESHING)
        {
            mHeaderView.setState(ListViewHeader.STATE_NORMAL);
        }
        mHeaderView.setVisibleHeight(0);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l)
    {
        // Stored rather than passed to super, so this class stays the real listener and forwards
        // both callbacks.
        userScrollListener = l;
    }

    private void updateFooter()
    {
        if (footerContent == null)
        {
            return;
        }
        // The footer row shows only when paging is allowed and the footer is not hidden; the outer
        // footer view stays in the list either way.
        footerContent.setVisibility(canFooterPull && showFooter ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(footerState == FOOTER_LOADING ? View.VISIBLE : View.GONE);
        switch (footerState)
        {
            case FOOTER_LOADING:
                footerText.setText(R.string.listview_loading);
                break;
            case FOOTER_NO_MORE:
                footerText.setText(R.string.listview_no_more);
                break;
            case FOOTER_FAIL:
                footerText.setText(R.string.listview_load_fail);
                break;
            default:
                footerText.setText(R.string.listview_load_more);
                break;
        }
    }

    private void startLoadMore()
    {
        // No second footer load is started while one is running or while a header refresh is in
        // progress.
        if (!canFooterPull || !showFooter || footerState == FOOTER_LOADING
                || mHeaderView.getState() == ListViewHeader.STATE_REFRESHING)
        {
            return;
        }
        footerState = FOOTER_LOADING;
        updateFooter();
        if (refleshListener != null)
        {
            refleshListener.refleshFooter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // If the down event was missed, the first event seen becomes the reference point, so its
        // delta is zero.
        if (lastY == -1)
        {
            lastY = ev.getRawY();
        }
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header changes only when pulling is on, the first row is visible and no
                // refresh runs, and either it is already open or the finger moves down; an upward
                // move on an open header shrinks it.
                if (canHeaderPull && getFirstVisiblePosition() == 0
                        && mHeaderView.getState() != ListViewHeader.STATE_REFRESHING
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0))
                {
                    int height = mHeaderView.getVisibleHeight() + (int) (deltaY / PULL_RATIO);
                    mHeaderView.setVisibleHeight(height);
                    // At density 2.0 the threshold is 101 px, so the header becomes ready once it
                    // is taller than that.
                    mHeaderView.setState(height > mHeaderView.getRefreshHeight()
                            ? ListViewHeader.STATE_READY : ListViewHeader.STATE_NORMAL);
                    setSelection(0);
                    // Consuming the move keeps the list from scrolling while the header is being
                    // dragged.
                    return true;
                }
                break;
            default:
                lastY = -1;
                if (mHeaderView.getState() == ListViewHeader.STATE_READY)
                {
                    mHeaderView.setState(ListViewHeader.STATE_REFRESHING);
                    // Held open at exactly the content height while refreshing, until stopRefresh
                    // collapses it.
                    mHeaderView.setVisibleHeight(mHeaderView.getRefreshHeight());
                    if (refleshListener != null)
                    {
                        refleshListener.refleshHeader();
                    }
                    else
                    {
                        // With no listener nothing would ever call stop, so the refresh is ended
                        // at once.
                        stopRefresh();
                    }
                }
                else if (mHeaderView.getState() != ListViewHeader.STATE_REFRESHING)
                {
                    mHeaderView.setVisibleHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Loads more only when scrolling stops with the last position visible and at least one
        // data row besides header and footer, so an empty list does not page.
        if (scrollState == SCROLL_STATE_IDLE && footerState == FOOTER_NORMAL
                && getLastVisiblePosition() >= getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount())
        {
            startLoadMore();
        }
        if (userScrollListener != null)
        {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
        if (userScrollListener != null)
        {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
