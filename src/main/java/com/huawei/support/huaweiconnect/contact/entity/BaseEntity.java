/*
 * Declares no members, so implementing it only marks a class as this type.
 */
package com.huawei.support.huaweiconnect.contact.entity;

public interface BaseEntity {
}
