/*
 * Holds an error message and its stack trace text, and converts them to and from a two-key JSON
 * string; the output of toString can be passed back to the String constructor.
 */
package com.galrelor.log;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错误信息实体
 */
public class LogDetails {

    private static final String KEY_MSG = "msg";
    private static final String KEY_STACK_TRACE_STRING = "stack_trace_string";

    private String msg;
    private String stackTraceString;

    /**
     * Parses JSON text, where optString gives an empty string for a missing key; input that cannot
     * be parsed only prints the exception and leaves both fields null.
     */
    public LogDetails(String jsonSource){
        try {
            JSONObject jsonObject = new JSONObject(jsonSource);
            msg = jsonObject.optString(KEY_MSG);
            stackTraceString = jsonObject.optString(KEY_STACK_TRACE_STRING);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LogDetails(String msg, String stackTraceString){
        this.msg = msg;
        this.stackTraceString = stackTraceString;
    }

    @NonNull
    @Override
    public String toString() {
        // org.json drops a key whose put value is null, so a null field is left out and reads back
        // as an empty string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_MSG, msg);
            jsonObject.put(KEY_STACK_TRACE_STRING, stackTraceString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public String getMsg() {
        return msg;
    }

    public String getStackTraceString() {
        return stackTraceString;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStackTraceString(String stackTraceString) {
        this.stackTraceString = stackTraceString;
    }
}
