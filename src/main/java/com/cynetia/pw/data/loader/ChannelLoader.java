/*
 * Fetches one channel from the API on an IO thread and hands it to the cast player on the main
 * thread, with a cancelable progress dialog shown meanwhile. start drives the flow: a result goes
 * to onChannelLoaded and an error to showError, and both dismiss the dialog first. Cancelling the
 * dialog disposes the pending subscription so neither callback runs.
 */
package com.cynetia.pw.data.loader;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.api.ApiClient;
import com.cynetia.pw.api.ApiService;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.utils.player.CastPlayerLauncher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ChannelLoader {

    private static final ApiService apiClient = ApiClient.getService();

    private Disposable disposable;

    private ProgressDialog progressDialog;

    private FragmentActivity activity;

    private String channelId;
    private String categoryId;
    private String channelName;
    private String thumb;

    public ChannelLoader(FragmentActivity activity, String channelId, String categoryId, String channelName, String thumb) {

        this.activity = activity;
        this.channelId = channelId;
        this.categoryId = categoryId;
        this.channelName = channelName;
        this.thumb = thumb;

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Procesando..");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        // The null check covers a cancel before start has assigned the subscription.
        progressDialog.setOnCancelListener(dialog -> {
            if (disposable != null) {
                disposable.dispose();
            }
            dialog.dismiss();
        });

    }

    private void showProgress(boolean show) {
        if (show) {
            progressDialog.show();
        } else if (activity != null && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void start() {
        this.showProgress(true);

        // Each call overwrites disposable, so only the latest request can be cancelled from the
        // dialog.
        disposable = apiClient.getChannel(channelId, categoryId, channelName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::onChannelLoaded, this::showError);
    }

    private void showError(Throwable error) {
        showProgress(false);

        // With no throwable the login error string serves as both title and message; a throwable
        // with a null message shows the text "null" through String.valueOf.
        String message = error != null ? String.valueOf(error.getMessage()) : activity.getString(R.string.error_login);
        String title = activity.getString(R.string.error_login);

        new MaterialDialog.Builder(activity)
                .content(message)
                .title(title)
                .positiveText(R.string.ok)
                .show();
    }

    private void onChannelLoaded(final Channel channel) {
        this.showProgress(false);

        // A null channel goes through showError with its own message, so the user sees the same
        // dialog as for a failed request.
        if (channel == null) {
            this.showError(new Throwable("response is null (no channel loaded from server)."));
            return;
        }

        // The activity is cast to BaseActivity here, so a FragmentActivity that isn't one fails
        // with ClassCastException.
        CastPlayerLauncher.playVideo((BaseActivity) activity, channel);
    }

}
