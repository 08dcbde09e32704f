/*
 * Notifies an optional PlayListener each time start or pause is called on the video view, after
 * the base class has acted.
 */
package com.huawei.support.huaweiconnect.common.component.viewutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports start and pause to a listener.
 */
public class MyVideoView extends VideoView
{
    public interface PlayListener
    {
        void start();

        void pause();
    }

    private PlayListener playListener;

    public MyVideoView(Context context)
    {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setPlayListener(PlayListener playListener)
    {
        this.playListener = playListener;
    }

    @Override
    public void start()
    {
        // The base call comes first, so the listener sees playback already started; with no
        // listener set, nothing else happens.
        super.start();
        if (playListener != null)
        {
            playListener.start();
        }
    }

    @Override
    public void pause()
    {
        // Same order as start: the base pause runs before the listener hears of it.
        super.pause();
        if (playListener != null)
        {
            playListener.pause();
        }
    }
}
