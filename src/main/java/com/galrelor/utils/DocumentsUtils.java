/*
 * Stores and reads Base64-encoded text files in external storage through the Storage Access
 * Framework. The tree URI granted for rootPath is kept in default SharedPreferences, with rootPath
 * as the key. When that URI is missing, write and read ask PermissionHelper for document access
 * and save the URI it returns. write resolves the target DocumentFile by walking path segments and
 * creating missing ones; read walks the same tree to find it. exists instead checks a plain File
 * path under the public Documents folder.
 */
package com.galrelor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;

import com.galrelor.fusion_permission.callback.FDocPermCallback;
import com.galrelor.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class DocumentsUtils {

    /**
     * Also serves as the preferences key for the stored tree URI, and is the prefix that
     * getRelativePath strips.
     */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 将文件信息写入到外部存储。
     *
     * @param fullPath 文件路径。
     * @param info     文件信息。
     */
    public static void write(final Context context, final String fullPath, final String info) {
        // Before any URI is granted, the write happens inside the permission callback, after the
        // URI is saved. If the grant yields null, the info is dropped.
        Uri uri = getUriFromPref(context);
        if (uri == null) {
            PermissionHelper.requestDocPerm(context, rootPath, treeUri -> {
                if (treeUri != null) {
                    saveUriToPref(context, treeUri.toString());
                    write(context, fullPath, treeUri, info);
                }
            });
        } else {
            write(context, fullPath, uri, info);
        }
    }

    /**
     * 将文件信息写入到外部存储。
     *
     * @param fullPath 文件路径。
     * @param info     文件信息。
     */
    private static void write(final Context context, final String fullPath, Uri rootUri, final String info) {
        // When no existing document matches, createPaths builds the missing folders and the file.
        DocumentFile documentFile = findPaths(context, rootUri, fullPath);
        if (documentFile == null) {
            documentFile = createPaths(context, rootUri, fullPath);
        }
        if (documentFile != null) {
            OutputStream out = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Uri childUri = documentFile.getUri();
                // Mode "wt" truncates the file, so it holds only this call's encoded text.
                out = contentResolver.openOutputStream(childUri, "wt");
                // The stored content is the Base64 helper's encoding of the string's bytes in the
                // platform default charset.
                out.write(Base64.encode(info.getBytes()).getBytes());
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    Logger.w(e);
                }
            }
        }
    }

    /**
     * 从外部存储读取文件信息。
     *
     * @param fullPath 文件路径。
     * @return 文件信息。
     */
    public static String read(final Context context, final String fullPath) {
        // Without a stored URI this call returns null at once. The permission request only saves
        // the URI, so a later read can succeed.
        Uri uri = getUriFromPref(context);
        if (uri != null) {
            return read(context, fullPath, uri);
        } else {
            PermissionHelper.requestDocPerm(context, rootPath, treeUri -> {
                if (treeUri != null) {
                    saveUriToPref(context, treeUri.toString());
                }
            });
        }
        return null;
    }

    /**
     * 从外部存储读取文件信息。
     *
     * @param fullPath 文件路径。
     * @return 文件信息。
     */
    public static String read(final Context context, final String fullPath, Uri rootUri) {
        String info = null;
        // For example, rootPath + "/a/b.txt" becomes "a/b.txt", walked as segment a, then b.txt.
        DocumentFile documentFile = findPaths(context, rootUri, getRelativePath(fullPath));
        if (documentFile != null) {
            BufferedReader reader = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                Uri childUri = documentFile.getUri();
                InputStream in = contentResolver.openInputStream(childUri);
                reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder strBuf = new StringBuilder();
                String line;
                // Lines are joined without separators before decoding, so any line breaks in the
                // stored text are removed.
                while ((line = reader.readLine()) != null) {
                    strBuf.append(line);
                }
                info = Base64.decode(strBuf.toString());
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    Logger.w(e);
                }
            }
        }
        return info;
    }

    /**
     * 从外部存储创建文件。
     *
     * @param fullPath 文件路径。
     * @return 文档的文件。
     */
    private static DocumentFile createPaths(Context context, final Uri rootUri, final String fullPath) {
        if (!TextUtils.isEmpty(fullPath)) {
            DocumentFile pa = DocumentFile.fromTreeUri(context, rootUri);
            if (pa == null) {
                return null;
            }
            // If the real path already exists as a folder, its last segment is created as a
            // directory; otherwise that segment becomes a file. Only missing intermediate segments
            // become directories, and the file gets MIME type "image".
            boolean isDir = new File(fullPath).isDirectory();
            String[] ps = getRelativePath(fullPath).split(File.separator);
            for (int i = 0; i < ps.length; i++) {
                if (!TextUtils.isEmpty(ps[i])) {
                    DocumentFile tmpPa = pa.findFile(ps[i]);
                    if (tmpPa == null) {
                        if (i < ps.length - 1 || isDir) {
                            tmpPa = pa.createDirectory(ps[i]);
                        } else {
                            tmpPa = pa.createFile("image", ps[i]);
                        }
                    }
                    pa = tmpPa;
                }
            }
            return pa;
        }
        return null;
    }

    private static DocumentFile findPaths(Context context, Uri rootUri, String fullPath) {
        DocumentFile pa = DocumentFile.fromTreeUri(context, rootUri);
        if (pa != null) {
            // Empty segments, as from doubled separators, are skipped. The result is the root
            // document when every segment is empty, and null as soon as one segment is not found.
            String[] ps = fullPath.split(File.separator);
            for (int i = 0; i < ps.length; i++) {
                if (!TextUtils.isEmpty(ps[i])) {
                    pa = pa.findFile(ps[i]);
                    if (pa == null) {
                        break;
                    }
                }
            }
        }
        return pa;
    }

    private static Uri getUriFromPref(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // An empty default marks that no URI has been saved yet.
        String uri = preferences.getString(rootPath, "");
        if (!TextUtils.isEmpty(uri)) {
            return Uri.parse(uri);
        }
        return null;
    }

    public static void saveUriToPref(Context context, String uri) {
        // Empty strings return early, so this method never replaces a stored URI with an empty
        // one.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(rootPath, uri);
        editor.apply();
    }

    /**
     * 判断文件在 Documents 目录下是否存在。
     *
     * @param fullPath 文件路径。
     * @return 文件是否存在。
     */
    public static boolean exists(final String fullPath) {
        // With rootPath R, the input R + "/x/y" is checked as R + "/Documents/x/y".
        String fName = fullPath.substring(rootPath.length());
        String path = rootPath + File.separator + Environment.DIRECTORY_DOCUMENTS + fName;
        return new File(path).exists();
    }

    public static void requestDocPerm(Context context, FDocPermCallback callback) {
        // Below Android 9 (API 28), the callback gets null at once and no access is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (callback != null) {
                callback.onDocPermResult(null);
            }
            return;
        }
        Uri uri = getUriFromPref(context);
        if (uri == null) {
            // The callback receives treeUri even when it is null, so the caller is called back in
            // both cases.
            PermissionHelper.requestDocPerm(context, rootPath, treeUri -> {
                if (treeUri != null) {
                    saveUriToPref(context, treeUri.toString());
                }
                if (callback != null) {
                    callback.onDocPermResult(treeUri);
                }
            });
        } else {
            if (callback != null) {
                callback.onDocPermResult(uri);
            }
        }
    }

    // 去掉 rootPath 及其后的分隔符，得到相对路径
    private static String getRelativePath(final String fullPath) {
        // fullPath must start with rootPath plus one separator; for example, R + "/a/b" gives
        // "a/b".
        return fullPath.substring(rootPath.length() + 1);
    }
}
