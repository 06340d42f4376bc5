/*
 * Each lookup first swaps the requested id for the current skin's variant through getSkinId, then
 * resolves it normally. With no skin, or no variant, the id passes through unchanged.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources that serve the current skin's colours and drawables, and the base ones while no skin
 * is set.
 */
public class SkinResources extends Resources {

    public SkinResources(Resources base) {
        // Shares the base resources' assets, metrics and configuration, so the ids resolve the
        // same way.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        return super.getColor(SkinRuntime.Holder.INSTANCE.getSkinId(this, id), theme);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) throws NotFoundException {
        return super.getColorStateList(SkinRuntime.Holder.INSTANCE.getSkinId(this, id), theme);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        return super.getDrawable(SkinRuntime.Holder.INSTANCE.getSkinId(this, id), theme);
    }
}
