/*
 * Plain holder for one kind of user credit or coin: a key, a name and a value, all kept as strings
 * and reached through plain accessors.
 */
package com.huawei.support.huaweiconnect.credit.entity;

/**
 * 用户的一种积分/币
 */
public class CreditCoinEntity {
    private String key;
    private String name;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
