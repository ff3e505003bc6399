/*
 * Looks up resource ids by name at run time through the context's Resources, with one wrapper per
 * resource type over a shared getIdentifier call.
 */
package com.galrelor.fusion_base.utils;

import android.content.Context;

/**
 * 按资源名查找资源 id
 */
public class ResIdUtil {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    private static int getId(Context context, String name, String type) {
        // Searches only the context's own package and returns 0 when no resource of that name and
        // type exists, so a renamed resource shows up only where the id is used.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
