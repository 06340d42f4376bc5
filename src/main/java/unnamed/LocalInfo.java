package unnamed;

/**
 * The phone's local settings: the device the user last chose to arm or disarm, and the address of
 * the app's web server (this machine unless the setting is changed).
 */
public final class LocalInfo {

    private static final LocalInfo INSTANCE = new LocalInfo();

    private LocalInfo() {
    }

    public static LocalInfo getInstance() {
        return INSTANCE;
    }

    public void setSelectedDeviceKey(String key) {
        PreferenceItem.SELECTED_DEVICE_KEY.setValue(key);
    }

    public String getServerAddress() {
        return PreferenceItem.PREFERENCES.getString(PreferenceItem.SERVER_ADDRESS.getKey(),
                (String) PreferenceItem.SERVER_ADDRESS.defaultValue);
    }
}
