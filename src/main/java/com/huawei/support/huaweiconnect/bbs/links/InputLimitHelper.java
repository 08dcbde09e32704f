/*
 * Caps the number of characters in an EditText and shows the remaining count in an optional label.
 * The constructor registers an InputLimitWatcher that reads this helper's package-visible
 * inputBox, maxCount and editEnd. The watcher trims any excess after each change and then calls
 * showTipCount. The tip is a template in which ${maxLength} is replaced by maxCount minus the
 * current length.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

/**
 * 
 * 可输入文本辅助类
 * 
 */
public class InputLimitHelper {
    /**
     * 上下文
     */
    private Context context;

    /**
     * Placeholder in the tip template. A custom tipString without it is shown unchanged.
     */
    private static final String replaceMark = "${maxLength}";

    /**
     * 目标文本框
     */
    EditText inputBox;

    /**
     * Maximum length, compared against String.length(), so it counts UTF-16 units.
     */
    int maxCount;

    /**
     * 提示文本绑定
     */
    private TextView tipLable;

    /**
     * 提示文本格式
     */
    private String tipString;

    /**
     * 光标
     */
    int editEnd = 0;

    /**
     * 构造
     * 
     * @param context
     * @param inputBox
     * @param maxCount
     */
    public InputLimitHelper(Context context, EditText inputBox, int maxCount) {
        this(context, inputBox, maxCount, null);
    }

    /**
     * 构造
     * 
     * @param context
     * @param inputBox
     * @param maxCount
     * @param tipString
     */
    public InputLimitHelper(Context context, EditText inputBox, int maxCount, String tipString) {
        this.context = context;
        this.inputBox = inputBox;
        this.maxCount = maxCount;
        // A null or blank template falls back to the bbs_input_more string resource.
        if (StringUtils2.isBlank(tipString)) {
            this.tipString = this.context.getResources().getString(R.string.bbs_input_more);
        } else {
            this.tipString = tipString;
        }
        // textCountWatcher is a field initializer, and those run before this constructor body, so
        // it is already set here.
        this.inputBox.addTextChangedListener(textCountWatcher);
    }

    /**
     * 计算输入内容的长度
     * 
     * @param s
     * @return
     */
    private long calculateLength(CharSequence s) {
        // Counts UTF-16 units, so a character outside the Basic Multilingual Plane, such as many
        // emoji, counts as 2.
        long len = s.length();
        return len;
    }

    /**
     * 返回当前已经输入的数量
     * 
     * @return
     */
    private long getInputCount() {
        Editable editable = inputBox.getText();
        return calculateLength(editable.toString());
    }

    /**
     * 可输入数字显示文本框绑定
     * 
     * @param tipLable
     */
    public void bindTipTextView(TextView tipLable) {
        this.tipLable = tipLable;
        // Fixed colour and size of 12 for the label; call this before showTipCount for the count
        // to appear.
        this.tipLable.setTextColor(context.getResources().getColor(R.color.common_input_suggest));
        this.tipLable.setTextSize(12);
    }

    /**
     * 显示当前可输入的数字
     */
    public void showTipCount() {
        // Example: maxCount 140 with 20 characters typed puts "120" in place of the marker. The
        // text is built even when no label is bound.
        String tip = tipString.replace(replaceMark, (maxCount - getInputCount()) + "");
        if (tipLable != null) {
            tipLable.setText(tip);
        }
    }

    private TextWatcher textCountWatcher = new InputLimitWatcher(this);
}
