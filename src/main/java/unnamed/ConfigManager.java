package unnamed;

import standin.StandInPlayer;

/**
 * Per-device settings served with the device: getConfig(serial) is the switch that allows the live
 * page's scroll hint; and the app's own switches.
 */
public final class ConfigManager {

    private ConfigManager() {
    }

    /** Whether the home screen shows the alarm push hint: on until the user sets push up or declines. */
    public static final Flag SHOW_PUSH_CONFIG_HINT = new Flag(PreferenceItem.SHOW_PUSH_CONFIG_HINT);

    public static Item getConfig(String deviceSerial) {
        return new Item(StandInPlayer.deviceConfig(deviceSerial, "scrollHint"));
    }

    public static final class Item {
        private final Object value;

        Item(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }

    /** An app-wide switch kept in the stored settings. */
    public static final class Flag {
        private final PreferenceItem item;

        Flag(PreferenceItem item) {
            this.item = item;
        }

        public boolean get() {
            return PreferenceItem.PREFERENCES.getBoolean(item.getKey(), (Boolean) item.defaultValue);
        }

        public void set(boolean value) {
            item.setValue(value);
        }
    }
}
