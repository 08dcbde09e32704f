/*
 * Writes a bean into an Android Parcel and reads it back by reflection, without per-class code.
 * getEntityFieldInfo walks the class and its superclasses and keeps each field that has a public
 * getter and setter named by bean rules. It caches the resulting list for classes in the app's own
 * package. writeToParcel calls each getter and then the matching Parcel write method;
 * readFromParcel calls the matching read method and then the setter. Both rely on visiting fields
 * in the same order, so an object must be read with the class it was written with.
 */
package com.huawei.support.huaweiconnect.bbs.links;

import android.os.Parcel;

import com.huawei.support.huaweiconnect.common.dialog.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParcelHelper
{

    /**
     * Holds the reflection data for one serializable field: its accessors, its declared type, and
     * the Parcel type suffix chosen by getParcelType. For a parameterized field it also holds the
     * single type argument.
     */
    public static class FieldInfo
    {
        private String fieldName;

        private String suffix;

        private Method setterMethod;

        private Method getterMethod;

        private String typeName;

        private Class<?> typeClass;

        /** 扩展类型，目前用于List<T> */
        private Class<?> extType;

        public Class<?> getExtType()
        {
            return extType;
        }

        public String getFieldName()
        {
            return fieldName;
        }

        public Method getGetterMethod()
        {
            return getterMethod;
        }

        public Method getSetterMethod()
        {
            return setterMethod;
        }

        public String getSuffix()
        {
            return suffix;
        }

        public Class<?> getTypeClass()
        {
            return typeClass;
        }

        public String getTypeName()
        {
            return typeName;
        }

        public void setExtType(Class<?> extType)
        {
            this.extType = extType;
        }

        public void setFieldName(String fieldName)
        {
            this.fieldName = fieldName;
        }

        public void setGetterMethod(Method getterMethod)
        {
            this.getterMethod = getterMethod;
        }

        public void setSetterMethod(Method setterMethod)
        {
            this.setterMethod = setterMethod;
        }

        public void setSuffix(String suffix)
        {
            this.suffix = suffix;
        }

        public void setTypeClass(Class<?> typeClass)
        {
            this.typeClass = typeClass;
        }

        public void setTypeName(String typeName)
        {
            this.typeName = typeName;
        }
    }

    /**
     * The fallback suffix for any type that getParcelType does not map.
     */
    private static final String ObjectClass = "Object";

    /**
     * Keyed by canonical class name and filled lazily by getEntityFieldInfo.
     */
    private static Map<String, List<FieldInfo>> entityFieldCacheMap;

    private static LogUtil logUtil;

    /**
     * Recurses into the superclass first, so inherited fields are listed before the class's own
     * fields. Recursion stops at Object or when there is no superclass.
     */
    private static void findAndAddEntityField(Class<?> cls, List<FieldInfo> fieldInfoList)
    {
        Type type = cls.getGenericSuperclass();

        if ((null != type) && (type != Object.class))
        {
            findAndAddEntityField((Class<?>)type, fieldInfoList);
        }

        setFieldInfoList(cls.getDeclaredFields(), cls, fieldInfoList);
    }

    public static List<FieldInfo> getEntityFieldInfo(Class<?> cls)
    {
        List<FieldInfo> fieldInfoList = null;
        // Classes outside the app package are rebuilt on every call instead of being taken from
        // the cache.
        String className = cls.getCanonicalName();
        if (entityFieldCacheMap.containsKey(className))
        {
            fieldInfoList = entityFieldCacheMap.get(className);
        }
        else
        {
            fieldInfoList = new ArrayList<FieldInfo>();
            findAndAddEntityField(cls, fieldInfoList);
            if (className.startsWith("com.huawei.support.huaweiconnect"))
            {
                // 只缓存自己定义的类
                entityFieldCacheMap.put(className, fieldInfoList);
            }
        }
        return fieldInfoList;
    }

    /**
     * For a field such as List<String>, records String.class as extType. A field with several type
     * arguments, a non-class argument or no generics is left unchanged.
     */
    private static FieldInfo getFieldInfo(Field field, FieldInfo fieldInfo)
    {
        Type genericType = field.getGenericType();
        if (genericType instanceof ParameterizedType)
        {
            // field是List<T>型的，可以取出T具体是什么类型
            ParameterizedType parameterizedType = (ParameterizedType)genericType;
            Type[] fieldArgTypes = parameterizedType.getActualTypeArguments();

            if (fieldArgTypes != null && fieldArgTypes.length == 1
                && fieldArgTypes[0] instanceof Class<?>)
            {
                Class<?> extClass = (Class<?>)fieldArgTypes[0];
                fieldInfo.setExtType(extClass);
            }
        }
        return fieldInfo;
    }

    /**
     * Looks up a public method on the Parcel object's class that takes either no parameters or
     * exactly one of type parameterCls. Returns null, after a debug log, when none matches.
     */
    protected static Method getParcelMethod(Object parcelObject, String methodName,
        Class<?> parameterCls)
    {
        Method method = null;

        try
        {
            if (parameterCls == null)
            {
                method = parcelObject.getClass().getMethod(methodName);
            }
            else
            {
                method = parcelObject.getClass().getMethod(methodName, parameterCls);
            }
        }
        catch (NoSuchMethodException e1)
        {

            logUtil.d(" NoSuchMethodException ");
        }

        return method;
    }

    /**
     * Maps a field type to the suffix used to build Parcel method names. For example, int or
     * Integer gives Int, so reading uses readInt and writing uses writeInt. ArrayList and List
     * give List, and any other type gives Object.
     */
    protected static String getParcelType(Class<?> cls)
    {
        String typeName = "";

        if ((cls == Integer.class) || (cls == int.class))
        {
            typeName = "Int";
        }
        else if ((cls == Boolean.class) || (cls == boolean.class))
        {
            typeName = "Boolean";
        }
        else if ((cls == Long.class) || (cls == long.class))
        {
            typeName = "Long";
        }
        else if ((cls == Float.class) || (cls == float.class))
        {
            typeName = "Float";
        }
        else if ((cls == Double.class) || (cls == double.class))
        {
            typeName = "Double";
        }
        else if (cls == String.class)
        {
            typeName = "String";
        }
        else if ((cls == ArrayList.class) || (cls == List.class))
        {
            typeName = "List";
        }
        else
        {

            typeName = ObjectClass;
        }
        return typeName;
    }

    @SuppressWarnings("unchecked")
    public static void readFromParcel(Parcel in, Object object)
    {
        Method method;
        // Reads fields in the order given by getEntityFieldInfo, which must match the order
        // writeToParcel used for the same class.
        List<ParcelHelper.FieldInfo> fieldInfo = getEntityFieldInfo(object.getClass());

        for (ParcelHelper.FieldInfo field : fieldInfo)
        {
            method = field.getSetterMethod();
            try
            {
                String fieldTypeName = field.getTypeName();

                if ("List".equalsIgnoreCase(fieldTypeName))
                {
                    // A List field is read with the object's class loader into a new ArrayList,
                    // which is then passed to the setter.
                    List<Object> fieldObjects = new ArrayList<Object>();
                    in.readList(fieldObjects, object.getClass().getClassLoader());
                    method.invoke(object, fieldObjects);
                    continue;

                }

                // Any other type is read with the no-argument Parcel method named read plus the
                // suffix, for example readString for a String field. If no such method is found,
                // the setter is not called and the field keeps its current value.
                String methodName = "read" + fieldTypeName;
                Method parcelMethod = getParcelMethod(in, methodName, null);
                if (null != parcelMethod)
                {
                    method.invoke(object, parcelMethod.invoke(in));
                }
            }
            catch (IllegalAccessException e1)
            {
                // A failure is logged and the loop continues with the next field.
                logUtil.e(" IllegalAccessException ");
            }
            catch (IllegalArgumentException e2)
            {
                logUtil.e(" IllegalArgumentException ");
            }
            catch (InvocationTargetException e3)
            {
                logUtil.e(" InvocationTargetException ");
            }

        }
    }

    /**
     * Names shorter than two characters are skipped. Accessor names are built only when the first
     * two characters are lowercase; other fields are left without accessors and are never added.
     */
    private static void setFieldInfoList(Field[] fields, Class<?> cls,
        List<FieldInfo> fieldInfoList)
    {
        Class<?> fcls = null;
        char c1;
        char c2;
        Field field;

        for (int i = 0; i < fields.length; i++)
        {
            String getterMethodName = null;
            String setterMethodName = null;
            String suffix = null;
            FieldInfo fieldInfo = new FieldInfo();

            field = fields[i];

            String fieldName = field.getName();

            if ((fieldName == null) || (fieldName.length() < 2))
            {
                continue;
            }

            fieldInfo = getFieldInfo(field, fieldInfo);

            fcls = field.getType();
            c1 = fieldName.charAt(0);
            c2 = fieldName.charAt(1);

            // For example, the field topicId gives the suffix TopicId, the getter getTopicId and
            // the setter setTopicId. A boolean named top gives isTop and setTop.
            if (Character.isLowerCase(c1) && Character.isLowerCase(c2))
            {
                if (fcls == boolean.class)
                {
                    // boolean 字段名以is开头时，getter 即字段名本身
                    if (fieldName.startsWith("is"))
                    {
                        // For example, a boolean named isTop keeps isTop as its getter and uses
                        // setTop as its setter.
                        getterMethodName = fieldName;
                        setterMethodName = "set" + fieldName.substring(2);
                        suffix = fieldName;
                    }
                    else
                    {
                        c1 = Character.toUpperCase(c1);
                        suffix = c1 + fieldName.substring(1);
                        getterMethodName = "is" + suffix;
                        setterMethodName = "set" + suffix;
                    }
                }
                else
                {
                    c1 = Character.toUpperCase(c1);
                    suffix = c1 + fieldName.substring(1);
                    getterMethodName = "get" + suffix;
                    setterMethodName = "set" + suffix;
                }

            }

            try
            {
                if ((null != getterMethodName) && (null != setterMethodName))
                {
                    // getMethod finds only public methods, including inherited ones, and the
                    // setter must take exactly the field's declared type. If either accessor is
                    // missing, the NoSuchMethodException skips the field.
                    Method getterMethod = cls.getMethod(getterMethodName);
                    Method setterMethod = cls.getMethod(setterMethodName, new Class[] {fcls});

                    if ((null != getterMethod) && (null != getterMethod))
                    {
                        String fieldTypeName = getParcelType(fcls);

                        fieldInfo.setTypeClass(fcls);
                        fieldInfo.setSuffix(suffix);
                        fieldInfo.setTypeName(fieldTypeName);
                        fieldInfo.setFieldName(fieldName);
                        fieldInfo.setSetterMethod(setterMethod);
                        fieldInfo.setGetterMethod(getterMethod);
                        fieldInfoList.add(fieldInfo);
                    }
                }
            }
            catch (NoSuchMethodException e)
            {
                continue;
            }

        }
    }

    /**
     * Calls each getter and hands the value to the Parcel method named write plus the suffix that
     * takes the field's declared type, for example writeInt(int) for an int field. A field with no
     * such method is not written.
     */
    public static void writeToParcel(Parcel out, Object object)
    {
        Method method;
        List<ParcelHelper.FieldInfo> fieldInfo = getEntityFieldInfo(object.getClass());

        for (ParcelHelper.FieldInfo field : fieldInfo)
        {
            method = field.getGetterMethod();

            try
            {
                Object value = method.invoke(object);
                String methodName = "write" + field.getTypeName();
                Method parcelMethod = getParcelMethod(out, methodName, field.getTypeClass());
                if (null != parcelMethod)
                {
                    parcelMethod.invoke(out, value);
                }
            }
            catch (IllegalAccessException e)
            {
                logUtil.d(" IllegalAccessException ");
            }
            catch (IllegalArgumentException e)
            {
                logUtil.d(" IllegalArgumentException ");
            }
            catch (InvocationTargetException e)
            {
                logUtil.d(" InvocationTargetException ");
            }

        }

    }
    /**
     * Creates the shared cache and logger when the class is initialized, before any static method
     * uses them.
     */
    static
    {
        entityFieldCacheMap = new ConcurrentHashMap<String, List<FieldInfo>>();
        logUtil = LogUtil.getIns(ParcelHelper.class);
    }
}
