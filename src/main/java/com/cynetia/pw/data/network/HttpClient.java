/*
 * Wraps HttpURLConnection and HttpsURLConnection to send one GET or POST at a time and return the
 * response body as a single string. request opens a connection of the kind the URL's scheme needs,
 * applies the extra headers and then the fixed ones, sends any payload and reads the body. It
 * keeps the response headers and final URL in fields that outlive the call, so getCookies and
 * getLastUrl reflect the most recent request. Timeouts, user agent, referer and extra headers set
 * on the instance apply to every later request.
 */
package com.cynetia.pw.data.network;

import android.app.Activity;
import android.webkit.URLUtil;


import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    /**
     * After request at most one of these is non-null, chosen by the URL's scheme; disconnect and
     * the cleanup code rely on that.
     */
    private HttpsURLConnection secureConnection;
    private HttpURLConnection plainConnection;
    /**
     * Replaced after each request whose connection returns header fields; read by getCookies.
     */
    private Map<String, List<String>> responseHeaders;
    private String userAgent;
    private String referer;
    /**
     * The requested URL, or the Location target of a 3xx response.
     */
    private String lastUrl;
    /**
     * Milliseconds; the seconds setters multiply by 1000.
     */
    private int connectTimeout = 15000;
    private int readTimeout = 30000;
    /**
     * Comma-separated alternating names and values, applied by applyHeaders.
     */
    private String extraHeaders = null;
    private Activity activity = null;

    /**
     * A null user agent leaves the field null, so request sets no User-Agent of its own.
     */
    public HttpClient(Activity activity, String userAgent) {
        this.activity = activity;
        if (userAgent != null) {
            this.userAgent = userAgent;
        }
    }

    public void disconnect() {
        if (this.secureConnection != null) {
            this.secureConnection.disconnect();
        } else if (this.plainConnection != null) {
            this.plainConnection.disconnect();
        }
    }

    /**
     * Returns the body with line breaks removed, an empty string when the status is 400 or higher,
     * or null when an exception occurs.
     */
    public String request(String httpUrl, String requestMethod, String payload, String cookie) {
        this.lastUrl = httpUrl;
        StringBuilder sb = new StringBuilder();
        Map<String, List<String>> headerMap;
        
        try {
            URL url = new URL(httpUrl);
            // The other kind's connection from an earlier request is dropped, so only this one is
            // used below.
            if (URLUtil.isHttpsUrl(httpUrl)) {
                this.plainConnection = null;
                this.secureConnection = (HttpsURLConnection) url.openConnection();
                this.secureConnection.setConnectTimeout(this.connectTimeout);
                this.secureConnection.setReadTimeout(this.readTimeout);
            } else {
                this.secureConnection = null;
                this.plainConnection = (HttpURLConnection) url.openConnection();
                this.plainConnection.setConnectTimeout(this.connectTimeout);
                this.plainConnection.setReadTimeout(this.readTimeout);
            }
            // Extra headers go first, so an extra Accept, User-Agent, Referer or Cookie header is
            // replaced by the same-named fixed one set below.
            applyHeaders();
            if (this.secureConnection != null) {
                this.secureConnection.setInstanceFollowRedirects(true);
                this.secureConnection.setRequestProperty("Accept", "*/*");
                if (this.userAgent != null) {
                    this.secureConnection.setRequestProperty("User-Agent", this.userAgent);
                }
                if (this.referer != null) {
                    this.secureConnection.setRequestProperty("Referer", this.referer);
                }
                // Cookies and payloads shorter than three characters are ignored.
                if (cookie != null && cookie.length() >= 3) {
                    this.secureConnection.setRequestProperty("Cookie", cookie);
                }
                this.secureConnection.setRequestMethod(requestMethod);
                // A payload of three or more characters turns the request into a POST whatever
                // requestMethod says.
                if (payload != null && payload.length() >= 3) {
                    this.secureConnection.setRequestMethod("POST");
                    this.secureConnection.setDoOutput(true);
                    this.secureConnection.setUseCaches(false);
                    OutputStreamWriter out = new OutputStreamWriter(this.secureConnection.getOutputStream());
                    out.write(payload);
                    out.flush();
                }
                int status = this.secureConnection.getResponseCode();
                // HttpURLConnection does not follow a redirect that switches between http and
                // https, so a 3xx can still arrive; its Location is recorded in lastUrl.
                if (status >= 300 && status < 400) {
                    String newUrl = this.secureConnection.getHeaderField("Location");
                    if (newUrl != null) {
                        this.lastUrl = newUrl;
                        System.out.println("Last SSL URL: " + newUrl);
                    }
                }
                // Error responses skip the body and yield an empty result.
                if (status < 400) {
                    BufferedInputStream in = new BufferedInputStream(this.secureConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    while (true) {
                        // readLine drops line terminators, so a two-line body comes back joined
                        // with nothing between the lines.
                        String inputLine = reader.readLine();
                        if (inputLine == null) {
                            break;
                        }
                        sb.append(inputLine);
                    }
                }
            } else {
                // Same steps as the https branch, on the plain connection.
                this.plainConnection.setInstanceFollowRedirects(true);
                this.plainConnection.setRequestProperty("Accept", "*/*");
                if (this.userAgent != null) {
                    this.plainConnection.setRequestProperty("User-Agent", this.userAgent);
                }
                if (this.referer != null) {
                    this.plainConnection.setRequestProperty("Referer", this.referer);
                }
                if (cookie != null && cookie.length() >= 3) {
                    this.plainConnection.setRequestProperty("Cookie", cookie);
                }
                this.plainConnection.setRequestMethod(requestMethod);
                if (payload != null && payload.length() >= 3) {
                    this.plainConnection.setRequestMethod("POST");
                    this.plainConnection.setDoOutput(true);
                    this.plainConnection.setUseCaches(false);
                    OutputStreamWriter out = new OutputStreamWriter(this.plainConnection.getOutputStream());
                    out.write(payload);
                    out.flush();
                }
                int status = this.plainConnection.getResponseCode();
                if (status >= 300 && status < 400) {
                    String newUrl = this.plainConnection.getHeaderField("Location");
                    if (newUrl != null) {
                        this.lastUrl = newUrl;
                        System.out.println("Last HTTP URL: " + newUrl);
                    }
                }
                if (status < 400) {
                    BufferedInputStream in = new BufferedInputStream(this.plainConnection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    while (true) {
                        String inputLine = reader.readLine();
                        if (inputLine == null) {
                            break;
                        }
                        sb.append(inputLine);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Keeps whatever headers are available and closes the connection before returning
            // null; a failure during this cleanup is only logged.
            try {
                if (this.secureConnection != null) {
                    headerMap = this.secureConnection.getHeaderFields();
                } else {
                    headerMap = this.plainConnection.getHeaderFields();
                }
                if (headerMap != null) {
                    this.responseHeaders = headerMap;
                }
                if (this.secureConnection != null) {
                    this.secureConnection.disconnect();
                } else {
                    this.plainConnection.disconnect();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return null;
        } catch (Throwable th) {
            // Errors other than Exception get the same cleanup and are rethrown, unless the
            // cleanup itself throws, in which case null is returned.
            try {
                if (this.secureConnection != null) {
                    headerMap = this.secureConnection.getHeaderFields();
                } else {
                    headerMap = this.plainConnection.getHeaderFields();
                }
                if (headerMap != null) {
                    this.responseHeaders = headerMap;
                }
                if (this.secureConnection != null) {
                    this.secureConnection.disconnect();
                } else {
                    this.plainConnection.disconnect();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
            throw th;
        }
        // The success path also stores headers and disconnects; if that throws, the body already
        // read is discarded and null is returned.
        try {
            if (this.secureConnection != null) {
                headerMap = this.secureConnection.getHeaderFields();
            } else {
                headerMap = this.plainConnection.getHeaderFields();
            }
            if (headerMap != null) {
                this.responseHeaders = headerMap;
            }
            if (this.secureConnection != null) {
                this.secureConnection.disconnect();
            } else {
                this.plainConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    /**
     * Joins the name=value part of each Set-Cookie header from the last request, so sid=abc;
     * Path=/ becomes "sid=abc; ". responseHeaders is set only by request, so a request must have
     * stored headers first.
     */
    public String getCookies() {
        StringBuilder cookieBuilder = new StringBuilder();
        for (String key : this.responseHeaders.keySet()) {
            // The status line is stored under a null key, and equalsIgnoreCase(null) is false, so
            // it is skipped.
            if ("Set-Cookie".equalsIgnoreCase(key)) {
                for (String rawCookie : this.responseHeaders.get(key)) {
                    cookieBuilder.append(rawCookie.split(";\\s*")[0] + "; ");
                }
            }
        }
        return cookieBuilder.toString();
    }

    public void setConnectTimeoutSeconds(int connectTimeout) {
        // Takes seconds, so 15 becomes 15000 ms; used by connections opened in later requests.
        this.connectTimeout = connectTimeout * 1000;
    }

    public void setReadTimeoutSeconds(int readTimeout) {
        this.readTimeout = readTimeout * 1000;
    }

    public String get(String httpUrl, String cookie) {
        return request(httpUrl, "GET", null, cookie);
    }

    public String post(String httpUrl, String payload, String cookie) {
        return request(httpUrl, "POST", payload, cookie);
    }

    public void setReferer(String referer) {
        // A null argument keeps the current value, as in setUserAgent.
        if (referer != null) {
            this.referer = referer;
        }
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public void setUserAgent(String userAgent) {
        if (userAgent != null) {
            this.userAgent = userAgent;
        }
    }

    public void setExtraHeaders(String headers) {
        this.extraHeaders = headers;
    }

    // Extra headers are a comma-separated list of alternating names and values.
    public void applyHeaders() {
        if (this.extraHeaders == null) {
            return;
        }
        // The header is set after every token, so a name is first sent with the previous pair's
        // value and then corrected: for a,1,b,2 the calls are (a,null), (a,1), (b,1), (b,2). With
        // an odd token count the last name keeps the previous value.
        boolean odd = true;
        String key = null;
        String value = null;
        for (String token : this.extraHeaders.split(",")) {
            if (odd) {
                key = token;
            } else {
                value = token;
            }
            odd = !odd;
            // Only the connection opened by request is non-null; before any request nothing is
            // set.
            if (this.secureConnection != null) {
                this.secureConnection.setRequestProperty(key, value);
            }
            if (this.plainConnection != null) {

                this.plainConnection.setRequestProperty(key, value);
            }
        }
    }

    /**
     * Renders the same comma list as header lines: a,1,b,2 gives "a: 1\r\nb: 2\r\n", an odd token
     * count leaves the last name ending in ": ", and null gives an empty string.
     */
    public static String formatHeaders(String raw) {
        if (raw == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean odd = true;
        for (String token : raw.split(",")) {
            if (odd) {
                sb.append(token);
                sb.append(": ");
            } else {
                sb.append(token);
                sb.append("\r\n");
            }
            odd = !odd;
        }
        return sb.toString();
    }
}
