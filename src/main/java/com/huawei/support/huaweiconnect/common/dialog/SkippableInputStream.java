/*
 * Input filter whose skip keeps going until n bytes are passed or the stream ends.
 */
package com.huawei.support.huaweiconnect.common.dialog;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SkippableInputStream extends FilterInputStream {
    public SkippableInputStream(InputStream in) {
        super(in);
    }

    public long skip(long n) throws IOException {
        long m;
        long start;
        for(start = 0L; start < n; start += m) {
            m = this.in.skip(n - start);
            // When the wrapped skip makes no progress, one byte is read to tell a stall from the
            // end of the stream. A result of -1 stops the loop, so the return value can be less
            // than n.
            if(m == 0L) {
                int test = this.read();
                if(test < 0) {
                    break;
                }

                m = 1L;
            }
        }

        return start;
    }
}
