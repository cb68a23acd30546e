/*
 * Splits a space-separated RTMP string into a bare URL plus librtmp-style options. It maps known
 * keys to "rtmp_*" option names, and applyOptions sets them, together with a read/write timeout,
 * on an IjkMediaPlayer option target.
 */
package com.cynetia.pw.utils.player;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import tv.danmaku.ijk.media.player.IOption;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RtmpUrlParser {

    public static RtmpUrl parse(String url) {
        RtmpUrl rtmpUrl = new RtmpUrl();
        String[] options = url.split(" ");
        rtmpUrl.url = options[0];

        // The URL token is scanned too, but its text before '=' matches no key. Tokens without '='
        // or starting with it are skipped, unknown keys are ignored, a repeated key keeps its last
        // value, and values may contain further '='.
        for (String option : options) {
            int eqIndex = option.indexOf('=');
            if (eqIndex > 0) {
                String key = option.substring(0, eqIndex);
                String value = option.substring(eqIndex + 1);
                switch (key) {
                    case "app":
                        rtmpUrl.options.put("rtmp_app", value);
                        break;
                    case "swfUrl":
                        rtmpUrl.options.put("rtmp_swfurl", value);
                        break;
                    case "pageUrl":
                        rtmpUrl.options.put("rtmp_pageurl", value);
                        break;
                    case "playpath":
                        rtmpUrl.options.put("rtmp_playpath", value);
                        break;
                    case "token":
                        rtmpUrl.options.put("rtmp_token", value);
                        break;
                    case "tcomm":
                        rtmpUrl.options.put("rtmp_tcomm", stripAfterSemicolon(value));
                        break;
                    case "live":
                        rtmpUrl.options.put("rtmp_live", value);
                        break;
                    case "conn":
                        rtmpUrl.options.put("rtmp_conn", value);
                        break;
                    case "tcUrl":
                        rtmpUrl.options.put("rtmp_tcurl", value);
                        break;
                }
            }
        }
        return rtmpUrl;
    }

    /**
     * Keeps text before the first ';', so "a;b" becomes "a". A ';' at index 0 leaves the value
     * unchanged.
     */
    private static String stripAfterSemicolon(String option) {
        int semiIdx = option.indexOf(';');
        if (semiIdx > 0)
            option = option.substring(0, semiIdx);
        return option;
    }

    public static RtmpUrl parseUri(Uri uri) {
        return parse(uri.toString());
    }

    /**
     * The returned Uri holds only the bare URL, because the options have already been handed to
     * the player and must not reach it as part of the address.
     */
    public static Uri applyOptions(IOption player, Uri uri) {
        RtmpUrl rtmpUrl = parseUri(uri);
        Set<Map.Entry<String, String>> options = rtmpUrl.options.entrySet();
        for (Map.Entry<String, String> option : options) {
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, option.getKey(), option.getValue());
        }
        // rw_timeout bounds each network read or write for every protocol, in microseconds: 30 s.
        // ("timeout" is read in microseconds by http and as a listen timeout by rtmp.)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rw_timeout", (long) 30 * 1000 * 1000);
        return Uri.parse(rtmpUrl.url);
    }

    /**
     * Result of parse: options holds only the recognised keys, renamed to their player option
     * names.
     */
    public static class RtmpUrl {
        public String url;
        public Map<String, String> options = new HashMap<>();
    }

}
