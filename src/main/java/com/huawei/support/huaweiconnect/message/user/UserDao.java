/*
 * Reads and writes User records by uid through one MPDbManager held in a static field shared by
 * the singleton. Each data method fetches the manager from GroupSpaceApplication when the field is
 * null, and setDaoMaster can replace it for all callers. Database failures are caught as
 * DbException and logged rather than thrown.
 */
package com.huawei.support.huaweiconnect.message.user;

import com.huawei.mjet.datastorage.MPDbManager;
import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.sqlite.Selector;
import com.huawei.mjet.datastorage.db.sqlite.WhereBuilder;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.main.GroupSpaceApplication;
import com.huawei.support.huaweiconnect.message.entity.User;

import java.util.List;

public class UserDao {
    private static MPDbManager mpDbManager;
    private static UserDao instance;
    private LogUtil logUtils = LogUtil.getIns(UserDao.class);

    /**
     * Double-checked locking creates the single instance once. The manager is filled only if
     * setDaoMaster has not already set one.
     */
    public static UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                    if(mpDbManager == null) {
                        mpDbManager = GroupSpaceApplication.getInstanse().getMpdbCommonManager();
                    }
                }
            }
        }
        return instance;
    }
    private UserDao(){
    }

    /**
     * Replaces the static manager for every later call. Passing null makes the next data method
     * fetch the application's manager again.
     */
    public void setDaoMaster(MPDbManager mpManger){
        mpDbManager = mpManger;
    }

    public MPDbManager getDaoMaster(){
        return mpDbManager;
    }

    /**
     * Returns the first row whose uid equals the argument, or null when none matches or a
     * DbException was logged.
     */
    public User getUserById(String uid) {
        try {
            if (mpDbManager == null) {
                mpDbManager = GroupSpaceApplication.getInstanse().getMpdbCommonManager();
            }
            User member = mpDbManager.findFirst(User.class,WhereBuilder.b("uid", "=", uid));
            if(member != null){
                return member;
            }
        } catch (DbException e) {
            logUtils.d("public void updateMember: DbException ");
        }
        return null;
    }

    /**
     * Upserts by uid. An existing row gets only uid, name and photo copied from the argument
     * before update, keeping its other columns. With no match, the passed object itself is saved.
     */
    public void updateUser(User user) {
        try {
            if (mpDbManager == null) {
                mpDbManager = GroupSpaceApplication.getInstanse().getMpdbCommonManager();
            }
            User entity = mpDbManager.findFirst(User.class,WhereBuilder.b("uid", "=", user.getUid()));
            if(entity != null){
                entity.setUid(user.getUid());
                entity.setName(user.getName());
                entity.setPhoto(user.getPhoto());
                mpDbManager.update(entity);
            } else {
                mpDbManager.save(user);
            }
        } catch (DbException e) {
            logUtils.d("public void updateMember: DbException ");
        }
    }


    /**
     * Returns all stored users, or null if findAll throws DbException. The manager fetch sits
     * outside the try, so only the query failure is caught.
     */
    public List<User> getAllUserFromLocal() {
        Selector selector;
        if (mpDbManager == null) {
            mpDbManager = GroupSpaceApplication.getInstanse().getMpdbCommonManager();
        }
        selector = Selector.from(User.class);
        logUtils.d("getAllUserFromLocal:::" + selector.toString());
        List<User> users = null;
        try {
            users = mpDbManager.findAll(selector);
        } catch (DbException e) {
            logUtils.e("public List<ContactMember> loadAllMemberLocal: DbException ");
        }
        return users;
    }
}
