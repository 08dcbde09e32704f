/*
 * Plain holder for one credit level: an id, a name, and the lower and upper bounds of its score
 * range, set and read through accessors.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

/**
 * 用户积分等级实体类
 */
public class CreditLevel {
        private int creditId;
        private String creditName;  //等级名称
        /**
         * Nothing here keeps floor at or below celling, so a caller that checks a score against
         * the range must trust the values it set.
         */
        private int floor; //积分下限
        private int celling; //积分上限

    public int getCreditId() {
        return creditId;
    }

    public void setCreditId(int id) {
        this.creditId = id;
    }

    public String getCreditName() {
        return creditName;
    }

    public void setCreditName(String name) {
        this.creditName = name;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getCelling() {
        return celling;
    }

    public void setCelling(int celling) {
        this.celling = celling;
    }
}
