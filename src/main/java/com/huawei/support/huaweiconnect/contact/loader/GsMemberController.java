/*
 * Keeps the local ContactMember table in step with friend data through the app's mjet database
 * manager. Writers look a member up by uid, then either update the stored row or save the given
 * object as a new row. New rows, and the updates in updataNickname and addOrUpdateFriend, derive
 * sortIndex from the uppercase first letter of a name's spelling, or "#" when that letter is not
 * A–Z. Friend status is the accepted column, set to 1 by the friend writers and 0 by clearFriend
 * and updateMemeberOff. Local queries return only accepted rows, while server loading runs on a
 * single-thread executor that reports to the Handler.
 */
package com.huawei.support.huaweiconnect.contact.loader;

import android.content.Context;
import android.os.Handler;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.SqlInfo;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.support.huaweiconnect.common.component.sortlistview.CharacterParser;
import com.huawei.support.huaweiconnect.common.utils.GetNewDataHandler;
import com.huawei.support.huaweiconnect.common.utils.LogUtils;
import com.huawei.support.huaweiconnect.common.utils.StringUtils;
import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GsMemberController {

	private MPDbManager mpDbManager;
	private CharacterParser characterParser;
	private Handler handler;
	private Context ctx;
	/**
	 * A single thread means server loads submitted here run one at a time, in the order given,
	 * away from the caller's thread.
	 */
	private ExecutorService executorService;
	private LogUtils logUtils = LogUtils.getIns(GsMemberController.class);

	public GsMemberController(Context ctx, Handler handler) {
		super();
		this.ctx = ctx;

		this.mpDbManager = GroupSpaceApplication.getInstanse().getAppMjetDbManager(ctx);
		this.characterParser = new CharacterParser();
		this.handler = handler;
		executorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * 更新对象
	 */
	public void updateMember(ContactMember cm) {
		// An existing row gets the caller's profile fields but keeps its own accepted and
		// sortIndex; a new row is saved from cm without setting accepted.
		try {
			// The uid acts as the lookup key; if several rows share a uid, only the first found is
			// changed.
			ContactMember contact = mpDbManager.findFirst(ContactMember.class, WhereBuilder.b("uid", "=", cm.getUid()));
			if (contact != null) {

				contact.setUserName(cm.getUserName());
				contact.setNickname(cm.getNickname());
				contact.setTitle_name(cm.getTitle_name());
				contact.setUserImageUrl(cm.getUserImageUrl());
				contact.setPersonalSign(cm.getPersonalSign());
				contact.setPersonText(cm.getPersonText());
				contact.setPrestige(cm.getPrestige());
				contact.setContribute(cm.getContribute());
				contact.setMoney(cm.getMoney());
				contact.setCredit_score(cm.getCredit_score());
				contact.setUniportal_id(cm.getUniportal_id());
				contact.setEmail(cm.getEmail());
				contact.setIsPrivilege(cm.getIsPrivilege());

				// With no column list, every mapped column of the loaded object is written.
				mpDbManager.update(contact);
			} else {
				String sortString = "";
				String nickName = "";
				// The name used for sorting falls back from userName to uniportal_id and then to
				// uid.
				if (StringUtils.isNoBlank(cm.getUserName())) {
					nickName = cm.getUserName();
				} else {
					nickName = cm.getUniportal_id();
				}
				if (StringUtils.isBlank(nickName)) {
					nickName = cm.getUid();
				}
				String pinyin = characterParser.getSelling(nickName);
				// If getSelling returns "zhang", sortString is "Z"; if it starts with a digit, say
				// "8", the test below fails and the index becomes "#".
				sortString = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					cm.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
				} else {
					cm.setSortIndex("#");
				}

				// cm was changed by setSortIndex above, so the caller's object now holds the new
				// index too.
				mpDbManager.save(cm);
			}
		} catch (DbException e) {
			logUtils.d("public void updateMember: DbException ");
		}

	}

	/**
	 * 更新好友昵称
	 */
	public void updataNickname(ContactMember cMember) {
		// Unlike the other writers, the index here comes from the nickname alone, with no fallback
		// to another name.
		try {
			ContactMember contactMember = mpDbManager.findFirst(ContactMember.class,
					WhereBuilder.b("uid", "=", cMember.getUid()));
			if (contactMember == null) {
				// The caller's object is adopted, so setAccepted(1) also changes the instance the
				// caller holds.
				contactMember = cMember;
				contactMember.setAccepted(1);
				String nickName = cMember.getNickname();
				String pinyin = characterParser.getSelling(nickName);
				String sortString = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					contactMember.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
				} else {
					contactMember.setSortIndex("#");
				}
				mpDbManager.save(contactMember);

			} else {
				String sortString = "";
				String nickName = cMember.getNickname();
				String pinyin = characterParser.getSelling(nickName);
				sortString = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					contactMember.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
				} else {
					contactMember.setSortIndex("#");
				}

				contactMember.setNickname(cMember.getNickname());
				contactMember.setAccepted(1);
				// Only the listed columns are written; username, uniportal_id and userImageUri go
				// back with the values the row already had.
				mpDbManager.update(contactMember, "username", "sortIndex", "uniportal_id", "userImageUri", "accepted",
						"nickname");
			}

		} catch (DbException e) {
			logUtils.e("public void addOrUpdateFriend: DbException ");
		}
	}

	/**
	 * 更新状态为好友
	 */
	public void addOrUpdateFriend(ContactMember f, boolean b) {

		// For a new member the name falls back from nickname to userName and then to uid; for a
		// stored one it falls back from f's nickname to the stored userName and then to the stored
		// uid.
		try {
			ContactMember contactMember = mpDbManager.findFirst(ContactMember.class,
					WhereBuilder.b("uid", "=", f.getUid()));
			if (contactMember == null) {
				contactMember = f;
				contactMember.setAccepted(1);
				String sortString = "";

				String nickName = "";
				if (StringUtils.isNoBlank(contactMember.getNickname())) {
					nickName = contactMember.getNickname();
				} else {
					nickName = contactMember.getUserName();
				}

				if (StringUtils.isBlank(nickName)) {
					nickName = contactMember.getUid();
				}

				String pinyin = characterParser.getSelling(nickName);
				sortString = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					contactMember.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
				} else {
					contactMember.setSortIndex("#");
				}

				mpDbManager.save(contactMember);
			} else {
				String sortString = "";
				String nickName = f.getNickname();
				if (StringUtils.isBlank(nickName)) {
					nickName = contactMember.getUserName();
				}
				if (StringUtils.isBlank(nickName)) {
					nickName = contactMember.getUid();
				}
				String pinyin = characterParser.getSelling(nickName);
				sortString = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					contactMember.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
				} else {
					contactMember.setSortIndex("#");
				}

				// sortIndex may come from userName or uid, while the stored nickname is still f's
				// own, even when that is blank.
				contactMember.setNickname(f.getNickname());
				contactMember.setAccepted(1);
				contactMember.setUserIdentifier(f.getUserIdentifier());
				contactMember.setUserIdentifierLogo(f.getUserIdentifierLogo());

				mpDbManager.update(contactMember, "username", "nickname", "sortIndex", "uniportal_id", "userImageUri",
						"userIdentifier", "userIdentifierLogo", "accepted");
			}
		} catch (DbException e) {
			logUtils.e("public void addOrUpdateFriend: DbException ");
		}
	}

	/**
	 * 从远程加载获得管理所有的对象集合
	 */
	public void loadAllFriendFromServer() {
		// The request runs on the executor thread; GetNewDataHandler receives the Handler, so
		// results arrive through it rather than as a return value.
		executorService.execute(new GetNewDataHandler("getFriendList", ctx, handler, null));
	}

	/**
	 * 查询所有对象集合
	 */
	public List<ContactMember> loadAllMemberLocal() {
		// A null key skips the nickname filter, giving every accepted member.
		return loadAllMemberLocal(null);
	}

	/**
	 * 查询所有对象集合
	 */
	public List<ContactMember> loadAllMemberLocal(String key) {
		Selector selector = Selector.from(ContactMember.class).where("accepted", "=", 1);
		if (StringUtils.isNoBlank(key)) {
			// The key is wrapped in % on both sides, so "ang" matches both "Zhang" and "Wang".
			selector.and(WhereBuilder.b("nickname", "like", "%" + key + "%"));
		}
		selector.orderBy("sortIndex", false);
		logUtils.d("loadAllMemberLocal:::" + selector.toString());
		List<ContactMember> cms = null;
		try {
			cms = mpDbManager.findAll(selector);

		} catch (DbException e) {
			logUtils.e("public List<ContactMember> loadAllMemberLocal: DbException ");
		}
		// Returns null, not an empty list, when the query throws, so callers must check for null.
		return cms;
	}

	/**
	 * 将不在ids中的成员更新为非好友状态
	 * 
	 * @param ids
	 */
	public void updateMemeberOff(List<String> ids) {
		// A null or empty list changes nothing; it does not unfriend everyone, which is
		// clearFriend's job.
		if (ids != null && !ids.isEmpty()) {
			// 遍历userId 组装 where条件
			SqlInfo sqlInfo = new SqlInfo();
			StringBuffer sql = new StringBuffer("update t_member set accepted=0 where uid not in (");
			for (String id : ids) {
				// One placeholder per id: ids [a, b, c] give "not in (?,?,?)" once the trailing
				// comma is removed, with the ids bound in the same order.
				sql.append("?,");
				sqlInfo.addBindArg(id);
			}
			// remove last ','
			sql.deleteCharAt(sql.length() - 1);
			sql.append(")");
			sqlInfo.setSql(sql.toString());

			try {
				mpDbManager.execNonQuery(sqlInfo);
			} catch (DbException e) {
				logUtils.e("updateMemeberOff error");
			}
		}
	}

	/**
	 * 清空所有好友
	 */
	public void clearFriend() {
		try {
			// Rows are kept and only marked as not friends, so a later accept or addOrUpdateFriend
			// finds them by uid again.
			mpDbManager.execNonQuery("update t_member set accepted=0");
		} catch (DbException e) {
			logUtils.e("public void clearFriend: DbException ");
		}
	}

	/**
	 * 是添加好友的同意
	 * 
	 * @param f
	 */
	public void accept(ContactMember f) {
		// A new member is indexed by userName, then uniportal_id, then uid; a stored member only
		// has accepted set to 1, with username written back as loaded.
		try {
			ContactMember contactMember = mpDbManager.findFirst(ContactMember.class, WhereBuilder.b("uid", "=", f.getUid()));
			if (contactMember == null) {
				contactMember = f;
				contactMember.setAccepted(1);
				String sortString = "";
				String nickName = "";
				if (StringUtils.isNoBlank(contactMember.getUserName())) {
					nickName = contactMember.getUserName();
				} else {
					nickName = contactMember.getUniportal_id();
				}
				if (StringUtils.isBlank(nickName)) {
					nickName = contactMember.getUid();
				}
				String pinyin = characterParser.getSelling(nickName);
				sortString = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					contactMember.setSortIndex(sortString.toUpperCase(Locale.getDefault()));
				} else {
					contactMember.setSortIndex("#");
				}
				mpDbManager.save(contactMember);
			} else {
				contactMember.setAccepted(1);
				mpDbManager.update(contactMember, "username", "accepted");
			}

		} catch (DbException e) {
			logUtils.e(e.toString());
		}

	}

}
