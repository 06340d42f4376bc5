package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Reads the stand-ins' "recordings" section: per device serial and channel, the parts recorded on
 * the device ("device") and in the cloud ("cloud"), each a [start, stop] pair of local times as
 * yyyy-MM-dd'T'HH:mm:ss, in time order. Such times sort as text.
 */
public final class Recordings {

    private Recordings() {
    }

    /** The device channel's parts of the given kind, or null when the data has no such channel. */
    public static JsonArray parts(String deviceSerial, int channel, String kind) {
        for (JsonElement element : section()) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("deviceSerial").getAsString().equals(deviceSerial) && entry.get("channel").getAsInt() == channel) {
                return entry.has(kind) ? entry.getAsJsonArray(kind) : new JsonArray();
            }
        }
        return null;
    }

    /** A part's time in milliseconds. */
    public static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(time, e);
        }
    }

    public static boolean hasDevice(String deviceSerial) {
        for (JsonElement element : section()) {
            if (element.getAsJsonObject().get("deviceSerial").getAsString().equals(deviceSerial)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray section() {
        JsonObject data = StandInData.get();
        return data.has("recordings") ? data.getAsJsonArray("recordings") : new JsonArray();
    }
}
