package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One skinnable attribute of a view from its layout: its name and the resource it refers to.
 */
public class SkinAttr {
    private final String mName;
    private final int mResId;

    public SkinAttr(String name, int resId) {
        mName = name;
        mResId = resId;
    }

    /** Sets the current skin's variant of the resource on the view. */
    void apply(View view) {
        Resources res = view.getResources();
        int id = SkinRuntime.Holder.INSTANCE.getSkinId(res, mResId);
        if ("background".equals(mName)) {
            view.setBackground(res.getDrawable(id, view.getContext().getTheme()));
        } else if ("textColor".equals(mName) && view instanceof TextView) {
            ((TextView) view).setTextColor(res.getColorStateList(id));
        } else if ("src".equals(mName) && view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(res.getDrawable(id, view.getContext().getTheme()));
        }
    }
}
