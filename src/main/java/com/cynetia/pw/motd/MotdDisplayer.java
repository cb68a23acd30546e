/*
 * Decides from the constructor whether to show the message of the day, and either shows the dialog
 * or calls onDone at once; show is a shorthand for it.
 */
package com.cynetia.pw.motd;

import android.content.ContextWrapper;
import android.support.v4.app.FragmentActivity;

import com.orhanobut.hawk.Hawk;
import com.cynetia.pw.api.models.Motd;

import java.lang.ref.WeakReference;

public class MotdDisplayer extends ContextWrapper {

    private WeakReference<FragmentActivity> activityRef;
    private Callback callback;

    public MotdDisplayer(FragmentActivity activity, Motd motd, Callback callback) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;

        if (motd == null || !motd.show || shouldSkipMotd(motd)) {
            // onDone runs before the constructor returns, and a null callback throws here.
            this.callback.onDone();
        } else {
            new MotdDialogBuilder(motd)
                    .build()
                    .setCallback(this.callback)
                    .showAllowingStateLoss(activity);
        }
    }

    private boolean shouldSkipMotd(final Motd motd) {
        // 0 means that we should always show motd dialog.
        if (motd.maxCount == 0) return false;

        // With maxCount 2, count 1 shows and stores 2, count 2 shows and stores 3, then 3 > 2
        // skips, so it appears maxCount times; countReset restarts from 1.
        int count = motd.countReset ? 1 : Hawk.get("motd_count", 1);

        if (count > motd.maxCount) {
            return true;
        }

        Hawk.put("motd_count", ++count);

        return false;
    }

    public static MotdDisplayer show(FragmentActivity activity, Motd motd, Callback callback) {
        return new MotdDisplayer(activity, motd, callback);
    }

    public interface Callback {
        void onDone();
    }

}
