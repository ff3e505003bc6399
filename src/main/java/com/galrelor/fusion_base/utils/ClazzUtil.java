/*
 * Reflection helpers that pass all their checked exceptions up to the caller.
 */
package com.galrelor.fusion_base.utils;

import java.lang.reflect.Field;

public class ClazzUtil {

    /**
     * 通过无参构造创建实例
     */
    public static Object newInstance(String className) throws Exception {
        // Needs an accessible no-argument constructor; Class.forName also runs the class's static
        // initializers on first load.
        return Class.forName(className).newInstance();
    }

    /**
     * 读取静态字段（包括私有字段）
     */
    public static Object getStaticFieldObject(Class cls, String fieldName) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, not inherited ones, and
        // reading with a null target works only for static fields.
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
    }
}
