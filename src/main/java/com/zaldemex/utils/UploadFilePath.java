package com.zaldemex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image's Uri into a file path, in three ways that callers try in order.
 */
public class UploadFilePath {
    private Context mContext;

    public UploadFilePath(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The path of a file Uri, or the media store's path of a content Uri; null when neither is known.
     */
    public String getFilePath(Uri uri) {
        // File Uris already carry the path, so the media store is not queried.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = getImagePath(mContext, uri);
        // An empty path becomes null, so callers can try the next way.
        return path.isEmpty() ? null : path;
    }

    /**
     * The media store's DATA column for the Uri, or "".
     */
    public static String getImagePath(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // The try-with-resources closes the cursor; a null cursor is skipped rather than closed.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // A row whose DATA is null yields "", the same as no row.
                return path == null ? "" : path;
            }
        }
        return "";
    }

    /**
     * Copies the image behind the Uri to a file of the app's cache and returns that file's path.
     */
    public static String getBitmapFromUri(Context context, Uri uri) throws IOException {
        // The millisecond time in the name keeps each pick from overwriting earlier copies.
        File file = new File(context.getCacheDir(), "picked" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read() returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getAbsolutePath();
    }
}
