/*
 * A Runnable queued by BannerController.obtainBannerImages; on the executor thread it loads
 * banners and forwards only a non-null, non-empty list to sendHandleMessage for posting to the
 * Handler.
 */
package com.huawei.support.huaweiconnect.bbs.request;

import com.huawei.support.huaweiconnect.bbs.entity.GroupBannerDto;

import java.util.List;

class BannerLoadTask implements Runnable {
    final BannerController controller;

    BannerLoadTask(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        List<GroupBannerDto> dtos = controller.loadBannerImages();
        if (dtos != null && dtos.size() > 0) {
            controller.sendHandleMessage(dtos);
        }
    }
}
