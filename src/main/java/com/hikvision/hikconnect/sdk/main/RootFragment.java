package com.hikvision.hikconnect.sdk.main;

import android.support.v4.app.Fragment;

/**
 * The app's root fragment class.
 */
public class RootFragment extends Fragment {
}
