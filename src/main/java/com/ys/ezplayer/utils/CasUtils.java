package com.ys.ezplayer.utils;

import com.hc.CASClient.CASClient;
import com.hc.CASClient.ST_DEV_INFO;
import com.hc.CASClient.ST_SERVER_INFO;
import com.ys.ezplayer.error.PlayerException;
import com.ys.ezplayer.param.DeviceParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Runs commands through the cloud's CAS client, and converts times to and from its format
 * (local time, to the second).
 */
public class CasUtils {

    private static final String CAS_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    public interface CasCommand {
        /** Returns false when the command failed or was stopped. */
        Boolean runCAScommand(CASClient client, ST_DEV_INFO stDevInfo, int iSession, ST_SERVER_INFO stServer, int dwSeq);
    }

    public static String convertCasTime(Calendar time) {
        return new SimpleDateFormat(CAS_TIME, Locale.US).format(time.getTime());
    }

    public static Calendar casTimeToCalendar(String casTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(CAS_TIME, Locale.US).parse(casTime));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException(casTime, e);
        }
    }

    /**
     * Runs the command on a CAS client of its own; a command that fails with an error
     * from the cloud throws it, one that was stopped does not.
     */
    public static void doCasCommand(DeviceParam deviceParam, CasCommand command) throws PlayerException {
        CASClient client = new CASClient();
        if (!command.runCAScommand(client, new ST_DEV_INFO(), 0, new ST_SERVER_INFO(), 0) && client.getLastError() != 0) {
            throw new PlayerException(client.getLastError());
        }
    }
}
