package unnamed;

import android.app.Application;

import com.alibaba.android.arouter.core.InterceptorServiceImpl;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.playback.linkagemessage.page.LinkageMessagePlaybackActivity;
import com.hikvision.hikconnect.sdk.arouter.HcCommonService;
import com.hikvision.hikconnect.sdk.common.NetworkManager;
import com.ys.ezplayer.common.GlobalHolder;
import com.ys.universalimageloader.core.ImageLoader;

import standin.CloudRecordings;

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
        // ARouter's own interceptor service, which its Gradle plugin would index: page routes pass through it.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", routes -> routes.put("/arouter/service/interceptor",
                    RouteMeta.build(RouteType.PROVIDER, InterceptorServiceImpl.class, "/arouter/service/interceptor", "arouter", null, -1, Integer.MIN_VALUE)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
        HcCommonService.register();
        LinkageMessagePlaybackActivity.register();
    }
}
