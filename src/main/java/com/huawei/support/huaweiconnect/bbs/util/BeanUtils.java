/*
 * Copies bean properties to and from an Android Parcel by reflection. getEntityFieldInfo builds a
 * list of FieldInfo records, one per declared field that has a matching public getter and setter.
 * Superclasses are walked first, so inherited fields come before the class's own, and lists for
 * classes in the app's package are cached. writeToParcel calls each getter and the Parcel write
 * method named after the field's type. readFromParcel walks the same list in the same order, reads
 * the values and passes them to the setters, so both sides depend on identical field order.
 */
package com.huawei.support.huaweiconnect.bbs.util;

import android.os.Parcel;

import com.huawei.support.huaweiconnect.common.utils.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeanUtils {

    private static LogUtils logUtil = LogUtils.getIns(BeanUtils.class);
    /**
     * Keyed by canonical class name. Entries are added only for classes under the app's package.
     */
    private static Map<String,List<FieldInfo>> entityFieldCacheMap = new ConcurrentHashMap<String,List<BeanUtils.FieldInfo>>();
    /**
     * Types without a dedicated Parcel method map to this name. Such a field is transferred only
     * if Parcel has a writeObject or readObject method; otherwise getParcelMethod returns null and
     * the field is skipped.
     */
    private static final String ObjectClass = "Object";
    public static List<FieldInfo> getEntityFieldInfo(Class<?> clz){
        String clzName = clz.getCanonicalName();
        if(entityFieldCacheMap.containsKey(clzName)){
            return entityFieldCacheMap.get(clzName);
        }else{
            List<FieldInfo> fieldInfoList = new ArrayList<BeanUtils.FieldInfo>();
            findAndAddEntityField(clz,fieldInfoList);

            // Classes outside this package prefix are not cached, so their field list is rebuilt
            // on every call.
            if(clzName.startsWith("com.huawei.support.huaweiconnect")){
                entityFieldCacheMap.put(clzName, fieldInfoList);
            }
            return fieldInfoList;
        }

    }

    private static void findAndAddEntityField(Class<?> clz,List<FieldInfo> fieldInfoList){
        // The recursion runs before this class's own fields are read, so the order is base class
        // first. For B extends A, A's fields come before B's.
        Type parent = clz.getSuperclass();
        if(parent!=null){
            if(parent==Object.class){
                //默认不解析object
            }else{
                parent = (Class<?>)parent;
                findAndAddEntityField((Class<?>)parent, fieldInfoList);
            }
        }
        Field[] fields = clz.getDeclaredFields();
        for(int i=0;i<fields.length;i++){

            FieldInfo fieldInfo = new FieldInfo();
            Field field = fields[i];
            String fieldName = field.getName();
            // Names shorter than two characters are skipped because the checks below read the
            // second character.
            if(fieldName==null||fieldName.length()<2)
                continue;
            Type genericType = field.getGenericType();
            // For a generic field with exactly one class type argument, such as List<String>,
            // extType records String.class. Wildcards, type variables and multiple arguments leave
            // it null.
            if(genericType instanceof ParameterizedType){
                Type[] extTypes = ((ParameterizedType) genericType).getActualTypeArguments();
                if(extTypes!=null&&extTypes.length==1&&extTypes[0] instanceof Class<?>){
                    Class<?> clsType = (Class<?>) extTypes[0];
                    fieldInfo.setExtType(clsType);
                }
            }
            Class<?> typeClass = field.getType();
            char firstChar = fieldName.charAt(0);
            char secoundChar = fieldName.charAt(1);

            String getterMethodName = null;
            String setterMethodName = null;
            String suffix = fieldName;
            //如果属性是两个小写字母开头，则必须与方法的规则一致
            if(Character.isLowerCase(firstChar)&&
                    Character.isLowerCase(secoundChar)
                    ){
                if(typeClass== boolean.class){
                    // This covers primitive boolean only; a Boolean wrapper falls to the get
                    // branch. Field "isOpen" gives getter isOpen and setter setOpen, and field
                    // "open" gives the same pair.
                    if(fieldName.startsWith("is")){
                        //类型为Bool的属性,方法则有两种规范
                        getterMethodName = fieldName;
                        setterMethodName = "set".concat(fieldName.substring(2));
                    }else{
                        firstChar = Character.toUpperCase(firstChar);
                        suffix = String.valueOf(firstChar).concat(fieldName.substring(1));
                        getterMethodName =  "is".concat(suffix);
                        setterMethodName = "set".concat(suffix);
                    }
                }else{
                    // Example: "title" gives suffix "Title", getter getTitle and setter setTitle.
                    firstChar = Character.toUpperCase(firstChar);
                    suffix = String.valueOf(firstChar).concat(fieldName.substring(1));
                    getterMethodName =  "get".concat(suffix);
                    setterMethodName = "set".concat(suffix);
                }
            }

            if(getterMethodName==null||setterMethodName==null){
                continue;
            }
            Method setterMethod = null;
            Method getterMethod = null;
            try {
                // getMethod finds only public methods, inherited ones included. The setter must
                // take exactly the field's declared type; a missing getter or setter drops the
                // field.
                getterMethod = clz.getMethod(getterMethodName);
                setterMethod = clz.getMethod(setterMethodName, typeClass);
                if(setterMethod==null||getterMethod==null){
                    continue;
                }
            }catch (NoSuchMethodException e){
                continue;
            }

            String typeName = getParcelType(typeClass);
            fieldInfo.setTypeClass(typeClass);
            fieldInfo.setSuffix(suffix);
            fieldInfo.setTypeName(typeName);
            fieldInfo.setFieldName(fieldName);
            fieldInfo.setSetterMethod(setterMethod);
            fieldInfo.setGetterMethod(getterMethod);
            fieldInfoList.add(fieldInfo);
        }
    }

    /**
     * 实体属性写入对象
     */
    public static void writeToParcel(Parcel dest,Object bean) {
        // Each getter's value goes to Parcel."write"+typeName, looked up with the primitive form
        // of the field type. Example: an Integer field gives writeInt(int), and invoke unboxes the
        // value. A null Integer raises IllegalArgumentException, which is logged, and nothing is
        // written for that field.
        List<FieldInfo> fieldList = getEntityFieldInfo(bean.getClass());
        for(FieldInfo fieldInfo:fieldList){
            Method getterMethod = fieldInfo.getGetterMethod();
            try {
                Object result = getterMethod.invoke(bean);

                Method parcelMethod = getParcelMethod(dest,"write"+fieldInfo.getTypeName(),toPrimitiveClass(fieldInfo.getTypeClass()));
                if(parcelMethod!=null){
                    parcelMethod.invoke(dest,result);
                }
            }catch (IllegalAccessException e) {
                logUtil.d(" IllegalAccessException ");
            }catch (IllegalArgumentException e) {
                logUtil.d(" IllegalArgumentException ");
            }catch (InvocationTargetException e) {
                logUtil.d(" InvocationTargetException ");
            }
        }

    }
    /**
     * 对象读取到实体属性
     *
     * @param bean
     * 要把值传递到的实体
     */
    public static void readFromParcel(Parcel source,Object bean){
        List<FieldInfo> fieldList = getEntityFieldInfo(bean.getClass());
        for(FieldInfo fieldInfo:fieldList){
            Method setterMethod = fieldInfo.getSetterMethod();
            try {
                String typeName = fieldInfo.getTypeName();
                // List fields are filled by readList into a new ArrayList. The bean's class loader
                // is used to resolve element classes.
                if("List".equalsIgnoreCase(typeName)){
                    //处理List操作
                    List<Object> list = new ArrayList<Object>();
                    source.readList(list, bean.getClass().getClassLoader());
                    setterMethod.invoke(bean,list);
                }else{
                    // Read methods are looked up with no parameters, such as readInt() or
                    // readString(). When no such method exists, the field keeps its current value.
                    Method parcelMethod = getParcelMethod(source,"read"+typeName,null);
                    if(parcelMethod!=null){
                        Object result = parcelMethod.invoke(source);
                        setterMethod.invoke(bean,result);
                    }
                }

            }catch (IllegalAccessException e) {
                logUtil.e(" IllegalAccessException ");
            }catch (IllegalArgumentException e) {
                logUtil.e(" IllegalArgumentException ");
            }catch (InvocationTargetException e) {
                logUtil.e(" InvocationTargetException ");
            }
        }
    }

    /**
     * 利用反射查询出相应的方法
     *
     * @param methodName
     *            方法名称
     * @param paramType
     *            参数类型，可以为空，空的时候表示无参方法
     * @return 找到的方法，找不到时返回null
     */
    protected static Method getParcelMethod(Object obj, String methodName, Class<?> paramType){
        Method readMethod = null;
        try {
            // A null paramType selects the no-argument overload.
            if(paramType==null){
                readMethod = obj.getClass().getMethod(methodName);
            }else{
                readMethod = obj.getClass().getMethod(methodName, paramType);
            }
        } catch (NoSuchMethodException e) {
            // A missing method is logged and null is returned, and callers skip the field.
            logUtil.d(" NoSuchMethodException ");
        }
        return readMethod;
    }



    protected static String getParcelType(Class<?> clz){


        // Primitive and boxed forms map to the same name, so int and Integer both give "Int", and
        // ArrayList and List both give "List".
        if(clz == Integer.class||clz == int.class){
            return "Int";
        }else if(clz==Boolean.class||clz==boolean.class){
            return "Boolean";
        }else if(clz==Long.class||clz== long.class){
            return "Long";
        }else if(clz==Float.class||clz==float.class){
            return "Float";
        }else if(clz==Double.class||clz ==double.class){
            return "Double";
        }else if(clz==String.class){
            return "String";
        }else if(clz==ArrayList.class||clz==List.class){
            return "List";
        }
        return ObjectClass;
    }

    /**
     * Boxed classes are turned into primitives because getMethod matches parameter types exactly
     * and Parcel's write methods take primitives. Any other class passes through unchanged, for
     * example String.class.
     */
    private static Class<?> toPrimitiveClass(Class<?> clz){
        if(clz == Integer.class){
            return int.class;
        }else if(clz == Boolean.class){
            return boolean.class;
        }else if(clz == Long.class){
            return long.class;
        }else if(clz == Float.class){
            return float.class;
        }else if(clz == Double.class){
            return double.class;
        }
        return clz;
    }


    /**
     * Holds one transferable property: its declared type, the Parcel type name from getParcelType,
     * and the resolved accessor methods.
     */
    public static class FieldInfo{
        private Class<?> typeClass;

        private String fieldName;

        private String typeName;

        /**
         * This is the capitalized name used in get or set. For a boolean already starting with
         * "is", it stays the plain field name.
         */
        private String suffix;

        private Class<?> extType;//扩展类型

        private Method setterMethod;

        private Method getterMethod;

        public Class<?> getTypeClass() {
            return typeClass;
        }

        public void setTypeClass(Class<?> typeClass) {
            this.typeClass = typeClass;
        }

        public String getFieldName() {
            return fieldName;
        }
        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
        public String getTypeName() {
            return typeName;
        }
        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
        public String getSuffix() {
            return suffix;
        }
        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
        public Class<?> getExtType() {
            return extType;
        }
        public void setExtType(Class<?> extType) {
            this.extType = extType;
        }

        public Method getSetterMethod() {
            return setterMethod;
        }
        public void setSetterMethod(Method setterMethod) {
            this.setterMethod = setterMethod;
        }
        public Method getGetterMethod() {
            return getterMethod;
        }
        public void setGetterMethod(Method getterMethod) {
            this.getterMethod = getterMethod;
        }

    }
}
