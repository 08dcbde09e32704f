/*
 * Limits an EditText to a maximum number of characters and shows how many remain in an optional
 * TextView. The constructor registers a TextWatcher on the input box. After each edit, the watcher
 * trims any excess characters just before the cursor and then calls showTipCount. showTipCount
 * fills the tip template with the remaining count and writes it to the label, but only once
 * bindTipTextView has supplied one.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;

/**
 * 输入框文字统计
 * 
 */
public class TextCounterHelper
{
    /**
     * Placeholder in the tip template that showTipCount replaces with the remaining count.
     */
    private final static String replaceMark = "${maxLength}";
    
    // 当前光标结束位置
    private int editEnd = 0;
    
    // 关联的输入框
    private EditText inputBox;
    
    // 最大长度
    private int maxCount;
    
    // 提示文本控件
    private TextView tipLable;
    
    // 提示模板，包括${maxLength}
    private String tipString;
    
    private Context context;
    
    public TextCounterHelper(Context context, EditText editText, int maxLength)
    {
        this(context, editText, maxLength, null);
    }
    
    public TextCounterHelper(Context context, EditText editText, int maxLength, String tipString)
    {
        this.context = context;
        inputBox = editText;
        maxCount = maxLength;
        if (StringUtils.isBlank(tipString))
        {
            // A blank or null template falls back to the bbs_input_more string resource.
            this.tipString = this.context.getResources().getString(R.string.bbs_input_more);
        }
        else
        {
            this.tipString = tipString;
        }
        // Field initializers run before the constructor body, so textCountWatcher is already
        // non-null here even though it is declared further down.
        inputBox.addTextChangedListener(textCountWatcher);
    }
    
    /**
     * 统计文字的变化
     */
    private TextWatcher textCountWatcher = new TextWatcher()
    {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
            // For example, with maxCount 10, 12 chars and the cursor at 12: delNum is 2 and
            // delStart is 10, so chars 10–12 are removed and the cursor moves to 10. If the paste
            // went in mid-text with the cursor at 5, chars 3–5 are removed instead.
            editEnd = inputBox.getSelectionEnd();
            
            int inputLength = s.toString().length();
            
            // 超出最大长度的字符数
            int delNum = inputLength - maxCount;
            // 需要删除的起始位置
            int delStart = editEnd - delNum;
            // When delStart would be negative (more excess than characters before the cursor),
            // nothing is trimmed. Deleting from the Editable fires this callback again; that
            // nested pass sees delNum 0.
            if (inputLength > 0 && delNum > 0 && delStart >= 0)
            {
                s.delete(delStart, editEnd);
                int tempSelection = delStart;
                inputBox.setSelection(tempSelection);
            }
            showTipCount();
        }
    };
    
    /**
     * 绑定提示文本
     * @param tip
     */
    public void bindTipTextView(TextView tip)
    {
        tipLable = tip;
        // Styles the label but does not fill it; the count first appears on the next text change
        // or on an explicit showTipCount call.
        tipLable.setTextColor(context.getResources()
            .getColor(R.color.common_input_suggest));
        tipLable.setTextSize(12);
    }
    
    public void showTipCount()
    {
        // With maxCount 10 and 3 chars typed, the placeholder becomes "7". The value can go
        // negative when the trim was skipped.
        String tip = tipString.replace(replaceMark, ""
            + (maxCount - getInputCount()));
        if (tipLable != null)
        {
            tipLable.setText(tip);
        }
    }
    
    private long getInputCount()
    {
        String content = inputBox.getText().toString();
        return calculateLength(content);
    }
    
    private long calculateLength(CharSequence strContent)
    {
        // Counts UTF-16 chars, the same unit afterTextChanged uses.
        return strContent.length();
    }
    
}
