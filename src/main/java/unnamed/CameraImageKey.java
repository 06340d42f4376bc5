package unnamed;

/**
 * The key of a camera's snapshot in the picture cache.
 */
public interface CameraImageKey {

    String getImageKey();
}
