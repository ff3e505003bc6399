/*
 * Robolectric tests of documents-folder access and the file read and write built on it. allow
 * plays the system's folder prompt on EjPermissionActivity and answers it with a tree Uri for
 * Documents. Docs serves the external storage documents authority from a real folder under
 * DocumentsUtils.rootPath, so writes land as files the test can read directly. A granted Uri is
 * kept, so later requests skip the prompt.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.utils.DocumentsUtils;
import com.galrelor.utils.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * Root of the primary volume; document ids resolve as paths below it.
     */
    private static final String ROOT = DocumentsUtils.rootPath;
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The tree Uri the prompt grants, for the Documents folder.
     */
    private final Uri tree = DocumentsContract.buildTreeDocumentUri(AUTHORITY, "Documents");
    /**
     * Starts as EMPTY, not null, so assertNull shows the callback really ran with null.
     */
    private Uri got = Uri.EMPTY;

    /** The system's prompt for Documents on the primary volume, allowed (as Android 7-9; 10 on cancel it). */
    private void allow() {
        // Adds a mounted primary volume at ROOT to the storage manager before the permission
        // screen is fetched.
        shadowOf(game.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("primary",
                new File(ROOT), "", Process.myUserHandle(), "mounted").setIsPrimary(true).build());
        EjPermissionActivity a = Sdk.started(EjPermissionActivity.class);
        Intent prompt = shadowOf(a).getNextStartedActivityForResult().intent;
        // The prompt asks for the Documents folder by name.
        assertEquals("Documents", prompt.getStringExtra("android.os.storage.extra.DIRECTORY_NAME"));
        // Answers RESULT_OK with the tree Uri, as the system picker would, and the screen must
        // then finish.
        shadowOf(a).receiveResult(prompt, Activity.RESULT_OK, new Intent().setData(tree));
        assertTrue(a.isFinishing());
    }

    @Test
    public void accessGivesTheGrantedUriOrNullForAnEmptyPath() {
        // An absolute path under ROOT; the callback gets the granted tree.
        PermissionHelper.requestDocPerm(game, ROOT, uri -> got = uri);
        allow();
        assertEquals(tree, got);
        // An empty path finishes the screen with no answer needed and gives null.
        PermissionHelper.requestDocPerm(game, "", uri -> got = uri);
        assertTrue(Sdk.started(EjPermissionActivity.class).isFinishing());
        assertNull(got);
    }

    @Test
    public void writeAsksForAccessThenReadGivesTheTextBack() throws Exception {
        // Registers Docs under the system's authority, so DocumentsUtils' resolver calls reach the
        // test folder.
        Robolectric.setupContentProvider(Docs.class, AUTHORITY);
        // Documents must exist as the tree root; Docs creates only what call asks for below it.
        new File(ROOT, "Documents").mkdirs();
        String path = ROOT + "/game/save.txt";
        // The first write asks for access, allow grants it, and the write then goes ahead.
        DocumentsUtils.write(game, path, "level 7");
        allow();
        assertTrue(DocumentsUtils.exists(path));
        // The file's bytes match a fixed expected value rather than the plain text, and read must
        // give the text back.
        assertEquals("bGV2ZWwgNw==", new String(Files.readAllBytes(new File(ROOT, "Documents/game/save.txt").toPath())));
        assertEquals("level 7", DocumentsUtils.read(game, path));
        // A shorter write over a longer one must still read back exactly, though Docs opens "w"
        // without truncating.
        DocumentsUtils.write(game, path, "lv 8");
        assertEquals("lv 8", DocumentsUtils.read(game, path));
        // The Uri is kept: given at once, no second prompt.
        DocumentsUtils.requestDocPerm(game, uri -> got = uri);
        assertEquals(tree, got);
    }

    /**
     * The system's external storage documents provider, over the real folder. Not a DocumentsProvider:
     * Robolectric calls the old-form query, which DocumentsProvider refuses.
     */
    public static class Docs extends ContentProvider {
        private static File file(Uri uri) {
            // Document ids are paths relative to ROOT: id Documents/game gives
            // ROOT/Documents/game.
            return new File(ROOT, DocumentsContract.getDocumentId(uri));
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String s, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(cols);
            String id = DocumentsContract.getDocumentId(uri);
            // A children Uri lists the folder's names; any other query gives one row for the
            // document itself, through the empty name.
            String[] names = uri.getPath().endsWith("/children") ? file(uri).list() : new String[]{""};
            for (String name : names) {
                // Child ids join with '/', so parent Documents plus save.txt gives
                // Documents/save.txt; the display name is the last path part.
                String child = name.isEmpty() ? id : id + "/" + name;
                c.newRow().add(Document.COLUMN_DOCUMENT_ID, child).add(Document.COLUMN_DISPLAY_NAME, new File(child).getName());
            }
            return c;
        }

        @Override
        public Bundle call(String method, String arg, Bundle in) {
            Uri parent = in.getParcelable(DocumentsContract.EXTRA_URI);
            // Creates the named child under the parent for the documents contract's create call;
            // the new id is the parent id, a slash and the display name.
            String id = DocumentsContract.getDocumentId(parent) + "/" + in.getString(Document.COLUMN_DISPLAY_NAME);
            Uri child = DocumentsContract.buildDocumentUriUsingTree(parent, id);
            Bundle out = new Bundle();
            try {
                // A directory mime type makes a folder and anything else an empty file; if the
                // target already exists, made is false and the Uri is null.
                boolean made = Document.MIME_TYPE_DIR.equals(in.getString(Document.COLUMN_MIME_TYPE))
                        ? file(child).mkdir() : file(child).createNewFile();
                out.putParcelable(DocumentsContract.EXTRA_URI, made ? child : null);
            } catch (IOException e) {
                // Wrapped in an unchecked exception so it can leave call, which declares none.
                throw new IllegalStateException(e);
            }
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // as the system's provider from Android 10, "w" writes over the file without truncating it
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode("w".equals(mode) ? "rw" : mode));
        }

        @Override
        public boolean onCreate() {
            // No setup is needed, since the provider reads the disk on each call.
            return true;
        }

        // Not used by the documents contract.
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
