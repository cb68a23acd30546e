package com.cynetia.pw.data.network.httpd.a;

import com.cynetia.pw.data.network.httpd.NanoHTTPD;

public abstract class StreamingServer extends NanoHTTPD {

    public StreamingServer(String host, int port) {
        super(host, port);
    }

    @Override
    public NanoHTTPD.Response a(NanoHTTPD.i session) {
        return createResponse(session);
    }

    protected NanoHTTPD.Response internalError() {
        return new NanoHTTPD.Response(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "Error 500");
    }

    protected abstract NanoHTTPD.Response createResponse(NanoHTTPD.i session);
}
