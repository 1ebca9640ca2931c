package net.dalsatix.esigala1.englishalphabet.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.ui.MainActivity;
import net.dalsatix.esigala1.englishalphabet.utils.MyConstants;

/**
 * Logs the user in with Google and Firebase Auth and out again, keeping the user's details in
 * MainActivity.prefMain. The drawer header follows through MainActivity's AuthStateListener; the
 * home page is chosen once per MainActivity, so MainActivity starts afresh after each change.
 */
public class UserAuthorization {

    public static final String LOG_TAG = "DEBUGGING " + UserAuthorization.class.getSimpleName();
    /** The request code that MainActivity.onActivityResult hands back to this class. */
    public static final int RC_SIGN_IN = 501;

    public Activity mActivity;
    public MainActivity mMainActivity;
    public GoogleSignInClient mGoogleSignInClient;

    public UserAuthorization(Activity activity, MainActivity mainActivity) {
        mActivity = activity;
        mMainActivity = mainActivity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /**
     * Shows the progress bar and lets the user pick a Google account.
     */
    public void login() {
        MainActivity.viewHolder.mProgressBar.setVisibility(View.VISIBLE);
        mActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    /**
     * Signs the picked Google account in to Firebase Auth and stores the user's details.
     */
    public void handleResultFromSignInIntent(Intent data) {
        GoogleSignInAccount account;
        try {
            account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
        } catch (ApiException e) {
            signInFailed();
            return;
        }
        // Stored first, so the header that the sign-in redraws shows the name and the picture.
        MainActivity.prefMain.edit()
                .putBoolean(MyConstants.SHARED_GOOGLE_CONNECTED, true)
                .putString(MyConstants.SHARED_GOOGLE_DISPLAY_NAME, account.getDisplayName())
                .putString(MyConstants.SHARED_GOOGLE_FIRST_NAME, account.getGivenName())
                .putString(MyConstants.SHARED_GOOGLE_PHOTO_URL,
                        account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString())
                .apply();

        final FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                .addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            signInFailed();
                            return;
                        }
                        MainActivity.prefMain.edit()
                                .putString(MyConstants.SHARED_GOOGLE_UID, auth.getCurrentUser().getUid())
                                .putBoolean(MyConstants.SHARED_IS_LOGGED, true)
                                .apply();
                        MainActivity.viewHolder.mProgressBar.setVisibility(View.GONE);
                        restartMainActivity();
                    }
                });
    }

    /**
     * Signs out of Firebase Auth and Google and forgets the user's details.
     */
    public void logout() {
        FirebaseAuth.getInstance().signOut();
        mGoogleSignInClient.signOut();
        MainActivity.prefMain.edit()
                .remove(MyConstants.SHARED_GOOGLE_CONNECTED)
                .remove(MyConstants.SHARED_GOOGLE_DISPLAY_NAME)
                .remove(MyConstants.SHARED_GOOGLE_FIRST_NAME)
                .remove(MyConstants.SHARED_GOOGLE_PHOTO_URL)
                .remove(MyConstants.SHARED_GOOGLE_UID)
                .remove(MyConstants.SHARED_IS_LOGGED)
                .apply();
        restartMainActivity();
    }

    private void signInFailed() {
        MainActivity.viewHolder.mProgressBar.setVisibility(View.GONE);
        Toast.makeText(mActivity, mActivity.getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
    }

    private void restartMainActivity() {
        mMainActivity.startActivity(new Intent(mMainActivity, MainActivity.class));
        mMainActivity.finish();
    }
}
