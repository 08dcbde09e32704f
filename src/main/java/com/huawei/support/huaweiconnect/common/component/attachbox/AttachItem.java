/*
 * Value object for one entry in the attachment grid. It combines a display image URL, an
 * attachment URL, a review status and a kind. Equality ignores the case of the URLs, treats a null
 * URL as equal to a blank one, and compares status and type by identity. hashCode hashes a string
 * built from all four fields, so status and type must be set before hashing.
 */
package com.huawei.support.huaweiconnect.common.component.attachbox;

import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

public class AttachItem 
{
	/**
	 * Maps server status codes to constants. The codes do not follow declaration order: PUBLISHED
	 * is 1 and SCANING is 5.
	 */
	public static enum AttachStatus
    {
        UNKNOWN (-1),
        CHECKING (0),
        SCANING  (5),
        PUBLISHED(1);
        
        private int nStatus;
        private AttachStatus (int nStatus)
        {
            this.nStatus = nStatus;
        }
        
        /**
         * Linear search by code; an unmatched code such as 3 returns UNKNOWN instead of throwing.
         */
        public static AttachStatus setStatus(int nStatus) 
        {
        	for (AttachStatus as : values())
            {
        		if (as.nStatus == nStatus) return as;
            }
        	return UNKNOWN;
        }
    }
    
    public static enum AttachType 
    {
    	INNER_IMAGE, // image from the plain image url list
    	ATTACH_IMAGE, // attachment which is an image
    	ATTACH_VIDEO, // attachment which is a video
        ATTACH_OTHER  // not image nor video
        ;
    }

    @Override 
    public boolean equals(Object t)
	{
    	if(t == null) {
    		return false;
    	}
    	AttachItem item = (AttachItem)t;
    	// Example: a null imageUrl matches another item whose imageUrl is null or blank according
    	// to StringUtils2.isBlank, and "A.png" matches "a.png".
    	boolean imageUrlEq = (this.imageUrl != null ? this.imageUrl.equalsIgnoreCase(item.getImageUrl()) : StringUtils2.isBlank(item.getImageUrl()));
    	boolean attachUrlUrlEq = (this.attachUrl != null ? this.attachUrl.equalsIgnoreCase(item.getAttachUrl()) : StringUtils2.isBlank(item.getAttachUrl()));
    	
    	// Enum constants compare by identity; two null fields also count as equal.
    	boolean statusEq = this.status == item.getStatus();
    	boolean typeEq = this.type == item.getType();
    	
		return imageUrlEq && attachUrlUrlEq && statusEq && typeEq;

	}


    
    private String imageUrl;
    private String attachUrl;
    private AttachStatus status;
    private AttachType type;
    
    
    @Override
    public int hashCode() {
        // Builds "[attachUrl]:[imageUrl]:[status]:[type" and hashes it. A null URL appears as the
        // text null, but status and type are dereferenced through toString.
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(this.attachUrl).append(']');
        sb.append(':');
        sb.append('[').append(this.imageUrl).append(']');
        sb.append(':');
        sb.append('[').append(this.status.toString()).append(']');
        sb.append(':');
        sb.append('[').append(this.type.toString());
        return sb.toString().hashCode();
        
    }


    public String getAttachUrl()
    {
        return attachUrl;
    }


    public String getImageUrl()
    {
        return imageUrl;
    }


    public AttachStatus getStatus()
    {
        return status;
    }


    public AttachType getType()
    {
        return type;
    }


    public void setAttachUrl(String attachUrl)
    {
        this.attachUrl = attachUrl;
    }


    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }


    public void setStatus(AttachStatus status)
    {
        this.status = status;
    }


    public void setType(AttachType type)
    {
        this.type = type;
    }
    
    
}
