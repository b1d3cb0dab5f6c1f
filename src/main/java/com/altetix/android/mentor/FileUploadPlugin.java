/*
 * Sends one base64-encoded payload to a server as a multipart/form-data POST and reports the HTTP
 * status back to the web layer. uploadFile hands the work to a new thread that runs doUpload and
 * settles the call with its result or error. doUpload decodes the payload, builds a random
 * boundary, opens a POST connection carrying the caller's headers, writes a single "file" part and
 * the closing delimiter, then returns the status code and message. Calls share only the constant
 * log tag.
 */
package com.altetix.android.mentor;

import android.util.Log;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;

@CapacitorPlugin(name = "FileUpload")
public class FileUploadPlugin extends Plugin {

    private static String logName = "com.altetix.android.mentor.FileUploadPlugin";

    /**
     * Вызов плагина происходит в отдельном потоке
     */
    @PluginMethod
    public void uploadFile(PluginCall call) throws JSONException {
        Log.d(logName, "uploadFile called");

        // Each invocation gets its own thread, so the blocking connect, write and response wait
        // never hold the thread that dispatched the call.
        new Thread(
             () -> {
                 try {
                     JSObject result = doUpload(call);
                     call.resolve(result);
                 } catch (Exception e) {
                     // The error code is the exception's simple class name, so an
                     // UnknownHostException rejects with code "UnknownHostException".
                     call.reject(e.getLocalizedMessage(), e.getClass().getSimpleName(), e);
                 }
             })
             .start();
    }

    private JSObject doUpload(PluginCall call)
        throws IOException, JSONException {
        String urlStr = call.getString("url");
        String fileName = call.getString("fileName");
        String payloadBase64 = call.getString("payloadBase64");
        JSObject headers = call.getObject("headers");

        URL url = new URL(urlStr);

        // Декодируем данные
        var payloadBytes = Base64.getDecoder().decode(payloadBase64);

        // Генерируем границу разделов
        String randomBoundaryPart = UUID
                                        .randomUUID()
                                        .toString()
                                        .replaceAll("-", "")
                                        .substring(0, 12);
        // The UUID with dashes stripped leaves 32 lowercase hex digits, and the first 12 are kept,
        // so each request gets a fresh boundary that is unlikely to occur inside the payload
        // bytes.
        String formContentBoundary = "----AltetixFormBoundary-" + randomBoundaryPart;
        // A part opens with "--" plus the boundary plus CRLF, and the body ends with the same
        // delimiter followed by "--", as the multipart format requires.
        String attachmentBoundary = "--" + formContentBoundary + "\r\n";
        String endBoundary = "--" + formContentBoundary + "--\r\n";

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        // This is set before the header loop, and setRequestProperty replaces an existing value,
        // so a caller header named Content-Type overrides this one.
        connection.setRequestProperty("Content-Type",
                                      "multipart/form-data; boundary=" + formContentBoundary);

        // Передаём заголовки
        for (Iterator<String> iterator = headers.keys(); iterator.hasNext();) {
            var headerKey = iterator.next();
            var headerValue = headers.getString(headerKey);
            connection.setRequestProperty(headerKey, headerValue);
        }

        // getOutputStream connects, so every request property must already be set by this point.
        var requestStream = new DataOutputStream(connection.getOutputStream());

        requestStream.writeBytes(attachmentBoundary);
        requestStream.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"");
        // The name is written as UTF-8 bytes because writeBytes keeps only the low byte of each
        // char; the ASCII-only framing can safely use writeBytes.
        requestStream.write(fileName.getBytes("UTF-8"));
        requestStream.writeBytes("\"\r\n");
        // The empty line ends the part headers; the part carries no Content-Type of its own.
        requestStream.writeBytes("\r\n");
        requestStream.write(payloadBytes, 0, payloadBytes.length);
        requestStream.writeBytes("\r\n");

        requestStream.writeBytes(endBoundary);

        requestStream.flush();
        requestStream.close();

        // getResponseCode waits for the reply, and any status, including 4xx or 5xx, resolves the
        // call rather than rejecting it.
        int statusCode = connection.getResponseCode();
        String statusText = connection.getResponseMessage();
        connection.disconnect();

        JSObject result = new JSObject();
        result.put("statusCode", statusCode);
        result.put("statusText", statusText);

        return result;
    }
}
