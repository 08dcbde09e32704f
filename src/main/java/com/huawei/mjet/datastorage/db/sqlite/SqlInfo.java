/*
 * Pairs an SQL string with its positional bind arguments, kept in the order they are added so the
 * nth argument binds to the nth "?". Each argument passes through TableInfo.toDbValue on entry, so
 * a boolean is stored as 1 or 0 and a Date as epoch milliseconds. The arguments can then be read
 * back as an Object array or as a String array.
 */
package com.huawei.mjet.datastorage.db.sqlite;

import com.huawei.mjet.datastorage.db.table.TableInfo;

import java.util.LinkedList;

/**
 * A statement with its "?" arguments, bound in order.
 */
public class SqlInfo {

    private String sql;
    private LinkedList<Object> bindArgs;

    public SqlInfo() {
    }

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void addBindArg(Object arg) {
        // The list is created lazily, so both getters return null rather than an empty array when
        // no argument was ever added.
        if (bindArgs == null) {
            bindArgs = new LinkedList<Object>();
        }
        bindArgs.add(TableInfo.toDbValue(arg));
    }

    public void addBindArgs(Object... args) {
        if (args != null) {
            for (Object arg : args) {
                addBindArg(arg);
            }
        }
    }

    public Object[] getBindArgsAsArray() {
        return bindArgs == null ? null : bindArgs.toArray();
    }

    public String[] getBindArgsAsStrArray() {
        if (bindArgs == null) {
            return null;
        }
        String[] strings = new String[bindArgs.size()];
        for (int i = 0; i < strings.length; i++) {
            Object arg = bindArgs.get(i);
            // A null argument stays a null element instead of becoming the text "null".
            strings[i] = arg == null ? null : arg.toString();
        }
        return strings;
    }
}
