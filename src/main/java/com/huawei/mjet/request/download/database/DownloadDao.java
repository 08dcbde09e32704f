/*
 * Gives the download code one shared access point to the download database, reading and writing
 * two record kinds: DownloadInfo rows, matched on their "url" and "params" columns, and LoadInfo
 * rows, matched on "urlstring" and "params" or filtered by "type". A single instance lives in a
 * static field and is built on the first getInstance call, which also opens the MPDbManager
 * through DownloadDbHelper. Every query, count, save and delete is synchronized on that instance;
 * the three update methods are not, and they write straight through the same manager.
 */
package com.huawei.mjet.request.download.database;

import android.content.Context;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.mjet.request.download.model.DownloadInfo;
import com.huawei.mjet.request.download.model.LoadInfo;

import java.util.List;

/**
 * Dao中间层。 获取信息类。
 * 
 */
public class DownloadDao {
    /**
     * Process-wide instance; it stays null until the first getInstance call.
     */
    private static DownloadDao dao;

    /**
     * Only the first call's context is used to open the database; any context passed afterwards is
     * ignored, and the existing instance is returned.
     */
    public static DownloadDao getInstance(Context context) {
        if (dao == null) {
            dao = new DownloadDao(context);
        }

        return dao;
    }

    /**
     * Opened once in the constructor and reused by every method, so all of them work on the same
     * database file.
     */
    private MPDbManager dbManager;

    /**
     * Key column of DownloadInfo; LoadInfo keeps its URL in "urlstring" instead, so the two sets
     * of queries use different column names for the same value.
     */
    private final String DOWNLOAD_URL_COLUMN_NAME = "url";

    private final String LOAD_INFO_PARAM_COLUMN_NAME = "params";

    private final String LOAD_INFO_URL_COLUMN_NAME = "urlstring";

    private final String LOAD_INFO_URL_COLUMN_TYPE = "type";

    private final String DOWNLOAD_INFO_PARAM_COLUMN_NAME = "params";

    private DownloadDao(Context context) {
        dbManager = DownloadDbHelper.createDbManager(context);
    }

    /**
     * 删除downloadinfo列表
     * 
     * @throws DbException
     */
    public synchronized void deleteDownloadInfo(String url, String params)
            throws DbException {
        // Both conditions are joined with AND, so a row is removed only when url and params both
        // match exactly; rows with other params for the same url stay.
        WhereBuilder b = WhereBuilder
                .b(DOWNLOAD_URL_COLUMN_NAME, "=", url)
                .and(DOWNLOAD_INFO_PARAM_COLUMN_NAME, "=", params);
        dbManager.delete(DownloadInfo.class, b);
    }

    public synchronized void deleteLoadInfo(String url, String params)
            throws DbException {
        WhereBuilder b = WhereBuilder
                .b(LOAD_INFO_URL_COLUMN_NAME, "=", url)
                .and(LOAD_INFO_PARAM_COLUMN_NAME, "=", params);
        dbManager.delete(LoadInfo.class, b);
    }

    public synchronized List<LoadInfo> getAllLoadInfosByType(String type)
            throws DbException {

        List<LoadInfo> list = null;

        // A null or empty type means no filter: "" returns the whole LoadInfo table, while "x"
        // returns only the rows whose type column equals "x".
        if (type != null && !"".equals(type)) {
            WhereBuilder b = WhereBuilder.b(LOAD_INFO_URL_COLUMN_TYPE, "=",
                    type);
            list = dbManager.findAll(LoadInfo.class, b);
        } else {
            list = dbManager.findAll(LoadInfo.class);
        }

        return list;
    }

    public synchronized List<DownloadInfo> getInfos(String url, String params)
            throws DbException {

        List<DownloadInfo> list = null;
        WhereBuilder b = WhereBuilder
                .b(DOWNLOAD_URL_COLUMN_NAME, "=", url)
                .and(DOWNLOAD_INFO_PARAM_COLUMN_NAME, "=", params);

        // Can return several rows, one for each DownloadInfo entry saved under this url and params
        // pair.
        list = dbManager.findAll(DownloadInfo.class, b);

        return list;
    }

    public synchronized LoadInfo getLoadInfo(String url, String params) throws DbException {
        WhereBuilder b = WhereBuilder
                .b(LOAD_INFO_URL_COLUMN_NAME, "=", url)
                .and(LOAD_INFO_PARAM_COLUMN_NAME, "=", params);
        // Returns only the first matching row; if several rows share this url and params, the
        // others are not seen here.
        return dbManager.findFirst(LoadInfo.class, b);
    }

    /**
     * 通过url和params查询，判断是否有对应的downloadinfo列表。
     * 
     * @throws DbException
     */
    public synchronized boolean isHasInfos(String url, String params)
            throws DbException {
        long count = 0;
        WhereBuilder b = WhereBuilder
                .b(DOWNLOAD_URL_COLUMN_NAME, "=", url)
                .and(DOWNLOAD_INFO_PARAM_COLUMN_NAME, "=", params);
        count = dbManager.count(DownloadInfo.class, b);

        // Any count above zero means present, so one matching row and many matching rows both give
        // true.
        return count > 0;
    }

    /**
     * 判断是否有Loadinfo对象
     * 
     * @throws DbException
     */
    public synchronized boolean isHasLoadInfors(String url, String params)
            throws DbException {
        long count = 0;

        WhereBuilder b = WhereBuilder
                .b(LOAD_INFO_URL_COLUMN_NAME, "=", url)
                .and(LOAD_INFO_PARAM_COLUMN_NAME, "=", params);
        count = dbManager.count(LoadInfo.class, b);

        return count > 0;
    }

    /**
     * 保存下载信息
     * 
     * @param info
     * @throws DbException
     */
    public synchronized void saveInfo(DownloadInfo info) throws DbException {
        dbManager.save(info);
    }

    /**
     * 保存downloadinfo列表
     * 
     * @param downloadInfos
     * @throws DbException
     */
    public synchronized void saveInfos(List<DownloadInfo> downloadInfos)
            throws DbException {
        dbManager.saveAll(downloadInfos);
    }

    /**
     * 保存loadInfo对象
     * 
     * @throws DbException
     */
    public synchronized void saveLoadInfo(LoadInfo info) throws DbException {
        dbManager.save(info);
    }

    /**
     * 更新下载信息
     * 
     * @param info
     * @throws DbException
     */
    public void updateDownloadInfo(DownloadInfo info) throws DbException {
        // A null info is skipped without reaching the manager.
        if (info != null) {
            dbManager.update(info);
        }
    }

    /**
     * Sets the three progress values on the caller's own object first, then writes only those
     * three columns, so positions, url and params in the stored row stay as they were.
     */
    public void updateDownloadInfo(DownloadInfo info, long completeSize,
            int downloadStatus, int errorCode) throws DbException {
        if (info != null) {

            info.setCompleteSize(completeSize);
            info.setDownloadStatus(downloadStatus);
            info.setErrorCode(errorCode);
            dbManager.update(info, "completeSize", "downloadStatus", "errorCode");
        }
    }

    /**
     * 更新下载信息
     * 
     * @throws DbException
     */
    public void updateLoadInfo(LoadInfo loadInfo) throws DbException {
        // Like updateDownloadInfo, it ignores null and otherwise hands the object to the manager's
        // update.
        if (loadInfo != null) {
            dbManager.update(loadInfo);
        }
    }
}
