/*
 * Starts the framework through MPInit with a component parameter whose two callbacks push strings
 * onto a queue. The test expects the container's init callback to run on a thread named
 * "mriver-init", then the UC init to report "No uc bundle", in that order, and Mriver.hasInit() to
 * be true afterwards.
 */
package com.mpaas.mriver.api.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mpaas.core.MPInitParam;
import com.mpaas.core.impl.MPInit;
import com.mpaas.mriver.api.integration.Mriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The framework starts the registered init service; it runs Mriver's init once, then reports the UC core missing. */
@RunWith(RobolectricTestRunner.class)
public class MriverInitServiceImplTest {
    @Test
    public void theBootstrapStartsTheServiceWhichInitsMriverAndFindsNoUcBundle() throws Exception {
        // add throws when the queue is full, so a capacity of 4 leaves room for callbacks beyond
        // the two expected.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
        MriverInitParam param = MriverInitParam.getDefault()
                .setMriverInitCallback(new MriverInitParam.MriverInitCallback() {
                    public void onError(Exception exc) {
                        results.add("mriver error " + exc.getMessage());
                    }

                    public void onInit() {
                        // The thread name is part of the message, so the assertion also checks
                        // which thread ran the init.
                        results.add("mriver init on " + Thread.currentThread().getName());
                    }
                })
                .setUCInitCallback(new MriverInitParam.UCInitCallback() {
                    public void onError(Exception exc) {
                        results.add("uc error " + exc.getMessage());
                    }

                    public void onInit() {
                        results.add("uc init");
                    }
                });
        Application app = RuntimeEnvironment.getApplication();
        MPInit.getInstance().init(app, MPInitParam.obtain().addComponentInitParam(param));

        // Each poll waits up to 5 s and returns null if nothing arrived, so a missing or reordered
        // callback fails here.
        assertEquals("mriver init on mriver-init", results.poll(5, TimeUnit.SECONDS));
        assertEquals("uc error No uc bundle", results.poll(5, TimeUnit.SECONDS));
        assertTrue(Mriver.hasInit());
    }
}
