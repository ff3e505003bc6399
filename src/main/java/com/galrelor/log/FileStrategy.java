/*
 * Appends log lines to one file, creating missing parent directories first and opening the file
 * anew for each message.
 */
package com.galrelor.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 将每条日志（时间、级别、tag、内容）追加写入指定文件
 */
public class FileStrategy implements LogStrategy {

    /**
     * Indexed by priority minus Log.VERBOSE (2), so VERBOSE through ASSERT (2 to 7) map to V, D,
     * I, W, E, A; any other priority throws StringIndexOutOfBoundsException, which the catch below
     * does not handle.
     */
    private static final String LEVELS = "VDIWEA";

    private final File mFile;
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileStrategy(String filePath) {
        mFile = new File(filePath);
    }

    /**
     * synchronized keeps concurrent messages from interleaving in the file and from using the
     * shared SimpleDateFormat at the same time.
     */
    @Override
    public synchronized void log(int priority, String tag, String message) {
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the directories cannot be created, opening the FileWriter fails and the message
            // is dropped in the catch below.
            parent.mkdirs();
        }
        try (Writer writer = new FileWriter(mFile, true)) {
            writer.write(mDateFormat.format(new Date()) + " " + LEVELS.charAt(priority - Log.VERBOSE) + "/" + tag + ": " + message + "\n");
        } catch (IOException ignored) {
            // 写日志失败时不能再经 Logger 输出，直接忽略
        }
    }
}
