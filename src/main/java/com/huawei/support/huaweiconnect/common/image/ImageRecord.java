/*
 * Entity for the t_image table, mapped through the datastorage annotations; each field is stored
 * in the column of the same name. httpUrl is marked as the id. It sits beside the image's local
 * file path and its type, int topicId and string itemId. The methods are plain accessors.
 */
package com.huawei.support.huaweiconnect.common.image;

import com.huawei.mjet.datastorage.db.annotation.Column;
import com.huawei.mjet.datastorage.db.annotation.Id;
import com.huawei.mjet.datastorage.db.annotation.Table;

/**
 * Local copy of a downloaded image (t_image table).
 */
@Table(name = "t_image")
public class ImageRecord
{
    @Id
    @Column(column = "httpUrl")
    private String httpUrl;

    @Column(column = "localPath")
    private String localPath;

    @Column(column = "type")
    private String type;

    @Column(column = "topicId")
    private int topicId;

    @Column(column = "itemId")
    private String itemId;

    public String getHttpUrl()
    {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl)
    {
        this.httpUrl = httpUrl;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public int getTopicId()
    {
        return topicId;
    }

    public void setTopicId(int topicId)
    {
        this.topicId = topicId;
    }

    public String getItemId()
    {
        return itemId;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }
}
