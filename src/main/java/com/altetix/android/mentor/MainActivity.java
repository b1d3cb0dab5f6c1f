package com.altetix.android.mentor;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Регистрация дополнительных плагинов. Регистрировать до вызова super.onCreate().
        registerPlugin(SaveInDownloadsPlugin.class);
        registerPlugin(FileUploadPlugin.class);
        registerPlugin(GoogleSignInPlugin.class);

        // Обязательно вызвать super.onCreate() после добавления собственных плагинов
        super.onCreate(savedInstanceState);
    }
}
