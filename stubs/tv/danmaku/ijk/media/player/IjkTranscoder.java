// Stand-in for ijkplayer's transcoder. Transcoding needs ffmpeg, which is not here: this one
// passes the source through, fetching the URL it was given (with the "headers" format option's
// "Name: value" lines as request headers) and returning its bytes from read() until the end.
package tv.danmaku.ijk.media.player;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IjkTranscoder implements IOption {
    private String headers;
    private HttpURLConnection connection;
    private InputStream input;

    @Override
    public void setOption(int category, String name, String value) {
        if (category == IjkMediaPlayer.OPT_CATEGORY_FORMAT && "headers".equals(name)) {
            headers = value;
        }
    }

    @Override
    public void setOption(int category, String name, long value) {
    }

    public void setDataSource(String url, String format) throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    connection.setRequestProperty(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
        }
        if (connection.getResponseCode() >= 400) {
            throw new IOException("Source answered " + connection.getResponseCode());
        }
        input = connection.getInputStream();
    }

    /** Up to size bytes of output; 0 or less at the end. */
    public int read(byte[] buffer, int size) throws IOException {
        return input == null ? -1 : input.read(buffer, 0, size);
    }

    public void release() {
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ignored) {
        }
        if (connection != null) {
            connection.disconnect();
        }
    }
}
