/*
 * Creates each view the inflater hands it through a fixed chain and records the ones that can be
 * skinned. onCreateView first settles the context, using the runtime's interceptors or else this
 * class's pre-API-21 theme emulation. It then asks, in order, the runtime's view creators, the
 * AppCompat delegate's createView by reflection, the inflater by class name, and a cached
 * reflective constructor, stopping at the first non-null view. Skinnable views are added weakly to
 * the runtime, and views with skin attributes are filed under the owning Skinnable. The
 * constructor cache and the delegate method are static and shared by all instances.
 */
package com.hikvision.changeskin.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.view.ContextThemeWrapper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;

import com.hikvision.changeskin.attr.SkinAttrSupport;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ContextInterceptor;
import unnamed.SkinAttr;
import unnamed.SkinLog;
import unnamed.SkinRuntime;
import unnamed.SkinViewAttrs;
import unnamed.Skinnable;
import unnamed.R;
import unnamed.ViewCreator;

public class SkinInflaterFactory implements LayoutInflaterFactory,
        LayoutInflater.Factory, LayoutInflater.Factory2,
        ContextInterceptor {

    /**
     * Signature of the (Context, AttributeSet) view constructor that createViewByConstructor looks
     * up.
     */
    static final Class<?>[] sContextAttrsSignature = new Class[]{
            Context.class,
            AttributeSet.class
    };

    /**
     * Parameter types of the delegate's createView(View, String, Context, AttributeSet), looked up
     * by name through reflection.
     */
    static final Class<?>[] sCreateViewSignature = new Class[]{
            View.class,
            String.class,
            Context.class,
            AttributeSet.class
    };

    /**
     * Keyed by the tag name as passed in, without its prefix. A bare name such as Button, once
     * resolved as android.widget.Button, reuses that constructor on later inflations.
     */
    private static final Map<String, Constructor<? extends View>> sConstructorCache =
            new ArrayMap<>();
    /**
     * Tried in this order for tag names that contain no dot.
     */
    private static final String[] sWidgetPrefixes = new String[]{
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    /**
     * Reused for every reflective construction. It is filled with the context and attributes just
     * before, and cleared in a finally block so this instance holds neither afterwards.
     */
    private final Object[] mConstructorArgs = new Object[2];
    private Activity mActivity;
    private AppCompatDelegate mDelegate;
    private Skinnable mSkinnable;

    /**
     * Resolved once from the class of the first delegate that needs it, then shared by every
     * instance.
     */
    private static Method sCreateViewMethod;

    public SkinInflaterFactory(Activity activity, AppCompatDelegate delegate, Skinnable skinnable) {
        mActivity = activity;
        mDelegate = delegate;
        mSkinnable = skinnable;
    }

    public SkinInflaterFactory(Activity activity, Skinnable skinnable) {
        this(activity, null, skinnable);
    }

    /**
     * The Factory entry point has no parent, so it runs the shared path with a null parent, which
     * skips context interception and the delegate step.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Context interception needs the parent; with a null parent the given context is used
        // unchanged.
        if (parent != null) {
            Context interceptedContext = null;
            // step-1 Let context-interceptors handle context
            for (ContextInterceptor interceptor : SkinRuntime.Holder.INSTANCE.mContextInterceptors) {
                // The first interceptor that returns a non-null context wins; later ones are not
                // asked.
                interceptedContext = interceptor.intercept(context, parent, attrs);
                if (interceptedContext != null) {
                    break;
                }
            }
            // step-2 If no context-interceptor handled it, run this factory's own interception.
            if (interceptedContext == null) {
                interceptedContext = intercept(context, parent, attrs);
            }
            // intercept returns the incoming context, the parent's context, or a
            // ContextThemeWrapper around one of them.
            context = interceptedContext;
        }

        View view = null;
        // step-3 Let custom-creators create view.
        for (ViewCreator viewCreator : SkinRuntime.Holder.INSTANCE.mViewCreators) {
            view = viewCreator.createView(context, name, attrs);
            if (view != null) {
                break;
            }
        }
        // step-4 Let delegate create view.
        if (view == null && mDelegate != null && parent != null) {
            view = createViewFromDelegate(parent, context, name, attrs);
        }

        if (view == null) {
            // step-5 Create view from local source
            view = createViewByName(context, name, attrs);
        }

        if (view == null) {
            // step-6 Fall back to creating the view through its constructor
            view = createViewWithFallback(context, name, attrs);
        }

        if (view == null) {
            return null;
        }

        // step-7 If view and his attributes contains skin attrs, then store it for skin features.
        if (view instanceof Skinnable) {
            // Held through a WeakReference so the runtime's list does not keep inflated views
            // alive.
            SkinRuntime.Holder.INSTANCE.mSkinnableViews.add(new WeakReference<>((Skinnable) view));
        }
        // Skin attributes are parsed from the XML attributes using the possibly rewrapped context.
        // If there are none, the view is returned with no bookkeeping.
        List<SkinAttr> skinAttrs = SkinAttrSupport.getSkinAttrs(attrs, context);
        if (skinAttrs.isEmpty()) {
            return view;
        }
        if (skinAttrs.size() != 0) {
            // Reuses the owner's existing list or starts a new one, then puts it back under
            // mSkinnable. Each view with skin attributes inflated here is thus filed under the
            // Skinnable given to the constructor.
            List<SkinViewAttrs> viewAttrsList = SkinRuntime.Holder.INSTANCE.getViewAttrs(mSkinnable);
            if (viewAttrsList == null) {
                viewAttrsList = new ArrayList<>();
            }
            SkinRuntime.Holder.INSTANCE.mSkinViewAttrs.put(mSkinnable, viewAttrsList);
            viewAttrsList.add(new SkinViewAttrs(view, skinAttrs));
            //update view attrs manually
            if (SkinRuntime.Holder.INSTANCE.isSkinEnabled()) {
                // When skinning is already on, the owner is notified at once, the same call the
                // base classes make from onSkinChanged, so a freshly inflated view does not wait
                // for the next skin change.
                SkinRuntime.Holder.INSTANCE.notifySkinChanged(mSkinnable);
            }
        }
        return view;
    }

    /**
     * Calls the delegate's public createView through reflection. Any lookup or invocation failure
     * prints a trace and returns null, so onCreateView moves on to creation by name.
     */
    private View createViewFromDelegate(View parent, Context context, String name, AttributeSet attrs) {
        try {
            if (sCreateViewMethod == null) {
                Class clazz = mDelegate.getClass();
                sCreateViewMethod = clazz.getMethod("createView", sCreateViewSignature);
            }
            return (View) sCreateViewMethod.invoke(mDelegate, new Object[]{
                    parent, name, context, attrs
            });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    // The created view is discarded; this always returns null.
    private static View createViewWithPrefix(Context context, String tagName, String prefix, AttributeSet attrs) {
        try {
            LayoutInflater.from(context).createView(tagName, prefix, attrs);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * A dotted name is treated as fully qualified and passed with a null prefix. Exceptions are
     * logged through SkinLog and leave the result null, which hands the tag to the constructor
     * fallback.
     */
    private static View createViewByName(Context context, String tagName, AttributeSet attrs) {
        View view = null;
        try {
            if (-1 == tagName.indexOf('.')) {
                if ("View".equals(tagName) || "ViewStub".equals(tagName)) {
                    view = createViewWithPrefix(context, tagName, "android.view.", attrs);
                }
                view = createViewWithPrefix(context, tagName, "android.widget.", attrs);
                view = createViewWithPrefix(context, tagName, "android.webkit.", attrs);
            } else {
                view = LayoutInflater.from(context).createView(tagName, null, attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SkinLog.log("error while create " + tagName + " : " + e.getMessage());
        }
        return view;
    }

    /**
     * For the layout tag view, the real class name comes from its class attribute. For example, a
     * class attribute of pkg.Dial is dotted and built with no prefix, while TextView tries each
     * entry of sWidgetPrefixes until one constructs.
     */
    private View createViewWithFallback(Context context, String tagName, AttributeSet attrs) {
        View view = null;
        if (tagName.equals("view")) {
            tagName = attrs.getAttributeValue(null, "class");
        }
        try {
            mConstructorArgs[0] = context;
            mConstructorArgs[1] = attrs;
            if (-1 == tagName.indexOf('.')) {
                for (int i = 0; i < sWidgetPrefixes.length; i++) {
                    view = createViewByConstructor(context, tagName, sWidgetPrefixes[i]);
                    if (view != null) {
                        break;
                    }
                }
            } else {
                view = createViewByConstructor(context, tagName, null);
            }
        } catch (Exception e) {
        } finally {
            mConstructorArgs[0] = null;
            mConstructorArgs[1] = null;
        }
        return view;
    }

    private View createViewByConstructor(
            Context context, String className, String prefix)
            throws ClassNotFoundException, InflateException {
        // On a cache miss the class is loaded with the context's class loader, cast to View, and
        // its constructor stored. Any failure, including a class missing under this prefix,
        // returns null without caching, so the caller can try the next prefix.
        Constructor<? extends View> constructor = sConstructorCache.get(className);
        Class<? extends View> clazz = null;
        try {
            if (constructor == null) {
                clazz = context.getClassLoader().loadClass(
                        prefix != null ? (prefix + className) : className).asSubclass(View.class);
                constructor = clazz.getConstructor(sContextAttrsSignature);
                sConstructorCache.put(className, constructor);
            }
            constructor.setAccessible(true);
            return constructor.newInstance(mConstructorArgs);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Emulates android:theme inheritance before API 21. When the parent chain is cut off from the
     * activity's decor view, the parent's context is used so its theme carries down.
     * resolveThemeContext then applies any theme set on the view itself.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public final Context intercept(Context ctx, View parent, AttributeSet attrs) {
        boolean isPre21 = Build.VERSION.SDK_INT < 21;
        final boolean inheritContext =
                isPre21 && isDetachedFromDecor(ctx, (ViewParent) parent);

        // We can emulate Lollipop's android:theme attribute propagating down the view hierarchy
        // by using the parent's context
        Context context = inheritContext && parent != null
                ? parent.getContext()
                : ctx;

        context = resolveThemeContext(context, attrs, isPre21);

        return context;
    }

    /**
     * Returns true only for an Activity context whose parent chain runs out without reaching the
     * decor view. Reaching the decor, a parent attached to a window, or a non-View parent gives
     * false.
     */
    private static boolean isDetachedFromDecor(Context context, ViewParent parent) {
        if (parent == null) return false;

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;

            // We're a detached view if we have a Activity Context but are attached
            // to an orphaned view hierarchy
            final View decorView = activity.getWindow().getDecorView();
            while (parent != null) {
                if (parent == decorView) {
                    // We're still attached to a real Activity
                    return false;
                } else if (!(parent instanceof View) || ViewCompat.isAttachedToWindow((View) parent)) {
                    return false;
                }
                parent = parent.getParent();
            }

            // If we've got to here then we're attached to a native Activity but a parent
            // isn't attached to a window
            return true;
        }
        return false;
    }

    @SuppressLint("RestrictedApi")
    private static Context resolveThemeContext(Context context, AttributeSet attrs,
                                               boolean applyOnlyIfPlatformVersionMismatches) {
        final TypedArray viewAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.View, 0, 0);
        // Check android:theme first when requested, then fall back to the deprecated
        // app:theme attribute and print a warning if it is being used
        int themeId = 0;
        if (applyOnlyIfPlatformVersionMismatches) {
            // Platforms before API 21 do not apply android:theme to views themselves
            themeId = viewAttrs.getResourceId(R.styleable.View_android_theme, 0);
        }
        if (themeId == 0) {
            themeId = viewAttrs.getResourceId(R.styleable.View_theme, 0);
            if (themeId != 0) {
                Log.i("SkinInflaterFactory", "app:theme is now deprecated. "
                        + "Please move to using android:theme instead.");
            }
        }
        viewAttrs.recycle();

        // A wrapper is added only when the theme differs from the one the context already wraps.
        // For example, a ContextThemeWrapper of theme T whose view asks for T is returned as is,
        // while any other theme id gets a new wrapper on top.
        if (themeId != 0 && (!(context instanceof ContextThemeWrapper)
                || ((ContextThemeWrapper) context).getThemeResId() != themeId)) {
            context = new ContextThemeWrapper(context, themeId);
        }
        return context;
    }
}
