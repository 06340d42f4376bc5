/*
 * Adds skinning to an AppCompatActivity by installing a Factory2 SkinInflaterFactory that also
 * holds the AppCompat delegate, so AppCompat widget variants can still be created through the
 * factory's delegate step. The activity registers with the shared SkinRuntime from onCreate until
 * onDestroy and applies the skin at once when skinning is on. onSkinChanged reapplies the skin and
 * notifies the runtime with this activity as the key.
 */
package com.hikvision.changeskin.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.VectorEnabledTintResources;
import android.view.LayoutInflater;

import com.hikvision.changeskin.SkinVectorEnabledTintResources;
import com.hikvision.changeskin.utils.Utils;

import unnamed.SkinResources;
import unnamed.SkinRuntime;
import unnamed.Skinnable;

public class BaseSkinAppCompatActivity extends AppCompatActivity implements Skinnable {
    private Resources mSkinResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        SkinInflaterFactory factory = new SkinInflaterFactory(this, getDelegate(), this);
        LayoutInflaterCompat.setFactory2(layoutInflater, factory);
        // The factory is set on the inflater first, so it is already present when the superclass
        // sets up inflation.
        super.onCreate(savedInstanceState);

        SkinRuntime.Holder.INSTANCE.register(this);
        if (SkinRuntime.Holder.INSTANCE.isSkinEnabled()) {
            Utils.applySkin(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SkinRuntime.Holder.INSTANCE.unregister(this);
    }

    @Override
    public void onSkinChanged() {
        Utils.applySkin(this);
        SkinRuntime.Holder.INSTANCE.notifySkinChanged(this);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public Resources getResources() {
        Resources superRes = super.getResources();
        Utils.applyDisplayMetrics(superRes, superRes.getDisplayMetrics());

        if (!SkinRuntime.Holder.INSTANCE.isSkinEnabled()) {
            return superRes;
        }
        if (mSkinResources == null) {
            // The wrapper type is picked once, on first use. When AppCompat reports that
            // vector-enabled tint resources should be used, a skin variant of those is built. If
            // asking throws, the plain SkinResources wrapper is used instead.
            boolean shouldBeUsed = false;
            try {
                shouldBeUsed = VectorEnabledTintResources.shouldBeUsed();
            } catch (Exception e) {
            }
            if (shouldBeUsed) {
                mSkinResources = new SkinVectorEnabledTintResources(this, superRes);
            } else {
                mSkinResources = new SkinResources(superRes);
            }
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
        // A font scale other than 1.0 only reapplies display metrics. Otherwise the configuration
        // goes into the cached wrapper, if there is one.
        if (newConfig.fontScale != 1.0f) {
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
