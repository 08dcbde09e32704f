/*
 * Parcelable holder for the app's version record: a version string, an int version code, an int
 * isForced, a size string and a download URL. Writing is delegated to ParcelHelper and reading to
 * APKInfoCreator, so the two must keep the fields in step. The remaining methods are plain
 * accessors.
 */
package com.huawei.support.huaweiconnect.common.http.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

/**
 * Version record of the app on the server (getAppInfo).
 */
public class APKInfo implements Parcelable
{
    private String version;

    private int versionCode;

    private int isForced;

    private String size;

    private String downloadUrl;

    /**
     * Android uses this to rebuild instances from a Parcel, for example from an Intent extra.
     */
    public static final Parcelable.Creator<APKInfo> CREATOR = new APKInfoCreator();

    @Override
    public int describeContents()
    {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public void setVersionCode(int versionCode)
    {
        this.versionCode = versionCode;
    }

    public int getIsForced()
    {
        return isForced;
    }

    public void setIsForced(int isForced)
    {
        this.isForced = isForced;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public String getDownloadUrl()
    {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl)
    {
        this.downloadUrl = downloadUrl;
    }
}
