/*
 * Serves transcoded media over HTTP, but only for source URLs registered beforehand with
 * allowSource. A request's last path segment is decoded by UrlDecoder with URL-safe, no-wrap
 * Base64 flags and must exactly match a registered URL, or the reply is 403. An accepted request
 * gets a TranscodingResponse. When NanoHTTPD sends it, it opens the source in IjkTranscoder with
 * the container format (matroska unless the constructor got one) and the optional headers. It then
 * writes its own status line and Content-Type and copies transcoded bytes to the client.
 */
package com.cynetia.pw.data.network.httpd;

import android.net.Uri;
import android.util.Base64;

import fi.iki.elonen.NanoHTTPD;
import com.cynetia.pw.utils.UrlDecoder;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTranscoder;

public class TranscodingServer extends StreamingServer {
    /**
     * A null headers value means no "headers" option is passed to the transcoder; format is never
     * null, since the constructor only replaces the default with a non-null value.
     */
    private String headers, format = "matroska";
    /** The only sources streamed: those whose stream URL the service has handed out. */
    private final Set<String> sources = Collections.synchronizedSet(new HashSet<String>());

    public TranscodingServer(String format, String headers, String host, int port) {
        super(host, port);

        this.headers = headers;
        if (format != null)
            this.format = format;
    }

    public void allowSource(String url) {
        sources.add(url);
    }

    @Override
    protected Response createResponse(IHTTPSession session) {
        try {
            // Only the final segment counts, so for a path like /stream/<encoded> any earlier
            // segments are ignored.
            String url = Uri.parse(session.getUri()).getLastPathSegment();

            url = UrlDecoder.decode(url, Base64.URL_SAFE | Base64.NO_WRAP);
            if (!sources.contains(url))
                return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Error 403");
            return new TranscodingResponse(url, format);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing or decoding the path yields a 500 rather than a 403.
            return internalError();
        }
    }

    class TranscodingResponse extends NanoHTTPD.Response {
        private IjkTranscoder transcoder = new IjkTranscoder();
        private String url;
        private String mimeFormat;

        public TranscodingResponse(String url, String format) {
            // Status, MIME type, data and length are left empty because send is overridden and
            // writes the status line, headers and body itself.
            super(NanoHTTPD.Response.Status.OK, null, null, 0);

            this.url = url; this.mimeFormat = format;

            transcoder.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

            transcoder.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            transcoder.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

            transcoder.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

            transcoder.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        }

        @Override
        protected void send(OutputStream outputStream) {
            // startStream catches its own exceptions, so the stream is always flushed and closed
            // and the native transcoder released, even when the source fails to open.
            startStream(outputStream, url, mimeFormat);
            closeStream(outputStream);
            transcoder.release();
        }

        private void closeStream(OutputStream outputStream) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void startStream(OutputStream outputStream, String url, String mimeFormat) {
            try {
                if (headers != null)
                    transcoder.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", headers);

                transcoder.setDataSource(url, mimeFormat);
            }

            catch(Exception e) { e.printStackTrace();
                // A source that cannot be opened still gets a complete 500 status line and
                // headers, with no body.
                writeHeaders(outputStream, NanoHTTPD.Response.Status.INTERNAL_ERROR); return;
            }

            try {
                writeHeaders(outputStream, NanoHTTPD.Response.Status.OK);
                pump(outputStream);
            } catch (Exception e) { e.printStackTrace(); }
        }

        private void writeHeaders(OutputStream outputStream, NanoHTTPD.Response.Status status) {
            PrintWriter pw = new PrintWriter(outputStream);

            String mime = "video/mp4";
            // Here "matroska" gives video/x-matroska and "mpegts" gives video/mpeg; any other
            // format falls back to video/mp4.
            switch(mimeFormat) {
                case "matroska": mime = "video/x-matroska"; break;
                case "mpegts": mime = "video/mpeg"; break;
            }

            // No Content-Length is sent, so the client sees the body end only when the stream is
            // closed.
            pw.print("HTTP/1.1 " + status.getDescription() + " \r\n");
            pw.print("Content-Type: " + mime + "\r\n");
            pw.print("\r\n");
            pw.flush();
        }

        private void pump(OutputStream outputStream) throws Exception {
            byte[] data = new byte[1024 * 16];
            while (true) {
                // Each read fills at most 16 KiB; a result of zero or less ends the copy.
                int size = transcoder.read(data, data.length);
                if (size <= 0) break;
                outputStream.write(data, 0, size);
            }
        }
    }
}
