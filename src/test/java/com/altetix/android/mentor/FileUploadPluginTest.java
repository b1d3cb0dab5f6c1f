package com.altetix.android.mentor;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUploadPluginTest {

    private HttpServer server;
    private String request;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Token") + " "
                + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/upload") ? 201 : 404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private JSONObject upload(String path, String payloadBase64) throws Exception {
        return WebApp.call(WebApp.start(), "{pluginId:FileUpload, methodName:uploadFile, options:{url:'http://127.0.0.1:"
            + server.getAddress().getPort() + path + "', fileName:'отчёт.txt', payloadBase64:'" + payloadBase64 + "', headers:{X-Token:t1}}}", null);
    }

    @Test
    public void uploadPostsThePayloadAsPartFileAndResolvesWithTheStatus() throws Exception {
        JSONObject result = upload("/upload", "AAH/aGk=");

        assertEquals("{\"statusCode\":201,\"statusText\":\"Created\"}", result.getJSONObject("data").toString());
        String boundary = request.substring(request.indexOf("boundary=") + 9, request.indexOf('\n'));
        assertEquals("POST t1 multipart/form-data; boundary=" + boundary + "\n--" + boundary
                     + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + new String("отчёт.txt".getBytes(UTF_8), ISO_8859_1)
                     + "\"\r\n\r\n\0\1\u00ffhi\r\n--" + boundary + "--\r\n", request);
    }

    @Test
    public void aMissingPageResolvesAndInvalidBase64Rejects() throws Exception {
        assertEquals(404, upload("/missing", "aGk=").getJSONObject("data").getInt("statusCode"));
        assertEquals("{\"success\":false,\"error\":{\"message\":\"Illegal base64 character 21\",\"code\":\"IllegalArgumentException\"}}",
                     upload("/upload", "aGk!").toString());
    }
}
