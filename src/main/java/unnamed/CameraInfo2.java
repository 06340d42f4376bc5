package unnamed;

/**
 * A camera (channel) of a device as the lists show it: its state and channel type
 * (1 = an ordinary camera channel) beside the serial, channel number and name of CameraInfo.
 */
public class CameraInfo2 extends CameraInfo implements ChannelData, CameraImageKey {

    private boolean online;
    private int channelType = 1;

    @Override
    public String getCameraName() {
        return getName();
    }

    public boolean isOnline() {
        return online;
    }

    public int getChannelType() {
        return channelType;
    }

    @Override
    public String getImageKey() {
        return getDeviceSerial() + "_" + getChannelNo();
    }
}
