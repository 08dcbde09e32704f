/*
 * Builds SQLite SELECT text for one entity class through a fluent chain, each call returning this.
 * Conditions collect in one lazily created WhereBuilder, while orderBy and limit are kept apart
 * and used only by toSql. toCountSql reuses just the table and conditions. Both read the table
 * name from TableInfo.get(entityType), so they throw DbException when that lookup fails.
 */
package com.huawei.mjet.datastorage.db.sqlite;

import com.huawei.mjet.datastorage.db.exception.DbException;
import com.huawei.mjet.datastorage.db.table.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT builder: Selector.from(Entity.class).where(..).and(..).orderBy(..).limit(..).
 */
public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private final List<String> orderBys = new ArrayList<String>();
    /**
     * Zero or less means no LIMIT clause is written.
     */
    private int limit = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        // Replaces the whole builder, so calling this after and, or, expr or group discards the
        // earlier conditions.
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector where(WhereBuilder where) {
        // Earlier conditions are dropped, so group finds an empty builder and adds this group
        // without a leading AND.
        this.whereBuilder = null;
        return group("AND", where);
    }

    public Selector and(String columnName, String op, Object value) {
        // With no condition yet there is nothing to join, so the first condition goes in without
        // AND.
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder where) {
        return group("AND", where);
    }

    public Selector or(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.or(columnName, op, value);
        return this;
    }

    public Selector expr(String expr) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.expr(expr);
        return this;
    }

    private Selector group(String conj, WhereBuilder where) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        if (whereBuilder.getWhereItemSize() == 0) {
            // The first item takes no conjunction: a group rendering as X becomes "(X)" in an
            // empty builder but "AND (X)" after other conditions.
            whereBuilder.expr("(" + where.toString() + ")");
        } else {
            whereBuilder.expr(conj + " (" + where.toString() + ")");
        }
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // Column names are double-quoted like the table name, and clauses apply in call order:
        // orderBy("a", true) then orderBy("b", false) gives ORDER BY "a" DESC, "b" ASC.
        orderBys.add("\"" + columnName + "\"" + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    String getWhereSql() {
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            return " WHERE " + whereBuilder.toString();
        }
        return "";
    }

    /** SELECT COUNT(*) statement with the same table and conditions. */
    public String toCountSql() throws DbException {
        return "SELECT COUNT(*) FROM \"" + TableInfo.get(entityType).getTableName() + "\"" + getWhereSql();
    }

    public String toSql() throws DbException {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"")
                .append(TableInfo.get(entityType).getTableName()).append("\"").append(getWhereSql());
        if (!orderBys.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBys.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(orderBys.get(i));
            }
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    @Override
    public String toString() {
        try {
            return toSql();
        } catch (DbException e) {
            // Falls back to Object's default text when the table lookup fails, so toString never
            // throws.
            return super.toString();
        }
    }
}
