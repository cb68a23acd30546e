/*
 * Passes three tasks to one c through b; each task logs a start, sleeps 30 ms and logs an end. The
 * test then checks that no two tasks overlapped and that they ran in the order given. The latch
 * counts the three ends, so the test waits up to five seconds for them rather than sleeping a
 * fixed time.
 */
package com.aldevio.avid.library.adcolony.walking.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class QueueTest {

    @Test
    public void tasksRunOneAfterAnotherInTheOrderGiven() throws Exception {
        // The list is synchronized because the appends may come from a thread other than the
        // test's.
        List<String> log = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch finished = new CountDownLatch(3);
        c queue = new c();
        for (String name : new String[]{"first", "second", "third"}) {
            queue.b(new b() {
                @Override
                protected void doInBackground() {
                    log.add(name + " start");
                    try {
                        // The 30 ms pause gives an overlapping task time to start, which would put
                        // its start line between another task's start and end.
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    log.add(name + " end");
                    finished.countDown();
                }
            });
        }
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList("first start", "first end", "second start", "second end",
                "third start", "third end"), log);
    }
}
