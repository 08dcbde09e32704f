/*
 * Maps server status codes and a few client-side conditions to string resources and shows them
 * through CommonUtils.showMsg. Each constant holds a numeric status, a resource id and a fallback
 * text; toastMsg(Context, int) finds a constant by status and then by name, while
 * toastMsg(Context, ErrorCode) takes a constant directly. A resource id of 0 means no resource, so
 * the fallback text is used, and it is empty unless set at run time. The setters change shared
 * enum constants, so a change is seen by every later lookup.
 */
package com.huawei.support.huaweiconnect.service;

import android.content.Context;
import android.util.Log;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.common.dialog.CommonUtils;

public enum ErrorCode{
    /**
     * These five use the one-argument constructor, so their status stays 0; toastMsg(Context, int)
     * with 0 resolves to ERROR_0 by name, so these are only shown through toastMsg(Context,
     * ErrorCode).
     */
    FILE_NO_DISCARD(R.string.file_no_discard),
    MESSAGE_DEL_SELECTED(R.string.message_del_shoule_select),
    MESSAGE_SHARE_SELECTMEM(R.string.message_share_selectmem),
    MESSAGE_INVITE_SELECTMEM(R.string.groupspace_common_member_null_error),
    MESSAGE_POST_REPLY_TIME_LIMIT(R.string.topic_reply_time_limit),
    /**
     * Each ERROR_n constant needs status n: toastMsg(Context, int) matches on status but then
     * fetches the constant by the name "ERROR_" plus the code. A 0 resource id, as here, means no
     * localized text.
     */
    ERROR_0(0,0),
    ERROR_1(1,0),
    ERROR_2(2,0),
    ERROR_3(3,0),
    ERROR_30500(30500,R.string.groupspace_error_network),
    ERROR_30605(30605,0),
    ERROR_30606(30606,0),
    ERROR_30607(30607,0),
    ERROR_30608(30608,R.string.groupspace_tips_conenct_timeout),
    ERROR_30609(30609,0),
    ERROR_30610(30610,0),
    ERROR_30612(30612,0),
    ERROR_30613(30613,0),
    ERROR_3101(3101,R.string.get_forum_display_para_error),
    ERROR_3102(3102,R.string.get_forum_hot_error),
    ERROR_3103(3103,R.string.viewperm_none_nopermission),
    ERROR_3201(3201,R.string.cannot_find_topic),
    ERROR_3202(3202,R.string.favorite_fail),
    ERROR_3203(3203,R.string.favorite_repid_error),
    ERROR_3204(3204,R.string.post_new_reply_failed),
    ERROR_3205(3205,R.string.post_new_reply_msg_error),
    ERROR_3206(3206,R.string.post_new_reply_thread_no_exist),
    ERROR_3207(3207,R.string.post_new_reply_no_permission),
    ERROR_3208(3208,R.string.post_new_reply_pid_error),
    /**
     * 3210 reuses the 3204 text; several codes share a resource, so the shown message alone does
     * not identify the code.
     */
    ERROR_3210(3210,R.string.post_new_reply_failed),
    ERROR_3211(3211,R.string.post_new_reply_forum_no_permission),
    ERROR_3212(3212,R.string.thread_no_permission),
    ERROR_3213(3213,R.string.post_thread_closed),
    ERROR_3214(3214,R.string.thread_no_permission),
    ERROR_3215(3215,R.string.replyperm_none_nopermission),
    ERROR_3216(3216,R.string.replyperm_nopermission),
    ERROR_3217(3217,R.string.post_forum_newreply_nopermission),
    ERROR_3218(3218,R.string.thread_nonexistence),
    ERROR_3219(3219,R.string.post_flood_ctrl),
    ERROR_3220(3220,R.string.post_flood_ctrl_posts_per_hour),
    ERROR_3221(3221,R.string.favorite_no_privilege),
    ERROR_3222(3222,R.string.favorite_cannot),
    ERROR_3223(3223,R.string.favorite_delete_fail),
    ERROR_3230(3230,R.string.topic_view_no_permission),
    ERROR_3301(3301,R.string.upload_img_error),
    ERROR_3303(3303,R.string.upload_imgtype_error),
    ERROR_3304(3304,R.string.upload_img_error),
    ERROR_3305(3305,R.string.post_sm_is_null),
    ERROR_3306(3306,R.string.post_subject_too_long),
    ERROR_3307(3307,R.string.post_fid_null),
    ERROR_3308(3308,R.string.post_type_id_null),
    ERROR_3310(3310,R.string.forum_disable_post),
    ERROR_3311(3311,R.string.forum_access_disallow),
    ERROR_3312(3312,R.string.forum_access_view_disallow),
    ERROR_3313(3313,R.string.post_perm_none_permission),
    ERROR_3314(3314,R.string.forum_no_existence),
    ERROR_3315(3315,R.string.no_privilege_newbiespan),
    ERROR_3316(3316,R.string.no_privilege_avatar),
    ERROR_3317(3317,R.string.no_privilege_email),
    ERROR_3318(3318,R.string.no_privilege_friendnum),
    ERROR_3319(3319,R.string.group_nopermission),
    ERROR_3320(3320,R.string.forum_passwd),
    ERROR_3321(3321,R.string.posto_not_special),
    ERROR_3322(3322,R.string.thread_flood_ctrl_threads_per_hour),
    ERROR_3323(3323,R.string.typeid_nonexistence),
    ERROR_3324(3324,R.string.forum_not_group),
    ERROR_3325(3325,R.string.forum_group_status_off),
    ERROR_3326(3326,R.string.forum_group_noallowed),
    ERROR_3327(3327,R.string.forum_group_moderated),
    ERROR_3328(3328,R.string.forum_group_not_groupmember),
    ERROR_3401(3401,R.string.search_error),
    ERROR_3402(3402,R.string.search_error),
    ERROR_3403(3403,R.string.group_no_permission),
    ERROR_3404(3404,R.string.search_error),
    ERROR_3405(3405,R.string.search_forum_invalid),
    ERROR_3406(3406,R.string.search_ctrl),
    ERROR_3407(3407,R.string.search_id_invalid),
    ERROR_4101(4101,R.string.message_fail_send),
    ERROR_4102(4102,R.string.no_privilege_sendpm),
    ERROR_4103(4103,R.string.is_blacklist),
    ERROR_4104(4104,R.string.unable_to_send_air_news),
    ERROR_4105(4105,R.string.message_can_not_send_onlyfriend),
    ERROR_4106(4106,R.string.message_bad_touid),
    ERROR_4107(4107,R.string.message_can_not_send),
    /**
     * Position in the list does not matter for lookup; 41006 here and 41007 at the end are found
     * by status like the rest.
     */
    ERROR_41006(41006,R.string.message_fail_send),
    ERROR_4110(4110,R.string.api_uploaduseravatar_success),
    ERROR_4111(4111,R.string.uploaduseravatar_unusable_image),
    ERROR_4112(4112,R.string.api_uploaduseravatar_uc_error),
    ERROR_4113(4113,R.string.api_uploaduseravatar_uc_error),
    ERROR_4114(4114,R.string.api_uploaduseravatar_uc_error),
    ERROR_4303(4303, R.string.mysetting_sign_can_not_sign),
    ERROR_4305(4305, R.string.mysetting_sign_in_black),
    ERROR_4306(4306, R.string.mysetting_sign_already),
    ERROR_4902(4902,R.string.favorite_does_not_exist),
    ERROR_6203(6203,R.string.no_privilege_addfriend),
    ERROR_6204(6204,R.string.friend_self_error),
    ERROR_6205(6205,R.string.you_have_friends),
    ERROR_6206(6206,R.string.is_blacklist),
    ERROR_6207(6207,R.string.enough_of_the_number_of_friends_with_magic),
    ERROR_6208(6208,R.string.enough_of_the_number_of_friends),
    ERROR_6209(6209,R.string.waiting_for_the_other_test),
    ERROR_6210(6210,R.string.request_has_been_sent),
    ERROR_6211(6211,R.string.accept_request),
    ERROR_6212(6212,R.string.request_does_not_exist),
    ERROR_6213(6213,R.string.request_ignore),
    ERROR_6214(6214,R.string.accept_request_fail),
    ERROR_6215(6215,R.string.delete_friend_fail),
    ERROR_7999(7999,R.string.group_cannot_post),
    ERROR_8000(8000,R.string.invite_group_para_fail),
    ERROR_8001(8001,R.string.invite_group_para_fail),
    ERROR_8002(8002,R.string.invite_group_not_member),
    ERROR_8003(8003,R.string.group_membernum_over),
    ERROR_8004(8004,R.string.invite_group_para_fail),
    ERROR_8005(8005,R.string.invite_group_para_fail),
    ERROR_8006(8006,R.string.get_check_userlist_not_moderator),
    ERROR_8007(8007,R.string.groupspace_common_error),
    ERROR_8008(8008,R.string.groupspace_common_error),
    ERROR_8009(8009,0),
    ERROR_8011(8011,R.string.invite_group_para_fail),
    ERROR_8012(8012,R.string.invite_group_para_fail),
    ERROR_8013(8013,R.string.invite_group_is_member),
    ERROR_8014(8014,R.string.invite_group_check),
    ERROR_8015(8015,R.string.invite_group_have_inivited),
    ERROR_8016(8016,R.string.invite_group_not_friend),
    ERROR_8017(8017,R.string.have_no_permission),
    ERROR_8100(8100,R.string.invite_friend_para_error),
    ERROR_8110(8110,R.string.get_group_memberlist_para_error),
    ERROR_8120(8120,R.string.get_group_info_para_error),
    ERROR_8121(8121,R.string.group_closed),
    ERROR_8130(8130,R.string.get_group_thread_para_error),
    ERROR_8131(8131,R.string.group_not_exist),
    ERROR_8132(8132,R.string.not_join_group),
    ERROR_8133(8133,R.string.quit_groupspace_fail),
    ERROR_8201(8201,R.string.group_name_empty),
    ERROR_8202(8202,R.string.group_category_empty),
    ERROR_8203(8203,0),
    ERROR_8206(8206,R.string.group_has_joined),
    ERROR_8207(8207,R.string.can_not_out),
    ERROR_8208(8208,R.string.not_the_group_member),
    ERROR_8209(8209,R.string.get_join_fid_error),
    ERROR_8210(8210,R.string.group_join_need_check),
    ERROR_8211(8211,0),
    ERROR_8212(8212,R.string.get_out_fid_error),
    ERROR_8213(8213,R.string.get_thread_class_fid_error),
    ERROR_8214(8214,R.string.group_category_error),
    ERROR_8218(8218,R.string.group_is_checking),
    ERROR_8219(8219,R.string.group_join_need_invite),
    ERROR_8220(8220,R.string.join_group_checking),
    ERROR_8221(8221,0),
    ERROR_8301(8301,R.string.get_group_thread_para_error),
    ERROR_8302(8302,R.string.no_my_group),
    ERROR_8303(8303,R.string.srchtxt_para_error),
    ERROR_8304(8304,R.string.search_param_null),
    ERROR_8404(8404,R.string.get_recommend_num_para_faild),
    ERROR_8408(8408,R.string.get_hot_number_faild),
    ERROR_8409(8409,R.string.get_hot_group_thread_para_faild),
    ERROR_8501(8501,R.string.share_post_faild),
    ERROR_8503(8503,R.string.add_recommend_duplcate),
    ERROR_8504(8504,R.string.recommend_self_disallow),
    ERROR_8505(8505,R.string.get_thread_types_failed),
    ERROR_8901(8901,R.string.add_recommend_faild),
    ERROR_8902(8902,R.string.add_recommend_out_of_times),
    ERROR_8903(8903,R.string.bbs_groupspace_topic_detail_good_self),
    ERROR_8904(8904,R.string.bbs_groupspace_topic_detail_good_self),
    ERROR_9100(9100,R.string.group_already_subscripted),
    ERROR_9101(9101,R.string.cancel_subscript_fail),
    /**
     * The semicolon ends the constant list; constants with a 0 id, like this one, log instead of
     * showing anything unless setErrorMsg gives them text.
     */
    ERROR_41007(41007,0);


