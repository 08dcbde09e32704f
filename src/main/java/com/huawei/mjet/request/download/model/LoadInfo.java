/*
 * Maps one row of the "LoadInfo" table, which describes a whole download: size, completed amount,
 * status, save path, request type, thread count, a type tag and a checksum, keyed by urlstring and
 * params. Through the lazy finder it reaches the DownloadInfo rows whose "url" equals this row's
 * "urlstring", the reverse of the foreign link declared on DownloadInfo. checkKey is held in
 * memory only.
 */
package com.huawei.mjet.request.download.model;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Finder;
import com.huawei.mjet.datastorage.db.annotation.Table;
import com.huawei.mjet.datastorage.db.annotation.Transient;
import com.huawei.mjet.datastorage.db.sqlite.FinderLazyLoader;

/**
 * 数据库表结构类。
 * 对下载的文件进行存储。
 */
@Table(name = "LoadInfo")
public class LoadInfo extends BaseEntity {
    @Column(column = "checkStreamMD5")
    private String checkStreamMD5;
    @Column(column = "completeSize")
    private long completeSize;
    @Column(column = "downloadStatus")
    private int downloadStatus;
    @Column(column = "fileSize")
    private long fileSize;
    /**
     * Stored as an int column rather than a boolean.
     */
    @Column(column = "isBreakPoints")
    private int isBreakPoints;
    /**
     * MPFileDownloader checks whether this path starts with the SD card path, and it fails the
     * download when the card is unavailable.
     */
    @Column(column = "savePath")
    private String savePath;
    @Column(column = "requestType")
    private String requestType;
    @Column(column = "threadCount")
    private int threadCount;
    /**
     * Filter column for DownloadDao.getAllLoadInfosByType; a null or empty type there returns
     * every row.
     */
    @Column(column = "type")
    private String type;
    /**
     * The URL is stored under this column name, which DownloadDao queries and which both
     * DownloadInfo's foreign link and this class's finder join on.
     */
    @Column(column = "urlstring")
    private String urlstring;
    @Column(column = "params")
    private String params;
    /**
     * Marked transient, so it is never written to or read from the table, and a row loaded from
     * the database has it unset.
     */
    @Transient
    private String checkKey;

    /**
     * Loads the matching DownloadInfo rows lazily, only when accessed; this class gives it no
     * getter or setter.
     */
    @Finder(valueColumn = "urlstring", targetColumn = "url")
    private FinderLazyLoader<DownloadInfo> downloadInfo;

    public String getCheckKey() {
        return checkKey;
    }

    public String getCheckStreamMD5() {
        return checkStreamMD5;
    }

    public long getCompleteSize() {
        return completeSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getIsBreakPoints() {
        return isBreakPoints;
    }

    public String getParams() {
        return params;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public String getType() {
        return type;
    }

    public String getUrlstring() {
        return urlstring;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public void setCheckStreamMD5(String checkStreamMD5) {
        this.checkStreamMD5 = checkStreamMD5;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setIsBreakPoints(int isBreakPoints) {
        this.isBreakPoints = isBreakPoints;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlstring(String urlstring) {
        this.urlstring = urlstring;
    }

    /**
     * Leaves out checkKey and the linked DownloadInfo rows, so printing does not touch the lazy
     * loader.
     */
    @Override
    public String toString() {
        return "LoadInfo [fileSize=" + fileSize + ", complete=" + completeSize
                + ", urlstring=" + urlstring + ", params=" + params + ", savePath="
                + savePath + ", downloadStatus=" + downloadStatus + ", type=" + type
                + ", requestType=" + requestType + ", checkStreamMD5=" + checkStreamMD5
                + ", isBreakPoints=" + isBreakPoints + ", threadCount=" + threadCount
                + "]";
    }
}
