package com.hikvision.hikconnect.cameralist.base.multiadapter.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of a row of the multi-type list.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
