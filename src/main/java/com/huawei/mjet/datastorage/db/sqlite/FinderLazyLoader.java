package com.huawei.mjet.datastorage.db.sqlite;

/**
 * Type of a @Finder field; the ORM leaves it unset.
 */
public class FinderLazyLoader<T> {
}
