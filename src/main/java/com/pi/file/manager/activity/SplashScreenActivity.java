package com.pi.file.manager.activity;

import android.content.Intent;
import android.os.Bundle;

import com.pi.file.manager.BaseActivity;

/**
 * Opened by WelcomeActivity once the storage permissions are held. Nothing is prepared here, so
 * the main screen is opened at once.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
