/*
 * Checks RemoteFileSearch on three search paths: CAS paging through searchFileNew, the network SDK
 * through searchFileNetSDK, and the cloud through searchCloudFiles. Each test builds a fresh
 * search, runs one or more searches and then reads the results back through the getters. The
 * playback test needs both the device and the cloud search to run on one instance before it asks
 * for a file. A repeat search for 17 December, a day without recordings, checks the empty case.
 * The last test covers an unknown serial and channel 9, which the recordings data lacks.
 */
package com.ys.ezplayer.remoteplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.neutral.netsdk.HCNetSDK;
import com.ys.ezplayer.error.PlayerException;
import com.ys.ezplayer.param.DeviceParam;
import com.ys.ezplayer.param.model.PlayCloudFile;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs on the "recordings" of stubs/data/account.json: device A10000001 channel 1 on 2026-12-16. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFileSearchTest {

    /**
     * Used both as the DeviceParam serial and as the separate serial argument of the CAS and cloud
     * searches.
     */
    private static final String SERIAL = "A10000001";

    /**
     * Calendar months count from zero, hence the constant. This constructor sets the milliseconds
     * to zero, so the instants compared below match exactly.
     */
    private static Calendar at(int day, int hour, int minute) {
        return new GregorianCalendar(2026, Calendar.DECEMBER, day, hour, minute, 0);
    }

    /**
     * Fixes the day to the 16th, the recordings day; the three-argument form with 17 gives the
     * empty day.
     */
    private static Calendar at(int hour, int minute) {
        return at(16, hour, minute);
    }

    /**
     * Compares instants through getTime, so calendar settings other than the moment itself do not
     * affect the result.
     */
    private static void assertTime(Calendar expected, Calendar actual) {
        assertEquals(expected.getTime(), actual.getTime());
    }

    @Test
    public void searchFileNewPagesThroughTheDeviceRecordings() throws Exception {
        RemoteFileSearch search = new RemoteFileSearch();
        search.searchFileNew(new DeviceParam(SERIAL), 1, at(0, 0), at(23, 59), SERIAL);
        // 120 five-minute parts over two pages, less the zero-length one, and two after the gap
        List<RemoteFileInfo> files = search.getFileList();
        // The total of the whole-day search 00:00 to 23:59, with the CAS path paging the parts in.
        assertEquals(122, files.size());
        // The two neighbouring entries meet at 08:15, so the list keeps time order where they
        // join.
        assertTime(at(8, 15), files.get(98).getStopTime());
        assertTime(at(8, 15), files.get(99).getStartTime());
        // The last entry ends at 14:00, the day's last device stop that the other tests also
        // expect.
        assertTime(at(14, 0), files.get(121).getStopTime());

        // The same instance searches an empty day, and the 122 files of the earlier search do not
        // carry over.
        search.searchFileNew(new DeviceParam(SERIAL), 1, at(17, 0, 0), at(17, 23, 59), SERIAL);
        assertFalse(search.hasRemoteFile());
    }

    @Test
    public void searchFileNetSDKFindsTheFilesAndClosesTheFindAndLogsOut() throws Exception {
        RemoteFileSearch search = new RemoteFileSearch();
        DeviceParam device = new DeviceParam(SERIAL);
        // Searching 11:00 to 23:59 finds only the two parts after the gap: the first starts at
        // 12:00 and the last stops at 14:00.
        assertTrue(search.searchFileNetSDK(device, 1, at(11, 0), at(23, 59)));
        assertEquals(2, search.getFileList().size());
        assertTime(at(12, 0), search.getFileList().get(0).getStartTime());
        assertTime(at(14, 0), search.getFileList().get(1).getStopTime());
        // A login id of -1 afterwards shows that the search logged the device out and reset its
        // id.
        assertEquals(-1, device.getLoginId());

        // True even when nothing is found, because the find reports no file rather than failing.
        assertTrue(search.searchFileNetSDK(device, 1, at(17, 0, 0), at(17, 23, 59)));
        assertFalse(search.hasRemoteFile());
        // the find of a day without recordings is closed too
        Field finds = HCNetSDK.class.getDeclaredField("finds");
        finds.setAccessible(true);
        assertTrue(((Map<?, ?>) finds.get(HCNetSDK.getInstance())).isEmpty());
    }

    @Test
    public void searchCloudFilesAddsTheCloudRecordingsUntilAborted() {
        RemoteFileSearch search = new RemoteFileSearch();
        // Cloud times are longs in milliseconds, so they are compared with getTimeInMillis rather
        // than as Calendars.
        search.searchCloudFiles(at(0, 0), at(23, 59), SERIAL, 1);
        List<PlayCloudFile> cloud = search.getCloudFileList();
        assertEquals(2, cloud.size());
        assertEquals(at(6, 0).getTimeInMillis(), cloud.get(0).getStartTime());
        assertEquals(at(9, 0).getTimeInMillis(), cloud.get(1).getStopTime());

        // After setAbort, the list taken earlier still holds two entries once a repeat search has
        // run.
        search.setAbort();
        search.searchCloudFiles(at(0, 0), at(23, 59), SERIAL, 1);
        assertEquals(2, cloud.size());
    }

    @Test
    public void playbackPicksCloudThenDeviceThenThePartAfterTheGap() throws Exception {
        RemoteFileSearch search = new RemoteFileSearch();
        search.searchFileNew(new DeviceParam(SERIAL), 1, at(0, 0), at(23, 59), SERIAL);
        search.searchCloudFiles(at(0, 0), at(23, 59), SERIAL, 1);

        // With nothing asked, the first playback file runs from the day's start to the last device
        // stop at 14:00.
        RemotePlayBackFile file = search.getFirstRemotePlaybackFile();
        assertTime(at(0, 0), file.getStartTime());
        assertTime(at(14, 0), file.getStopTime());
        // in a cloud part, asked to stop in the cloud's gap: it stops at the part's end
        file = search.getRemotePlayBackFile(at(6, 30), at(7, 30));
        assertTime(at(6, 30), file.getStartTime());
        assertTime(at(7, 0), file.getStopTime());
        // on the device only, inside the cloud's gap
        file = search.getRemotePlayBackFile(at(7, 10), at(7, 40));
        assertTime(at(7, 10), file.getStartTime());
        assertTime(at(7, 40), file.getStopTime());
        // in the gap of every recording: the next device part, to the last stop
        file = search.getRemotePlayBackFile(at(11, 0), null);
        assertTime(at(12, 0), file.getStartTime());
        assertTime(at(14, 0), file.getStopTime());

        search.setCurrentDate(at(12, 0));
        // 12:00 is half of the day, so on a 480-wide scale with offset 0 the position is 12/24 ×
        // 480 = 240.
        assertEquals(240f, search.getScrollPosByPlayTime(at(12, 0).getTimeInMillis(), 480, 0), 0f);
        // pos2Calendar is the inverse: position 240 of 480 gives back 12:00.
        assertTime(at(12, 0), search.pos2Calendar(240, 480, 0));
        search.setCurrentDay(at(17, 0, 0), at(17, 23, 59));
        // After the day moves to the 17th, position 120 of 480, a quarter, maps to 06:00 on that
        // day.
        assertTime(at(17, 6, 0), search.pos2Calendar(120, 480, 0));
    }

    @Test
    public void failedLoginFindAndCasSearchGiveWhatTheCodeSays() throws Exception {
        RemoteFileSearch search = new RemoteFileSearch();
        // A serial the recordings data lacks fails the login, and the NetSDK search returns false
        // rather than throwing.
        assertFalse(search.searchFileNetSDK(new DeviceParam("A99999999"), 1, at(0, 0), at(23, 59)));

        // Channel 9 makes the find fail with last error 4, which the search raises as a
        // PlayerException with the converted code in its message.
        PlayerException find = assertThrows(PlayerException.class,
                () -> search.searchFileNetSDK(new DeviceParam(SERIAL), 9, at(0, 0), at(23, 59)));
        assertEquals("player error " + PlayerException.convertNetSdkError(4), find.getMessage());

        // The CAS path fails on channel 9 too, and afterwards no record file is held.
        assertThrows(PlayerException.class,
                () -> search.searchFileNew(new DeviceParam(SERIAL), 9, at(0, 0), at(23, 59), SERIAL));
        assertFalse(search.hasRecordFile());
    }
}
