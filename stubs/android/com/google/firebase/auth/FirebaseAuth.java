/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: nobody is
 * ever signed in to it, so getCurrentUser() answers null.
 */
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
