/*
 * Lets a detail page's web view step its text through four preset sizes. The chosen level is saved
 * as an integer in user preferences, and the size is applied by loading a javascript: URL that
 * calls HW.BBS.resizeFont with a scale factor. The constructor only stores the context and web
 * view and opens the preferences. initFont applies the saved level once per helper, relative to
 * the normal level. resizeWebviewFontSize moves at most one level up or down per call, depending
 * on whether the given factor is above or below 1. distanceBetweenFingers is a separate static
 * utility that measures the spread of the first two pointers of a touch event.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;
import com.huawei.support.huaweiconnect.common.preference.GsPreferences;

/**
 * 详情页面放大或缩小辅助类
 * 
 */
public class FontSizeHelper {
    /**
     * 字体类型
     * 
     */
    private enum FontSize{
        /**
         * 小字体
         */
        SMALL(0,R.string.small_font,80), 
        /**
         * 中字体
         */
        NORMAL(1,R.string.normal_font,100), 
        /**
         * 大字体
         */
        LARGER(2,R.string.large_font,120),  
        /**
         * 特大字体
         */
        LARGEST(3,R.string.largest_font,150);
        
        /**
         * Level stored in preferences and used for ordering. The levels run 0 to 3 and stepping
         * adds or subtracts 1, so the values must stay consecutive for getFontByValue to find a
         * neighbour.
         */
        private int value;
        
        private int fontNameRes;
        
        /**
         * Percentage scale. Every factor sent to the page is a ratio of two of these; for example,
         * LARGER over NORMAL is 120/100 = 1.2.
         */
        private int fontFactor;

        /**
        * 构造函数
        */
        private FontSize(int value,int fontNameRes,int fontFactor) {
            this.value = value;
            this.fontNameRes = fontNameRes;
            this.fontFactor = fontFactor;
        }

       

        /**
         * 获取缩放因子
         * @return 缩放因子
         */
        public double getFontFactor() {
            // Returned as double so that dividing one factor by another is floating-point rather
            // than integer division: 120/100 gives 1.2, not 1.
            return fontFactor;
        }



        /**
         * 获取字体名称资源
         * @return 字体名称资源
         */
        public int getFontNameRes() {
            return fontNameRes;
        }

        /**
         * 值
         * @return 值
         */
        public int getValue() {
            return value;
        }
        
    }
    
    /**
     * 字体大小配置
     */
    private static final String FONTSIZE = "fontsize";
    
    /**
     * 用户配置对象
     */
    private GsPreferences preference = null;
    
    /**
     * 是否已初始化字体
     */
    private boolean initFlag = false;
    
    /**
     * web视图
     */
    private WebView mWebView = null;
    
   
    private Context mContext;
    
   
    
    public FontSizeHelper(Context context, WebView webView){
        this.mContext = context;
        this.mWebView = webView;
        
        preference = new GsPreferences(mContext);
        
    }
    
    /**
    * 计算两指之间的距离
    * @param event 触摸事件
    * @return 两指之间的距离
    */
   public static double distanceBetweenFingers(MotionEvent event) {
       // Reads pointer indices 0 and 1, so the event must carry at least two pointers. The result
       // is the straight-line distance; offsets of 3 and 4 give 5.
       float disX = Math.abs(event.getX(0) - event.getX(1));
       float disY = Math.abs(event.getY(0) - event.getY(1));
       return Math.sqrt(disX * disX + disY * disY);
   }
    
    /**
     * 根据值获取字体对象
     * @param value 值
     * @return 字体对象
     */
    private FontSize getFontByValue(int value){
        // Linear scan over the levels. A value that matches no level, such as an unknown stored
        // number, falls back to NORMAL.
        for (FontSize fontSize : FontSize.values()) {
            if(value == fontSize.getValue()){
                return fontSize;
            }
        }
        return FontSize.NORMAL;
    }
    
    /**
     * 读取当前字体大小配置
     * @return 字体大小配置
     */
    private FontSize readCurFont(){
        // When nothing is stored yet, the default is NORMAL's value, 1.
        int fontasize = preference.getInt(FONTSIZE, FontSize.NORMAL.getValue());
        return getFontByValue(fontasize);
    }
    
    
    /**
     * 初始化字体大小
     */
    public void initFont(){
       // initFlag is set below and nothing here resets it, so later calls on the same helper do
       // nothing.
       if(initFlag){
           return;
       }
       FontSize currFont = readCurFont();
       // The factor is relative to NORMAL: a saved LARGEST gives 150/100 = 1.5, and SMALL gives
       // 80/100 = 0.8.
       String javascript = "javascript:HW.BBS.resizeFont("+(currFont.getFontFactor()/FontSize.NORMAL.getFontFactor())+")";
       mWebView.loadUrl(javascript);
       
       initFlag = true;
    }
    
    /**
     * 重新设置字体大小
     * @param factor 因子
     */
    public void resizeWebviewFontSize(double factor){
        // Only the direction of the incoming factor matters. Its size is replaced by the ratio
        // between the new and current levels. Example: at NORMAL (1), a factor of 1.3 moves to
        // LARGER and sends 120/100 = 1.2 to the page.
        FontSize currentFont = readCurFont();
        FontSize fontSize = currentFont;
        
        int currentFontSize = fontSize.getValue();
        int targetFontSize = currentFontSize;
        String javascript = "";
        if(factor > 1){
            // 放大
            if(currentFontSize < FontSize.LARGEST.getValue()){
                //如果要放大但是不是最大字体
                fontSize = getFontByValue(currentFontSize + 1);
                // Ratio from the current level to the next one, e.g. LARGER to LARGEST gives
                // 150/120 = 1.25.
                factor = fontSize.getFontFactor()/currentFont.getFontFactor();
                targetFontSize = currentFontSize + 1;
            }else{
                //如果已经是最大字体，不允许再放大
                CommonUtils.showMsg(mContext, mContext.getResources().getString(fontSize.getFontNameRes()));
                // At the top level, the page receives factor 1 and targetFontSize stays equal to
                // the current level, so nothing is stored.
                factor = 1;
            }
            
        }else if(factor < 1){
            // 缩小
            if(currentFontSize > FontSize.SMALL.getValue()){
                //如果当前字体不是最小字体
                fontSize = getFontByValue(currentFontSize - 1);
                // Example: NORMAL to SMALL gives 80/100 = 0.8.
                factor = fontSize.getFontFactor()/currentFont.getFontFactor();
                targetFontSize = currentFontSize - 1;
            }else{
                //反之，当前字体已经是最小字体了
                CommonUtils.showMsg(mContext, mContext.getResources().getString(fontSize.getFontNameRes()));
                factor = 1;
            }
        }else{
            // 不变化
            factor = 1;
        }
        // The level is saved only when it changed, so the next readCurFont and initFont start from
        // the new level. commit writes the preference.
        if(targetFontSize != currentFontSize){
            CommonUtils.showMsg(mContext, mContext.getResources().getString(fontSize.getFontNameRes()));
            preference.putInt(FONTSIZE, targetFontSize);
            preference.commit();
        }
        
        // Issued on every call, including when factor is 1.
        javascript = "javascript:HW.BBS.resizeFont("+factor+")";
        mWebView.loadUrl(javascript);
       
    }
}
