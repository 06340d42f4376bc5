package com.hikvision.hikconnect.sdk.app;

import com.hikvision.hikconnect.sdk.main.RootFragment;

/**
 * The base of the app's fragments: skin-aware through RootFragment's BaseSkinFragment.
 */
public class BaseFragment extends RootFragment {
}
