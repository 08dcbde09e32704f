/*
 * Calls the view's redraw method when run, so a redraw can be handed around as a Runnable.
 */
package com.renrelor.widget;

/**
 * 视图重绘消息。
 */
class ViewRedrawTask implements Runnable {

    final AsyncImageView view;

    ViewRedrawTask(AsyncImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.redraw();
    }
}
