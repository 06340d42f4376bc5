package unnamed;

import com.google.gson.Gson;
import com.hikvision.hikconnect.sdk.pre.http.bean.message.CallingListResp;
import com.hikvision.hikconnect.sdk.restful.exception.YSNetSDKException;
import com.ys.ezdatasource.DataRequest;

import standin.CloudCalls;

/**
 * The cloud's call-log requests: a device's calls before a time (a CallingListResp), and a call's new
 * status. A failed answer comes as a YSNetSDKException with the server's code.
 */
public abstract class CallingListRequest extends DataRequest {

    /** At most pageSize calls of the device before endTime (yyyy-MM-dd HH:mm:ss), newest first. */
    public static CallingListRequest getCalls(String deviceSerial, String endTime, int pageSize) {
        return new CallingListRequest() {
            @Override
            protected Object remote() throws YSNetSDKException {
                return new Gson().fromJson(AlarmFilterRequest.check(CloudCalls.query(deviceSerial, endTime, pageSize)),
                        CallingListResp.class);
            }
        };
    }

    /** Sets the call's message status (1 read). */
    public static CallingListRequest updateCall(int msgStatus, String callingId) {
        return new CallingListRequest() {
            @Override
            protected Object remote() throws YSNetSDKException {
                return AlarmFilterRequest.check(CloudCalls.update(msgStatus, callingId));
            }
        };
    }
}
