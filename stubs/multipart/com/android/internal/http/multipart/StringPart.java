// A small stand-in, written for this project, for the hidden framework class that pre-21 devices
// have and SDK 35 lacks.
package com.android.internal.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A plain text form field.
 */
public class StringPart extends Part {
    private final String mValue;
    private final String mCharset;

    public StringPart(String name, String value, String charset) {
        super(name, null, "text/plain; charset=" + charset);
        mValue = value;
        mCharset = charset;
    }

    @Override
    void sendData(OutputStream out) throws IOException {
        out.write(mValue.getBytes(mCharset));
    }
}
