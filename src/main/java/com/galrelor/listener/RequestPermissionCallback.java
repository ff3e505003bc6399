/*
 * Delivers both lists in one call rather than through separate granted and denied callbacks.
 */
package com.galrelor.listener;

import java.util.List;

/**
 * 权限请求结果：已授予和被拒绝的权限
 */
public interface RequestPermissionCallback {
    void onResult(List<String> granted, List<String> denied);
}
