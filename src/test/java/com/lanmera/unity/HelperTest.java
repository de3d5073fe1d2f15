/*
 * Checks Helper's static calls against Robolectric's package manager, storage and file system.
 * Helper keeps the context passed to SetContext, so each test that reads package data sets it
 * first; with a null context every answer is an empty string and InstallApk starts nothing. Space,
 * memory and install are each checked against a value the test derives itself.
 */
package com.lanmera.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutContextGivesEmptyAnswersAndStartsNothing() {
        Helper.SetContext(null);
        assertEquals("", Helper.GetPackageName());
        assertEquals("", Helper.GetVersionName());
        assertEquals("", Helper.GetSigned());
        Helper.InstallApk("/sdcard/update.apk");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withContextReadsThePackage() {
        // The signatures must be injected before Helper reads them; the expected "a1b2c3d4" shows
        // they are joined in array order with no separator.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("a1b2"), new Signature("c3d4")};
        Helper.SetContext(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("com.lanmera.unity", Helper.GetPackageName());
        assertEquals("1.0", Helper.GetVersionName());
        assertEquals("a1b2c3d4", Helper.GetSigned());
    }

    @Test
    public void externalSpaceIsZeroUntilMountedThenBlockSizeTimesAvailableBlocks() {
        // The stats are registered once, so only the mount state differs between the two
        // assertions.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 750);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(0, Helper.GetExternalSpace());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The expected value uses available blocks (750), not free blocks (1000), times
        // Robolectric's 4096-byte block size: 3,072,000 bytes.
        assertEquals(4096L * 750, Helper.GetExternalSpace());
    }

    @Test
    public void totalMemoryIsTheFirstMeminfoLinesSecondField() throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // The expected value is read from the same file at test time, so it varies by host and
            // needs one that has /proc/meminfo. For a first line such as "MemTotal:  8000000 kB",
            // field [1] is 8000000.
            assertEquals(Long.parseLong(reader.readLine().split("\\s+")[1]), Helper.GetTotalMemory());
        }
    }

    @Test
    public void installApkViewsTheFileAsAnApkThroughTheFileProvider() {
        Helper.SetContext(Robolectric.buildActivity(MainActivity.class).setup().get());
        Helper.InstallApk(Environment.getExternalStorageDirectory() + "/Download/update.apk");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A path under external storage becomes the "external" root of this authority, with the
        // rest of the path kept.
        assertEquals(Uri.parse("content://com.lanmera.unity.fileprovider/external/Download/update.apk"), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Exact equality means no flags other than these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags());
    }
}
