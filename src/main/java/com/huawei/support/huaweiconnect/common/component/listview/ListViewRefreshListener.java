/*
 * Same header and footer callbacks as RefleshListener, under another name.
 */
package com.huawei.support.huaweiconnect.common.component.listview;

public interface ListViewRefreshListener extends RefleshListener
{
}
