/*
 * Reads a public static field by reflection; getField finds public fields only, so a private one
 * also yields null.
 */
package com.galrelor.utils;

public class BuildConfigReader {

    /**
     * 反射读取 BuildConfig 的静态字段，类或字段不存在等任何失败都返回 null
     */
    public static Object read(String className, String fieldName) {
        try {
            return Class.forName(className).getField(fieldName).get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
