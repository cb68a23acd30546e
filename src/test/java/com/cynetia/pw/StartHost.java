/*
 * Drives the launcher against the test backend and captures two screens: the message-of-the-day
 * dialog over the main window, then the category list after the dialog is accepted. Each screen is
 * drawn with native graphics at a fixed 360 × 640 dp xhdpi configuration. A header line with the
 * file name is printed first, then each layer's visible texts.
 */
package com.cynetia.pw;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynetia.pw.activities.MainActivity;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command's host: starts the backend stand-in and the launcher, saves each screen as a
 * PNG under target/ and prints its texts. Run by `mvn -B test -Dtest=StartHost`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHost {

    @Test
    public void start() throws Exception {
        // Starts the backend only if this run has none yet, and points the app at it.
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Any dialog satisfies this wait, and the first one shown is taken to be the message of
        // the day.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog motd = ShadowDialog.getLatestDialog();
        // The dialog has its own window, so its decor view is drawn as a second layer over the
        // activity's.
        show("target/screen-1-motd.png", activity.getWindow().getDecorView(), motd.getWindow().getDecorView());

        ((MaterialDialog) motd).getActionButton(DialogAction.POSITIVE).performClick();
        // The same check as AppTest's item count above zero, written inline because this class
        // doesn't extend AppTest.
        Backend.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.mListViewLay);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        show("target/screen-2-categories.png", activity.getWindow().getDecorView());
    }

    private static void show(String file, View... layers) throws Exception {
        // The first layer sets the bitmap size, and each later layer is centred on it. For
        // example, a 600 px wide layer on a 720 px base is shifted right by (720 − 600) / 2 = 60
        // px.
        View base = layers[0];
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("== " + file);
        for (View layer : layers) {
            // Saving and restoring the canvas keeps one layer's translation from adding onto the
            // next.
            int save = canvas.save();
            canvas.translate((base.getWidth() - layer.getWidth()) / 2f, (base.getHeight() - layer.getHeight()) / 2f);
            layer.draw(canvas);
            canvas.restoreToCount(save);
            printTexts(layer);
        }
        try (FileOutputStream out = new FileOutputStream(new File(file))) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped here, unlike in AppTest.texts, so the printout lists only words
        // that appear on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
