/*
 * Runs MainActivity's plugins through WebApp's bridge helper under Robolectric and checks the
 * exact JSON each call settles with. The upload test starts a new local HTTP server for each call
 * and records what it received in the shared request field, so the multipart body can be compared
 * byte for byte. The save test stores the same name twice through the stubbed media provider and
 * reads both files back. The sign-in test replays a fixed sequence of GoogleSignIn calls and
 * answers each opened sign-in screen from a queue of two canned results.
 */
package com.altetix.android.mentor;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Set by the server's handler as "METHOD token content-type", a newline, then the body read as
     * ISO-8859-1, so each byte becomes one char and binary bytes can be matched in a regex.
     */
    private String request;

    /** Uploads to a local server that answers with status. */
    private String upload(int status, String payloadBase64) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " "
                + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        // The options use the lenient syntax org.json accepts, with unquoted keys and single
        // quotes; the non-ASCII file name tests how the filename header is encoded.
        String options = "{url:'http://127.0.0.1:" + server.getAddress().getPort() + "/up', fileName:'отчёт.txt', payloadBase64:'" + payloadBase64 + "', headers:{X-Token:t1}}";
        // Each upload gets a fresh activity and no Screen, so the call must settle without
        // starting an activity for result; otherwise call would invoke answer on null.
        String result = WebApp.call(WebApp.start(), "FileUpload", "uploadFile", options, null).toString();
        server.stop(0);
        return result;
    }

    @Test
    public void uploadPostsThePayloadAsPartFileResolvesWithAnyStatusAndRejectsInvalidBase64() throws Exception {
        // AAH/aGk= is the five bytes 0, 1, 255, 'h', 'i', which the next assertion expects as the
        // part body.
        assertEquals("{\"success\":true,\"data\":{\"statusCode\":201,\"statusText\":\"Created\"}}", upload(201, "AAH/aGk="));
        // The boundary is captured once and back-referenced by \1 in both delimiters and the
        // closing "--"; the filename is expected as raw UTF-8 bytes, and the part carries no
        // Content-Type of its own.
        assertTrue(request, request.matches("POST t1 multipart/form-data; boundary=(.+)\n--\\1\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                                            + new String("отчёт.txt".getBytes(UTF_8), ISO_8859_1) + "\"\r\n\r\n\0\1\u00ffhi\r\n--\\1--\r\n"));
        // A 404 still resolves with success true, carrying the status rather than rejecting.
        assertEquals("{\"success\":true,\"data\":{\"statusCode\":404,\"statusText\":\"Not Found\"}}", upload(404, "aGk="));
        // The '!' (0x21) fails base64 decoding, and the rejection's code is the exception's simple
        // class name.
        assertEquals("{\"success\":false,\"error\":{\"message\":\"Illegal base64 character 21\",\"code\":\"IllegalArgumentException\"}}",
                     upload(201, "aGk!"));
    }

    @Test
    public void savingANameTwiceKeepsBothPayloadsUnderTheStoredNames() throws Exception {
        MainActivity activity = WebApp.start();
        JSONObject first = WebApp.call(activity, "SaveInDownloads", "saveFile", "{fileName:'report.txt', payloadBase64:'Zmlyc3Q='}", null).getJSONObject("data");
        JSONObject second = WebApp.call(activity, "SaveInDownloads", "saveFile", "{fileName:'report.txt', payloadBase64:'c2Vjb25k'}", null).getJSONObject("data");

        assertEquals("report.txt", first.getString("fileName"));
        assertEquals("first", Files.readString(Path.of(first.getString("fileUri").substring(7))));
        // The clash gets " (1)" before the extension from MediaProvider.insert, and the provider
        // numbers items by list size, so the second id is 2.
        assertEquals("report (1).txt", second.getString("fileName"));
        assertEquals("content://media/external/downloads/2", second.getString("contentUri"));
        assertEquals("second", Files.readString(Path.of(second.getString("fileUri").substring(7))));
    }

    @Test
    public void signInIsKeptForSilentSignInUntilSignOut() throws Exception {
        MainActivity activity = WebApp.start();
        // Result code 0 with no data is the cancelled screen; -1 with an idToken extra is a
        // completed sign-in; a third opened screen would make next() throw.
        var answers = List.of("{resultCode:0}", "{resultCode:-1, data:{idToken:t1}}").iterator();
        String results = "";
        // Trace: init gives {}; silentSignIn before any sign-in fails with 4; the first signIn is
        // cancelled (12501); the second returns t1; silentSignIn now returns the kept t1; signOut
        // gives {}; the last silentSignIn fails with 4 again.
        for (String methodName : List.of("init", "silentSignIn", "signIn", "signIn", "silentSignIn", "signOut", "silentSignIn")) {
            results += WebApp.call(activity, "GoogleSignIn", methodName, "{webClientId:client-1}", started -> {
                assertEquals("client-1", started.getStringExtra("webClientId"));
                return new JSONObject(answers.next());
            }) + "\n";
        }
        assertEquals("{\"success\":true,\"data\":{}}\n"
                     + "{\"success\":false,\"error\":{\"message\":\"ApiException\",\"code\":\"4\"}}\n"
                     + "{\"success\":false,\"error\":{\"message\":\"ApiException\",\"code\":\"12501\"}}\n"
                     + "{\"success\":true,\"data\":{\"idToken\":\"t1\"}}\n"
                     + "{\"success\":true,\"data\":{\"idToken\":\"t1\"}}\n"
                     + "{\"success\":true,\"data\":{}}\n"
                     + "{\"success\":false,\"error\":{\"message\":\"ApiException\",\"code\":\"4\"}}\n", results);
    }
}
