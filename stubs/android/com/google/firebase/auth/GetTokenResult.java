/*
 * Stand-in for Firebase Authentication's token result (see FirebaseAuth).
 */
package com.google.firebase.auth;

public class GetTokenResult {
}
