/*
 * Builds a GroupAdminInfo from a JSON array of members. The same administrators are held three
 * ways: a semicolon-separated name list, a semicolon-terminated uid string, and a name-to-uid map.
 * A null or empty array yields an info with an empty name list, an empty tag and an empty map.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import com.huawei.support.huaweiconnect.contact.entity.ContactMember;
import com.huawei.support.huaweiconnect.service.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GroupAdminParser {

    /**
     * 解析管理员信息
     * 
     * @param data 管理员数据
     * @return 管理员信息
     */
    public GroupAdminInfo getAdminMem(JSONArray data) {

        GroupAdminInfo info = new GroupAdminInfo();
        StringBuffer managers = info.administrator;
        // 解析返回数据
        if (data != null) {
            List<ContactMember> list = JsonUtils.listParser(data, ContactMember.class);
            if (list != null && !list.isEmpty()) {
                // A null name becomes an empty string, both in the name list and as the key in
                // userList.
                for (ContactMember cm : list) {
                    // 管理员姓名
                    managers.append((cm.getUserName() != null) ? cm.getUserName() : "").append(";");
                    // 管理员标识
                    info.tag += cm.getUid() + ";";
                    // Keyed by name, so two administrators with the same name keep only the later
                    // uid.
                    info.userList.put(cm.getUserName() != null ? cm.getUserName() : "", cm.getUid());
                }

                // 删除最后一个;号
                managers.deleteCharAt(managers.length() - 1);
            }
        }

        return info;
    }

    /**
     * 管理员信息
     */
    public class GroupAdminInfo {
        /**
         * 管理员标识
         */
        String tag = "";

        /**
         * 管理员列表
         */
        StringBuffer administrator = new StringBuffer();

        /**
         * 管理员昵称和uid
         */
        Map<String, String> userList = new HashMap<String, String>();

        /**
         * Private, so instances come only from getAdminMem. As an inner class, each one is tied to
         * a GroupAdminParser instance.
         */
        private GroupAdminInfo() {
        }

        public StringBuffer getAdministrator() {
            return administrator;
        }

        public String getTag() {
            return tag;
        }

        public Map<String, String> getUserList() {
            return userList;
        }

    }
}
