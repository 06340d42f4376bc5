package unnamed;

/**
 * A channel (camera) of a device, as the channel tiles and the list's callbacks see it.
 */
public interface ChannelData {

    String getCameraName();
}
