/*
 * Converts between JSON text, org.json objects and entity instances. Reading goes three ways:
 * ParcelHelper field descriptors plus TypeConverter (ObjectParser, listParser and setPropValue,
 * which recurse for List fields), declared fields matched to "set" methods (parse), or fixed key
 * names for group members and group spaces. The list readers take a response whose "data" key
 * holds an array and fetch it through a JsonUtils instance, whose getters return 0, null or ""
 * instead of throwing. Writing runs the other way: toJSONArray and toJSONObject call each other
 * for nested lists and maps, and getJSONObject reads getters.
 */
package com.huawei.support.huaweiconnect.service;

import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper;
import com.huawei.support.huaweiconnect.bbs.links.ParcelHelper.FieldInfo;
import com.huawei.support.huaweiconnect.bbs.links.TypeConverter;
import com.huawei.support.huaweiconnect.bbs.entity.GroupMemberData;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.common.dialog.LogUtil;
import com.huawei.support.huaweiconnect.common.dialog.StringUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Parsed object behind the instance getters, assigned in fromObj; it stays null when fromObj
     * gets null, so every getter checks it first.
     */
    private JSONObject jsonObj;
    private static LogUtil logUtil = LogUtil.getIns(JsonUtils.class);

    /**
     * Builds the instance with its no-arg constructor and copies matching keys into it through
     * setPropValue. Returns null only if the class can't be instantiated; a field that fails to
     * convert or set is skipped.
     */
    public static <T> T ObjectParser(JSONObject jsonObj, Class<T> clazz) {
        T t = null;
        try {
            t = clazz.newInstance();
            setPropValue(t, ParcelHelper.getEntityFieldInfo(clazz), jsonObj);
        } catch (InstantiationException e) {
            logUtil.d("public static <T> T ObjectParser: InstantiationException ");
        } catch (IllegalAccessException e2) {
            logUtil.d("public static <T> T ObjectParser: IllegalAccessException ");
        }
        return t;
    }

    // Parses the string into a JSON object read by the returned instance's getters.
    public static JsonUtils fromObj(String json) {
        // A null string gives an instance with no parsed object, so its getters return their
        // defaults, while malformed text gives an empty JSONObject instead.
        if (json == null) {
            return new JsonUtils();
        }
        JsonUtils util = new JsonUtils();
        try {
            util.jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            logUtil.d("public static JsonUtils fromObj: JSONException ");
            util.jsonObj = new JSONObject();
        }
        return util;
    }

    /**
     * Maps each element of the "data" array to a GroupMemberData through the keys grpid, name,
     * image, tag, signature and createTime. Blank input or empty "data" returns null. A
     * JSONException, for example from an element missing one of those keys, ends the loop, and the
     * members read so far are returned.
     */
    public static List<GroupMemberData> getGroupMemberFromJSON(String str) {
        List<GroupMemberData> groupList = null;
        if (!StringUtils2.isBlank(str)) {
            groupList = new ArrayList();
            try {
                // getValue returns "" both for a missing key and for a value whose text
                // isNoBlankAndNullStr rejects, so this one test covers both.
                if ("".equals(fromObj(str).getValue("data").toString())) {
                    return null;
                }
                // fromObj parses the whole string again here, building a new object.
                JSONArray jsonArr = (JSONArray) fromObj(str).getValue("data");
                for (int i = 0; i < jsonArr.length(); i++) {
                    if (jsonArr.get(i) != null) {
                        GroupMemberData t = new GroupMemberData();
                        // Each element is parsed again from its text, so an element that is not an
                        // object throws JSONException and ends the loop.
                        JSONObject obj = new JSONObject(jsonArr.get(i).toString());
                        t.setGroupID(obj.getString("grpid"));
                        t.setName(obj.getString("name"));
                        t.setImage(obj.getString("image"));
                        t.setTag(obj.getString("tag"));
                        t.setSignature(obj.getString("signature"));
                        t.setCreateTime(obj.getString("createTime"));
                        groupList.add(t);
                    }
                }
            } catch (JSONException e) {
                logUtil.d("public static List<GroupMemberData> getGroupMemberFromJSON: JSONException ");
            }
        }
        return groupList;
    }

    /**
     * Puts each getter result that ParcelHelper reports under its field name. Null input and
     * wrapper values such as Integer give an empty object. A getter that throws only drops its
     * key, and a null result leaves the key out, because put with a null value removes the entry.
     */
    public static JSONObject getJSONObject(Object obj) {
        JSONObject rootObj = new JSONObject();
        if (obj == null) {
            return rootObj;
        }
        Class<?> clazz = obj.getClass();
        if (isWrapClass(clazz)) {
            return rootObj;
        }
        String key;
        for (FieldInfo fieldInfo : ParcelHelper.getEntityFieldInfo(clazz)) {
            key = fieldInfo.getFieldName();
            try {
                rootObj.put(key, fieldInfo.getGetterMethod().invoke(obj));
            } catch (IllegalAccessException e) {
                logUtil.d("public static JSONObject getJSONObject: IllegalAccessException ");
            } catch (IllegalArgumentException e2) {
                logUtil.d("public static JSONObject getJSONObject: IllegalArgumentException ");
            } catch (InvocationTargetException e3) {
                logUtil.d("public static JSONObject getJSONObject: InvocationTargetException ");
            } catch (JSONException e4) {
                logUtil.d("public static JSONObject getJSONObject: JSONException ");
            }
        }
        return rootObj;
    }

    /**
     * Returns null for blank input or empty "data"; otherwise parse fills the list through setters
     * named after the fields.
     */
    public static <T> List<T> getListFromStr(String str, Class<T> clazz) {
        if (StringUtils2.isBlank(str) || "".equals(fromObj(str).getValue("data").toString())) {
            return null;
        }
        return parse(clazz, (JSONArray) fromObj(str).getValue("data"));
    }

    /**
     * Same flow as getGroupMemberFromJSON, reading only gid and gname into a GroupSpace id and
     * name.
     */
    public static List<GroupSpace> getListFromStrGs(String str) {
        List<GroupSpace> groupList = null;
        if (!StringUtils2.isBlank(str)) {
            groupList = new ArrayList();
            try {
                if ("".equals(fromObj(str).getValue("data").toString())) {
                    return null;
                }
                JSONArray jsonArr = (JSONArray) fromObj(str).getValue("data");
                for (int i = 0; i < jsonArr.length(); i++) {
                    if (jsonArr.get(i) != null) {
                        GroupSpace t = new GroupSpace();
                        JSONObject obj = new JSONObject(jsonArr.get(i).toString());
                        t.setGroupSpaceId(obj.getString("gid"));
                        t.setGroupSpaceName(obj.getString("gname"));
                        groupList.add(t);
                    }
                }
            } catch (JSONException e) {
                logUtil.d("public static List<GroupSpace> getListFromStrGs: JSONException ");
            }
        }
        return groupList;
    }

    // True for primitive wrapper classes, detected through their static TYPE field.
    public static boolean isWrapClass(Class<?> clazz) {
        try {
            // Wrapper classes expose a public static TYPE field that holds their primitive class,
            // so Integer gives int and isPrimitive is true. Classes without it, such as String,
            // throw NoSuchFieldException and give false.
            return ((Class) clazz.getField("TYPE").get(null)).isPrimitive();
        } catch (NoSuchFieldException e) {
            logUtil.d("public static boolean isWrapClass: NoSuchFieldException ");
            return false;
        } catch (IllegalAccessException e2) {
            logUtil.d("public static boolean isWrapClass: IllegalAccessException ");
            return false;
        }
    }

    /**
     * Returns null when the text is not a valid JSON object.
     */
    public static JSONObject jsonObjectFormat(String jsonStr) {
        Object obj = null;
        try {
            obj = new JSONObject(jsonStr);
        } catch (JSONException ex) {
            logUtil.d(ex.getMessage());
        }
        if (obj == null || !(obj instanceof JSONObject)) {
            return null;
        }
        return (JSONObject) obj;
    }

    /**
     * Text that is not a JSON array gives null; otherwise listParser maps each object element into
     * clazzT.
     */
    public static <T> List<T> listFormat(String jsonStr, Class<T> clazzT) {
        Object obj = null;
        try {
            obj = new JSONArray(jsonStr);
        } catch (JSONException ex) {
            logUtil.d("public static <T> List<T> listFormat: JSONException ");
        }
        if (obj == null || !(obj instanceof JSONArray)) {
            return null;
        }
        return listParser((JSONArray) obj, clazzT);
    }

    /**
     * The field descriptors are fetched once and shared by every element. A null array returns
     * null, not an empty list.
     */
    public static <T> List<T> listParser(JSONArray arr, Class<T> clazzT) {
        List<T> ts = new ArrayList();
        List<FieldInfo> fieldInfos = ParcelHelper.getEntityFieldInfo(clazzT);
        if (arr != null) {
            int i = 0;
            while (true) {
                int n = arr.length();
                if (i < n) {
                    try {
                        JSONObject obj = arr.getJSONObject(i);
                        T t = clazzT.newInstance();
                        setPropValue(t, fieldInfos, obj);
                        ts.add(t);
                    } catch (IllegalAccessException e) {
                    } catch (InstantiationException e2) {
                    } catch (JSONException e3) {
                    }
                    // The index moves on outside the try, so an element that is not an object, or
                    // an instance that can't be built, is skipped without logging. The result can
                    // therefore be shorter than the array.
                    i++;
                } else {
                    return ts;
                }
            }
        }
        return null;
    }

    // Fills each instance through its "set" + capitalized field name setter.
    public static <T> List<T> parse(Class<T> clazz, JSONArray jsonArr) {
        List<T> list = new ArrayList();
        try {
            // t1 is used only to look up setters; each element gets its own instance.
            T t1 = clazz.newInstance();
            int i = 0;
            while (i < jsonArr.length()) {
                if (jsonArr.get(i) != null) {
                    T t = clazz.newInstance();
                    JSONObject obj = new JSONObject(jsonArr.get(i).toString());
                    // Only fields declared on clazz itself are checked, so inherited fields are
                    // never set. Each key that matches a field needs a setter with exactly that
                    // name and type, for example setUserName(String) for a String field userName.
                    // Without one, NoSuchMethodException ends the whole parse, and only the items
                    // already added are returned.
                    for (Field field : clazz.getDeclaredFields()) {
                        if (obj.has(field.getName())) {
                            field.setAccessible(true);
                            Method method = t1.getClass().getDeclaredMethod("set" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1), new Class[]{field.getType()});
                            // Field types outside String, Double, Integer, Boolean and Long, boxed
                            // or primitive, still need their setter to exist, but it is never
                            // called.
                            if (obj.has(field.getName()) && obj.get(field.getName()) != null) {
                                if (field.getType() == String.class) {
                                    method.invoke(t, new Object[]{obj.getString(field.getName())});
                                } else if (field.getType() == Double.class || field.getType() == Double.TYPE) {
                                    method.invoke(t, new Object[]{Double.valueOf(obj.getDouble(field.getName()))});
                                } else if (field.getType() == Integer.class || field.getType() == Integer.TYPE) {
                                    method.invoke(t, new Object[]{Integer.valueOf(obj.getInt(field.getName()))});
                                } else if (field.getType() == Boolean.class || field.getType() == Boolean.TYPE) {
                                    method.invoke(t, new Object[]{Boolean.valueOf(obj.getBoolean(field.getName()))});
                                } else if (field.getType() == Long.class || field.getType() == Long.TYPE) {
                                    method.invoke(t, new Object[]{Long.valueOf(obj.getLong(field.getName()))});
                                }
                            }
                        }
                    }
                    list.add(t);
                }
                i++;
            }
        } catch (JSONException e) {
            logUtil.d("public static <T> List<T> parse: JSONException ");
        } catch (NoSuchMethodException e2) {
            logUtil.d("public static <T> List<T> parse: NoSuchMethodException ");
        } catch (InstantiationException e3) {
            logUtil.d("public static <T> List<T> parse: InstantiationException ");
        } catch (IllegalAccessException e4) {
            logUtil.d("public static <T> List<T> parse: IllegalAccessException ");
        } catch (InvocationTargetException e5) {
            logUtil.d("public static <T> List<T> parse: InvocationTargetException ");
        }
        return list;
    }

    /**
     * For each described field whose key is present, the value's text must pass
     * isNoBlankAndNullStr. Conversion failures and setter errors are caught one field at a time,
     * so a bad value only leaves its own field unset.
     */
    private static void setPropValue(Object t, List<FieldInfo> fieldInfos, JSONObject jsonObj) {
        for (FieldInfo fieldInfo : fieldInfos) {
            String key = fieldInfo.getFieldName();
            if (jsonObj.has(key)) {
                Object obj = null;
                try {
                    obj = jsonObj.get(key);
                    if (obj != null) {
                        if (StringUtils2.isNoBlankAndNullStr(obj.toString())) {
                            try {
                                Class<?> fieldType = fieldInfo.getTypeClass();
                                Class<?> exttype = fieldInfo.getExtType();
                                // List fields with a known element type and a JSON array value are
                                // filled by listParser, which calls back here for each element.
                                // Nested lists of entities are handled the same way, however deep
                                // they go.
                                if (fieldType == List.class) {
                                    // Otherwise obj stays the raw JSON value and the setter is
                                    // still tried with it. A type mismatch then ends in the
                                    // IllegalArgumentException caught below.
                                    if (exttype != null && (obj instanceof JSONArray)) {
                                        obj = listParser((JSONArray) obj, exttype);
                                    }
                                } else {
                                    obj = TypeConverter.convert(fieldType, obj.toString());
                                }
                                // A null from the converter or from listParser leaves the field at
                                // its current value.
                                if (obj != null) {
                                    fieldInfo.getSetterMethod().invoke(t, new Object[]{obj});
                                }
                            } catch (IllegalArgumentException e2) {
                            } catch (IllegalAccessException e3) {
                            } catch (InvocationTargetException e4) {
                            } catch (ParseException e5) {
                            }
                        }
                    }
                } catch (JSONException e6) {
                }
            }
        }
    }

    /**
     * Map elements go through toJSONObject and all others through getJSONObject, so null or
     * wrapper elements such as Integer become empty objects.
     */
    public static JSONArray toJSONArray(List<?> list) {
        JSONArray jsonArray = new JSONArray();
        for (Object obj : list) {
            if (obj instanceof Map) {
                jsonArray.put(toJSONObject((Map) obj));
            } else {
                jsonArray.put(getJSONObject(obj));
            }
        }
        return jsonArray;
    }

    /**
     * List values are turned into arrays by toJSONArray, which comes back here for its map
     * elements. Other values, nested maps included, are put as they are. A JSONException, for
     * example from a NaN or infinite double, stops the loop, and only the keys already put are
     * returned.
     */
    public static JSONObject toJSONObject(Map<String, Object> m) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : m.keySet()) {
                Object obj = m.get(key);
                if (obj instanceof List) {
                    obj = toJSONArray((List) obj);
                }
                jsonObject.put(key, obj);
            }
        } catch (JSONException e) {
            logUtil.d("public static JSONObject toJSONObject: JSONException ");
        }
        return jsonObject;
    }

    public boolean containsKey(String key) {
        return jsonObj != null && jsonObj.has(key);
    }

    /**
     * A missing key, a value that can't be read as a number and an instance with no parsed object
     * all give 0.0, the same as a stored zero; containsKey tells them apart.
     */
    public double getDouble(String key) {
        double dou = 0.0;
        if (jsonObj == null || !jsonObj.has(key)) {
            return dou;
        }
        try {
            dou = jsonObj.getDouble(key);
            return dou;
        } catch (JSONException e) {
            return dou;
        }
    }

    /**
     * Numeric strings are coerced and doubles are truncated, so 3.9 gives 3. Missing or unreadable
     * values give 0.
     */
    public int getInt(String key) {
        int n = 0;
        if (jsonObj == null || !jsonObj.has(key)) {
            return n;
        }
        try {
            n = jsonObj.getInt(key);
            return n;
        } catch (JSONException e) {
            return n;
        }
    }

    /**
     * Null when the key is absent or its value is not an array.
     */
    public JSONArray getJsonArray(String key) {
        JSONArray value = null;
        if (jsonObj == null || !jsonObj.has(key)) {
            return value;
        }
        try {
            value = jsonObj.getJSONArray(key);
            return value;
        } catch (JSONException e) {
            return value;
        }
    }

    /**
     * Null when the key is absent or its value is not an object.
     */
    public JSONObject getJsonObject(String key) {
        JSONObject value = null;
        if (jsonObj == null || !jsonObj.has(key)) {
            return value;
        }
        try {
            value = jsonObj.getJSONObject(key);
            return value;
        } catch (JSONException e) {
            return value;
        }
    }

    /**
     * Non-string values come back as their text form; an absent key gives null.
     */
    public String getString(String key) {
        String value = null;
        if (jsonObj == null || !jsonObj.has(key)) {
            return value;
        }
        try {
            value = jsonObj.getString(key);
            return value;
        } catch (JSONException e) {
            return value;
        }
    }

    /**
     * Callers treat "" as meaning no value and cast anything else, for example to JSONArray for
     * "data".
     */
    public Object getValue(String key) {
        if (jsonObj != null) {
            try {
                if (jsonObj.has(key)) {
                    // getString is used only to test the text; get returns the typed value, such
                    // as an array or a number.
                    return StringUtils2.isNoBlankAndNullStr(jsonObj.getString(key)) ? jsonObj.get(key) : "";
                } else {
                    return "";
                }
            } catch (JSONException e) {
                logUtil.d("public Object getValue: JSONException ");
            }
        }
        return "";
    }

    /**
     * True only when "success" is present and reads as true; a missing key, a non-boolean value or
     * no parsed object give false.
     */
    public boolean suc() {
        try {
            if (jsonObj != null && jsonObj.has("success")) {
                return jsonObj.getBoolean("success");
            }
        } catch (JSONException e) {
            logUtil.d("public boolean suc: JSONException ");
        }
        return false;
    }
}
