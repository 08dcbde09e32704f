/*
 * Mutable holder for one file upload's progress: a name, a total length as a long and a progress
 * value as an int, each set and read through plain accessors.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

/**
 * Progress of one file upload: name, length and percent.
 */
public class UploadProgress
{
    private String name;

    private long total;

    private int progress;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getTotal()
    {
        return total;
    }

    public void setTotal(long total)
    {
        this.total = total;
    }

    public int getProgress()
    {
        return progress;
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
    }
}
