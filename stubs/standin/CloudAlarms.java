package standin;

import static standin.StandInData.answer;
import static standin.StandInData.list;
import static standin.StandInData.section;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the cloud's alarm service, which can't be had here. It answers from the stand-ins'
 * "alarms" section: "list" holds the account's alarms (as the cloud sends them, each with
 * deviceSerial, alarmId, alarmStartTime as yyyy-MM-dd HH:mm:ss, status 0 unread), "errors" maps a
 * device serial to the error code the cloud answers for it, and "codes" holds the devices'
 * verification codes, with which their pictures are encrypted.
 */
public final class CloudAlarms {

    /** Alarms a page. */
    public static final int PAGE_SIZE = 20;

    private CloudAlarms() {
    }

    /** The device's alarms at or after startTime and before endTime, newest first, one page. */
    public static JsonObject query(String deviceSerial, String startTime, String endTime) {
        JsonObject section = section("alarms");
        if (section.has("errors") && section.getAsJsonObject("errors").has(deviceSerial)) {
            return answer(section.getAsJsonObject("errors").get(deviceSerial).getAsInt());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list("alarms")) {
            JsonObject alarm = element.getAsJsonObject();
            String time = alarm.get("alarmStartTime").getAsString();
            if (alarm.get("deviceSerial").getAsString().equals(deviceSerial)
                    && time.compareTo(startTime) >= 0 && time.compareTo(endTime) < 0) {
                found.add(alarm);
            }
        }
        found.sort((a, b) -> b.get("alarmStartTime").getAsString().compareTo(a.get("alarmStartTime").getAsString()));
        JsonArray alarms = new JsonArray();
        found.stream().limit(PAGE_SIZE).forEach(alarms::add);
        JsonObject page = new JsonObject();
        page.addProperty("hasNext", found.size() > PAGE_SIZE);
        JsonObject answer = answer(200);
        answer.add("alarms", alarms);
        answer.add("page", page);
        return answer;
    }

    /** Marks the alarms read (status 1). */
    public static JsonObject markRead(String[] alarmIds) {
        List<String> ids = Arrays.asList(alarmIds);
        for (JsonElement element : list("alarms")) {
            JsonObject alarm = element.getAsJsonObject();
            if (ids.contains(alarm.get("alarmId").getAsString())) {
                alarm.addProperty("status", 1);
            }
        }
        return answer(200);
    }

    /** The verification code of the device, or null when the data has none. */
    public static String verifyCode(String deviceSerial) {
        JsonObject section = section("alarms");
        JsonObject codes = section.has("codes") ? section.getAsJsonObject("codes") : new JsonObject();
        return codes.has(deviceSerial) ? codes.get(deviceSerial).getAsString() : null;
    }
}
