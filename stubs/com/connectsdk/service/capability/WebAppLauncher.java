// Stand-in for the Connect SDK's WebAppLauncher capability: rejoining a web app running on a TV.
package com.connectsdk.service.capability;

import com.connectsdk.service.sessions.LaunchSession;
import com.connectsdk.service.sessions.WebAppSession;

public interface WebAppLauncher {
    void joinWebApp(LaunchSession webAppLaunchSession, WebAppSession.LaunchListener listener);
}
