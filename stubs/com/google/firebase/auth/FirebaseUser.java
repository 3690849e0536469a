// Stand-in for Firebase Authentication: the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid, displayName;

    /**
     * The real FirebaseUser is abstract and comes only from a sign-in; this stub lets code build
     * one directly from an id and a name.
     */
    public FirebaseUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }
}
