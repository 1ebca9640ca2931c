/*
 * Stand-in for Firebase Authentication (see FirebaseAuth): the answer to a sign-in.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
