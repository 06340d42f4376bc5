package unnamed;

/**
 * A device as the card managers and the list's callbacks see it.
 */
public interface DeviceData {

    String getName();

    boolean isOnline();

    boolean hasUpgrade();

    boolean hasRedDot();

    /** Shared to this account by another one. */
    boolean isSharedDevice();

    /** Shared by this account with others. */
    boolean isShared();

    boolean isChannelNameHideable();

    int getChannelCount();

    /** The number of channels the device has, loaded or not. */
    int getChannelNum();

    /** The device's channels are shown folded into its own row. */
    boolean isChannelFolded();

    /** Who shared the device with this account. */
    String getShareInfo();
}
