// A small stand-in, written for this project, for the hidden framework class that pre-21 devices
// have and SDK 35 lacks.
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One section of a multipart/form-data body.
 */
public abstract class Part {
    private final String mName;
    private final String mFileName;
    private final String mContentType;

    Part(String name, String fileName, String contentType) {
        mName = name;
        mFileName = fileName;
        mContentType = contentType;
    }

    /**
     * Writes the boundary line, the headers, the content and the closing line break.
     */
    public void send(OutputStream out, String boundary) throws IOException {
        String header = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + mName + "\""
                + (mFileName == null ? "" : "; filename=\"" + mFileName + "\"")
                + "\r\nContent-Type: " + mContentType + "\r\n\r\n";
        out.write(header.getBytes("UTF-8"));
        sendData(out);
        out.write("\r\n".getBytes("UTF-8"));
    }

    abstract void sendData(OutputStream out) throws IOException;
}
