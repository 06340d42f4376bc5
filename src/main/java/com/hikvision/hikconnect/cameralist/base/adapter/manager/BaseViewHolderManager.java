/*
 * Base of the device-card row renderers: subclasses still supply ViewHolderManager's create and
 * bind steps, and two extra inflating entry points are added. The nested listener forwards a
 * do-not-disturb click on a card to a DeviceActionListener, together with the device it was built
 * for.
 */
package com.hikvision.hikconnect.cameralist.base.adapter.manager;

import android.view.View;
import android.view.ViewGroup;

import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.BaseViewHolder;
import com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder.ViewHolderManager;
import com.hikvision.hikconnect.sdk.device.DeviceInfoEx;

import unnamed.DeviceActionListener;

/**
 * A row renderer of the device cards.
 */
public abstract class BaseViewHolderManager extends ViewHolderManager<Object, BaseViewHolder> {

    @Override
    public abstract BaseViewHolder createViewHolder(ViewGroup parent);

    @Override
    public abstract void bindViewHolder(Object data, BaseViewHolder holder);

    /**
     * Both entry points call createView, so each inflates the layout from getLayoutId without
     * attaching it to the parent.
     */
    public View inflateView(ViewGroup parent) {
        return createView(parent);
    }

    public View inflateItemView(ViewGroup parent) {
        return createView(parent);
    }

    /** Toggles a device's do-not-disturb mode. */
    public static class DisturbClickListener implements View.OnClickListener {

        private final DeviceActionListener listener;
        private final DeviceInfoEx device;

        /**
         * The device is fixed here, so a rebound row needs a new listener or its clicks report the
         * earlier device.
         */
        public DisturbClickListener(DeviceActionListener listener, DeviceInfoEx device) {
            this.listener = listener;
            this.device = device;
        }

        @Override
        public void onClick(View v) {
            listener.onDisturbClick(device);
        }
    }
}
