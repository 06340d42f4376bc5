package com.hikvision.hikconnect.sdk.main;

import com.hikvision.changeskin.base.BaseSkinFragment;

/**
 * The app's root fragment class.
 */
public class RootFragment extends BaseSkinFragment {
}
