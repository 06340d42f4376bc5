package unnamed;

import standin.StandInPlayer;

/**
 * Per-device settings served with the device: getConfig(serial) is the switch that allows the live
 * page's scroll hint.
 */
public final class ConfigManager {

    private ConfigManager() {
    }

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
}
