/*
 * Opens NeedsOrProblemActivity with the activity's domain entity under the key "data", expecting a
 * result under request code 4.
 */
package com.huawei.support.huaweiconnect.bbs.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class NeedsNameClickListener implements View.OnClickListener
{
    final PostTopicActivity activity;
    
    NeedsNameClickListener(PostTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, NeedsOrProblemActivity.class);
        // Called first so that domainEntity is set up before it is parcelled.
        activity.setDomainEntity();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", activity.domainEntity);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 4);
    }

}
