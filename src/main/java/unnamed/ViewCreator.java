package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Creates a view for a layout tag; returns null when it does not handle the tag.
 */
public interface ViewCreator {

    View createView(Context context, String name, AttributeSet attrs);
}
