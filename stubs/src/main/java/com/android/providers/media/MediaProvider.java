// Plain stand-in for the device's media provider: Downloads items are real files.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaProvider extends ContentProvider {

    private final List<File> items = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** A taken name is stored as "name (1).ext", "name (2).ext" and so on. */
    @Override
    public Uri insert(Uri collection, ContentValues values) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String name = values.getAsString(MediaColumns.DISPLAY_NAME);
        int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
        File file = new File(downloads, name);
        for (int n = 1; file.exists() || items.contains(file); n++) {
            file = new File(downloads, name.substring(0, dot) + " (" + n + ")" + name.substring(dot));
        }
        items.add(file);
        return ContentUris.withAppendedId(collection, items.size());
    }

    private File item(Uri uri) {
        return items.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(item(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Projection and selection are ignored here, so the row always holds just the display name
        // and path, whereas the real MediaProvider returns the requested columns.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaColumns.DISPLAY_NAME, MediaColumns.DATA});
        cursor.addRow(new Object[] {item(uri).getName(), item(uri).getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0 here, unlike the real provider; delete below does the
        // same.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
