/*
 * Drives MainActivity's plugin bridge the way the web layer does, both for the tests (start and
 * call) and as a replay runner (run). call gives the bridge a PluginCall whose callback stores the
 * settled JSON, then pumps the main looper every 10 ms. Whenever the activity starts another
 * activity for a result, call asks the Screen for an answer and delivers it back as that
 * activity's result. run sends each request line of the file named by -Dcalls and reads any screen
 * answer from the following line of the same file.
 */
package com.altetix.android.mentor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The web app's part: posts each line of -Dcalls=FILE to MainActivity's bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebApp {

    /** Answers a screen that a call opened: {"resultCode":..., "data":{...}}. */
    interface Screen {
        /**
         * The answer must hold an int resultCode; an optional data object becomes string extras,
         * because each value is read with getString.
         */
        JSONObject answer(Intent started) throws Exception;
    }

    static MainActivity start() {
        // Registered before the activity is built, so MediaStore URIs under the "media" authority
        // reach the stub provider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // setup() drives the activity through creation, which is when BridgeActivity instantiates
        // the registered plugins.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs until the call settles, 30 s at most. */
    static JSONObject call(MainActivity activity, String pluginId, String methodName, String options, Screen screen) throws Exception {
        // The callback may run on whatever thread settles the call; AtomicReference keeps the
        // stored result visible to the polling loop below.
        AtomicReference<JSObject> result = new AtomicReference<>();
        activity.callPluginMethod(pluginId, methodName, new PluginCall(new JSObject(options), result::set));
        // Stops once a result is set or 30 s pass; on timeout call returns null.
        for (long end = System.currentTimeMillis() + 30_000; result.get() == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the next started intent removes it, so each opened screen is answered only
            // once.
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                JSONObject answer = screen.answer(started.intent);
                Intent data = null;
                // Without "data" the result Intent stays null, as for a cancelled screen.
                if (answer.has("data")) {
                    data = new Intent();
                    JSONObject extras = answer.getJSONObject("data");
                    // The method reference casts keys() into an Iterable so the for-each loop can
                    // walk the extras.
                    for (String key : (Iterable<String>) extras::keys) {
                        data.putExtra(key, extras.getString(key));
                    }
                }
                // The shadow delivers the result with the request code the intent was started
                // with, which BridgeActivity maps back to the plugin.
                shadowOf(activity).receiveResult(started.intent, answer.getInt("resultCode"), data);
            }
        }
        return result.get();
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = start();
        // Path.of throws if the calls property is unset.
        try (BufferedReader lines = Files.newBufferedReader(Path.of(System.getProperty("calls")))) {
            for (String line = lines.readLine(); line != null; line = lines.readLine()) {
                if (!line.isBlank()) {
                    JSONObject request = new JSONObject(line);
                    String pluginId = request.getString("pluginId");
                    String methodName = request.getString("methodName");
                    // options defaults to "{}" when the line has none.
                    JSONObject result = call(activity, pluginId, methodName, request.optString("options", "{}"), started -> {
                        System.out.println(new JSONObject().put("started", started.getAction()));
                        // The answer is read from the next line, which must hold an activityResult
                        // object; reading it here stops the outer loop from treating it as a
                        // request.
                        return new JSONObject(lines.readLine()).getJSONObject("activityResult");
                    });
                    System.out.println(pluginId + " " + methodName + " " + result);
                }
            }
        }
    }
}
