/*
 * Stand-in for Google Sign-In, a sign-in service that is not rebuilt here. Its sign-in intent goes
 * to the device's account picker; whoever plays the picker answers with the chosen account as the
 * result's string extras "id", "email", "displayName", "givenName" and "photoUrl". The stand-in
 * issues that account a fresh ID token and keeps it as the last signed-in account.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class GoogleSignIn {

    private static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra("id"),
                UUID.randomUUID().toString(), data.getStringExtra("email"),
                data.getStringExtra("displayName"), data.getStringExtra("givenName"),
                data.getStringExtra("photoUrl"));
        return Tasks.forResult(lastSignedInAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    static void signOut() {
        lastSignedInAccount = null;
    }
}
