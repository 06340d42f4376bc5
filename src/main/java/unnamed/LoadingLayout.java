package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A pull-to-refresh end's loading layout: a progress indicator in a 48 dp row. */
public abstract class LoadingLayout extends FrameLayout {

    public LoadingLayout(Context context) {
        super(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        addView(new ProgressBar(context), new LayoutParams(height * 2 / 3, height * 2 / 3, Gravity.CENTER));
    }
}
