/*
 * Robolectric tests for the SDK's file helpers: where ad media is cached and under what name, how
 * the storage root is chosen, and copying, reading back and clearing files. The media test sets
 * the shared ad application id and clears it in a finally block, so other tests see it unset even
 * after a failure.
 */
package com.tellalin.sdk.utils;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.models.adcampaign.AdCampaign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void write(File file, String text) throws Exception {
        // try-with-resources closes the writer, which flushes the text before the test reads the
        // file.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void adMediaIsCachedOnceWritten() throws Exception {
        String url = "http://cdn.example.com/ads/clip.mp4";
        AdManager.getInstance().setApplicationId("APP1");
        try {
            // Both lookups must report absent before anything is written, so the true results
            // below come from the file written here.
            assertFalse(FileUtils.isVideoCached(app, new AdCampaign(url), new AdNetworkInfo("TELLALIN_VIDEO")));
            assertFalse(FileUtils.isFileCached(app, url, "TELLALIN_VIDEO"));

            String path = FileUtils.getFullFilePath(app, url, "TELLALIN_VIDEO");
            // The cache path is expected to contain the configured application id, here APP1,
            // inside a hidden .Tellalin folder.
            assertTrue(path.contains("/.Tellalin/PV_APP1/"));
            write(new File(path), "video");
            assertTrue(FileUtils.isVideoCached(app, new AdCampaign(url), new AdNetworkInfo("TELLALIN_VIDEO")));
            assertTrue(FileUtils.isFileCached(app, url, "TELLALIN_VIDEO"));
        } finally {
            AdManager.getInstance().setApplicationId(null);
        }
    }

    @Test
    public void cachedFileNameCutsQueryAndNamesTellalin() {
        // Expects a hidden name of 32 hex digits with the suffix TELLALIN for the TELLALIN_VIDEO
        // type, and the extension .mp4 taken from the path with the query ?t=1&u=2 dropped.
        assertTrue(FileUtils.getCachedFileName("http://x.com/a/b.mp4?t=1&u=2", "TELLALIN_VIDEO")
                .matches("\\.[0-9a-f]{32}_TELLALIN\\.mp4"));
        // Any other type is expected to appear unchanged as the suffix.
        assertTrue(FileUtils.getCachedFileName("http://x.com/a/b.png", "OTHER").endsWith("_OTHER.png"));
    }

    @Test
    public void storagePathIsExternalOnlyWhenUsable() throws Exception {
        // Without the write permission, the path is expected to fall back under the app's cache
        // directory.
        assertEquals(app.getCacheDir() + "/p", FileUtils.getStoragePath(app, "p"));

        // Sets both conditions that StorageUtils.isExternalStorageUsable checks, a mounted state
        // and the granted write permission, before expecting the external root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Environment.getExternalStorageDirectory().getPath() + "/p", FileUtils.getStoragePath(app, "p"));
    }

    @Test
    public void copiedFileReadsBackAndChildrenAreDeleted() throws Exception {
        File dir = new File(FileUtils.getOrCreateDir(app, "copy"));
        File src = new File(dir, "a.txt");
        File dst = new File(dir, "b.txt");
        write(src, "a\nb");
        assertTrue(FileUtils.copyFile(src, dst));
        // Reading back is expected to end every line with a newline, so "a\nb" comes back as
        // "a\nb\n".
        assertEquals("a\nb\n", FileUtils.readFileToString(dst.getPath()));

        // The directory's children are expected to go while the directory itself stays.
        FileUtils.deleteRecursively(dir);
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
    }
}
