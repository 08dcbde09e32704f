/*
 * Holds one group member row for the "grp_mem" table: six string columns are stored, while three
 * Boolean role flags live only in memory. getCv turns the stored columns into ContentValues for
 * database writes, writeToParcel flattens the same six strings for passing through a Parcel, and
 * toJsonStr builds a JSON object by hand. Because the role flags appear in none of the first two
 * paths, they start as null on any copy rebuilt from a row or a parcel.
 */
package com.huawei.support.huaweiconnect.bbs.entity;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;
import com.huawei.mjet.datastorage.db.annotation.Transient;

import org.json.JSONObject;

@Table(name = "grp_mem")
public class GroupMemberData implements Parcelable {

    /**
     * 群ID
     */
    @Id
    @Column(column = "grpid")
    private String groupID;
    /**
     * 群名称
     */
    @Column(column = "name")
    private String name;
    /**
     * 群头像
     */
    @Column(column = "image")
    private String image;
    /**
     * 成员角色和标签
     */
    @Column(column = "persontag")
    private String tag;
    /**
     * 成员个性签名
     */
    @Column(column = "personsig")
    private String signature;
    /**
     * 入群时间
     */
    @Column(column = "createTime")
    private String createTime;

    /**
     * Transient keeps these flags out of the table; a null flag is left out of the JSON entirely
     * rather than written as false.
     */
    @Transient
    private Boolean isOwner;
    @Transient
    private Boolean isManager;
    @Transient
    private Boolean isChecker;

    /**
     * A Parcel is read back in sequence, so whatever rebuilds an instance through this creator
     * must read the six strings in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<GroupMemberData> CREATOR = new GroupMemberDataCreator();


    public ContentValues getCv(){
        ContentValues cv=new ContentValues();
        cv.put("grpid",getGroupID());
        cv.put("name",getName());
        cv.put("image",getImage());
        cv.put("persontag",getTag());
        cv.put("personsig",getSignature());
        cv.put("createTime",getCreateTime());

        return cv;
    }
    @Override
    public int describeContents() {
        // Zero because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is groupID, name, image, tag, signature, createTime; adding or reordering a field
        // changes the format that readers depend on.
        dest.writeString(groupID);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(tag);
        dest.writeString(signature);
        dest.writeString(createTime);
    }

    /**
     * @return 群ID
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * @return 群名称
     */
    public String getName() {
        return name;
    }

    /**
     * @return 群头像
     */
    public String getImage() {
        return image;
    }

    /**
     * @return 成员角色和标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * @return 成员个性签名
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @return 入群时间
     */
    public String getCreateTime() {
        return createTime;
    }

    public Boolean getIsOwner() {
        return isOwner;
    }

    public Boolean getIsManager() {
        return isManager;
    }

    public Boolean getIsChecker() {
        return isChecker;
    }

    /**
     * @param groupID 群ID
     */
    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    /**
     * @param name 群名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param image 群头像
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * @param tag 成员角色和标签
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * @param signature 成员个性签名
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * @param createTime 入群时间
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIsOwner(Boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void setIsManager(Boolean isManager) {
        this.isManager = isManager;
    }

    public void setIsChecker(Boolean isChecker) {
        this.isChecker = isChecker;
    }

    /**
     * 将GroupMemberData实例转换为JSON串
     * @return JSON串
     */
    public String  toJsonStr(){
        StringBuffer jsonStr = new StringBuffer("{");
        // JSONObject.quote escapes the string and wraps it in quotes, so names or signatures with
        // quotes or backslashes stay valid JSON.
        jsonStr.append("\"groupID\":" + JSONObject.quote(getGroupID()) + ",");
        jsonStr.append("\"image\":" + JSONObject.quote(getImage()) + ",");
        jsonStr.append("\"name\":" + JSONObject.quote(getName()) + ",");
        jsonStr.append("\"tag\":" + JSONObject.quote(getTag()) + ",");
        jsonStr.append("\"signature\":" + JSONObject.quote(getSignature()) + ",");

        // Concatenating a Boolean writes bare true or false; each optional entry ends with a
        // comma, which works because a final entry always follows.
        if (getIsOwner()!=null) {
            jsonStr.append("\"isOwner\":" + getIsOwner() + ",");
        }
        if(getIsManager()!=null){
            jsonStr.append("\"isManager\":" + getIsManager() + ",");
        }
        if(getIsChecker()!=null){
            jsonStr.append("\"isChecker\":" + getIsChecker() + ",");
        }

        // createTime is always appended last with no trailing comma, so the object closes
        // correctly whichever flags were set, for example
        // ...,"signature":"s","isOwner":true,"createTime":"t"}.
        jsonStr.append("\"createTime\":" + JSONObject.quote(getCreateTime()));
        jsonStr.append("}");
        return jsonStr.toString();
    }

}
