/*
 * Wraps an output stream and, after each write, passes the running total of bytes written so far
 * to a ProgressListener, so the listener sees a cumulative count rather than per-call sizes.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class CountingOutputStream extends FilterOutputStream
{
 
    public CountingOutputStream(OutputStream out,
            ProgressListener listener) {
        super(out);
        this.listener = listener;
        transferred = 0;
    }

    /**
     * Overridden so a block is forwarded and counted once; FilterOutputStream's own version would
     * call write(int) once per byte.
     */
    @Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
        out.write(buffer, offset, length);
        transferred += length;
        listener.transferred(transferred);
    }

    @Override
	public void write(int oneByte) throws IOException {
        out.write(oneByte);
        transferred++;
        listener.transferred(transferred);
    }

    private long transferred;
    private final ProgressListener listener;
}
