/*
 * Cast service that streams through a TranscodingServer and turns source paths into URLs for the
 * cast device. The server is built from the format and headers received in start intents.
 */
package com.cynetia.pw.data.network.cast.services;

import android.app.Notification;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.cynetia.pw.data.network.cast.notification.NotificationFactory;
import fi.iki.elonen.NanoHTTPD;
import com.cynetia.pw.data.network.httpd.TranscodingServer;

public class CastTranscodeService extends BaseCastService {
    private TranscodingServer server;

    @Override
    protected IBinder createBinder() {
        return new TranscodeServiceBinder(this);
    }
    @Override
    protected Notification createNotification() {
        return NotificationFactory.createNotification(this);
    }
    @Override
    protected NanoHTTPD createHttpServer(String hostAddress) {
        // Port 0 lets the system pick a free port, which getPort then reports.
        server = new TranscodingServer(format, headers, hostAddress, 0);
        return server;
    }
    public CastTranscodeService() {
        super("CastTranscodeService");
    }

    public String buildStreamUrl(String path) {
        String hostAddress = getHostAddress();
        int port = getPort();
        String pathAddress = null;
        // Returns null until a server has started, because getPort gives 0 before that.
        if (hostAddress != null && port != 0) {
            server.allowSource(path);
            String base64path = Base64.encodeToString(path.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            pathAddress = "http://" + hostAddress + ":" + port + "/" + base64path + ".ts";
            Log.e("TranscodeService","getPathAddress = "+pathAddress);
        }
        return pathAddress;
    }
}
