// Stand-in for Capacitor's Android library.
package com.getcapacitor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSObject extends JSONObject {

    public JSObject() {}

    public JSObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public JSObject put(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            // This stub rethrows the failure unchecked, whereas Capacitor's JSObject silently
            // ignores it.
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
