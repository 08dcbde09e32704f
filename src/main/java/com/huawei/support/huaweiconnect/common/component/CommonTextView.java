/*
 * Text view that ellipsizes its title to fit the lines it is allowed: after every global layout
 * pass it measures the stored text against the content width times maxLines and cuts the end if it
 * is too wide.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class CommonTextView extends TextView {
    
    private Context mContext;  
    private String mText; 
    public CommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;  
        
        ViewTreeObserver vto = this.getViewTreeObserver();  
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                    float width = CommonTextView.this.getWidth() - CommonTextView.this.getPaddingLeft() - CommonTextView.this.getPaddingRight();
                    setTitleText(mText, width);
            }  
        });  
    }
    
    
    /**
     * 使用此方法直接修改文字
     */
    public void setTitleText(String text){
        mText = text;
        setText(text);
    }
    
    private void setTitleText(String text,float width){  
        mText = text;  
        if(mText != null){  
            // A width of zero or less, as before the first real layout, falls back to the screen
            // width.
            if(width <=0){  
                width = mContext.getResources().getDisplayMetrics().widthPixels;  
            }
            Paint paint = getPaint();  
            float stringWidth = paint.measureText(mText);  
        	if(maxLines<=1){
        		maxLines = 1;
        	}
        	// Example: content width 300 and maxLines 2 give a budget of 600 pixels, and wider
        	// text is ellipsized to 570.
        	int w = (int) (maxLines*width);
            if(stringWidth > w){
                mText = (String) TextUtils.ellipsize(mText, (TextPaint) paint, w-30, TextUtils.TruncateAt.END);  
            }  
            setText(mText);  
        }  
    }  
    
    /**
     * Mirrors the value passed to setMaxLines; it stays 0 until then, which the measuring code
     * treats as one line.
     */
    int maxLines;
    public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		maxLines = maxlines;
	}
    
    
    
}
