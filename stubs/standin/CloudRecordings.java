package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ys.ezplayer.common.RemoteParam;
import com.ys.ezplayer.param.model.PlayCloudFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the cloud's list of a channel's cloud recordings, which can't be had here: answers
 * from the "cloud" parts of the stand-ins' "recordings" section.
 */
public class CloudRecordings implements RemoteParam {

    @Override
    public List<PlayCloudFile> getCloudFileList(String deviceSerial, int channel, long startTime, long stopTime) {
        List<PlayCloudFile> files = new ArrayList<>();
        JsonArray parts = Recordings.parts(deviceSerial, channel, "cloud");
        if (parts == null) {
            return files;
        }
        for (JsonElement part : parts) {
            long start = millis(part.getAsJsonArray().get(0).getAsString());
            long stop = millis(part.getAsJsonArray().get(1).getAsString());
            if (stop > startTime && start < stopTime) {
                files.add(new PlayCloudFile(start, stop));
            }
        }
        return files;
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(time, e);
        }
    }
}
