/*
 * Firebase instance-ID service that, on each token refresh, asks for the current registration
 * token and discards the returned value.
 */
package com.cynetia.pw;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        FirebaseInstanceId.getInstance().getToken();
    }


}
