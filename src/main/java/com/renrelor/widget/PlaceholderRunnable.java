/*
 * Sets the view's default drawable as its image when run, without comparing the view's resource to
 * the load task.
 */
package com.renrelor.widget;

/**
 * 占位图应用消息。
 */
class PlaceholderRunnable implements Runnable {

    final AsyncImageView view;
    final AsyncImageView.LoadTask loadTask;

    PlaceholderRunnable(AsyncImageView.LoadTask loadTask, AsyncImageView view) {
        this.loadTask = loadTask;
        this.view = view;
    }

    @Override
    public void run() {
        view.setImageDrawable(view.defaultDrawable);
    }
}
