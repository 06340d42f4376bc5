package com.hikvision.hikconnect.sdk.app;

import com.hikvision.changeskin.base.BaseSkinAppCompatActivity;

/**
 * The base of the app's activities: skin-aware through BaseSkinAppCompatActivity.
 */
public class BaseActivity extends BaseSkinAppCompatActivity {
}
