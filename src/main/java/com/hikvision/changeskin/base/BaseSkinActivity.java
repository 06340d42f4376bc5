/*
 * Gives an AppCompatActivity skin support. A SkinInflaterFactory records the views it inflates,
 * and the activity is registered with the shared SkinRuntime from onCreate to onDestroy.
 * onSkinChanged reapplies the skin and notifies the runtime with this activity as the key. While
 * skinning is on, getResources returns one lazily built SkinResources wrapper around the base
 * resources.
 */
package com.hikvision.changeskin.base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.hikvision.changeskin.utils.Utils;

import java.lang.reflect.Field;

import unnamed.SkinResources;
import unnamed.SkinRuntime;
import unnamed.Skinnable;

public class BaseSkinActivity extends AppCompatActivity implements Skinnable {
    private Resources mResources;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        try {
            // LayoutInflater rejects a second setFactory once mFactorySet is true, so the flag is
            // cleared by reflection first. If a reflective step throws, the trace is printed and
            // no skin factory is installed.
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(inflater, false);
            SkinInflaterFactory factory = new SkinInflaterFactory(this, this);
            inflater.setFactory(factory);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Called only after the factory is set, so the factory is in place before the superclass
        // configures inflation.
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
    public Resources getResources() {
        Resources superRes = super.getResources();
        Utils.applyDisplayMetrics(superRes, superRes.getDisplayMetrics());
        if (!SkinRuntime.Holder.INSTANCE.isSkinEnabled()) {
            return superRes;
        }
        if (mResources == null) {
            mResources = new SkinResources(superRes);
        }
        if (mResources != null) {
            Utils.applyDisplayMetrics(mResources, superRes.getDisplayMetrics());
            return mResources;
        }
        return superRes;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources superRes = super.getResources();
        // A font scale other than 1 only reapplies display metrics to whichever resources are in
        // use. Otherwise the new configuration is pushed into the skin wrapper, if one exists.
        if (newConfig.fontScale != 1) {
            Resources res = mResources != null ? mResources : superRes;
            Utils.applyDisplayMetrics(res, superRes.getDisplayMetrics());
        } else {
            if (mResources != null) {
                mResources.updateConfiguration(newConfig, superRes.getDisplayMetrics());
            }
        }
        super.onConfigurationChanged(newConfig);
    }
}
