/*
 * Checks that the Application Robolectric creates is the one Instance.getInstance returns, and
 * that its start-up set up Hawk storage, Fresco and the Iconics font named gmi. A value is written
 * through Hawk and read back to show that storage works, not only that init ran.
 */
package com.cynetia.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cynetia.pw.application.Instance;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mikepenz.iconics.Iconics;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsItsLibraries() {
        Instance app = Instance.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);

        Hawk.put("start_test", 42);
        assertEquals(Integer.valueOf(42), Hawk.get("start_test"));
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(Iconics.findFont(app, "gmi"));
    }
}
