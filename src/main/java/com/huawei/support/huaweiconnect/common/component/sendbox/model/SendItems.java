package com.huawei.support.huaweiconnect.common.component.sendbox.model;

/**
 * Items of a message being sent; an image item is a local file standing for a piece of text.
 */
public class SendItems
{
    public static class SendItem
    {
        private String file;

        private String content;

        public SendItem(String file, String content)
        {
            this.file = file;
            this.content = content;
        }

        public String getFile()
        {
            return file;
        }

        public String getContent()
        {
            return content;
        }
    }
}
