/*
 * Runs one feedback submission through its owner and reports the outcome. It posts 103 when
 * sendSuggest returns true, and 102 when it returns false or throws. Each message carries the
 * result as the boolean "data" in its bundle.
 */
package com.huawei.support.huaweiconnect.mysetting.profile;

import android.os.Bundle;

class SuggestTask implements Runnable {
    
    /**
     * 内容
     */
    private final String	content;

    final SuggestSender	owner;

    SuggestTask(SuggestSender suggestSender, String content) {
        owner = suggestSender;
        this.content = content;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        try {
            boolean isSuggest = owner.sendSuggest(content);
            bundle.putBoolean("data", isSuggest);
            if (isSuggest) {
                // 意见反馈提交成功标记
                owner.sendMessage(103, bundle);
            } else {
                // 获取意见反馈未成功
                owner.sendMessage(102, bundle);
            }
        } catch (Exception e) {
            // Any exception counts as a failed submission.
            bundle.putBoolean("data", false);
            // 获取意见反馈未成功
            owner.sendMessage(102, bundle);
        }
    }
}
