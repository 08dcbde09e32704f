/*
 * Callback that receives the cumulative number of bytes sent so far.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

interface  ProgressListener
{
    void transferred(long num);
}
