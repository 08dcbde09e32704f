/*
 * Maps one row of the "DownloadInfo" table through column annotations: a threadId, a start and an
 * end position, completeSize, a status and an error code, keyed by url and params. The loadInfo
 * field links the row's "url" to the "urlstring" column of a LoadInfo row. DownloadDao reads,
 * counts, saves, updates and deletes these rows by url plus params.
 */
package com.huawei.mjet.request.download.model;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Foreign;
import com.huawei.mjet.datastorage.db.annotation.Table;

/**
 * 数据库表结构类。
 * 对下载的文件进行存储。
 */
@Table(name = "DownloadInfo")
public class DownloadInfo extends BaseEntity {
    /**
     * One of the three columns that DownloadDao's partial update rewrites, together with
     * downloadStatus and errorCode; the other columns keep their stored values.
     */
    @Column(column = "completeSize")
    private long completeSize;
    @Column(column = "downloadStatus")
    private int downloadStatus;
    @Column(column = "endPos")
    private long endPos;
    @Column(column = "errorCode")
    private int errorCode;
    @Column(column = "startPos")
    private long startPos;
    @Column(column = "threadId")
    private int threadId;
    @Column(column = "url")
    private String url;
    /**
     * Public, unlike the other fields, and it has no accessor; the foreign mapping joins this
     * row's "url" to LoadInfo's "urlstring".
     */
    @Foreign(column = "url", foreign = "urlstring")
    public LoadInfo loadInfo;

    /**
     * Second half of the lookup key: DownloadDao matches rows only when url and params are both
     * equal.
     */
    @Column(column = "params")
    private String params;

    public long getCompleteSize() {
        return completeSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public long getEndPos() {
        return endPos;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getParams() {
        return params;
    }

    public long getStartPos() {
        return startPos;
    }

    public int getThreadId() {
        return threadId;
    }

    public String getUrl() {
        return url;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DownloadInfo [threadId=" + threadId + ",url=" + url + ",params=" + params
                + ", startPos=" + startPos + ", endPos=" + endPos + ", completeSize="
                + completeSize + ", downloadStatus=" + downloadStatus + ", errorCode="
                + errorCode + "]";
    }

}
