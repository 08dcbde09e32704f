package com.huawei.mjet.login.permission;

/**
 * User permission attribute class among 
 **/
public class MPUserPermissionMsg {
    /**
     * Defaults to true, so a response with no "1" or "0" flag reads as allowed.
     */
    public boolean permissionAllowed = true;
    public String message = null;

    /**
     * constructor
     */
    public MPUserPermissionMsg(){
        
    }
}
