package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Chooses the context a view is inflated with; returns null when it does not handle the view.
 */
public interface ContextInterceptor {

    Context intercept(Context ctx, View parent, AttributeSet attrs);
}
