package unnamed;

import com.hikvision.hikconnect.sdk.device.DeviceInfoEx;
import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;
import com.ys.devicemgr.DeviceManager;

/**
 * A camera of a device: the channel it is on, its name and its live video quality.
 */
public class CameraInfo {

    private String deviceSerial;
    private int channelNo;
    private String name;
    private boolean supportVideoQuality;
    private boolean supportLive;
    private QualityInfo qualityInfo = new QualityInfo();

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

    public boolean isSupportVideoQuality() {
        return supportVideoQuality;
    }

    public boolean isSupportLive() {
        return supportLive;
    }

    /** The device the camera is on, or null when the account has no such device. */
    public DeviceInfoEx getDeviceInfoEx() {
        DeviceInfoExt device = DeviceManager.getDevice(deviceSerial).local();
        return device == null ? null : new DeviceInfoEx(device);
    }

    /** The camera's channel on its device, or null when the device has none. */
    public CameraInfoExt getCameraInfoEx() {
        DeviceInfoExt device = DeviceManager.getDevice(deviceSerial).local();
        return device == null ? null : device.getCameraInfoExt(channelNo);
    }

    public QualityInfo getQualityInfo() {
        return qualityInfo;
    }

    /** The camera's live video quality: 0 basic, 1 SD, 2 HD, 3 super HD. */
    public static class QualityInfo {
        private int qualityMode;

        public int getQualityMode() {
            return qualityMode;
        }

        public void setQualityMode(int qualityMode) {
            this.qualityMode = qualityMode;
        }
    }
}
