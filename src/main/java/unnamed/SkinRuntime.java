package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The process-wide skin state. A skin is a name: while one is set, each resource "x" is replaced by
 * its variant "x_name" of the same type where the app has one. The screens and views that restyle
 * on a change are registered here, with the views each screen inflated.
 */
public class SkinRuntime {

    public static final class Holder {
        public static final SkinRuntime INSTANCE = new SkinRuntime();
    }

    public final Map<Skinnable, List<SkinViewAttrs>> mSkinViewAttrs = new WeakHashMap<>();
    public final List<ContextInterceptor> mContextInterceptors = new ArrayList<>();
    public final List<ViewCreator> mViewCreators = new ArrayList<>();
    public final List<WeakReference<Skinnable>> mSkinnableViews = new ArrayList<>();
    private final List<Skinnable> mRegistered = new ArrayList<>();
    private String mSkin;

    public void register(Skinnable skinnable) {
        if (!mRegistered.contains(skinnable)) {
            mRegistered.add(skinnable);
        }
    }

    public void unregister(Skinnable skinnable) {
        mRegistered.remove(skinnable);
        mSkinViewAttrs.remove(skinnable);
    }

    public boolean isSkinEnabled() {
        return mSkin != null;
    }

    public List<SkinViewAttrs> getViewAttrs(Skinnable skinnable) {
        return mSkinViewAttrs.get(skinnable);
    }

    /** Re-applies the skin attributes of the views recorded under the skinnable. */
    public void notifySkinChanged(Skinnable skinnable) {
        List<SkinViewAttrs> viewAttrsList = getViewAttrs(skinnable);
        if (viewAttrsList != null) {
            for (SkinViewAttrs viewAttrs : new ArrayList<>(viewAttrsList)) {
                viewAttrs.apply();
            }
        }
    }

    /** Sets the skin (null or empty for none) and tells every registered screen and live view. */
    public void changeSkin(String skin) {
        mSkin = TextUtils.isEmpty(skin) ? null : skin;
        for (Skinnable skinnable : new ArrayList<>(mRegistered)) {
            skinnable.onSkinChanged();
        }
        for (WeakReference<Skinnable> ref : new ArrayList<>(mSkinnableViews)) {
            Skinnable skinnable = ref.get();
            if (skinnable == null) {
                mSkinnableViews.remove(ref);
            } else {
                skinnable.onSkinChanged();
            }
        }
    }

    /** The id of the current skin's variant of a resource, or the id itself. */
    public int getSkinId(Resources res, int id) {
        if (mSkin == null) {
            return id;
        }
        try {
            int skinId = res.getIdentifier(res.getResourceEntryName(id) + "_" + mSkin,
                    res.getResourceTypeName(id), res.getResourcePackageName(id));
            return skinId != 0 ? skinId : id;
        } catch (Resources.NotFoundException e) {
            return id;
        }
    }
}
