// Stand-in for Capacitor's Android library.
package com.getcapacitor;

import java.util.function.Consumer;

import org.json.JSONException;

public class PluginCall {

    private final JSObject data;
    private final Consumer<JSObject> onSettled;
    private boolean settled;

    /** onSettled gets the result once: {"success":true,"data":{...}} or {"success":false,"error":{...}}. */
    public PluginCall(JSObject data, Consumer<JSObject> onSettled) {
        this.data = data;
        this.onSettled = onSettled;
    }

    public String getString(String key) {
        return data.optString(key, null);
    }

    public JSObject getObject(String key) {
        try {
            return new JSObject(data.getJSONObject(key).toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject result) {
        settle(new JSObject().put("success", Boolean.TRUE).put("data", result));
    }

    public void reject(String message) {
        reject(message, null);
    }

    public void reject(String message, String code) {
        reject(message, code, null);
    }

    public void reject(String message, String code, Exception exception) {
        // The exception is ignored here, whereas Capacitor's call also logs it.
        settle(new JSObject().put("success", Boolean.FALSE).put("error", new JSObject().put("message", message).put("code", code)));
    }

    private synchronized void settle(JSObject result) {
        if (!settled) {
            settled = true;
            onSettled.accept(result);
        }
    }
}
