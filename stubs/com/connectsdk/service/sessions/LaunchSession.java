// Stand-in for the Connect SDK's LaunchSession: what a device launched, saved as JSON so that
// the app can rejoin it later.
package com.connectsdk.service.sessions;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchSession {
    private String appId;
    private String sessionId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("appId", appId);
        obj.put("sessionId", sessionId);
        return obj;
    }

    public static LaunchSession launchSessionFromJSONObject(JSONObject json) {
        LaunchSession session = new LaunchSession();
        session.appId = json.optString("appId", null);
        session.sessionId = json.optString("sessionId", null);
        return session;
    }
}
