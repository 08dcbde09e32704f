package com.tencent.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a map at index 0 and a long at index 1. For the map, reading passes a static
 * sample built once, which maps Integer 0 to a list holding one empty string.
 */
public final class d_2 extends com.tencent.b.c_2 {
    private static Map c;
    public Map a = null;
    public long b = 0L;

    @Override
    public final void a(com.tencent.b.a_2 input) {
        if (c == null) {
            c = new HashMap<>();
            Integer integer = 0;
            ArrayList list = new ArrayList<>();
            list.add("");
            c.put(integer, list);
        }
        a = (Map) input.a((Object) c, 0, true);
        // The current long value is passed in with the index.
        b = input.a(b, 1, true);
    }

    @Override
    public final void a(com.tencent.b.b_2 output) {
        output.a(a, 0);
        output.a(b, 1);
    }
}
