/*
 * Checks FileUtils on Robolectric's external storage: copying into folders that don't exist yet,
 * and the temp folder's path, creation, image naming and clearing.
 */
package com.Evtezo.MVShowSlideShow.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.Evtezo.MVShowSlideShow.MediaStoreHost;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void copyFileCreatesMissingParents() throws Exception {
        File source = new File(Environment.getExternalStorageDirectory(), "a.txt");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write("photo".getBytes());
        }
        File dest = new File(Environment.getExternalStorageDirectory(), "x/y/b.txt");
        // Neither x nor y exists yet, so the copy must create both; with false as the last
        // argument, the source file is kept.
        FileUtils.copyFile(source, dest, false);
        assertEquals("photo", new String(Files.readAllBytes(dest.toPath())));
        assertTrue(source.exists());
    }

    @Test
    public void tempDirectoryIsCreatedAndClearedOfItsFiles() throws Exception {
        // The fake MediaStore is installed before any helper runs.
        MediaStoreHost.install();
        File temp = new File(FileUtils.getTempDirectory());
        assertTrue(temp.isDirectory());
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".temp").getAbsolutePath(), temp.getAbsolutePath());
        new File(temp, FileUtils.getIndexedImageName(1)).createNewFile();
        // Names are IMG_, eight digits, an underscore, six digits, an underscore, the index and
        // .jpg.
        assertTrue(FileUtils.getIndexedImageName(2).matches("IMG_\\d{8}_\\d{6}_2\\.jpg"));
        FileUtils.clearTempDirectory(RuntimeEnvironment.getApplication());
        // Clearing removes the folder itself, not only the file placed in it.
        assertFalse(temp.exists());
    }
}
