/*
 * A TextView that draws its own text one character at a time, wrapping when the next character
 * would pass a fixed line width worked out in the constructor. Extra letter spacing goes only to
 * characters that are not ASCII and not in a short list of CJK punctuation. After drawing, onDraw
 * sets the view height from the number of lines it used.
 */
package com.huawei.support.huaweiconnect.common.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * 自定义TextView，解决中文换行排版问题， 继承自TextView，自己重写onDraw来实现换行。
 */
public class CusTextView extends TextView {
    // 包含自定义属性的命名空间
    private final String namespace = "rong.android.TextView";

    // 画笔
    private Paint paint = new Paint();

    // 需要绘制的文字
    private String text;

    // 整个文本框的字体大小，单位px
    private float textSize;

    // 整个文本框的字体颜色。
    private int textColor;

    // 文本框左右内边距，单位px
    private float paddingLeft;
    private float paddingRight;

    // 左的外边距
    private float marginLeft;
    private float marginRight;

    // 字符间隔
    private float Spacing = 0;

    // 行间距处理
    private float LineSpacing = 1.3f;

    /**
     * 页面每一行的显示宽度，单位为px
     */
    private float textShowWidth;

    /**
     * 构造函数，传入主要参数
     * 
     * @param context
     *            上下文
     * @param textSize
     *            文字大小
     * @param textColor
     *            色彩
     * @param paddingLeft
     *            左边距
     * @param paddingRight
     *            右边距
     * @param marginLeft
     *            外左边距
     * @param marginRight
     *            外右边距
     */
    public CusTextView(Context context, float textSize, int textColor, float paddingLeft, float paddingRight,
            float marginLeft, float marginRight) {
        super(context);

        this.textSize = textSize;
        this.textColor = textColor;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;

        // The usable width is the screen width less both paddings and margins. On a 1080px screen
        // with margins 300 and 75, that gives 705px.
        textShowWidth = context.getResources().getDisplayMetrics().widthPixels - paddingLeft - paddingRight
                - marginLeft - marginRight;

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);
    }

    /**
     * 构造函数，主要是为了处理不同分辨率下的字体大小及边框的一些参数。
     * 
     * @param context
     *            上下文
     * @param attrs
     *            参数集合
     */
    public CusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 不同分辨率密度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Scales defaults from a 160dpi baseline; at 480dpi the rate is 3, so the default text
        // size is 48px and the margins are 300px and 75px.
        float densityRate = dm.densityDpi / 160f;

        // 文本显示值
        this.text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        // 文本字体大小
        this.textSize = attrs.getAttributeIntValue(namespace, "textSize", (int) (densityRate * 16));
        // 文本字体颜色
        this.textColor = attrs.getAttributeIntValue(namespace, "textColor", Color.GRAY);
        // 文本左右内边距
        this.paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
        this.paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
        // 文本外边距
        this.marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", (int) (densityRate * 100));
        this.marginRight = attrs.getAttributeIntValue(namespace, "marginRight", (int) (densityRate * 25));

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAntiAlias(true);

        // Needs an Activity context to read the display width.
        textShowWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - paddingLeft
                - paddingRight - marginLeft - marginRight;
    }

    /**
     * 重写onDraw进行绘制。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int totalLineCount = 0;

        // Reads the current text on every draw, so setText changes are picked up.
        this.text = this.getText().toString();

        if (text != null) {
            char[] textCharArray = text.toCharArray();

            float lineWidth = 0f;
            float temWidth = 0f;
            for (int i = 0; i < textCharArray.length; i++) {

                temWidth = paint.measureText(textCharArray, i, 1);
                if (textCharArray[i] == '\n' || textCharArray[i] == '\r') {
                    totalLineCount++;
                    lineWidth = 0f;
                }

                // Wraps when the space left on the line is narrower than the next character.
                if (textShowWidth - lineWidth < temWidth) {
                    // 超过界线换行
                    totalLineCount++;
                    lineWidth = 0f;
                }
                float x = paddingLeft + lineWidth;
                float y = (totalLineCount + 1) * (textSize);
                canvas.drawText(textCharArray, i, 1, x, LineSpacing * y, paint);

                if (textCharArray[i] <= 0x7F || textCharArray[i] == '、' || textCharArray[i] == '，'
                        || textCharArray[i] == '。' || textCharArray[i] == '：' || textCharArray[i] == '！') {
                    // ASCII字符及中文标点不加字符间距
                    lineWidth += temWidth;
                } else {
                    // 其他字符加字符间距
                    lineWidth += temWidth + Spacing;
                }
            }

            // 设置新的控件高度。
            this.setHeight((int) ((totalLineCount + 1) * ((int) (textSize)) * LineSpacing + 10));
        }

    }

    public float getSpacing() {
        return this.Spacing;
    }

    public void setSpacing(float spacing) {
        this.Spacing = spacing;
    }

    public float getMYLineSpacing() {
        return this.LineSpacing;
    }

    public void setMYLineSpacing(float lineSpacing) {
        this.LineSpacing = lineSpacing;
    }

    public float getMYTextSize() {
        return textSize;
    }

    public void setMYTextSize(float textSize) {
        // The paint is updated too, so measuring and drawing use the new size.
        this.textSize = textSize;
        paint.setTextSize(textSize);
    }
}
