package com.hikvision.hikconnect.sdk.app;

/** A page's presenter and view: the presenter follows the page's lifecycle. */
public interface BaseContract {

    interface Presenter {
        void onCreate();

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }

    interface View {
    }
}
