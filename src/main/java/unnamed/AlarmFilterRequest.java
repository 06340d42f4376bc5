package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hikvision.hikconnect.sdk.pre.http.bean.message.FilterListResp;
import com.hikvision.hikconnect.sdk.restful.exception.YSNetSDKException;
import com.ys.ezdatasource.DataRequest;

import standin.CloudAlarms;

/**
 * The cloud's alarm requests: a device's alarms in a time window (a FilterListResp), and marking alarms
 * read. A failed answer comes as a YSNetSDKException with the server's code.
 */
public abstract class AlarmFilterRequest extends DataRequest {

    /** Alarms of the device from startTime up to endTime (yyyy-MM-dd HH:mm:ss), newest first. */
    public static AlarmFilterRequest getAlarms(String deviceSerial, String startTime, String endTime) {
        return new AlarmFilterRequest() {
            @Override
            protected Object remote() throws YSNetSDKException {
                return new Gson().fromJson(check(CloudAlarms.query(deviceSerial, startTime, endTime)), FilterListResp.class);
            }
        };
    }

    public static AlarmFilterRequest updateAlarms(String[] alarmIds) {
        return new AlarmFilterRequest() {
            @Override
            protected Object remote() throws YSNetSDKException {
                return check(CloudAlarms.markRead(alarmIds));
            }
        };
    }

    static JsonObject check(JsonObject answer) throws YSNetSDKException {
        int code = answer.get("resultCode").getAsInt();
        if (code != 200) {
            throw new YSNetSDKException(code);
        }
        return answer;
    }
}
