/*
 * Text watcher for InputLimitHelper that, after every edit, removes the characters that pushed the
 * text past maxCount from just before the cursor, then refreshes the remaining-count tip.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.text.Editable;
import android.text.TextWatcher;

class InputLimitWatcher implements TextWatcher {
    final InputLimitHelper owner;
    InputLimitWatcher(InputLimitHelper inputlimithelper) {
        owner = inputlimithelper;
    }

    @Override
    public void afterTextChanged(Editable s) {
        /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
        owner.editEnd = owner.inputBox.getSelectionEnd();
        // len is the excess. Example: maxCount 10 and 13 characters after a paste, with the cursor
        // at 13, gives len 3 and index 10, so characters 10 to 12 are deleted.
        int len = s.toString().length() - owner.maxCount;
        if (len <= 0) {
            owner.showTipCount();
            return;
        }
        // 超过长度取index
        int index = owner.editEnd - len;
        // 大于最大长度则进行截取
        if (s.toString().length() > 0 && len > 0 && index >= 0) {
            // Editing s fires afterTextChanged again. On that nested call len is 0 or less, so it
            // only refreshes the tip.
            s.delete(index, owner.editEnd);
            // 将截取完的字符串放入框中
            owner.inputBox.setSelection(index);
        }
        owner.showTipCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
