/*
 * Keeps the local friend list in the t_member table through the app's database manager and derives
 * each row's alphabetical sortIndex. Friend status is the accepted column: accept,
 * addOrUpdateFriend and updataNickname set it to 1, clearFriend clears it on every row, and
 * updateMemeberOff clears it for uids missing from a server list. loadAllMemberLocal reads only
 * accepted rows, ordered by sortIndex. DbException is caught and logged everywhere, so callers see
 * no database error and the reads return null instead.
 */
package com.huawei.support.huaweiconnect.contact.storage;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.SqlInfo;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.support.huaweiconnect.common.component.sortlistview.CharacterParser;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.ServiceCallTask;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactMemberDao {
	
	private LogUtil logUtils =LogUtil.getIns(ContactMemberDao.class);
	/**
	 * Obtained from the application in both constructors; getContactMemberByUid fetches it again
	 * if it is still null.
	 */
	private MPDbManager mpDbManager;
	private Handler handler;
	/**
	 * A single-thread executor, so queued server loads run one after another in submission order.
	 */
	private ExecutorService executorService;
	private Context ctx;
	/**
	 * Only the two-argument constructor creates this, the executor and the handler. Methods that
	 * derive a sortIndex, and loadAllFriendFromServer, therefore need an instance built that way.
	 */
	private CharacterParser characterParser ;
	
	/**
	 * Sets up only the database manager. That is enough for the lookups, clearFriend,
	 * loadAllMemberLocal and updateMemeberOff.
	 */
	public ContactMemberDao(){
		if(mpDbManager==null){
			mpDbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(ctx);
		}
	}
	
	public ContactMemberDao(Context ctx,Handler handler){
		this.ctx = ctx;
		mpDbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(ctx);
		characterParser = new CharacterParser() ;
		this.handler=handler;
		executorService = Executors.newSingleThreadExecutor();
	}
	
	/**
	 * 成员表中不存在该会员时保存为好友，
	 * 已存在时只更新是否为好友标识
	 */
	public void accept(ContactMember member){
		try {
		    /**
	         * 判断该好友是否已经存在
	         */
		    ContactMember member_t = mpDbManager.findFirst(ContactMember.class,WhereBuilder.b("uid","=",member.getUid()));

		    if(member_t == null){
		        
                // A member not yet stored is saved already marked as a friend, with its sortIndex
                // derived below.
                member.setAccepted(1);
                // The sort key comes from the nickname, or else from the user name. If that is
                // blank the uid is used, and with no uid either the key is '#'.
                String str;
                if (StringUtils2.isNoBlank(member.getNickname())) {
                    str = member.getNickname();
                } else {
                    str = member.getUserName();
                }
                if(StringUtils2.isBlank(str)){
                    if(StringUtils2.isNoBlank(member.getUid())){
                        str = member.getUid() ;
                    }else{
                        str = "#" ;
                    }
                }
                // Only the first character of getSellingChs's result is kept, and it is
                // uppercased. If it is a letter A to Z it becomes sortIndex; otherwise sortIndex
                // is '#'. For example, a result starting with 'm' gives 'M' and one starting with
                // '7' gives '#'.
                String sortString = characterParser.getSellingChs(str).substring(0, 1).toUpperCase(Locale.getDefault());
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    member.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
                } else {
                    member.setSortIndex("#");
                }
                mpDbManager.save(member) ;
		    }else{
		        // An existing row keeps its stored data and only its accepted flag changes. The
		        // update writes just the username and accepted columns, both taken from the stored
		        // row.
		        member_t.setAccepted(1); 
		        mpDbManager.update(member_t,"username","accepted");    
		    }
			
		} catch (DbException e) {
			logUtils.e(e.toString());
		}
	}

	/**
	 * This is a method to get contactMember from database by uid
	 * 
	 * @param uid
	 *            The uid of ContactMember
	 * @return ContactMember which contains the uid
	 */
	public ContactMember getContactMemberByUid(Context context, String uid) {
		// Returns null both when no row has this uid and when the query throws, so callers cannot
		// tell the two cases apart.
		ContactMember member = null;
		try {
			if (mpDbManager == null) {
				mpDbManager = GroupSpaceApplication.getInstanse()
						.getAppMjetDbManager(ctx);
			}
			member = mpDbManager.findFirst(ContactMember.class,
					WhereBuilder.b("uid", "=", uid));
		} catch (DbException e) {
			logUtils.e(e.getMessage());
		}
		return member;
	}

	public void clearFriend() {
		try {
			// Demotes every row in t_member in one statement. The rows themselves are kept, so
			// stored profiles survive while the friend list becomes empty.
			mpDbManager.execNonQuery("update t_member set accepted=0");
		} catch (DbException e) {
			logUtils.e("public void clearFriend: DbException ");
		}
	}

	public List<ContactMember> loadAllMemberLocal() {
	    
	    // A null query skips the nickname filter, so this returns every accepted member.
	    return loadAllMemberLocal(null) ;
	}

	public List<ContactMember> loadAllMemberLocal(String queryString) {
		
		// Only rows with accepted = 1 are listed. A non-blank query adds a nickname substring
		// match, so 'an' matches any nickname containing 'an'.
		Selector select = Selector.from(ContactMember.class).where("accepted","=",1);
		if(StringUtils2.isNoBlank(queryString)){
		    select.and(WhereBuilder.b("nickname","like","%"+queryString+"%"));
		}
		
		select.orderBy("sortIndex",false);
		
	    logUtils.d("loadAllMemberLocal:::"+select.toString());
		// Stays null if the query throws, so callers must handle null as well as an empty list.
		List<ContactMember> list = null;
		try {
			list = mpDbManager.findAll(select);
		} catch (DbException e) {
			logUtils.e("public List<ContactMember> loadAllMemberLocal: DbException ");
		}
		return list;
	}

	/**
	 * 添加或更新好友信息
	 * @param member
	 * @param ignore
	 */
	public void addOrUpdateFriend(ContactMember member, boolean ignore) {
		try {
			ContactMember member_t = mpDbManager.findFirst(
					ContactMember.class,
					WhereBuilder.b("uid", "=",
							member.getUid()));
			if (member_t == null) {
			    // A new member is saved only when it has a uid; without one nothing is written.
			    if(member.getUid()!=null){
	                member.setAccepted(1);
	                String str;
	                if (StringUtils2.isNoBlank(member.getNickname())) {
	                    str = member.getNickname();
	                } else {
	                    str = member.getUserName();
	                }
	                if(StringUtils2.isBlank(str)){
	                    if(StringUtils2.isNoBlank(member.getUid())){
	                        str = member.getUid() ;
	                    }else{
	                        str = "#" ;
	                    }
	                }
	                String sortString = characterParser.getSellingChs(str).substring(0, 1).toUpperCase(Locale.getDefault());
	                // 正则表达式，判断首字母是否是英文字母
	                if (sortString.matches("[A-Z]")) {
	                    member.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
	                } else {
	                    member.setSortIndex("#");
	                }
	                mpDbManager.save(member) ;
			    }
			} else {
				// For an existing row the sortIndex is computed from the stored nickname and user
				// name, before the nickname is replaced with the incoming one a few lines below.
				String str;
				if(StringUtils2.isNoBlank(member_t.getNickname())){
				    str = member_t.getNickname() ;
				}else{
				    str = member_t.getUserName();
				}
				if(StringUtils2.isBlank(str)){
                    if(StringUtils2.isNoBlank(member_t.getUid())){
                        str = member_t.getUid() ;
                    }else{
                        str = "#" ;
                    }
                }
				String sortString = characterParser.getSellingChs(str).substring(0, 1).toUpperCase(Locale.getDefault());
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					member_t.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
				} else {
					member_t.setSortIndex("#");
				}
				// Only nickname, identifier and identifier logo are copied from the incoming
				// member. The other columns named in the update are written back from the stored
				// row.
				member_t.setNickname(member.getNickname());
			    member_t.setAccepted(1);
			    member_t.setUserIdentifier(member.getUserIdentifier());
			    member_t.setUserIdentifierLogo(member.getUserIdentifierLogo());
				mpDbManager.update(member_t, "username","nickname","sortIndex","uniportal_id","userImageUri","userIdentifier","userIdentifierLogo",
						"accepted");
			}

		} catch (DbException e) {
			logUtils.e("public void addOrUpdateFriend: DbException ");
		}
	}

	/**
	 * 更新好友信息
      * @param contactMember
      */
	public void updateMember(ContactMember contactMember) {
		try {

			ContactMember contactMember_t = mpDbManager.findFirst(ContactMember.class,WhereBuilder.b("uid", "=",contactMember.getUid()));
			// An existing row gets the profile fields copied over and is written in full. Its
			// accepted flag and sortIndex stay as stored.
			if (contactMember_t != null) {
				contactMember_t.setUserName(contactMember.getUserName());
				contactMember_t.setNickname(contactMember.getNickname());
				contactMember_t.setTitle_name(contactMember.getTitle_name());
				contactMember_t.setUserImageUrl(contactMember.getUserImageUrl());
				contactMember_t.setPersonalSign(contactMember.getPersonalSign());
				contactMember_t.setPersonText(contactMember.getPersonText());
				contactMember_t.setPrestige(contactMember.getPrestige());
				contactMember_t.setContribute(contactMember.getContribute());
				contactMember_t.setMoney(contactMember.getMoney());
				contactMember_t.setCredit_score(contactMember.getCredit_score());
				contactMember_t.setUniportal_id(contactMember.getUniportal_id());
				contactMember_t.setEmail(contactMember.getEmail());
				contactMember_t.setIsPrivilege(contactMember.getIsPrivilege());
				contactMember_t.setNickname_modify(contactMember.getNickname_modify());
				mpDbManager.update(contactMember_t);
			}else{
			    // A new member with a uid is inserted with a derived sortIndex, but accepted is
			    // not set, so the row keeps whatever value the incoming object carries.
			    if(contactMember.getUid()!=null){
	                String str;
	                if (StringUtils2.isNoBlank(contactMember.getNickname())) {
	                    str = contactMember.getNickname();
	                } else {
	                    str = contactMember.getUserName();
	                }
	                if(StringUtils2.isBlank(str)){
	                    if(StringUtils2.isNoBlank(contactMember.getUid())){
	                        str = contactMember.getUid() ;
	                    }else{
	                        str = "#" ;
	                    }
	                }
	                String sortString = characterParser.getSellingChs(str).substring(0, 1).toUpperCase(Locale.getDefault());
	                // 正则表达式，判断首字母是否是英文字母
	                if (sortString.matches("[A-Z]")) {
	                    contactMember.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
	                } else {
	                    contactMember.setSortIndex("#");
	                }
	                mpDbManager.save(contactMember) ;
			    }
			}
		} catch (DbException e) {
			logUtils.d("public void updateMember: DbException ");
		}
	}

	public void loadAllFriendFromServer(){
	    
	    // Queues the task on the single-thread executor and returns at once. It passes the name
	    // getFriendList and the handler to ServiceCallTask, and this method writes nothing to the
	    // table.
	    executorService.execute(new ServiceCallTask(
                "getFriendList", ctx, handler, null));
	}

	/**
	 * 将不在列表中的成员标记为非好友
	 * @param openIds 
	 */
	public void updateMemeberOff(List<String> openIds) {
	    // The early return on null or empty keeps the clause valid: with no ids, deleteCharAt
	    // would remove the opening parenthesis instead of a trailing comma.
	    if(openIds==null || openIds.isEmpty()) return ;
	    
	    SqlInfo sql = new SqlInfo();
	    StringBuffer buff = new StringBuffer("update t_member set accepted=0 where uid not in (");
        // One ? placeholder is appended per uid, and each uid is bound in the same order, so three
        // ids give "not in (?,?,?)" once the trailing comma is dropped.
        for(String str : openIds){
            buff.append("?,");
            sql.addBindArg(str);
        }
        buff.deleteCharAt(buff.length()-1);
        buff.append(")");
        
        sql.setSql(buff.toString());
        try {
            mpDbManager.execNonQuery(sql);
        } catch (DbException e) {
            logUtils.e("updateMemeberOff error");
        }
    }

    /**
     * 更新好友昵称
     * @param contactMember
     */
    public void updataNickname(ContactMember contactMember) {
        try {

            ContactMember contactMember_t = mpDbManager.findFirst(ContactMember.class,WhereBuilder.b("uid", "=",contactMember.getUid()));
            // A member not yet stored is saved as a friend with its derived sortIndex, the same
            // way accept does it.
            if (contactMember_t == null) {
                contactMember.setAccepted(1);
                String str;
                if (StringUtils2.isNoBlank(contactMember.getNickname())) {
                    str = contactMember.getNickname();
                } else {
                    str = contactMember.getUserName();
                }
                if(StringUtils2.isBlank(str)){
                    if(StringUtils2.isNoBlank(contactMember.getUid())){
                        str = contactMember.getUid() ;
                    }else{
                        str = "#" ;
                    }
                }
                String sortString = characterParser.getSellingChs(str).substring(0, 1).toUpperCase(Locale.getDefault());
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    contactMember.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
                } else {
                    contactMember.setSortIndex("#");
                }
                mpDbManager.save(contactMember) ;
            } else {
                // Unlike addOrUpdateFriend, the sortIndex for an existing row is derived from the
                // incoming member's names, so it follows the new nickname.
                String str;
                if (StringUtils2.isNoBlank(contactMember.getNickname())) {
                    str = contactMember.getNickname();
                } else {
                    str = contactMember.getUserName();
                }
                if(StringUtils2.isBlank(str)){
                    if(StringUtils2.isNoBlank(contactMember.getUid())){
                        str = contactMember.getUid() ;
                    }else{
                        str = "#" ;
                    }
                }
                String sortString = characterParser.getSellingChs(str).substring(0, 1).toUpperCase(Locale.getDefault());
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    contactMember_t.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
                } else {
                    contactMember_t.setSortIndex("#");
                }
                contactMember_t.setNickname(contactMember.getNickname());
			    contactMember_t.setAccepted(1);
                // Only these columns are written. username, uniportal_id and userImageUri carry
                // the stored row's values, so only sortIndex, accepted and nickname actually
                // change.
                mpDbManager.update(contactMember_t, "username","sortIndex",
                        "uniportal_id","userImageUri","accepted","nickname");
            }

        } catch (DbException e) {
            logUtils.e("public void addOrUpdateFriend: DbException ");
        }
    }


}
