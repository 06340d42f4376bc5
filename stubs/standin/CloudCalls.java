package standin;

import static standin.StandInData.answer;
import static standin.StandInData.list;
import static standin.StandInData.section;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the cloud's call-log service, which can't be had here. It answers from the stand-ins'
 * "calls" section: "list" holds the calls of the account's door stations (as the cloud sends them, each
 * with deviceSerial, callingId, callingTime as yyyy-MM-dd HH:mm:ss, msgStatus 0 unread), and "errors"
 * maps a device serial to the error code the cloud answers for it.
 */
public final class CloudCalls {

    private CloudCalls() {
    }

    /** The device's calls before endTime, newest first, at most pageSize. */
    public static JsonObject query(String deviceSerial, String endTime, int pageSize) {
        JsonObject section = section("calls");
        if (section.has("errors") && section.getAsJsonObject("errors").has(deviceSerial)) {
            return answer(section.getAsJsonObject("errors").get(deviceSerial).getAsInt());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list("calls")) {
            JsonObject call = element.getAsJsonObject();
            if (call.get("deviceSerial").getAsString().equals(deviceSerial)
                    && call.get("callingTime").getAsString().compareTo(endTime) < 0) {
                found.add(call);
            }
        }
        found.sort((a, b) -> b.get("callingTime").getAsString().compareTo(a.get("callingTime").getAsString()));
        JsonArray data = new JsonArray();
        found.stream().limit(pageSize).forEach(data::add);
        JsonObject answer = answer(200);
        answer.add("data", data);
        return answer;
    }

    /** Sets the call's message status. */
    public static JsonObject update(int msgStatus, String callingId) {
        for (JsonElement element : list("calls")) {
            JsonObject call = element.getAsJsonObject();
            if (call.get("callingId").getAsString().equals(callingId)) {
                call.addProperty("msgStatus", msgStatus);
            }
        }
        return answer(200);
    }
}
