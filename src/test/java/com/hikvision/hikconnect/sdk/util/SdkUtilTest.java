/*
 * Checks the sdk.util helpers under Robolectric: the AES round trip with its hex output, MD5,
 * SHA-256 and hex conversion; FileUtil on real files in a TemporaryFolder; PyronixUtils removing
 * panel entries from the PYRO_LOCAL_INFO preference, both through the cache and straight from
 * SharedPreferences; the log lines SadpUtils writes for each call; and RotateViewUtil's flip
 * between two views.
 */
package com.hikvision.hikconnect.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.PreferenceItem;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aesRoundTripsAndHashesUseTheirCase() {
        // A 16-byte key.
        byte[] key = "0123456789abcdef".getBytes();
        String cipher = EncryptUtils.AES.encrypt(key, "door 1 open");
        // 32 upper-case hex digits are 16 bytes, one AES block, enough for the 11-byte text.
        assertTrue(cipher.matches("[0-9A-F]{32}"));
        assertEquals("door 1 open", EncryptUtils.AES.decrypt(key, cipher));
        // A 2-byte input that is not a valid cipher text gives null instead of an exception.
        assertNull(EncryptUtils.AES.decrypt(key, "0A1B"));

        // MD5 comes back in lower-case hex and SHA-256 in upper-case hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.MD5.hash("abc"));
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
                EncryptUtils.SHA256.hash("abc"));
        byte[] bytes = {0, 15, (byte) 0xA0, (byte) 0xFF};
        // bytesToHex writes upper case, while hexToBytes accepts lower case.
        assertEquals("000FA0FF", EncryptUtils.bytesToHex(bytes));
        assertArrayEquals(bytes, EncryptUtils.hexToBytes("000fa0ff"));
    }

    @Test
    public void fileUtilCopiesMeasuresAndDeletesRealFiles() throws Exception {
        File source = folder.newFile("a.mp4");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // 12000 zero bytes, so the copy's size can be checked exactly.
            out.write(new byte[12000]);
        }
        File target = new File(folder.getRoot(), "b.mp4");
        FileUtil.copyFile(source, target);
        assertTrue(FileUtil.fileExists(target.getPath()));
        assertEquals(12000, FileUtil.getFileSize(target.getPath()));

        FileUtil.deleteFile(target.getPath());
        assertFalse(FileUtil.fileExists(target.getPath()));
        // getFileSize gives 0 both for a missing path and for a directory.
        assertEquals(0, FileUtil.getFileSize(target.getPath()));
        assertEquals(0, FileUtil.getFileSize(folder.getRoot().getPath()));
    }

    @Test
    public void removePyroLocalInfoDropsEveryEntryOfThePanel() {
        // P1 appears three times and not next to each other; every one of them must go, leaving
        // only P2.
        PreferenceItem.PYRO_LOCAL_INFO.setValue(
                "[{\"pandlId\":\"P1\"},{\"pandlId\":\"P1\"},{\"pandlId\":\"P2\"},{\"pandlId\":\"P1\"}]");
        PyronixUtils.removePyroLocalInfo("P1");
        assertEquals("[{\"pandlId\":\"P2\"}]", storedPyroInfo());
    }

    @Test
    public void removePyroLocalInfoReadsThePreferencesWhenNothingIsCached() {
        // Written straight to SharedPreferences, not through PreferenceItem, so
        // removePyroLocalInfo has to read it from there.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().putString("PYRO_LOCAL_INFO", "[{\"pandlId\":\"P2\"},{\"pandlId\":\"P3\"}]").commit();
        PyronixUtils.removePyroLocalInfo("P3");
        assertEquals("[{\"pandlId\":\"P2\"}]", storedPyroInfo());
        // The result is also put into PreferenceItem.CACHE under the same key.
        assertEquals("[{\"pandlId\":\"P2\"}]", PreferenceItem.CACHE.get("PYRO_LOCAL_INFO"));
    }

    private static String storedPyroInfo() {
        // Reads the raw stored string, or null if the key is absent.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getString("PYRO_LOCAL_INFO", null);
    }

    @Test
    public void sadpMethodsAreCalledAndLogged() {
        // Clears earlier log entries so that exactly these four calls are counted.
        ShadowLog.clear();
        SadpUtils.invokeSadpMethod("SADP_Clearup()");
        SadpUtils.invokeSadpMethod("SADP_SendInquiry()");
        SadpUtils.invokeSadpMethod("SADP_Stop()");
        SadpUtils.invokeSadpMethod("SADP_Start()");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(SadpUtils.TAG);
        assertEquals(4, logs.size());
        assertEquals("sadp_method:SADP_Clearup() ,errorCode: 0, invokeSuccess:true", logs.get(0).msg);
        assertEquals("sadp_method:SADP_SendInquiry() ,errorCode: 0, invokeSuccess:true", logs.get(1).msg);
        assertEquals("sadp_method:SADP_Stop() ,errorCode: 0, invokeSuccess:true", logs.get(2).msg);
        // Only the ending of the last call's line is checked, and it reports invokeSuccess:false.
        assertTrue(logs.get(3).msg.endsWith("invokeSuccess:false"));
    }

    @Test
    public void startFlipTurnsTheOutViewAwayAndShowsTheInView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View out = new View(activity);
        View in = new View(activity);
        in.setVisibility(View.GONE);
        container.addView(out, 100, 100);
        container.addView(in, 100, 100);
        activity.setContentView(container);
        // Lets the views lay out before the flip starts.
        shadowOf(Looper.getMainLooper()).idle();

        new RotateViewUtil().startFlip(container, out, in);
        // 1000 ms of virtual time covers the whole flip; afterwards no animation is left on the
        // incoming view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(View.GONE, out.getVisibility());
        assertEquals(View.VISIBLE, in.getVisibility());
        assertNull(in.getAnimation());
    }
}
