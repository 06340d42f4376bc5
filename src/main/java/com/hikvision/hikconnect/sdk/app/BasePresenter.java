package com.hikvision.hikconnect.sdk.app;

/**
 * A presenter of a view (each presenter keeps its own typed view); the lifecycle steps do nothing
 * unless a presenter needs them.
 */
public class BasePresenter implements BaseContract.Presenter {

    public BasePresenter(BaseContract.View view) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
