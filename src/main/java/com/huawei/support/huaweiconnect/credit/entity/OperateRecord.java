/*
 * Plain holder for one bid or exchange record of a product: user name, time, offered price and
 * product status. All four are strings as received, so the time and the price are not parsed here.
 */
package com.huawei.support.huaweiconnect.credit.entity;

/**
 * 商品的一条出价/兑换记录
 */
public class OperateRecord {
    private String userName;
    private String time;
    private String offerPrice;
    private String productStatus;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }
}
