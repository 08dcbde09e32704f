/*
 * Submits a grade from the grading screen. It builds one credit entry per row of coinTypeView,
 * rejects a reason that contains emoji, and then shows the progress dialog and hands the topic id,
 * postId, reason and credit array to the controller.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.view.View;
import android.widget.EditText;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.CreditLevel;
import com.huawei.support.huaweiconnect.common.component.sendbox.HtmlRender;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SubmitClickListener implements View.OnClickListener {
    final GradeActivity activity;

    SubmitClickListener(GradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 提交打分
        final String reason = this.activity.reasonText.getText().toString().trim();
        JSONArray creditArray = new JSONArray();
        // Each row must carry a CreditLevel tag and an et_coin_num field. A row whose credit id is
        // 3 and whose box reads " 5 " adds creditId 3 with the string value "5", and an empty box
        // adds an empty string.
        for (int i = 0; i < this.activity.coinTypeView.getChildCount(); i++) {
            try {
                View view = this.activity.coinTypeView.getChildAt(i);
                EditText et_coin_num = (EditText) view.findViewById(R.id.et_coin_num);
                CreditLevel creditLevel = (CreditLevel) view.getTag();
                JSONObject valueState = new JSONObject();
                valueState.put("creditId", creditLevel.getCreditId());
                valueState.put("value", et_coin_num.getText().toString().trim());
                creditArray.put(valueState);
            } catch (JSONException e1) {
                this.activity.logUtils.e(e1.getMessage());
                this.activity.handler.sendEmptyMessage(3);
                return;
            }

        }
        /**
         * 过滤表情图片显示，默认弹出提示框
         */
        if (HtmlRender.containsEmojiCharacter(reason)) {
            String title = this.activity.getResources().getString(R.string.bbs_tips_content_unknow_unsupported_character);
            CommonUtils.showMsg(this.activity.context, title);
            return;
        }

        this.activity.showProgressDialog();
        // The topic id is turned into a string by concatenation before being passed.
        this.activity.controller.sumbit(this.activity.topicEntity.getTopicId() + "", this.activity.postId, reason,
                creditArray);
    }
}
