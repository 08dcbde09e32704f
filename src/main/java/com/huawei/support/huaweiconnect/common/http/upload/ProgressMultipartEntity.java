/*
 * A multipart entity whose output is routed through a CountingOutputStream when written, so the
 * given ProgressListener learns the cumulative byte count as the body is sent.
 */
package com.huawei.support.huaweiconnect.common.http.upload;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressMultipartEntity extends MultipartEntity
{

    public ProgressMultipartEntity(ProgressListener listener)
    {
        super();
        this.listener = listener;
    }

    public ProgressMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset, ProgressListener listener)
    {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
	public void writeTo(OutputStream outstream)
        throws IOException
    {
        // A new counting wrapper is made on each write, so the count restarts at zero if the
        // entity is written again.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    private final ProgressListener listener;
}
