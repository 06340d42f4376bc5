/*
 * Adds skinning to an ActivityGroup. After the superclass's onCreate it installs a
 * SkinInflaterFactory with no AppCompat delegate, registers with the shared SkinRuntime until
 * onDestroy, and applies the skin at once when skinning is on. onSkinChanged reapplies the skin
 * and notifies the runtime with this activity as the key. getResources switches to one lazily
 * created SkinResources wrapper whenever skinning is enabled.
 */
package com.hikvision.changeskin.base;

import android.app.ActivityGroup;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.hikvision.changeskin.utils.Utils;

import unnamed.SkinResources;
import unnamed.SkinRuntime;
import unnamed.Skinnable;

public class BaseSkinActivityGroup extends ActivityGroup implements Skinnable {
    private Resources mSkinResources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No delegate is passed, so the factory's delegate step is skipped and views come from
        // creators, the inflater or reflective constructors.
        getLayoutInflater().setFactory(new SkinInflaterFactory(this, this));
        SkinRuntime.Holder.INSTANCE.register(this);
        if (SkinRuntime.Holder.INSTANCE.isSkinEnabled()) {
            Utils.applySkin(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinRuntime.Holder.INSTANCE.unregister(this);
    }

    @Override
    public void onSkinChanged() {
        Utils.applySkin(this);
        SkinRuntime.Holder.INSTANCE.notifySkinChanged(this);
    }

    @Override
    public Resources getResources() {
        Resources superRes = super.getResources();
        Utils.applyDisplayMetrics(superRes, superRes.getDisplayMetrics());
        if (!SkinRuntime.Holder.INSTANCE.isSkinEnabled()) {
            return superRes;
        }
        // Created once and reused. It stays in the field even if skinning is later turned off, and
        // then the base resources are returned instead.
        if (mSkinResources == null) {
            mSkinResources = new SkinResources(superRes);
        }
        if (mSkinResources != null) {
            Utils.applyDisplayMetrics(mSkinResources, superRes.getDisplayMetrics());
            return mSkinResources;
        }
        return superRes;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources superRes = super.getResources();
        if (newConfig.fontScale != 1) {
            Resources res = mSkinResources != null ? mSkinResources : superRes;
            Utils.applyDisplayMetrics(res, superRes.getDisplayMetrics());
        } else {
            if (mSkinResources != null) {
                mSkinResources.updateConfiguration(newConfig, superRes.getDisplayMetrics());
            }
        }
        super.onConfigurationChanged(newConfig);
    }
}
