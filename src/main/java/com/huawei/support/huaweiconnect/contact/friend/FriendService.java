/*
 * Sends friend and member-search requests to the configured server and turns their replies into
 * messages on the caller's Handler. Each public method builds a URL from the server address plus
 * an actionFlag query, fills a parameter map and posts it through HttpRequests with a callback
 * that holds this service. The callbacks read handler, context and logger from it and report back
 * through sendMessage or the handler directly. Replies arrive asynchronously, so the caller's
 * Handler must tell them apart by message code and bundle contents.
 */
package com.huawei.support.huaweiconnect.contact.friend;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.support.huaweiconnect.bbs.request.BbsHelper;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.http.GroupSpaceConfig;
import com.huawei.support.huaweiconnect.common.http.HttpRequests;
import com.huawei.support.huaweiconnect.message.entity.SystemMessage;

import java.util.HashMap;
import java.util.Map;

public class FriendService {

    /**
     * Package-private so the callbacks in this package can post results and show toasts with them;
     * both are set once by the constructor.
     */
    Handler handler;
    Context context;
    LogUtil logger = LogUtil.getIns(BbsHelper.class) ;

    public FriendService(Context context, Handler handler){
        this.handler = handler;
        this.context = context;
    }


    /**
     * Takes a pooled Message from the handler so that it is delivered to that handler. A null
     * bundle sends the bare code, as acceptFriendRequest does with 100.
     */
    final void sendMessage(int what, Bundle data){

        Message msg = handler.obtainMessage(what);
        if(null != data){
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    /**
     * A requestType of 1 picks actionFlag=addfriend and any other value picks deletefriend. The
     * type is also handed to FriendRequestCallback, so its success message tells which request
     * answered.
     */
    private void sendFriendRequest(String uid, final int requestType){

        //actionFlag=deletefriend       删除联系人
        String url = 1 == requestType ? GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=addfriend" : GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=deletefriend";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);

        HttpRequests.post(url, params, new FriendRequestCallback(this, requestType));
    }

    /**
     * search member with searchBy
     * @param searchBy
     */
    public void searchContactMember(String searchBy, int pageNo, int pageSize){
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=searchNewFriend";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("searchby", searchBy);
        // start is an item offset, not a page number: pageNo 2 with pageSize 20 asks for items
        // starting at 40.
        params.put("start", pageNo * pageSize);
        params.put("size", pageSize);
        searchContactMember(url, params);
    }

    /**
     * 通过 groupname 组名搜索会员
     * @param searchBy
     * @param pageNo
     * @param pageSize
     * @param groupname
     */
    public void searchContactMember(String searchBy, int pageNo, int pageSize, String groupname){
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=searchNewFriend";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("searchby", searchBy);
        // The groupname argument is sent to the server under the key groupId.
        params.put("groupId", groupname);
        params.put("start", pageNo * pageSize);
        params.put("size", pageSize);
        searchContactMember(url, params);
    }

    private void searchContactMember(String url, Map<String, Object> params){
        HttpRequests.post(url, params, new SearchMemberCallback(this));
    }

    /**
     * AddFriend this member
     * @param uid
     */
    public void addFriend(String uid){
        sendFriendRequest(uid, 1);
    }

    /**
     * CancelFriend
     * @param uid
     */
    public void cancelFriend(String uid){

        sendFriendRequest(uid, 2);
    }

    /**
     * accept friend request
     * @param entity
     */
    public void acceptFriendRequest(SystemMessage entity){
        String url = GroupSpaceConfig.getContext().getServerUrl() + "?actionFlag=acceptfriend";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fuid", entity.getFromUserId());
        // Message 100 is queued before the request is even posted, so the handler sees it ahead of
        // the 110 or 111 from AcceptFriendCallback.
        this.sendMessage(100, null);

        HttpRequests.post(url, params, new AcceptFriendCallback(this, entity));
    }

}
