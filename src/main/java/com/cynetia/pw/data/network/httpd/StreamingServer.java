/*
 * NanoHTTPD base server that hands every request to the subclass's createResponse. internalError
 * gives subclasses a ready plain-text 500 reply.
 */
package com.cynetia.pw.data.network.httpd;

import fi.iki.elonen.NanoHTTPD;

public abstract class StreamingServer extends NanoHTTPD {

    public StreamingServer(String host, int port) {
        super(host, port);
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        return createResponse(session);
    }

    protected NanoHTTPD.Response internalError() {
        return newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "Error 500");
    }

    /**
     * Subclasses build the whole reply here, including any error response.
     */
    protected abstract NanoHTTPD.Response createResponse(NanoHTTPD.IHTTPSession session);
}
