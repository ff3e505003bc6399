/*
 * Thin wrapper over android.util.Base64 with NO_WRAP, so encoded text has no line breaks.
 */
package com.galrelor.utils;

import android.text.TextUtils;

public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    /**
     * 解码为文本，null 或空串原样返回
     */
    public static String decode(String str) {
        // Bytes become text in the platform default charset.
        return TextUtils.isEmpty(str) ? str : new String(android.util.Base64.decode(str, android.util.Base64.NO_WRAP));
    }
}
