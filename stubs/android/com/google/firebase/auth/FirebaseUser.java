/*
 * Stand-in for Firebase Authentication's user (see FirebaseAuth): no token can be had.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("no sign-in service here"));
    }
}
