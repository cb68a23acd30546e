// Stand-in for Firebase's FirebaseInstanceId. A token is issued by Google's servers, which are
// not here, so there is none to give.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }
}
