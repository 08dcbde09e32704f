package com.huawei.support.huaweiconnect.contact.adapter;

import com.huawei.support.huaweiconnect.contact.entity.ContactMember;

import java.util.Comparator;

class MemberSortComparator implements Comparator<ContactMember> {

    final ContactMemberAdapter adapter;

    MemberSortComparator(ContactMemberAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(ContactMember object1, ContactMember object2) {
        return object1.getSortIndex().charAt(0) - object2.getSortIndex().charAt(0);
    }

};
