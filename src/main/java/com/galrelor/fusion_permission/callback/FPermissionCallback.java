/*
 * Receives the granted and the denied permission lists, each with its request code.
 */
package com.galrelor.fusion_permission.callback;

import java.util.List;

public interface FPermissionCallback {
    void onPermissionsDenied(int requestCode, List<String> perms);

    void onPermissionsGranted(int requestCode, List<String> perms);
}
