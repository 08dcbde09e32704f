/*
 * When run, shows the view's default drawable and does not check the load task's resource against
 * the view.
 */
package com.renrelor.widget;

/**
 * 占位图应用消息。
 */
class PlaceholderTask implements Runnable {

    final AsyncImageView view;
    final AsyncImageView.LoadTask loadTask;

    PlaceholderTask(AsyncImageView.LoadTask loadTask, AsyncImageView view) {
        this.loadTask = loadTask;
        this.view = view;
    }

    @Override
    public void run() {
        view.setImageDrawable(view.defaultDrawable);
    }
}
