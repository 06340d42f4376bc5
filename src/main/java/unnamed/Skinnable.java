package unnamed;

/**
 * A screen or view that restyles itself when the skin changes.
 */
public interface Skinnable {

    void onSkinChanged();
}
