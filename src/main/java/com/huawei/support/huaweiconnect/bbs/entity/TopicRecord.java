package com.huawei.support.huaweiconnect.bbs.entity;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Table;

/**
 * 圈子下话题实体类
 */
@Table(name = "t_bbs_topic")
public class TopicRecord {

    @Column(column = "id")
    private int id;
    /** 记录所属的 topicType:5表示普通话题；6表示成员组群话题； 7表示专事池话题*/
    @Column(column = "type")
    private int topicType;
    /** 圈子ID，t_bbs_topic id 的默认值为0，表示成员圈内话题； id大于0表示专事池话题 */
    @Column(column = "group_id")
    private String groupSpaceId;
    @Column(column = "tid")
    private int topicId;
    @Column(column = "title")
    private String topicName;
    /** 请求时间 */
    @Column(column = "topic_time")
    private long topicTime;
    /** TypeFlags 为1表示基础表找不到对应的topic，因为被删除了*/
    @Column(column = "type_flags")
    private int typeFlags;
    /**
     * Leaves ints and topicTime at 0 and strings null, so an unfilled record has topicType 0,
     * which is none of 5, 6 or 7.
     */
    public TopicRecord() {
    }

    /**
     * Copies all seven column fields one by one. A field added later must be copied here too, or
     * the copy keeps its default. A null argument throws NullPointerException.
     */
    public TopicRecord(TopicRecord topicRecord) {
        this.id = topicRecord.id;
        this.topicId = topicRecord.topicId;
        this.topicName = topicRecord.topicName;
        this.topicType = topicRecord.topicType;
        this.topicTime = topicRecord.topicTime;
        this.groupSpaceId = topicRecord.groupSpaceId;
        this.typeFlags = topicRecord.typeFlags;
    }


    /**
     * 获取 主题 id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * 设置 id
     *
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 获取 主题的 id
     *
     * @return topicId
     */
    public int getTopicId() {
        return topicId;
    }

    /**
     * 设置 topicId
     *
     * @param topicId topicId
     */
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * 获取 主题名
     *
     * @return topicName
     */
    public String getTopicName() {
        return topicName;
    }

    /**
     * 设置 主题名
     *
     * @param topicName topicName
     */
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * 获取 主题类型
     *
     * @return topicType
     */
    public int getTopicType() {
        return topicType;
    }

    /**
     * 设置 主题 类型
     *
     * @param topicType topicType
     */
    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    /**
     * 获取主题时间
     *
     * @return topicTime
     */
    public long getTopicTime() {
        return topicTime;
    }

    /**
     * 设置主题时间
     *
     * @param topicTime topicTime
     */
    public void setTopicTime(long topicTime) {
        this.topicTime = topicTime;
    }


    /**
     * @return the groupSpaceId
     */
    public String getGroupSpaceId() {
        return groupSpaceId;
    }

    /**
     * @param groupSpaceId the groupSpaceId to set
     */
    public void setGroupSpaceId(String groupSpaceId) {
        this.groupSpaceId = groupSpaceId;
    }

	/**
	 * @return the typeFlags
	 */
	public int getTypeFlags() {
		return typeFlags;
	}

	/**
	 * @param typeFlags the typeFlags to set
	 */
	public void setTypeFlags(int typeFlags) {
		this.typeFlags = typeFlags;
	}


}
