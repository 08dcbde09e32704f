package com.huawei.support.huaweiconnect.common.component.listview;

/**
 * Pull-down (header) and load-more (footer) callbacks of ListViewExt.
 */
public interface RefleshListener
{
    void refleshHeader();

    void refleshFooter();
}
