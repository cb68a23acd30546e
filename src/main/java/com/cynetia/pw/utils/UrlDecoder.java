package com.cynetia.pw.utils;

import android.util.Base64;

/**
 * Reverses CastTranscodeService.buildStreamUrl: the last path segment is the source URL in Base64
 * with the given flags, followed by ".ts".
 */
public class UrlDecoder {

    public static String decode(String segment, int flags) {
        if (segment.endsWith(".ts"))
            segment = segment.substring(0, segment.length() - 3);

        return new String(Base64.decode(segment, flags));
    }
}
