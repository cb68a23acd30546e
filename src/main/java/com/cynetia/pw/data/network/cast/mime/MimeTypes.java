/*
 * Maps the extension in a URL's last path segment to a MIME type for casting, falling back to
 * video/mp4.
 */
package com.cynetia.pw.data.network.cast.mime;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("flv", "video/flv");
        MIME_TYPES.put("ism", "application/vnd.ms-sstr+xml");
        MIME_TYPES.put("m3u8", "application/vnd.apple.mpegurl");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("mpd", "application/dash+xml");
    }

    private static String getExtension(String url) {
        Uri uri = Uri.parse(url);
        String lastPathSegment = uri.getLastPathSegment();
        // pos > 0 rejects a name whose last dot is its first character, so .mp4 gives null.
        int pos = lastPathSegment.lastIndexOf('.');
        if (pos > 0) {
            return lastPathSegment.substring(pos + 1);
        }
        return null;
    }

    public static String getMimeType(String url) {
        try {
            String ext = getExtension(url);
            // Matching is case-sensitive: stream.m3u8 gives application/vnd.apple.mpegurl, while
            // VIDEO.MP4, an unknown extension or a URL with no path all reach the video/mp4
            // default.
            if (MIME_TYPES.containsKey(ext)) {
                return MIME_TYPES.get(ext);
            }
            throw new Exception();
        } catch (Exception ignored) { }
        return "video/mp4";
    }
}
