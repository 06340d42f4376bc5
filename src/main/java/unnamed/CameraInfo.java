package unnamed;

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;
import com.ys.devicemgr.DeviceManager;

/**
 * A camera of a device: the channel it is on and its name.
 */
public class CameraInfo {

    private String deviceSerial;
    private int channelNo;
    private String name;

    /** The camera on the device's channel, or null when that channel has none. */
    public static CameraInfo getCameraInfo(String deviceSerial, int channelNo) {
        DeviceInfoExt device = DeviceManager.getDevice(deviceSerial).local();
        CameraInfoExt camera = device == null ? null : device.getCameraInfoExt(channelNo);
        return camera == null ? null : camera.getCameraInfoEx();
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getName() {
        return name;
    }
}
