package com.hikvision.changeskin.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import unnamed.SkinRuntime;
import unnamed.Skinnable;

/**
 * Registers only while its view exists, from onViewCreated to onDestroyView. onSkinChanged is
 * empty, so subclasses restyle their own views there.
 */
public class BaseSkinFragment extends Fragment implements Skinnable {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinRuntime.Holder.INSTANCE.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SkinRuntime.Holder.INSTANCE.unregister(this);
    }

    @Override
    public void onSkinChanged() {
    }
}
