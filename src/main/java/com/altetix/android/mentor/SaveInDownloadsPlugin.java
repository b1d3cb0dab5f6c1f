package com.altetix.android.mentor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

@CapacitorPlugin(name = "SaveInDownloads")
public class SaveInDownloadsPlugin extends Plugin {

    private static String logName = "com.altetix.android.mentor.SaveInDownloadsPlugin";

    @PluginMethod
    public void saveFile(PluginCall call) throws IOException {
        Log.d(logName, "saveFile called");

        String fileName = call.getString("fileName");
        String payloadBase64 = call.getString("payloadBase64");

        // TODO Сохранение больших файлов
        byte[] payloadBytes = Base64.getDecoder().decode(payloadBase64);

        ContentResolver resolver = getContext().getContentResolver();

        var contentValues = new ContentValues();
        // The stored name is read back after writing rather than reusing this value, because the
        // provider sets the final name.
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);

        // MediaStore.Downloads is available only from API 29.
        Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL);

        Uri uri = resolver.insert(collection, contentValues);

        // try-with-resources closes the stream even when the write throws.
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {

            outputStream.write(payloadBytes, 0, payloadBytes.length);

            outputStream.flush();
        }

        // A null projection returns every column, so both DISPLAY_NAME and DATA can be read; the
        // URI selects a single row, which moveToFirst positions on.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        cursor.moveToFirst();

        String savedFileName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
        String savedFileUri = "file://" + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
        cursor.close();

        JSObject result = new JSObject();
        result.put("fileName", savedFileName);
        result.put("contentUri", uri.toString());
        result.put("fileUri", savedFileUri);

        Log.d(logName, "fileName: " + savedFileName);
        Log.d(logName, "contentUri: " + uri);
        Log.d(logName, "fileUri: " + savedFileUri);

        call.resolve(result);
    }
}
