package com.tencent.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes a map at index 0 and a byte at index 1. For the map, reading passes a static
 * map built on first use that maps Integer 0 to Byte 0.
 */
public final class e extends com.tencent.b.c_2 {
    private static Map c;
    public Map a = null;
    public byte b = 0;

    @Override
    public final void a(com.tencent.b.a_2 input) {
        if (c == null) {
            c = new HashMap<>();
            Integer integer = 0;
            Byte value = (byte) 0;
            c.put(integer, value);
        }
        a = (Map) input.a((Object) c, 0, true);
        this.b = input.a(this.b, 1, true);
    }

    @Override
    public final void a(com.tencent.b.b_2 output) {
        output.a(a, 0);
        output.a(b, 1);
    }
}
