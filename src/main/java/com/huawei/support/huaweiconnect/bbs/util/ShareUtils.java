/*
 * Wraps a progress dialog for an Activity and serves as a dialog context that creates a single
 * MPDialogFactory on demand.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.app.Activity;

import com.huawei.mjet.request.async.MPRequestProgressDialog;
import com.huawei.mjet.widget.dialog.IDialogContext;
import com.huawei.mjet.widget.dialog.IProgressDialog;
import com.huawei.mjet.widget.dialog.MPDialogFactory;

public class ShareUtils implements IDialogContext  
{
	protected IProgressDialog progressDialog = null;
	
	MPRequestProgressDialog progress = null;
	
	private MPDialogFactory dialogFactory = null;
	
	public ShareUtils(Activity context){
		progress = new MPRequestProgressDialog(context);
	}
	
	public void showProgressDialog(){
		// Each call builds a new dialog and stores it, so cancelProgressDialog cancels only the
		// latest one.
		progressDialog = progress.initProgressDialog(12);
		progressDialog.show();
	}
	
	public void cancelProgressDialog(){
		// Does nothing if showProgressDialog was never called.
		if(progressDialog != null){
			progressDialog.cancel();
		}
	}
	

	
	@Override
	public MPDialogFactory getDialogFactory()
	{
		// The factory is created on the first request and reused afterwards.
		if (dialogFactory == null) {
			dialogFactory = new MPDialogFactory();
		}
		return dialogFactory;
	}


}
