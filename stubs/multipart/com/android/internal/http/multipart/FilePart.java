// A small stand-in, written for this project, for the hidden framework class that pre-21 devices
// have and SDK 35 lacks.
package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file field, sent under the file's own name.
 */
public class FilePart extends Part {
    private final File mFile;

    public FilePart(String name, File file, String contentType, String charset) throws FileNotFoundException {
        super(name, file.getName(), contentType + "; charset=" + charset);
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        mFile = file;
    }

    @Override
    void sendData(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(mFile)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
