// Stand-in for ijkplayer's IjkMediaPlayer. A player is a renderer and is not rebuilt here: this
// one keeps its options and data source and goes through the player's states without decoding.
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IOption {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Object> options = new HashMap<>();
    private String dataSource;
    private boolean playing;
    private boolean released;

    @Override
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    @Override
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public Object getOption(int category, String name) {
        return options.get(category + ":" + name);
    }

    public void setDataSource(String path) {
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    /** Playback starts once prepared, as the player's start-on-prepared option does by default. */
    public void prepareAsync() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        playing = false;
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
