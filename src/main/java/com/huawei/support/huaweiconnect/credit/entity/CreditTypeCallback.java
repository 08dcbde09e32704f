package com.huawei.support.huaweiconnect.credit.entity;

/** 
 * 类描述：积分popupWindow回调接口
 * 主要功能：将结果返回至创建者
 */
public interface CreditTypeCallback {
    /** 
     * 功能描述：选择后回调函数头部
     * 输入参数：@param type 选择的正负 @param name 选择项目 @param index 点击项目
     * 返回类型：void                            
     */
    public void creditTypeCallback(String type, String name, int index);
}
