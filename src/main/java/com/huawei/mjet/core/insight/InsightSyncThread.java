/*
 * Sends every stored InsightItem through the service one at a time, deletes each one the server
 * accepted, then stops the service for its start id.
 */
package com.huawei.mjet.core.insight;

import java.util.List;

class InsightSyncThread extends Thread {
    final InsightSyncService syncService;

    private final int startId;

    InsightSyncThread(InsightSyncService syncService, int startId) {
        this.syncService = syncService;
        this.startId = startId;
    }

    @Override
    public void run() {

        List<?> allItems = InsightManager.getInstance(syncService).getAllItems(InsightItem.class);
        for (int i = 0; i < allItems.size(); i++) {
            boolean isSendSuccess = syncService.sendInsightItem(allItems.get(i));
            // 发送成功的从数据库中删除
            if (isSendSuccess) {
                InsightManager.getInstance(syncService).deleteItem(allItems.get(i));
            }
        }
        // stopSelf(startId) stops the service only if no newer start request has come in.
        syncService.stopSelf(startId);
    }
}
