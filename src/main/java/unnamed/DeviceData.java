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
}
