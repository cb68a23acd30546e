/*
 * Checks the app's background parts. The manifest must route boot completion and Firebase message
 * and token events to the app's receiver and services, and handling each must start no activity or
 * service. The test also pages the top channels from the API and checks that Analytics keeps one
 * Tracker across a second init. Config loading and teardown come from AppTest.
 */
package com.cynetia.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cynetia.pw.api.ApiClient;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.data.Analytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BackgroundTest extends AppTest {

    @Test
    public void bootAndPushAreDeclaredAndAcceptedWithoutWork() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // Resolving through the package manager checks the manifest declarations, not just that
        // the classes exist.
        assertEquals(BootReceiver.class.getName(),
                pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()), 0).get(0).activityInfo.name);
        assertEquals(MyFirebaseMessagingService.class.getName(),
                pm.resolveService(new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);
        assertEquals(MyFirebaseInstanceIDService.class.getName(),
                pm.resolveService(new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name);

        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // An empty message and a token refresh must be accepted without starting anything.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage());
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Null here means none of the three calls above started anything.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void topChannelsComePageByPage() {
        List<String> ids = new ArrayList<>();
        for (Channel channel : ApiClient.getService().getTopChannels(1).blockingGet())
            ids.add(channel.id);
        // Page 1 holds three channels in this order, and page 2 comes back as an empty list.
        assertEquals(java.util.Arrays.asList("101", "102", "201"), ids);
        assertEquals(0, ApiClient.getService().getTopChannels(2).blockingGet().size());
    }

    @Test
    public void analyticsKeepsItsOneTracker() {
        Tracker tracker = Analytics.getTracker();
        assertNotNull(tracker);
        // A second init must not replace the tracker that already exists.
        Analytics.init(RuntimeEnvironment.getApplication());
        assertSame(tracker, Analytics.getTracker());
    }
}
