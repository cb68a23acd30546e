/*
 * Resolves a playable stream in rounds. In the background it fetches a source page with the given
 * referer, user agent, headers and cookies, then posts that page, its last URL and cookies, base64
 * encoded, to a resolver endpoint and parses the JSON reply. On the main thread handleResponse
 * acts on the first usable entry of the "LIVETV" array: it shows an error, launches playback
 * through CastPlayerLauncher, or starts a new task with that entry's parameters. The params map
 * carries state between rounds, and each round replaces it with one built from the reply.
 */
package com.cynetia.pw.data.loader;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Patterns;
import android.widget.Toast;

import com.cynetia.pw.data.network.HttpClient;
import com.cynetia.pw.utils.AlertDialogHelper;
import com.cynetia.pw.utils.player.CastPlayerLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistLoaderTask extends AsyncTask<String, Integer, JSONObject> {

    private HttpClient networkClient;
    private ProgressDialog progressDialog;

    private FragmentActivity activity;
    /**
     * Only shown in the progress message; handleResponse overwrites it after this task's dialog is
     * already up.
     */
    private String step = "0";

    private HashMap<String, String> params = new HashMap<>();

    private String title = "???????";
    private String thumb = null;
    /**
     * Resolver endpoint, taken from the pw.loader.url system property when set.
     */
    private String url = System.getProperty("pw.loader.url", "http://loader.example/resolve.php");
    private boolean cancelled = false;

    public PlaylistLoaderTask(FragmentActivity activity, String title, String thumb, HashMap<String, String> parameters) {
        this.activity = activity;
        // The caller's map is stored by reference, so keys such as html64 and url64 are added to
        // that same map.
        this.params = parameters;
        this.title = title;
        this.thumb = thumb;
        networkClient = new HttpClient(activity, this.params.get("user_agent"));
    }

    @Override
    protected JSONObject doInBackground(String... args) {
        return requestPlaylist(args);
    }

    /**
     * Two stages run here: fetch the source, then post it to the resolver. An exception in either
     * stage yields null, which handleResponse reports with a toast.
     */
    protected JSONObject requestPlaylist(String... args) {
        if (isCancelled()) {
            return null;
        }

        try {
            networkClient.setReferer(params.get("referer"));
            networkClient.setUserAgent(params.get("user_agent"));
            networkClient.setExtraHeaders(params.get("headers"));

            String playerStr;
            if (params.get("post_fields") != null) {
                // A post_fields value shorter than three characters, such as "" or "a=", is
                // fetched with GET; "a=b" or longer is sent as a POST body.
                if (params.get("post_fields").length() < 3) {
                    playerStr = networkClient.get(params.get("url"), params.get("cookies"));
                } else {
                    playerStr = networkClient.post(params.get("url"), params.get("post_fields"), params.get("cookies"));
                }
            } else {
                // no post fields
                playerStr = networkClient.get(params.get("url"), params.get("cookies"));
            }
            // html is stored even if the fetch returned null; html64 is added only for a non-null
            // page.
            params.put("html", playerStr);

            if (params.get("html") != null) {
                String p = Base64.encodeToString(params.get("html").getBytes("UTF-8"), Base64.NO_WRAP);
                params.put("html64", p);
            }

            if (params.get("headers64") != null) {
                String p = Base64.encodeToString(params.get("headers64").getBytes("UTF-8"), Base64.NO_WRAP);
                params.put("headers64", p);
            }
            // The client's last URL, not params url, is what the resolver receives, both plain as
            // sourceUrl and base64 as sourceUrl64.
            String lastUrl64 = Base64.encodeToString(networkClient.getLastUrl().getBytes("UTF-8"), Base64.NO_WRAP);
            params.put("url64", lastUrl64);

            // The cookies key is replaced with the base64 of the client's cookie string, which
            // cookies64 sends below.
            if ((params.get("cookies") != null && params.get("cookies").length() > 0) || networkClient.getCookies() != null) {
                String p = Base64.encodeToString(networkClient.getCookies().getBytes("UTF-8"), Base64.NO_WRAP);
                params.put("cookies", p);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            // Every value goes through encode, so a missing key is sent as "null"; playback
            // carries back_html from the previous reply.
            String postFields = "step=" + encode(params.get("step"));
            postFields += "&sourceUrl=" + encode(networkClient.getLastUrl());
            postFields += "&sourceRef=" + encode(params.get("referer"));
            postFields += "&sourceUA=" + encode(params.get("user_agent"));
            postFields += "&headers=" + encode(params.get("headers"));
            postFields += "&cookies64=" + encode(params.get("cookies"));
            postFields += "&playback=" + encode(params.get("back_html"));
            postFields += "&sourceUrl64=" + encode(params.get("url64"));
            postFields += "&source64=" + encode(params.get("html64"));

            // A separate client instance posts to the resolver; the cancel listener disconnects
            // only networkClient.
            String response = new HttpClient(this.activity, null).post(url, postFields, null);

            if (response == null) {
                return null;
            }

            return new JSONObject(response);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Runs on the main thread. It dismisses the dialog, stops on cancel or a null or malformed
     * reply with a toast, and then acts on the reply.
     */
    protected void handleResponse(JSONObject responseObject) {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (this.cancelled) {
            return;
        }

        if (responseObject == null) {
            Toast.makeText(activity, "RLoader is NULL", Toast.LENGTH_LONG).show();
            return;
        }

        JSONArray json = responseObject.optJSONArray("LIVETV");

        if (json == null) {
            Toast.makeText(activity, "RLoader: info is null", Toast.LENGTH_LONG).show();
            return;
        }

        // The old map is kept only to copy the transcode flags; the new map holds just this
        // reply's fields and goes on to playback or to the next task.
        HashMap<String, String> channelParams = params;
        params = new HashMap<>();

        HashMap<String, String> video = new HashMap<>();

        // An entry missing action, url, referer, user_agent or playback throws, shows a parse
        // toast, and the loop moves on; the first entry that parses returns.
        for (int i = 0; i < json.length(); i++) {
            try {
                JSONObject obj = json.getJSONObject(i);
                String action = obj.getString("action");

                // step, cookies, headers and post_params are optional and stored as null when
                // absent.
                String value = getStringOrNull(obj, "step");
                params.put("step", value);
                this.step = value;

                value = obj.getString("url");
                params.put("url", value);

                String videoUrlToPlay = value;
                value = obj.getString("referer");
                params.put("referer", value);

                value = obj.getString("user_agent");
                params.put("user_agent", value);

                value = obj.getString("playback");
                params.put("back_html", value);

                value = getStringOrNull(obj, "cookies");
                params.put("cookies", value);

                value = getStringOrNull(obj, "headers");
                params.put("headers", value);

                value = getStringOrNull(obj, "post_params");
                params.put("post_fields", value);

                video.put("prp_id", null);
                video.put("prp_name", title);
                video.put("prp_thumb", thumb);
                video.put("prp_url", videoUrlToPlay);

                // Kept in params too, so a further request passes them on.
                value = String.valueOf(getValue(channelParams, "prp_transcode_cast"));
                video.put("prp_transcode_cast", value);
                params.put("prp_transcode_cast", value);

                value = String.valueOf(getValue(channelParams, "prp_transcode_smart"));
                video.put("prp_transcode_smart", value);
                params.put("prp_transcode_smart", value);

                String errorMessage = getStringOrNull(obj, "error_msg");
                String errorTitle = getStringOrNull(obj, "error_title");
                String errorContent = getStringOrNull(obj, "error_content");

                // getString never gives null here, so only an empty url ends the round.
                if (videoUrlToPlay.isEmpty()) {
                    Toast.makeText(activity, "RLoader: url to play is null", Toast.LENGTH_LONG).show();
                    return;
                }

                // The order of checks is toast_error with a message, then dialog_error with title
                // and content, then the play and request actions; an error action lacking its text
                // falls through to them.
                if (!action.contains("toast_error") || errorMessage == null) {
                    if (!action.contains("dialog_error") || errorTitle == null || errorContent == null) {
                        // This is tested first because "playVideoEx" also contains "playVideo"; it
                        // skips the URL check.
                        if (action.contains("playVideoEx")) {
                            CastPlayerLauncher.playRouted(this.activity, video, params);
                            return;
                        }
                        if (action.contains("playVideo")) {
                            if (!isValidUrl(videoUrlToPlay)) {
                                Toast.makeText(activity, "Invalid HTTP Url", Toast.LENGTH_LONG).show();
                                return;
                            }

                            CastPlayerLauncher.playRouted(this.activity, video, params);
                        } else if (action.contains("request")) {
                            // The new task gets this reply's params, so its fetch uses the url,
                            // cookies, headers and post_params given here and posts step and
                            // playback back.
                            PlaylistLoaderTask requestLoaderTask = new PlaylistLoaderTask(activity, this.title, this.thumb, params);

                            requestLoaderTask.execute();
                        } else {
                            toast(String.format("Unknown Action received: %s", action));
                        }
                    } else {
                        new AlertDialogHelper().showDialog(activity, errorTitle, errorContent, false);
                    }
                } else {
                    toast(errorMessage);
                }
                // only the first successfully parsed entry is handled
                return;
            } catch (JSONException ex) {
                // If no entry parses, only these toasts appear.
                toast("Error while parsing json response");
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage("Procesando.. (" + step + ")");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(true);
        // Without window focus no dialog shows and no cancel listener is set.
        if (activity.hasWindowFocus()) {
            this.progressDialog.show();

            this.progressDialog.setOnCancelListener(dialog -> {
                // cancel(true) may interrupt the background work, disconnect stops the current
                // fetch, and the flag makes handleResponse return right after dismissing the
                // dialog.
                PlaylistLoaderTask.this.cancel(true);

                try {
                    networkClient.disconnect();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                cancelled = true;
            });
        }
    }

    @Override
    protected void onPostExecute(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }

    private boolean isValidUrl(String url) {
        if (url == null) {
            return false;
        }
        // The URL is lower-cased before matching Patterns.WEB_URL; null is rejected.
        return Patterns.WEB_URL.matcher(url.toLowerCase()).matches();
    }

    /**
     * A missing key or a failed read both give null instead of throwing.
     */
    private String getStringOrNull(JSONObject obj, String key) {
        if (obj.has(key)) {
            try {
                return obj.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private static String getValue(HashMap<String, String> params, String key) {
        // A null map gives null, the same as a missing key.
        if (params == null) return null;

        return params.get(key);
    }

    /** A form value, URL-encoded; null is sent as the text "null", as before. */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    private void toast(final String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

}
