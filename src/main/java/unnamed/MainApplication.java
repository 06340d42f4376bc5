package unnamed;

import android.app.Application;

import com.hikvision.hikconnect.sdk.common.NetworkManager;
import com.ys.ezplayer.common.GlobalHolder;
import com.ys.universalimageloader.core.ImageLoader;

import standin.CloudRecordings;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.sdk.arouter.HcCommonService;

/**
 * The app's own Application: sets up what the program needs before any screen.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceItem.init(this);
        GlobalHolder.remoteParam = new CloudRecordings();
        NetworkManager.init(this);
        ImageLoader.getInstance().init(this);
        // Routes to pages outside this program end in ARouter's lost-route handling (its toast).
        ARouter.openDebug();
        ARouter.init(this);
        HcCommonService.register();
    }
}
