/*
 * Rebuilds a CreditGoods from a Parcel by creating an empty instance and letting ParcelHelper fill
 * it; newArray only allocates a typed array of the requested size.
 */
package com.huawei.support.huaweiconnect.credit.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;

class CreditGoodsCreator implements Parcelable.Creator<CreditGoods> {
    @Override
    public CreditGoods createFromParcel(Parcel in) {
        CreditGoods goods = new CreditGoods();
        ParcelHelper.readFromParcel(in, goods);
        return goods;
    }

    @Override
    public CreditGoods[] newArray(int size) {
        return new CreditGoods[size];
    }
}
