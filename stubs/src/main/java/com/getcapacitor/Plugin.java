// Stand-in for Capacitor's Android library.
package com.getcapacitor;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Plugin {

    BridgeActivity bridge;
    private PluginCall savedCall;
    private String savedCallbackName;

    public Context getContext() {
        return bridge;
    }

    /** The screen's result goes to this plugin's @ActivityCallback method named callbackName. */
    public void startActivityForResult(PluginCall call, Intent intent, String callbackName) {
        savedCall = call;
        savedCallbackName = callbackName;
        bridge.startActivityForResult(intent, new ArrayList<>(bridge.plugins.values()).indexOf(this));
    }

    void onActivityResult(int resultCode, Intent data) throws ReflectiveOperationException {
        // Found by name alone, without checking @ActivityCallback, which Capacitor requires on
        // callback methods.
        Method callback = getClass().getDeclaredMethod(savedCallbackName, PluginCall.class, ActivityResult.class);
        callback.setAccessible(true);
        callback.invoke(this, savedCall, new ActivityResult(resultCode, data));
    }
}
