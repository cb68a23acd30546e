/*
 * Starts playback of a channel on the device or on a cast target. A channel's data goes into two
 * string maps: player options keyed "prp_*" and loader task options such as url, referer and
 * headers. These maps flow from playVideo, through an optional source chooser, to playUrl and then
 * playRouted. playRouted picks a Chromecast first, then a Connect SDK device, then the local
 * player. When transcoding is requested, a CastTranscodeService is started and bound, and the
 * ServiceConnection subclasses do the cast once the binder arrives.
 */
package com.cynetia.pw.utils.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.connectsdk.core.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;
import com.cynetia.pw.R;
import com.cynetia.pw.activities.BaseActivity;
import com.cynetia.pw.activities.VideoPlayerActivity;
import com.cynetia.pw.api.models.channel.CastUrl;
import com.cynetia.pw.api.models.channel.Channel;
import com.cynetia.pw.config.adapters.CastUrlAdapter;
import com.cynetia.pw.data.loader.ChannelLoader;
import com.cynetia.pw.data.loader.HostWhitelist;
import com.cynetia.pw.data.loader.PlaylistLoaderTask;
import com.cynetia.pw.data.network.HttpClient;
import com.cynetia.pw.data.network.cast.Chromecast;
import com.cynetia.pw.data.network.cast.connect.ConnectManager;
import com.cynetia.pw.data.network.cast.services.CastDevice;
import com.cynetia.pw.data.network.cast.services.CastTranscodeService;
import com.cynetia.pw.data.network.cast.services.ICastTranscodeService;
import com.cynetia.pw.data.network.cast.mime.MimeTypes;
import com.cynetia.pw.data.auth.ApiTokenHelper;
import com.cynetia.pw.utils.IntentUtils;
import com.cynetia.pw.utils.parental.ParentalControl;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CastPlayerLauncher {

    /**
     * Loads the channel through ChannelLoader instead of from an already loaded Channel object;
     * the loader is started right away.
     */
    public static void startTask(FragmentActivity activity,
                                 String channelName,
                                 String channelId,
                                 String categoryId,
                                 String thumb) {
        ChannelLoader task = new ChannelLoader(activity, channelId, categoryId, channelName, thumb);
        task.start();
    }

    /**
     * Hosts on the whitelist go through PlaylistLoaderTask with the name, thumb and task options.
     * Any other host, or a URL whose host can't be parsed (URISyntaxException leaves host null),
     * goes straight to playRouted.
     */
    public static void playUrl(FragmentActivity activity, HashMap<String, String> playerOptions, HashMap<String, String> taskOptions) {
        String host = null;
        try {
            URI uri = new URI(getParam(playerOptions, "prp_url"));
            host = uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (host != null) {
            if (HostWhitelist.getInstance().isHostAllowed(host)) {
                PlaylistLoaderTask task = new PlaylistLoaderTask(activity,
                    getParam(playerOptions, "prp_name"),
                    getParam(playerOptions, "prp_thumb"),
                    taskOptions);
                task.execute();
            } else {
                playRouted(activity, playerOptions, taskOptions);
            }
        } else {
            playRouted(activity, playerOptions, taskOptions);
        }
    }

    /**
     * Null-tolerant map lookup: a missing map or missing key both give null, and callers such as
     * Boolean.parseBoolean treat that null as false.
     */
    private static String getParam(HashMap<String, String> options, String key) {
        if (options == null) {
            return null;
        }
        return options.get(key);
    }

    /**
     * Adult channels are blocked only while parental control is enabled; otherwise both option
     * maps are built from the channel.
     */
    public static void playVideo(BaseActivity activity, Channel item) {
        if (ParentalControl.isEnabled(activity) && item.adults) {
            Toast.makeText(activity, R.string.category_parental, Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, String> taskOptions = new HashMap<>();
            HashMap<String, String> playerOptions = new HashMap<>();
            taskOptions.put("url", item.url);
            taskOptions.put("referer", item.referer);
            taskOptions.put("user_agent", item.userAgent);
            taskOptions.put("cookies", item.cookies);
            taskOptions.put("headers", item.headers);
            playerOptions.put("prp_id", item.id);
            playerOptions.put("prp_cid", item.category);
            playerOptions.put("prp_url", item.url);
            playerOptions.put("prp_name", item.name);
            playerOptions.put("prp_thumb", item.thumb);
            // The transcode flags go into both maps as "true"/"false" strings so each consumer can
            // read them with Boolean.parseBoolean.
            playerOptions.put("prp_transcode_cast", String.valueOf(item.transcodeCast));
            playerOptions.put("prp_transcode_smart", String.valueOf(item.transcodeSmart));
            taskOptions.put("prp_transcode_cast", String.valueOf(item.transcodeCast));
            taskOptions.put("prp_transcode_smart", String.valueOf(item.transcodeSmart));
            // The source chooser is offered only while some cast target is connected; local
            // playback uses the channel's main URL directly.
            if (isCastAvailable()) {
                showSourceChooser(activity, playerOptions, taskOptions, item.castUrls);
            } else {
                playUrl(activity, playerOptions, taskOptions);
            }
        }
    }

    /**
     * The two option maps are changed in place by the chooser's listener, so the maps the caller
     * passed in end up holding the chosen URL and flags.
     */
    public static void showSourceChooser(FragmentActivity activity,
                                         HashMap<String, String> playerOptions,
                                         HashMap<String, String> taskOptions,
                                         ArrayList<CastUrl> urls) {
        // A null or empty list skips the dialog and plays the URL already stored in the maps.
        if (urls != null && urls.size() > 0) {
            ArrayList<CastUrl> allowedUrls = new ArrayList<>();
            for (CastUrl url : urls) {
                // An entry with no target, or with an unrecognised target, is always listed. A
                // "cast" entry is listed only with a Chromecast connected, and a "smartv" entry
                // only with a Connect device connected; the target is trimmed first, so " cast "
                // matches.
                if (url.target == null) {
                    allowedUrls.add(url);
                } else {
                    switch (url.target.trim()) {
                        case "cast":
                            if (Chromecast.isCastConnected()) {
                                allowedUrls.add(url);
                            }
                            break;
                        case "smartv":
                            if (ConnectManager.isConnected()) {
                                allowedUrls.add(url);
                            }
                            break;
                        default:
                            allowedUrls.add(url);
                            break;
                    }
                }
            }

            // The cast to BaseActivity throws ClassCastException if the activity passed in is some
            // other FragmentActivity.
            CastUrlAdapter adapter = new CastUrlAdapter((BaseActivity) activity, new RecyclerView(activity));
            adapter.setItems(CastUrlAdapter.toItems(allowedUrls));
            MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.cast_urls_dialog_title))
                .content(activity.getString(R.string.cast_urls_dialog_content))
                .adapter(adapter, new LinearLayoutManager(activity))
                .negativeText(R.string.cancel)
                .build();
            dialog.show();
            // The listener is set after show(); a pick overwrites the URL and both transcode flags
            // in both maps with the entry's single transcode value, then plays and closes the
            // dialog.
            adapter.setListener(castUrl -> {
                taskOptions.put("url", castUrl.url);
                playerOptions.put("prp_url", castUrl.url);
                playerOptions.put("prp_transcode_cast", String.valueOf(castUrl.transcode));
                playerOptions.put("prp_transcode_smart", String.valueOf(castUrl.transcode));
                taskOptions.put("prp_transcode_cast", String.valueOf(castUrl.transcode));
                taskOptions.put("prp_transcode_smart", String.valueOf(castUrl.transcode));
                playUrl(activity, playerOptions, taskOptions);
                dialog.dismiss();
            });
        } else {
            playUrl(activity, playerOptions, taskOptions);
        }
    }

    /**
     * True if either cast stack reports a live connection; the same two checks decide routing in
     * playRouted.
     */
    public static boolean isCastAvailable() {
        return Chromecast.isCastConnected() || ConnectManager.isConnected();
    }

    /**
     * Only the "headers" entry of the task options reaches the cast paths; the local player gets
     * both whole maps.
     */
    public static void playRouted(Context context, HashMap<String, String> playerOptions, HashMap<String, String> taskOptions) {
        if (Chromecast.isCastConnected()) {
            startCast(context, playerOptions, getParam(taskOptions, "headers"));
        } else if (ConnectManager.isConnected()) {
            startSmartCast(context, playerOptions, getParam(taskOptions, "headers"));
        } else {
            startVideoPlayer(context, playerOptions, taskOptions);
        }
    }

    /**
     * The context must be an AppCompatActivity. The result comes back with request code
     * BaseActivity.REQUEST_PLAYER.
     */
    private static void startVideoPlayer(Context context, HashMap<String, String> playerOptions, HashMap<String, String> taskOptions) {
        // The maps travel as Serializable extras under these two keys, so the player activity must
        // read them back with the same keys.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("RPlayerOPTS", playerOptions);
        intent.putExtra("RLoaderOPTS", taskOptions);
        ((AppCompatActivity) context).startActivityForResult(intent, BaseActivity.REQUEST_PLAYER);
    }

    // For protected sources, appends a Base64-encoded JSON auth payload to the URL
    private static String buildSourceUrl(String url, boolean smartV) throws JSONException {
        if (url != null && com.cynetia.pw.data.auth.HostWhitelist.getInstance().isWhitelisted(url)) {
            JSONObject data = new JSONObject();
            // The JSON is built from ApiTokenHelper values and fixed fields, then turned into
            // UTF-8 bytes and Base64 without line breaks so it can sit inside a URL.
            data.put("cs", true);
            data.put("a", ApiTokenHelper.fetchToken());
            data.put("b", ApiTokenHelper.md5(ApiTokenHelper.md5(ApiTokenHelper.unescapeJavaString(ApiTokenHelper.formatByCode(16)))));
            data.put("c", ApiTokenHelper.getSessionToken());
            data.put("h", ApiTokenHelper.md5Salted(url, ApiTokenHelper.md5(ApiTokenHelper.md5(ApiTokenHelper.unescapeJavaString(ApiTokenHelper.formatByCode(16))))));
            data.put("p", "1.3.4");
            data.put("v", String.valueOf(2));
            byte[] payload = null;
            try {
                payload = data.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String base64 = Base64.encodeToString(payload, Base64.NO_WRAP);
            if (url.contains("http://") || url.contains("https://")) {
                return url + "@" + base64 + "/source" + url.substring(url.lastIndexOf("."));
            }
            return url;
        } else {
            return url;
        }
    }

    /**
     * Every Chromecast load is declared as buffered "video/mp4", whatever the real stream format
     * is.
     */
    private static com.google.android.gms.cast.MediaInfo buildMediaInfo(Context context, String url, MediaMetadata metadata) {
        com.google.android.gms.cast.MediaInfo.Builder builder = new com.google.android.gms.cast.MediaInfo.Builder(url);
        builder.setContentType("video/mp4");
        builder.setStreamType(com.google.android.gms.cast.MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setMetadata(metadata);
        return builder.build();
    }

    /**
     * The app name becomes the title and the channel name the subtitle. The thumbnail is attached
     * only when one is given.
     */
    private static MediaMetadata buildMetadata(Context context, String subtitle, String thumb) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        if (thumb != null) {
            Uri image = Uri.parse(thumb);
            metadata.addImage(new WebImage(image));
            metadata.addImage(new WebImage(image));
        }
        metadata.putString(MediaMetadata.KEY_TITLE, context.getString(R.string.app_name));
        metadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
        metadata.putString(MediaMetadata.KEY_STUDIO, "");
        return metadata;
    }

    /**
     * The MIME type is guessed from the URL. The icon is set only for values starting with "http",
     * which covers https too.
     */
    private static MediaInfo buildConnectMediaInfo(Context context, String title, String thumbnail, String url) {
        String mimeType = MimeTypes.getMimeType(url);
        MediaInfo.Builder builder = new MediaInfo.Builder(url, mimeType);
        builder.setDescription(title);
        builder.setTitle(context.getString(R.string.app_name));
        if (thumbnail != null && thumbnail.startsWith("http")) {
            builder.setIcon(thumbnail);
        }
        return builder.build();
    }

    private static void startCast(Context context, HashMap<String, String> playerOptions, String headers) {
        // If buildSourceUrl throws JSONException, the raw prp_url read here stays in use.
        String mediaUrl = getParam(playerOptions, "prp_url");
        try {
            mediaUrl = buildSourceUrl(playerOptions.get("prp_url"), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing or non-"true" flag means a direct load into the receiver, which opens the
        // expanded controller once loading finishes.
        if (!Boolean.parseBoolean(getParam(playerOptions, "prp_transcode_cast"))) {
            Chromecast.loadMedia(context,
                buildMediaInfo(context, mediaUrl, buildMetadata(context,
                        getParam(playerOptions, "prp_name"),
                        getParam(playerOptions, "prp_thumb"))),
                () -> Chromecast.openExpandedController(context));
        } else {
            // For transcoding, the service gets the formatted headers and is asked for matroska
            // output.
            Intent intent = new Intent(context, CastTranscodeService.class);
            intent.putExtra("headers", HttpClient.formatHeaders(headers));
            intent.putExtra("format", "matroska");
            CastServiceConnection connection =
                new ChromecastConnection((BaseActivity) context,
                    mediaUrl,
                    getParam(playerOptions, "prp_name"),
                    getParam(playerOptions, "prp_thumb"));
            // The service is started before it is bound, so it keeps running after
            // CastServiceConnection unbinds.
            context.startService(intent);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    private static void startSmartCast(Context context, HashMap<String, String> playerOptions, String headers) {
        String mediaUrl = getParam(playerOptions, "prp_url");
        try {
            mediaUrl = buildSourceUrl(playerOptions.get("prp_url"), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because of short-circuiting, a direct Connect play is tried only when transcoding is
        // off. If playMedia returns false, the code falls back to the transcode service, so a
        // failed direct play gets a second attempt through transcoding.
        if (!Boolean.parseBoolean(getParam(playerOptions, "prp_transcode_smart")) &&
            ConnectManager.playMedia(context,
                buildConnectMediaInfo(context,
                    getParam(playerOptions, "prp_name"),
                    getParam(playerOptions, "prp_thumb"),
                    mediaUrl))) {
            Intent intent = ConnectManager.createConnectIntent(context);
            IntentUtils.startActivitySafely(context, intent);
        } else {
            Intent intent = new Intent(context, CastTranscodeService.class);
            intent.putExtra("headers", HttpClient.formatHeaders(headers));
            // DLNA targets get MPEG-TS output from the service instead of matroska.
            intent.putExtra("format", "mpegts");
            CastServiceConnection connection =
                new DlnaConnection((BaseActivity) context,
                    mediaUrl,
                    getParam(playerOptions, "prp_name"),
                    getParam(playerOptions, "prp_thumb"));
            context.startService(intent);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Any previous stream on the bound service is stopped before a new one is started. The
     * receiver is then given the service's stream URL for the source URL, not the source URL
     * itself.
     */
    private static void castToChromecast(IBinder service, final BaseActivity context, String url, String name, String thumb) throws Exception {
        ICastTranscodeService castTranscodeService = ICastTranscodeService.Stub.asInterface(service);
        castTranscodeService.stopStream();
        castTranscodeService.startStreaming(CastDevice.CHROMECAST);
        Chromecast.loadMedia(context,
            buildMediaInfo(context, castTranscodeService.buildStreamUrl(url), buildMetadata(context, name, thumb)),
            () -> Chromecast.openExpandedController(context));
    }

    /**
     * Same sequence as castToChromecast for the DLNA device type. The Connect activity opens only
     * when playMedia reports success.
     */
    private static void castToDlna(IBinder service, BaseActivity context, String url, String name, String thumb) throws Exception {
        ICastTranscodeService castTranscodeService = ICastTranscodeService.Stub.asInterface(service);
        castTranscodeService.stopStream();
        castTranscodeService.startStreaming(CastDevice.DLNA);
        if (ConnectManager.playMedia(context, buildConnectMediaInfo(context, name, thumb, castTranscodeService.buildStreamUrl(url)))) {
            Intent intent = ConnectManager.createConnectIntent(context);
            IntentUtils.startActivitySafely(context, intent);
        }
    }

    /**
     * Casts to Chromecast once the transcode service binds. super runs afterwards, so unbinding
     * happens only after the cast attempt, even if that attempt threw.
     */
    static class ChromecastConnection extends CastServiceConnection {

        public ChromecastConnection(BaseActivity activity, String url, String name, String thumb) {
            super(activity, url, name, thumb);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                castToChromecast(service, activity, url, title, thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onServiceConnected(name, service);
        }
    }

    /**
     * DLNA counterpart of ChromecastConnection, with the same order: cast first, then unbind
     * through super.
     */
    static class DlnaConnection extends CastServiceConnection {

        public DlnaConnection(BaseActivity activity, String url, String name, String thumb) {
            super(activity, url, name, thumb);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                castToDlna(service, activity, url, title, thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onServiceConnected(name, service);
        }
    }

    /**
     * Holds what the cast needs until the binder arrives. The base callback unbinds at once, so
     * each connection is used for a single cast.
     */
    static class CastServiceConnection implements ServiceConnection {

        BaseActivity activity;
        String url;
        /**
         * Stores the channel name passed as "name"; it ends up as the metadata subtitle or the
         * Connect description.
         */
        String title;
        String thumb;

        public CastServiceConnection(BaseActivity activity, String url, String name, String thumb) {
            this.activity = activity;
            this.url = url;
            this.title = name;
            this.thumb = thumb;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            activity.unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
