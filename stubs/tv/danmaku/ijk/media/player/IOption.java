// Stand-in for ijkplayer's IOption (ijkplayer is not served): options handed to ffmpeg.
package tv.danmaku.ijk.media.player;

public interface IOption {
    void setOption(int category, String name, String value);

    void setOption(int category, String name, long value);
}
