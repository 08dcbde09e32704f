/*
 * Holds eight values of type String or int and one list, and moves them between the input and
 * output objects. Reading passes each field's index, 0 to 8, with true to the input object, and
 * writing hands the same fields with the same indexes to the output object. The two methods must
 * keep matching order and indexes.
 */
package com.tencent.a;

import java.util.ArrayList;

public final class b_2 extends com.tencent.b.c_2 {
    private static ArrayList j;
    private String a = "";
    private String b = "";
    private String c = "";
    private int d = 0;
    private String e = "";
    private int f = 0;
    private int g = 0;
    private String h = "";
    private ArrayList i = null;

    public b_2() {}

    public b_2(String a, String b, String c, int d, String e, int f, int g, String h, ArrayList i) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    @Override
    public final void a(com.tencent.b.a_2 input) {
        a = input.a(0, true);
        b = input.a(1, true);
        c = input.a(2, true);
        // For int fields the current value is passed in along with the index.
        d = input.a(d, 3, true);
        e = input.a(4, true);
        f = input.a(f, 5, true);
        g = input.a(g, 6, true);
        h = input.a(7, true);
        // Static list built on the first read and shared by all instances. It holds one empty
        // string and is passed to the input object for field 8.
        if (j == null) {
            j = new ArrayList<>();
            j.add("");
        }
        i = (ArrayList) input.a(j, 8, true);
    }

    @Override
    public final void a(com.tencent.b.b_2 output) {
        output.a(a, 0);
        output.a(b, 1);
        output.a(c, 2);
        output.a(d, 3);
        output.a(e, 4);
        output.a(f, 5);
        output.a(g, 6);
        output.a(h, 7);
        output.a(i, 8);
    }
}
