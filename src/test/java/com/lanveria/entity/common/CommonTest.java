package com.lanveria.entity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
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
