/*
 * Base for the screen tests. Before each test it loads the app config from the test backend and
 * stores it, and it starts activities through start, which records their controllers. After each
 * test it ends the Cast session, disconnects the connect controller and tears the recorded
 * activities down newest first. The helpers drive the launcher and category screens until their
 * lists have loaded, using Backend.waitFor to run the main looper, and read back menus, fragments,
 * list counts and shown texts.
 */
package com.cynetia.pw;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetia.pw.activities.ActivityItems;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.activities.MainActivity;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Base of the tests that run the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Config config;
    /**
     * Every activity started through start is kept here so closeActivities can tear it down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void loadConfig() throws Exception {
        // Runs before each test, so every test begins with the config already set in AppConfig.
        config = Backend.loadConfig();
    }

    /** For the cast tests: a Chromecast session, as the Cast stand-in lets a test connect one. */
    protected static CastSession connectCast() {
        // The session id is fixed, and teardown ends whatever session is current.
        return CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager().startSession("session-1");
    }

    @After
    public void closeActivities() {
        // The cast session and the connect controller are closed before the activities, so no test
        // leaves a connection open for the next.
        CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager().endCurrentSession(true);
        ConnectManager.getController().disconnect();
        // Newest first, so an activity opened from another is torn down before the one beneath it.
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            try {
                // A test may already have finished or destroyed an activity; the lifecycle calls
                // then throw, and that controller is skipped.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup drives create, start and resume, so the returned activity is already showing.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /** The launcher after its message of the day is accepted, with the categories shown. */
    protected ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> controller = start(MainActivity.class, null);
        MainActivity activity = controller.get();
        // The message of the day appears as a MaterialDialog once the config request answers, and
        // its positive button accepts it.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The category list counts as loaded once its adapter holds at least one item.
        Backend.waitFor(() -> itemCount(activity, R.id.mListViewLay) > 0);
        return controller;
    }

    /** The options menu the screen makes, as its toolbar would show it. */
    protected static Menu menu(BaseActivity activity) {
        // A PopupMenu supplies a real Menu without a toolbar. Calling create and then prepare
        // follows the order the framework uses before showing a menu.
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** A category's channels, as a tap on the category opens them. */
    protected ActivityController<ActivityItems> startItems(String categoryId, String name) throws Exception {
        // These are the same extras a tap on a category passes.
        Intent intent = new Intent().putExtra("category_id", categoryId).putExtra("category_name", name);
        ActivityController<ActivityItems> controller = start(ActivityItems.class, intent);
        // The grid fragment reports refreshing while it loads, so waiting for that to stop waits
        // for the items request to finish.
        Backend.waitFor(() -> !grid(controller.get()).getRefreshing());
        return controller;
    }

    protected static com.cynetia.pw.fragments.CategoryItemsFragment grid(ActivityItems activity) {
        return (com.cynetia.pw.fragments.CategoryItemsFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected static int itemCount(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // -1 tells a missing list or adapter apart from an empty list, which gives 0.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Every text shown below root, in order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Views that aren't visible are skipped along with their children, so only text actually
        // shown is collected.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            texts.add(((TextView) view).getText().toString());
        // Children are visited depth first in child order, so texts come out in layout order.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
