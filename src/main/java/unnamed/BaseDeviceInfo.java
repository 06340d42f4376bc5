/*
 * Presents a device record from the cloud as DeviceData for the home list. Most answers come
 * straight from the wrapped record; the channel count and whether channel names can be hidden are
 * derived here. A new camera list is built from the record's loaded channels on every call.
 */
package unnamed;

import com.hikvision.hikconnect.sdk.pre.model.camera.CameraInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.DeviceInfoExt;
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModel;
import com.hikvision.hikconnect.sdk.pre.model.device.category.DeviceModelGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A device in the home list, over the device record the cloud serves; its cameras are the ones
 * loaded so far.
 */
public class BaseDeviceInfo implements DeviceData {

    /**
     * The record is held by reference and handed out by getDeviceInfoExt, so any change made to it
     * shows in every answer here.
     */
    protected final DeviceInfoExt info;

    public BaseDeviceInfo(DeviceInfoExt info) {
        this.info = info;
    }

    public DeviceInfoExt getDeviceInfoExt() {
        return info;
    }

    public String getDeviceSerial() {
        return info.getDeviceSerial();
    }

    public DeviceModel getDeviceModel() {
        return info.getDeviceModel();
    }

    public List<CameraInfo2> getCameraList() {
        // Adding to or removing from the returned list leaves the record's channels unchanged.
        List<CameraInfo2> cameras = new ArrayList<>();
        for (CameraInfoExt camera : info.getCameraInfoExts()) {
            cameras.add(camera.getCameraInfoEx());
        }
        return cameras;
    }

    @Override
    public String getName() {
        return info.getName();
    }

    @Override
    public boolean isOnline() {
        return info.isOnline();
    }

    @Override
    public boolean hasUpgrade() {
        return info.hasUpgrade();
    }

    @Override
    public boolean hasRedDot() {
        return info.hasRedDot();
    }

    @Override
    public boolean isSharedDevice() {
        return info.isSharedDevice();
    }

    @Override
    public boolean isShared() {
        return info.isShared();
    }

    /** A camera's only channel needs no name under the device's own. */
    @Override
    public boolean isChannelNameHideable() {
        return DeviceModelGroup.IPC.isBelong(getDeviceModel());
    }

    @Override
    public int getChannelCount() {
        // Counts only the channels loaded so far, so it can differ from getChannelNum.
        // CardMultiMoreManager shows its not-linked hint when this count is zero.
        return info.getCameraInfoExts().size();
    }

    @Override
    public int getChannelNum() {
        return info.getChannelNum();
    }

    @Override
    public boolean isChannelFolded() {
        return info.isChannelFolded();
    }

    @Override
    public String getShareInfo() {
        return info.getShareInfo();
    }
}
