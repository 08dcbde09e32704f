/*
 * Mutable record of one request attempt: the chosen address, the final URL, whether a redirect was
 * followed, the result code, timings and the exception name; toString renders all of it as one
 * line.
 */
package com.tencent.access.client;

import com.tencent.access.core.AccessAddress;

public class AccessRecord {

    public AccessAddress accessIp;
    /**
     * Times are in milliseconds; toString leaves out pendingTime.
     */
    public int connectTime = 0;
    public int pendingTime = 0;
    public int readTime = 0;
    public int retCode = 0;
    public String exception = "";
    public String url;
    public boolean isJump;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("accessIp:" + accessIp).append(", url:" + url).append(", isJump:" + isJump)
                .append(", retCode:" + retCode).append(", connectTime:" + connectTime)
                .append(", readTime:" + readTime).append(", exception:" + exception);
        return sb.toString();
    }
}
