package com.tencent.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a map at index 0 with true, and an a_2 and a d_2 at indexes 1 and 2 with false. For each
 * read it passes a static object built lazily on the first read. The map holds one empty-string
 * key mapped to a list with one empty string.
 */
public final class c_2 extends com.tencent.b.c_2 {
    private static Map d;
    private static a_2 e;
    private static d_2 f;
    public Map a = null;
    public a_2 b = null;
    public d_2 c = null;

    @Override
    public final void a(com.tencent.b.a_2 input) {
        if (d == null) {
            d = new HashMap<>();
            ArrayList list = new ArrayList<>();
            list.add("");
            d.put("", list);
        }
        a = (Map) input.a((Object) d, 0, true);
        if (e == null) {
            e = new a_2();
        }
        b = (a_2) input.a(e, 1, false);
        if (f == null) {
            f = new d_2();
        }
        c = (d_2) input.a(f, 2, false);
    }

    @Override
    public final void a(com.tencent.b.b_2 output) {
        output.a(a, 0);
        // Fields 1 and 2 are written only when non-null, while field 0 is always written.
        if (b != null) {
            output.a(b, 1);
        }
        if (c != null) {
            output.a(c, 2);
        }
    }
}
