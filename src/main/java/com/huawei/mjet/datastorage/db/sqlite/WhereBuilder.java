/*
 * Builds the text of a WHERE clause by appending one formatted condition at a time, with values
 * written inline as SQL literals rather than as bind arguments. Conditions are kept in order and
 * joined by toString(). and() and or() supply the joining keyword, and expr() inserts raw text as
 * given.
 */
package com.huawei.mjet.datastorage.db.sqlite;

import com.huawei.mjet.datastorage.db.table.TableInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the WHERE part of a statement: b("col", "=", value).and(..).or(..).
 */
public class WhereBuilder {

    private final List<String> whereItems = new ArrayList<String>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.appendCondition(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        // The keyword is dropped while the list is empty, so b().and("a", "=", 1) yields "\"a\" =
        // 1" with no leading AND.
        appendCondition(whereItems.isEmpty() ? null : "AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        appendCondition(whereItems.isEmpty() ? null : "OR", columnName, op, value);
        return this;
    }

    public WhereBuilder expr(String expr) {
        // Raw text is added with no conjunction, so the caller must include any AND or OR it
        // needs.
        whereItems.add(" " + expr);
        return this;
    }

    public int getWhereItemSize() {
        return whereItems.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String item : whereItems) {
            sb.append(item);
        }
        // trim() removes the leading space that expr() adds when it is the first item.
        return sb.toString().trim();
    }

    private void appendCondition(String conj, String columnName, String op, Object value) {
        StringBuilder sb = new StringBuilder();
        // Every item after the first starts with a space, which separates it from the previous
        // item.
        if (whereItems.size() > 0) {
            sb.append(" ");
        }
        if (conj != null) {
            sb.append(conj).append(" ");
        }
        sb.append("\"").append(columnName).append("\"");
        // The operator is trimmed and upper-cased before comparison, so " in " matches "IN" and
        // "is not" matches "IS NOT".
        String operator = op.trim().toUpperCase();
        // A null value is rewritten for SQL NULL semantics: ("name", "=", null) gives "\"name\" IS
        // NULL", ("name", "<>", null) gives "IS NOT NULL", and any other operator such as ">"
        // gives "\"name\" > NULL".
        if (value == null) {
            if ("=".equals(operator) || "IS".equals(operator)) {
                sb.append(" IS NULL");
            } else if ("!=".equals(operator) || "<>".equals(operator) || "IS NOT".equals(operator)) {
                sb.append(" IS NOT NULL");
            } else {
                sb.append(" ").append(operator).append(" NULL");
            }
        } else if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            sb.append(" ").append(operator).append(" (");
            // For example, and("id", "IN", new int[]{1, 2}) appends " AND \"id\" IN (1,2)". An
            // empty collection yields "IN ()".
            Iterator<?> it = toList(value).iterator();
            while (it.hasNext()) {
                sb.append(formatValue(it.next()));
                if (it.hasNext()) {
                    sb.append(",");
                }
            }
            sb.append(")");
        } else {
            sb.append(" ").append(operator).append(" ").append(formatValue(value));
        }
        whereItems.add(sb.toString());
    }

    private static List<Object> toList(Object value) {
        List<Object> list = new ArrayList<Object>();
        // Accepts any Iterable and any array, including primitive arrays read through reflection.
        // Any other single value becomes a one-element list.
        if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) {
                list.add(o);
            }
        } else if (value.getClass().isArray()) {
            int len = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < len; i++) {
                list.add(java.lang.reflect.Array.get(value, i));
            }
        } else {
            list.add(value);
        }
        return list;
    }

    private static String formatValue(Object value) {
        Object dbValue = TableInfo.toDbValue(value);
        if (dbValue == null) {
            return "NULL";
        }
        if (dbValue instanceof Number) {
            return dbValue.toString();
        }
        // Text literals are single-quoted with embedded quotes doubled, so O'Brien becomes
        // 'O''Brien'. Booleans and dates have already become numbers through toDbValue, so true is
        // written as 1.
        return "'" + dbValue.toString().replace("'", "''") + "'";
    }
}
