package standin;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the cloud's picture store, which can't be had here: a picture's address names a file of
 * the "pictures" folder beside the stand-ins' data file (its last path segment).
 */
public final class CloudPictures {

    private CloudPictures() {
    }

    public static InputStream open(String uri) throws IOException {
        File data = new File(System.getProperty("standin.data", "stubs/data/account.json"));
        return new FileInputStream(new File(new File(data.getAbsoluteFile().getParentFile(), "pictures"),
                Uri.parse(uri).getLastPathSegment()));
    }
}
