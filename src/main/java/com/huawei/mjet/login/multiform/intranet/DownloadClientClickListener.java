/*
 * Dialog button handler that starts a client download when the network check passes: it builds
 * request parameters from the login result's upgrade info, installs a new DownloadClientHandler on
 * the login and passes it to downloadNewClient.
 */
package com.huawei.mjet.login.multiform.intranet;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.huawei.mjet.utility.NetworkUtils;

import java.util.HashMap;

class DownloadClientClickListener implements DialogInterface.OnClickListener {
	final MPDealIntranetLogin login;

	DownloadClientClickListener(MPDealIntranetLogin login) {
		this.login = login;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(NetworkUtils.getAlertOfNetWork(this.login.context)){		
			HashMap<String, String> requestParamsMap= new HashMap<String, String>();				
			// With a check requested, "valid" is "1" and the expected clientMD5 is sent; otherwise
			// only "valid" = "0" is sent.
			if(this.login.loginResult.getClientUpgradeInfo().isNeedCheckValid()){			
				requestParamsMap.put("valid", "1");
				requestParamsMap.put("clientMD5", this.login.loginResult.getClientUpgradeInfo().getClientMD5());
			}else{
				requestParamsMap.put("valid", "0");
			}
			this.login.upgradeClientHanlder = new DownloadClientHandler(this);
			this.login.downloadNewClient(requestParamsMap, this.login.upgradeClientHanlder);
			// Dismiss sits inside the network branch, so the dialog stays open when the check
			// fails.
			dialog.dismiss();
		}
	}
}
