/*
 * Adds skinning to a FragmentActivity. After the superclass's onCreate it forces a
 * SkinInflaterFactory onto the activity's inflater, registers with the shared SkinRuntime until
 * onDestroy, and applies the skin at once when skinning is on. onSkinChanged reapplies the skin
 * and notifies the runtime with this activity as the key. getResources serves a lazily created
 * SkinResources wrapper while skinning is enabled.
 */
package com.hikvision.changeskin.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.hikvision.changeskin.utils.Utils;

import java.lang.reflect.Field;

import unnamed.SkinResources;
import unnamed.SkinRuntime;
import unnamed.Skinnable;

public class BaseSkinFragmentActivity extends FragmentActivity implements Skinnable {
    private Resources mSkinResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Clearing mFactorySet by reflection lets setFactory succeed even if a factory was
            // already set on this inflater. A reflective failure prints its trace and leaves the
            // skin factory uninstalled.
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(getLayoutInflater(), false);
            SkinInflaterFactory factory = new SkinInflaterFactory(this, this);
            getLayoutInflater().setFactory(factory);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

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
    public Resources getResources() {
        Resources superRes = super.getResources();
        Utils.applyDisplayMetrics(superRes, superRes.getDisplayMetrics());
        if (!SkinRuntime.Holder.INSTANCE.isSkinEnabled()) {
            return superRes;
        }
        // One wrapper is built per activity and reused on later calls; display metrics are
        // reapplied to it on every call.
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
        // A font scale other than 1 only reapplies display metrics. A scale of 1 pushes the new
        // configuration into the wrapper, if one exists.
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
