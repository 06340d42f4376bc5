package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The stand-ins' data: the account, devices, recordings, alarms and calls that the cloud and the devices
 * would serve. Read from stubs/data/account.json, or from the file named by the system property
 * "standin.data". Each stand-in in stubs/ reads its own section.
 */
public final class StandInData {

    private static JsonObject data;

    private StandInData() {
    }

    public static synchronized JsonObject get() {
        if (data == null) {
            String path = System.getProperty("standin.data", "stubs/data/account.json");
            try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in data " + path, e);
            }
        }
        return data;
    }

    /** The named section of the data, or an empty one when the data has none. */
    public static JsonObject section(String name) {
        JsonObject data = get();
        return data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
    }

    /** The "list" of the named section, or an empty one. */
    public static JsonArray list(String name) {
        JsonObject section = section(name);
        return section.has("list") ? section.getAsJsonArray("list") : new JsonArray();
    }

    /** A cloud answer with the given result code. */
    public static JsonObject answer(int code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        return answer;
    }

    /** Forgets the data read, so the next get() reads the file again (a fresh start). */
    public static synchronized void reset() {
        data = null;
    }
}
