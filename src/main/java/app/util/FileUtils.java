package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers used by the dial, firmware and AGPS code: existence checks, folder and file
 * creation, reading a whole file, and turning a picked content Uri into a readable file path.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExists(String path) {
        // isFile is false for folders, so a folder path counts as not existing.
        return path != null && new File(path).isFile();
    }

    public static boolean isDirectoryExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // mkdirs returns false for a folder that already exists, hence the isDirectory check
        // first.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createSdDir(String path) {
        return createDir(path);
    }

    /** Creates the folder dir if needed and an empty file name in it; returns the file. */
    public static File createFile(String dir, String name) {
        // If the folder cannot be created, createNewFile throws and null is returned.
        createDir(dir);
        File file = new File(dir, name);
        try {
            // An existing file is returned as it is, not emptied.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            AppLogger.error("createFile " + file + ": " + e);
            return null;
        }
        return file;
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        // Also null for a folder or a null path.
        if (!isFileExists(path)) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            return readAll(in);
        } catch (IOException e) {
            AppLogger.error("readBytes " + path + ": " + e);
            return null;
        }
    }

    /**
     * A file path for a picked Uri: "file" Uris give their path; a document of the primary
     * storage gives its path there; other content Uris give the MediaStore data column when the
     * provider has one, else the content is copied into the app's cache folder.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // getPath is decoded, so "%20" comes back as a space.
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // Document ids look like "primary:Download/a.bin"; the limit of 2 keeps any later
            // colons in the path.
            String[] parts = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (parts.length == 2 && "primary".equalsIgnoreCase(parts[0])) {
                // Only the primary volume is mapped; other volumes fall through to the query.
                return Environment.getExternalStorageDirectory() + File.separator + parts[1];
            }
        }
        String data = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    data = cursor.getString(index);
                }
                // A DATA path that is missing or unreadable falls back to copying the content.
                if (data == null || !new File(data).canRead()) {
                    int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    String name = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                    data = copyToCache(context, uri, name != null ? name : uri.getLastPathSegment());
                }
            }
        } catch (RuntimeException e) {
            // Provider errors end here; the result is null unless a path was found before the
            // failure.
            AppLogger.error("getPathFromUri " + uri + ": " + e);
        }
        return data;
    }

    private static String copyToCache(Context context, Uri uri, String name) {
        if (name == null) {
            return null;
        }
        // getName strips folders from the name, so the copy stays in the cache folder; the same
        // name overwrites an earlier copy.
        File out = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            // The whole content is held in memory before writing.
            os.write(readAll(in));
            return out.getAbsolutePath();
        } catch (IOException e) {
            AppLogger.error("copy " + uri + ": " + e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