    /**
     * Server status this constant stands for; 0 for the constants built with the one-argument
     * constructor.
     */
    private int status;
    /**
     * String resource id; values above 0 are resolved through Resources.getString, 0 means none.
     */
    private int errorMsgId;
    /**
     * Fallback text used when errorMsgId is 0; starts empty, which toastMsg treats as nothing to
     * show.
     */
    private String errorMsg;
    
    /**
     * Leaves status at its default 0 and the fallback text empty.
     */
    ErrorCode(int errorMsgId){
        this.errorMsgId = errorMsgId;
        this.errorMsg = "";
    }
    
    /**
     * status should equal the number in the constant's name for the int lookup to work.
     */
    ErrorCode(int status, int errorMsgId){
        this.status = status;
        this.errorMsgId = errorMsgId;
        this.errorMsg = "";
    }
    
    /**
     * Finds the constant whose status equals errorCode and shows its text. For example 3201 yields
     * ERROR_3201 and the cannot_find_topic string. If no status matches, as for 1234, it logs that
     * the id does not exist; if the match has no resource and empty text, as for 30605, it logs
     * that the message is null.
     */
    public static void toastMsg(Context context, int errorCode) {
        ErrorCode error = null;
        for(ErrorCode code : ErrorCode.values()) {
            if (code.getStatus() == errorCode) {
                // The loop keeps scanning after a match and takes the constant by name, not the
                // matched one; with errorCode 0 the five message constants also match, but the
                // name lookup still returns ERROR_0. valueOf throws IllegalArgumentException when
                // no constant has that name.
                error = ErrorCode.valueOf("ERROR_" + errorCode);
            }
        }
        if (error != null) {
            String msg = null;
            // Resource ids are positive, so > 0 separates a real resource from the 0 placeholder.
            if (error.getErrorMsgId() > 0) {
                msg = context.getResources().getString(error.getErrorMsgId());
            } else {
                msg = error.getErrorMsg();
            }
            if (msg != null && msg.length() > 0) {
                CommonUtils.showMsg(context, msg);
            } else {
                Log.e("GroupSpace ERROR", "erorrCode=" + errorCode + " msg is null");
            }
        } else {
            Log.e("GroupSpace ERROR", "erorrCode=" + errorCode + " msgId not exists");
        }
    }

