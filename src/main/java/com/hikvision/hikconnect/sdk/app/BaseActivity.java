package com.hikvision.hikconnect.sdk.app;

import android.support.v7.app.AppCompatActivity;

/**
 * The app's base activity.
 */
public class BaseActivity extends AppCompatActivity {
}
