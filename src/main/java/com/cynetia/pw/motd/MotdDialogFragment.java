/*
 * Shows a message-of-the-day dialog, built from the Motd argument, that back presses or outside
 * taps can't close. Each button's action string maps to dismissing it, opening a link or exiting.
 * The callback set through setCallback learns when the dialog has been dismissed.
 */
package com.cynetia.pw.motd;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.LwDialogFragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.cynetia.pw.api.models.Motd;
import com.cynetia.pw.utils.IntentUtils;

@FragmentWithArgs
public class MotdDialogFragment extends LwDialogFragment {

    @Arg(key = "motd", bundler = ParcelerArgsBundler.class)
    Motd motd;

    private MotdDisplayer.Callback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills motd from the arguments; this must run before onCreateDialog reads it.
        FragmentArgs.inject(this);
        setCancelable(false);
        // Retaining the instance keeps the callback field across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With autoDismiss off, a button closes the dialog only if its action calls
        // dismissAndNotify.
        return new MaterialDialog
                .Builder(getContext())
                .cancelable(false)
                .autoDismiss(false)
                .content(motd.message)
                .negativeText(motd.negative)
                .positiveText(motd.positive)
                .onNegative((dialog, which) -> handleAction(motd.actionNegative))
                .onPositive((dialog, which) -> handleAction(motd.actionPositive))
                .title(motd.title)
                .build();
    }

    protected void handleAction(final String action) {
        // "lockapp" opens the link but keeps the dialog up and never notifies; "openlink"
        // dismisses, notifies, then opens; "finish" ends the process; anything else, null
        // included, dismisses and notifies.
        switch (action != null ? action : "") {
            case "lockapp":
                openLink();
                break;
            case "openlink":
                dismissAndNotify();
                openLink();
                break;
            case "finish":
                System.exit(0);
                break;
            default:
                dismissAndNotify();
        }
    }

    private void dismissAndNotify() {
        dismissAllowingStateLoss();
        if (callback != null) callback.onDone();
    }

    private void openLink() {
        final String link = motd.link;
        // Only a link containing "://" is opened.
        if (link != null && link.contains("://")) {
            IntentUtils.openUrl(getContext(), link);
        }
    }

    public MotdDialogFragment setCallback(MotdDisplayer.Callback callback) {
        this.callback = callback;
        return this;
    }

}
