package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.ys.ezplayer.common.RemoteParam;
import com.ys.ezplayer.param.model.PlayCloudFile;

import java.util.ArrayList;
import java.util.List;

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
            long start = Recordings.millis(part.getAsJsonArray().get(0).getAsString());
            long stop = Recordings.millis(part.getAsJsonArray().get(1).getAsString());
            if (stop > startTime && start < stopTime) {
                files.add(new PlayCloudFile(start, stop));
            }
        }
        return files;
    }
}
