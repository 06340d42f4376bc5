/*
 * Each colour, colour-state-list and drawable lookup first passes the requested id and these
 * Resources to SkinRuntime's getSkinId, then resolves the id it returns through AppCompat's
 * vector-enabled parent.
 */
package com.hikvision.changeskin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.VectorEnabledTintResources;

import unnamed.SkinRuntime;

/**
 * AppCompat's vector-enabled Resources (used up to API 20) serving the current skin's colours and
 * drawables.
 */
@SuppressLint("RestrictedApi")
public class SkinVectorEnabledTintResources extends VectorEnabledTintResources {

    public SkinVectorEnabledTintResources(Context context, Resources res) {
        super(context, res);
    }

    /**
     * Only these three lookups are overridden, so any other lookup method keeps going straight to
     * the parent with the id as given.
     */
    @Override
    public int getColor(int id) throws NotFoundException {
        return super.getColor(SkinRuntime.Holder.INSTANCE.getSkinId(this, id));
    }

    @Override
    public ColorStateList getColorStateList(int id) throws NotFoundException {
        return super.getColorStateList(SkinRuntime.Holder.INSTANCE.getSkinId(this, id));
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        return super.getDrawable(SkinRuntime.Holder.INSTANCE.getSkinId(this, id));
    }
}
