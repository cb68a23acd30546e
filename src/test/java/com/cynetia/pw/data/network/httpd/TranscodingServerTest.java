/*
 * Tests TranscodingServer directly over HTTP. A JDK HttpServer on loopback acts as the origin, and
 * the server, started on a free port, is asked for /<Base64 of source URL>.ts. The tests check the
 * bytes, the content type, the header that reaches the origin, the 403 and 500 answers and the
 * default format. A second test checks that LocalAddressResolver picks a non-loopback IPv4
 * address.
 */
package com.cynetia.pw.data.network.httpd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.connectsdk.core.Util;
import com.cynetia.pw.AppTest;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class TranscodingServerTest extends AppTest {

    @Test
    public void theStreamUrlIsAnsweredWithTheSourceFetchedWithTheServicesHeaders() throws Exception {
        // 40000 bytes of a repeating pattern, more than read()'s 8192-byte buffer, so the body
        // takes several reads and any reordering fails assertArrayEquals.
        byte[] source = new byte[40000];
        for (int i = 0; i < source.length; i++)
            source[i] = (byte) (i * 7);
        // The value is written on the origin's handler thread and read on the test thread, hence
        // an AtomicReference.
        AtomicReference<String> channelHeader = new AtomicReference<>();
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer origin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        origin.createContext("/live.ts", exchange -> {
            channelHeader.set(exchange.getRequestHeaders().getFirst("X-Channel"));
            exchange.sendResponseHeaders(200, source.length);
            exchange.getResponseBody().write(source);
            exchange.close();
        });
        origin.start();
        // Port 0 again, with getListeningPort reporting the port chosen; the header string has the
        // form the service builds from channel headers.
        TranscodingServer server = new TranscodingServer("mpegts", "X-Channel: 201\r\n", "127.0.0.1", 0);
        server.start();
        try {
            String sourceUrl = "http://127.0.0.1:" + origin.getAddress().getPort() + "/live.ts";
            // allowSource registers this exact URL, and only paths built from registered URLs are
            // fetched.
            server.allowSource(sourceUrl);
            HttpURLConnection stream = get(server, path(sourceUrl));
            assertEquals(200, stream.getResponseCode());
            // The mpegts format is served as video/mpeg, and the origin's body is expected back
            // byte for byte.
            assertEquals("video/mpeg", stream.getContentType());
            assertArrayEquals(source, read(stream.getInputStream()));
            // The origin must have received the header that was passed to the server's
            // constructor.
            assertEquals("201", channelHeader.get());

            // The origin has no context for this path, so it answers 404, and the server is
            // expected to turn that into a 500.
            String missing = sourceUrl.replace("live", "missing");
            server.allowSource(missing);
            assertEquals(500, get(server, path(missing)).getResponseCode());
            // Only sources whose stream URL the service handed out are fetched.
            assertEquals(403, get(server, path(sourceUrl + "?other")).getResponseCode());
            // A path that is not a handed-out stream path is refused as well.
            assertEquals(403, get(server, "@@@@.ts").getResponseCode());

            // Without a format the stream is Matroska.
            TranscodingServer defaults = new TranscodingServer(null, null, "127.0.0.1", 0);
            defaults.start();
            defaults.allowSource(sourceUrl);
            assertEquals("video/x-matroska", get(defaults, path(sourceUrl)).getContentType());
            defaults.stop();
        } finally {
            server.stop();
            // Both servers are stopped even when an assertion fails, so neither outlives the test.
            origin.stop(0);
        }
    }

    @Test
    public void theLocalAddressIsTheFirstNonLoopbackIpv4() throws Exception {
        // The machine running the test needs a non-loopback IPv4 interface; the address also
        // serves as the assertion message.
        String address = LocalAddressResolver.getLocalAddress();
        assertTrue(address, Util.isIPv4Address(address));
        assertFalse(InetAddress.getByName(address).isLoopbackAddress());
    }

    /**
     * Uses the same encoding as the service's stream URLs: URL-safe Base64 with no line wrap, then
     * .ts.
     */
    private static String path(String sourceUrl) {
        return Base64.encodeToString(sourceUrl.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP) + ".ts";
    }

    private static HttpURLConnection get(TranscodingServer server, String path) throws Exception {
        // Opening the connection sends nothing; the request goes out when the response code or the
        // stream is read.
        return (HttpURLConnection) new URL("http://127.0.0.1:" + server.getListeningPort() + "/" + path).openConnection();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies until read stops returning bytes, at end of stream.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
