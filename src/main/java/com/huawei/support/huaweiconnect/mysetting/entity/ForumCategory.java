/*
 * Holds three category strings, big, middle and small, each exposed by a plain getter and setter
 * with no checks or defaults.
 */
package com.huawei.support.huaweiconnect.mysetting.entity;

public class ForumCategory {

	private String big;
	private String middle;
	private String small;
	
	public String getBig() {
		return big;
	}
	public String getMiddle() {
		return middle;
	}
	public String getSmall() {
		return small;
	}
	public void setBig(String big) {
		this.big = big;
	}
	public void setMiddle(String middle) {
		this.middle = middle;
	}
	public void setSmall(String small) {
		this.small = small;
	}
	
}
