package com.hikvision.hikconnect.sdk.app;

/** A presenter of a view; the lifecycle steps do nothing unless a presenter needs them. */
public class BasePresenter implements BaseContract.Presenter {

    protected final BaseContract.View view;

    public BasePresenter(BaseContract.View view) {
        this.view = view;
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
