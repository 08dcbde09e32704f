/*
 * Parcelable record of one credit-store product: id, name, image URL, type, status, several
 * prices, a credit unit, a remaining time and a topic id. The prices are kept as strings, so
 * parsing and formatting belong to the callers. Writing is delegated to ParcelHelper and reading
 * to CreditGoodsCreator, so both must handle the fields in the same order. Every other method is a
 * plain accessor.
 */
package com.huawei.support.huaweiconnect.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

/**
 * 积分商城商品
 */
public class CreditGoods implements Parcelable {
    /**
     * Android uses this to rebuild a product from a Parcel, for example when it is passed in an
     * Intent extra or saved state.
     */
    public static final Parcelable.Creator<CreditGoods> CREATOR = new CreditGoodsCreator();

    private String productId;
    private String productName;
    private String productImageUrl;
    private String productType;
    /**
     * productPrice, marketPrice, basePrice and deltaPrice are text, not numbers, so comparing or
     * adding them needs parsing first.
     */
    private String productPrice;
    private String productStatus;
    private String marketPrice;
    private String creditUnit;
    private String basePrice;
    private String deltaPrice;
    /**
     * The only numeric field. Its unit is not fixed here and depends on whoever fills it.
     */
    private long remainTime;
    private String topicId;

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.writeToParcel(dest, this);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getCreditUnit() {
        return creditUnit;
    }

    public void setCreditUnit(String creditUnit) {
        this.creditUnit = creditUnit;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getDeltaPrice() {
        return deltaPrice;
    }

    public void setDeltaPrice(String deltaPrice) {
        this.deltaPrice = deltaPrice;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(long remainTime) {
        this.remainTime = remainTime;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
