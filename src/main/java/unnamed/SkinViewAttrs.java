package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * An inflated view with its skin attributes. The view is held weakly, so recording never keeps it
 * alive.
 */
public class SkinViewAttrs {
    private final WeakReference<View> mView;
    private final List<SkinAttr> mAttrs;

    public SkinViewAttrs(View view, List<SkinAttr> attrs) {
        mView = new WeakReference<>(view);
        mAttrs = attrs;
    }

    void apply() {
        View view = mView.get();
        if (view != null) {
            for (SkinAttr attr : mAttrs) {
                attr.apply(view);
            }
        }
    }
}
