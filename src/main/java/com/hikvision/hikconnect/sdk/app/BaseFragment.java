package com.hikvision.hikconnect.sdk.app;

import com.hikvision.hikconnect.sdk.main.RootFragment;

/**
 * The app's base fragment.
 */
public class BaseFragment extends RootFragment {
}
