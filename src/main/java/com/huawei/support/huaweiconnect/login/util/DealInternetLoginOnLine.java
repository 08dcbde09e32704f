/*
 * Handles the outcome of a login that is run from a Service rather than a screen. On success the
 * base class finishes first, then GSMPDealInternetLogin.saveLoginState stores the cookie, account
 * and login time. Name/password and other errors are swallowed. An expired password or a required
 * upgrade only records the result, with no dialog and no navigation.
 */
package com.huawei.support.huaweiconnect.login.util;

import android.app.Service;

import com.huawei.mjet.login.multiform.internet.MPDealInternetLogin;
import com.huawei.mjet.login.multiform.model.MPLoginErrorInfo;
import com.huawei.mjet.login.multiform.model.MPLoginResult;

/**
 * Result of the background re-login: refreshes the session silently, shows nothing on failure
 * (LoginRetryHandler retries).
 */
public class DealInternetLoginOnLine extends MPDealInternetLogin
{
    private final Service service;

    public DealInternetLoginOnLine(Service service)
    {
        super(service);
        this.service = service;
    }

    @Override
    public void loginSuccess(MPLoginResult result)
    {
        super.loginSuccess(result);
        GSMPDealInternetLogin.saveLoginState(service, result);
    }

    /**
     * Empty override, so the base handling is skipped and no message appears.
     */
    @Override
    public void dealNameOrPasswordError(MPLoginErrorInfo errorInfo)
    {
    }

    @Override
    public void dealOtherError(MPLoginResult result)
    {
    }

    @Override
    public void passwordExpired(MPLoginResult result)
    {
        // Only stores the result; the base dialog for this case is not shown.
        setLoginResult(result);
    }

    @Override
    public void upgradeClient(MPLoginResult result)
    {
        setLoginResult(result);
    }
}