    /**
     * Same text resolution as the int overload, for a constant already in hand; an empty result is
     * dropped silently instead of logged. A null errorCode throws NullPointerException at
     * getErrorMsgId().
     */
    public static void toastMsg(Context context, ErrorCode errorCode) {
        String msg = null;
        if (errorCode.getErrorMsgId() > 0) {
            msg = context.getResources().getString(errorCode.getErrorMsgId());
        } else {
            msg = errorCode.getErrorMsg();
        }
        if (msg != null && msg.length() > 0) {
            CommonUtils.showMsg(context, msg);
        }
    }
    
    public int getStatus() {
        return status;
    }
    
    public int getErrorMsgId() {
        return errorMsgId;
    }
    
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The setters change the single shared instance of a constant, so a new value applies to every
     * caller for the rest of the process; status must keep matching the constant's name for
     * toastMsg(Context, int) to find it.
     */
    public void setStatus(int aStatus) {
        status = aStatus;
    }
    
    public void setErrorMsgId(int aErrorMsgId) {
        errorMsgId = aErrorMsgId;
    }
    
    /**
     * Text set here is shown only when errorMsgId is 0 or below; a constant with a resource id
     * ignores it.
     */
    public void setErrorMsg(String aErrorMsg) {
        errorMsg = aErrorMsg;
    }
}
