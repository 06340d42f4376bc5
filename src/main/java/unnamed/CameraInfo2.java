package unnamed;

/**
 * A camera (channel) of a device: its serial, channel number, name, state and channel type
 * (1 = an ordinary camera channel).
 */
public class CameraInfo2 implements ChannelData, CameraImageKey {

    private String deviceSerial;
    private int channelNo;
    private String name;
    private boolean online;
    private int channelType = 1;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    @Override
    public String getCameraName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public int getChannelType() {
        return channelType;
    }

    @Override
    public String getImageKey() {
        return deviceSerial + "_" + channelNo;
    }
}
