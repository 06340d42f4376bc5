package com.hikvision.hikconnect.sdk.app;

import com.hikvision.changeskin.base.BaseSkinFragment;

/**
 * The base of the app's fragments: skin-aware through BaseSkinFragment.
 */
public class BaseFragment extends BaseSkinFragment {
}
