package unnamed;

/**
 * The app's own (local) notes on a device, apart from the device manager's model. This build keeps
 * none, so local() is empty for every device and alarm rows may show their linked events' pictures.
 */
public class DeviceInfoManager {

    public static DeviceInfo getDeviceInfo(String deviceSerial) {
        return new DeviceInfo();
    }

    public static class DeviceInfo {
        public CharSequence local() {
            return null;
        }
    }
}
