package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Renders one row class of the multi-type list: inflates its layout, makes its holder, binds a row.
 */
public abstract class ViewHolderManager<DATA, VH extends BaseViewHolder> {

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(DATA data, VH holder);

    public int getLayoutRes() {
        return 0;
    }

    public int getLayoutId() {
        return getLayoutRes();
    }

    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
    }

    public View createItemView(ViewGroup parent) {
        return createView(parent);
    }
}
