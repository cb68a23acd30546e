package com.cynetia.pw.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.cynetia.pw.R;
import com.cynetia.pw.data.network.HttpClient;
import com.cynetia.pw.utils.player.RtmpUrlParser;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays "RPlayerOPTS"'s prp_url, sending "RLoaderOPTS"'s referer, user agent, cookies and extra
 * headers with the request.
 */
public class VideoPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    IjkMediaPlayer player;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        HashMap<String, String> playerOptions = (HashMap<String, String>) getIntent().getSerializableExtra("RPlayerOPTS");
        HashMap<String, String> loaderOptions = (HashMap<String, String>) getIntent().getSerializableExtra("RLoaderOPTS");
        if (loaderOptions == null)
            loaderOptions = new HashMap<>();

        ((TextView) findViewById(R.id.channel_name)).setText(playerOptions.get("prp_name"));

        player = new IjkMediaPlayer();
        StringBuilder headers = new StringBuilder();
        if (loaderOptions.get("referer") != null)
            headers.append("Referer: ").append(loaderOptions.get("referer")).append("\r\n");
        if (loaderOptions.get("cookies") != null)
            headers.append("Cookie: ").append(loaderOptions.get("cookies")).append("\r\n");
        headers.append(HttpClient.formatHeaders(loaderOptions.get("headers")));
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", headers.toString());
        if (loaderOptions.get("user_agent") != null)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", loaderOptions.get("user_agent"));

        Uri uri = RtmpUrlParser.applyOptions(player, Uri.parse(playerOptions.get("prp_url")));
        player.setDataSource(uri.toString());
        ((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(this);
        player.prepareAsync();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
