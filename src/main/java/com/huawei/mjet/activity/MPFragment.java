package com.huawei.mjet.activity;

import android.support.v4.app.Fragment;

/**
 * MJet Fragment基类
 */
public abstract class MPFragment extends Fragment {
}
