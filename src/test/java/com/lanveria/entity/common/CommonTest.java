package com.lanveria.entity.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void upZipKeepsTheFoldersAndFailsOnABadFile() throws Exception {
        File zip = temp.newFile("face.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("friendsAnim/"));
        out.putNextEntry(new ZipEntry("friendsAnim/cheers_pin.png"));
        out.write(new byte[] {1, 2, 3});
        out.close();
        File dest = new File(temp.getRoot(), "images");

        assertEquals(0, GZUtil.upZipFile(zip, dest.getPath()));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dest, "friendsAnim/cheers_pin.png").toPath()));
        assertEquals(-1, GZUtil.upZipFile(new File(temp.getRoot(), "missing.zip"), dest.getPath()));
    }

    /** Records which thread each step of a task ran on. */
    private static OnThreadTask recorder(final List<String> steps, final CountDownLatch release) {
        return new OnThreadTask() {
            public void onThreadRun() {
                steps.add(Looper.myLooper() == Looper.getMainLooper() ? "run on ui" : "run on thread");
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            public void onAfterUIRun() {
                steps.add(Looper.myLooper() == Looper.getMainLooper() ? "after on ui" : "after on thread");
            }

            public void onUIBackPressed() {
                steps.add("back");
            }
        };
    }

    private static void waitFor(List<String> steps, int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; steps.size() < count && System.currentTimeMillis() < end;) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void threadTaskRunsTheWorkOffTheUiThreadUnderItsTip() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch release = new CountDownLatch(1);
        ThreadTask.start(activity, "正在准备分享...", false, recorder(steps, release));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        release.countDown();
        waitFor(steps, 2);
        assertEquals(List.of("run on thread", "after on ui"), steps);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingACancelableTipTellsTheTask() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        CountDownLatch release = new CountDownLatch(1);
        ThreadTask.start(activity, "tip", true, recorder(steps, release));
        waitFor(steps, 1);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        release.countDown();
        waitFor(steps, 3);
        assertEquals(List.of("run on thread", "back", "after on ui"), steps);
    }
}
