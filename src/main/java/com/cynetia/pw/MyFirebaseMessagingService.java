/*
 * Firebase messaging service whose onMessageReceived is empty, so every incoming message is
 * received and dropped without any handling.
 */
package com.cynetia.pw;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
