package com.huawei.mjet.login.share;

import com.huawei.mjet.login.multiform.model.MPLoginUserInfo;

/**
 * Shared information class
 **/
public class MPSharedClientInfo {
    /**
     * user login information
     */
    private MPLoginUserInfo loginUserInfo = null;
    /**
     * Starts as an empty string, not null. It stays empty when the provider has no deviceID
     * column, because MPSharedUtils then never calls the setter.
     */
    private String deviceID = "";
    
    /**
     * constructor
     */
    public MPSharedClientInfo(){
        
    }

    /**
     * get device ID
     * @return the deviceID
     */
    public String getDeviceID() {
        return deviceID;
    }


    /**
     * get user login information
     * @return the loginUserInfo
     */
    public MPLoginUserInfo getLoginUserInfo() {
        return loginUserInfo;
    }

    
    /**
     * set device ID
     * @param deviceID the deviceID to set
     */
    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    
    /**
     * set user login information
     * @param loginUserInfo the loginUserInfo to set
     */
    public void setLoginUserInfo(MPLoginUserInfo loginUserInfo) {
        // Must be non-null before this object is passed to MPSharedUtils.saveMEAPSharedClientInfo,
        // which reads it without a null check.
        this.loginUserInfo = loginUserInfo;
    }
}
