package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A favorite of the account: a named set of channels.
 */
public class CollectItem {

    private String id;
    private String name;
    private List<CameraInfo2> allChannelList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CameraInfo2> getAllChannelList() {
        return allChannelList;
    }
}
