/*
 * Finishes the MPBaseActivity given to its constructor whenever it gets a click, whichever view
 * was clicked.
 */
package com.huawei.mjet.activity;

import android.view.View;

/**
 * MPBaseActivity中，点击finish-对话框-的ok按钮监听器
 */
 class FinishBaseActivityClickListener implements View.OnClickListener {

     final MPBaseActivity activity;

     FinishBaseActivityClickListener(MPBaseActivity activity) {
         this.activity = activity;
     }

     @Override
     public void onClick(View v) {
         activity.finish();
     }

 }
