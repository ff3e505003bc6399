/*
 * Receives the document Uri produced by a document permission request.
 */
package com.galrelor.fusion_permission.callback;

import android.net.Uri;

public interface FDocPermCallback {
    void onDocPermResult(Uri doc);
}
