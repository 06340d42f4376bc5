package com.hikvision.changeskin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hikvision.changeskin.base.BaseSkinActivity;
import com.hikvision.changeskin.base.BaseSkinActivityGroup;
import com.hikvision.changeskin.base.BaseSkinFragmentActivity;
import com.hikvision.changeskin.base.BaseSkinTabActivity;
import com.hikvision.hikconnect.sdk.app.BaseActivity;
import com.hikvision.hikconnect.sdk.app.BaseFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.R;
import unnamed.SkinRuntime;
import unnamed.Skinnable;

/**
 * The skin bases as screens use them. The layout and its "_night" colours are test fixtures
 * (src/test/res); the app's screens replace Screen and Panel once they compile.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinBaseTest {
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    /** An app screen: a BaseActivity showing a BaseFragment. */
    public static class Screen extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Panel()).commit();
        }
    }

    public static class Panel extends BaseFragment {
        int skinChanges;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.skin_test, container, false);
        }

        @Override
        public void onSkinChanged() {
            skinChanges++;
        }
    }

    public static class SkinnableView extends View implements Skinnable {
        int skinChanges;

        public SkinnableView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onSkinChanged() {
            skinChanges++;
        }
    }

    // The bases no app screen uses, each showing the layout.
    public static class PlainScreen extends BaseSkinActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.SkinTestTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.skin_test);
        }
    }

    public static class FragmentScreen extends BaseSkinFragmentActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.skin_test);
        }
    }

    public static class GroupScreen extends BaseSkinActivityGroup {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.skin_test);
        }
    }

    public static class TabScreen extends BaseSkinTabActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getTabHost().addTab(getTabHost().newTabSpec("skin").setIndicator("skin")
                    .setContent(tag -> getLayoutInflater().inflate(R.layout.skin_test, null)));
        }
    }

    @After
    public void noSkin() {
        SkinRuntime.Holder.INSTANCE.changeSkin(null);
    }

    @Test
    public void appScreenRecordsTheSkinAttributesOfItsFragmentsViews() {
        Screen screen = start(Screen.class);
        TextView text = screen.findViewById(R.id.skin_text);
        text.setTextColor(Color.RED);
        text.setBackground(null);

        SkinRuntime.Holder.INSTANCE.notifySkinChanged(screen);
        assertSkin(screen, BLACK, WHITE);
    }

    @Test
    public void appCompatBaseMakesAppCompatWidgetsOfNestedViews() {
        assertTrue(start(Screen.class).findViewById(R.id.skin_text) instanceof AppCompatTextView);
    }

    @Test
    public void skinChangeRestylesEveryScreenAndTheViewsInflatedAfterIt() {
        Screen screen = start(Screen.class);
        Activity[] others = {start(PlainScreen.class), start(FragmentScreen.class),
                start(GroupScreen.class), start(TabScreen.class)};

        SkinRuntime.Holder.INSTANCE.changeSkin("night");
        assertSkin(screen, WHITE, BLACK);
        for (Activity other : others) {
            assertSkin(other, WHITE, BLACK);
        }
        assertEquals(WHITE, screen.getResources().getColor(R.color.skin_text));
        assertEquals(BLACK, windowColor(others[0]));
        assertEquals(1, ((Panel) screen.getSupportFragmentManager().getFragments().get(0)).skinChanges);
        assertEquals(1, ((SkinnableView) screen.findViewById(R.id.skin_view)).skinChanges);
        assertSkin(start(Screen.class), WHITE, BLACK);

        SkinRuntime.Holder.INSTANCE.changeSkin(null);
        assertSkin(screen, BLACK, WHITE);
        assertEquals(BLACK, screen.getResources().getColor(R.color.skin_text));
        assertEquals(WHITE, windowColor(others[0]));
    }

    @Test
    @Config(fontScale = 1.5f)
    public void textKeepsItsSizeUnderASystemFontScale() {
        Screen screen = start(Screen.class);
        float density = screen.getResources().getDisplayMetrics().density;
        assertEquals(20 * density, ((TextView) screen.findViewById(R.id.skin_text)).getTextSize(), 0.01f);
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static int windowColor(Activity activity) {
        return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
    }

    private static void assertSkin(Activity activity, int textColor, int background) {
        // Robolectric's TabHost keeps the tab's content view out of the window.
        View shown = activity instanceof TabActivity ? ((TabActivity) activity).getTabHost().getCurrentView()
                : activity.getWindow().getDecorView();
        TextView text = shown.findViewById(R.id.skin_text);
        assertEquals(textColor, text.getCurrentTextColor());
        assertEquals(background, ((ColorDrawable) text.getBackground()).getColor());
    }
}
