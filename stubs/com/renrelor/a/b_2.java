// Stand-in for the Parcel helper (obfuscated com.renrelor.a.b_2) the RongCloud custom messages use: null-safe reads/writes.
package com.renrelor.a;

import android.os.Parcel;
import android.os.Parcelable;

public class b_2 {
    public static void a(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static void a(Parcel dest, Parcelable value) {
        dest.writeParcelable(value, 0);
    }

    public static String a(Parcel in) {
        return in.readString();
    }

    @SuppressWarnings("unchecked")
    public static <T> T a(Parcel in, Class<T> type) {
        return (T) in.readParcelable(type.getClassLoader());
    }
}
