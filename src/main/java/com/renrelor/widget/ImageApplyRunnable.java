/*
 * Applies a loaded bitmap to an AsyncImageView when run, but only if the view's resource still
 * matches the load task's resource, so a result for a resource the view no longer points to is
 * dropped. Circle views get the bitmap wrapped in CircleBitmapDrawable.
 */
package com.renrelor.widget;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片应用消息。
 */
class ImageApplyRunnable implements Runnable {

    final AsyncImageView view;
    final AsyncImageView.LoadTask loadTask;
    final BitmapDrawable drawable;

    ImageApplyRunnable(AsyncImageView.LoadTask loadTask, AsyncImageView view,
                       BitmapDrawable drawable) {
        this.loadTask = loadTask;
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (view.getResource() != null && view.getResource().matches(loadTask.resource)) {
            if (view.isCircle) {
                Drawable d = new CircleBitmapDrawable(view.getResources(), drawable.getBitmap());
                view.setImageDrawable(d);
            } else {
                view.setImageDrawable(drawable);
            }
            // Set only when the image was actually applied.
            view.loadState = 1;
        }
    }
}
