/*
 * Robolectric tests of logging in and out through the drawer: the terms dialog, the account picker
 * answered with a result intent, the restart of MainActivity, and the header, menu items and
 * preferences that follow. The helpers chain in the order the app needs. answerTerms opens the
 * dialog, pickAccount answers the sign-in request that it caused, and logIn runs both from a fresh
 * start. After each test Firebase Auth is signed out, so no signed-in user is left for the next
 * test.
 */
package net.dalsatix.esigala1.englishalphabet;

import static net.dalsatix.esigala1.englishalphabet.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;

import net.dalsatix.esigala1.englishalphabet.ui.MainActivity;
import net.dalsatix.esigala1.englishalphabet.ui.pages_main.PageFragAuthUser;
import net.dalsatix.esigala1.englishalphabet.ui.pages_main.PageFragNonAuthUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void signedOut() {
        FirebaseAuth.getInstance().signOut();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    private static String header(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Checks every place that shows the signed-out state: both header lines and the three drawer
     * items that depend on it.
     */
    private static void assertSignedOut(MainActivity main) {
        assertEquals("Welcome, guest", header(main, R.id.text_view_display_name));
        assertEquals("Log in to keep your progress", header(main, R.id.text_view_email));
        assertTrue(MainActivity.viewHolder.logInItem.isVisible());
        assertFalse(MainActivity.viewHolder.performanceItem.isVisible());
        assertFalse(MainActivity.viewHolder.logOutItem.isVisible());
    }

    /** Drawer Log in, then the given button of the terms dialog. */
    private static void answerTerms(MainActivity main, int button) {
        chooseDrawerItem(main, R.id.nav_log_in);
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = terms.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Logging in with Google"));
        // The links in the terms message are tappable only with LinkMovementMethod set.
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        // BUTTON_POSITIVE goes on to login() and the account picker. BUTTON_NEUTRAL closes the
        // dialog, and nothing is started.
        terms.getButton(button).performClick();
        idle();
    }

    /** Answers the sign-in intent as the device's account picker does. */
    private static void pickAccount(MainActivity main, int resultCode, Intent account) {
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // 501 is UserAuthorization.RC_SIGN_IN, the code under which MainActivity hands the
        // picker's result back.
        assertEquals(501, request.requestCode);
        // login() shows the progress bar before starting the picker, and only the result handling
        // hides it again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_indicator).getVisibility());
        // receiveResult delivers the answer through MainActivity.onActivityResult, as the picker
        // does on a device.
        shadowOf(main).receiveResult(request.intent, resultCode, account);
        idle();
    }

    private static MainActivity logIn() {
        MainActivity main = startMain();
        answerTerms(main, DialogInterface.BUTTON_POSITIVE);
        // The id extra comes back below as the stored google_uid, and the names and photo URL as
        // the stored details.
        pickAccount(main, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-42").putExtra("email", "ann@example.com")
                .putExtra("displayName", "Ann Lee").putExtra("givenName", "Ann")
                .putExtra("photoUrl", "file:///no/such/ann.png"));
        return main;
    }

    @Test
    public void logInSignsTheAccountInAndRestartsSignedIn() {
        MainActivity main = logIn();

        assertEquals("Ann Lee", header(main, R.id.text_view_display_name));
        assertEquals("ann@example.com", header(main, R.id.text_view_email));
        assertFalse(MainActivity.viewHolder.logInItem.isVisible());
        assertTrue(MainActivity.viewHolder.performanceItem.isVisible());
        assertTrue(MainActivity.viewHolder.logOutItem.isVisible());
        // The progress bar is hidden only once Firebase Auth reports success, just before the
        // restart.
        assertEquals(View.GONE, main.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals("g-42", prefs().getString("google_uid", ""));
        assertEquals("Ann", prefs().getString("google_first_name", ""));
        assertEquals("Ann Lee", prefs().getString("google_display_name", ""));
        assertEquals("file:///no/such/ann.png", prefs().getString("google_photo_url", ""));
        assertTrue(prefs().getBoolean("google_connected", false));
        assertTrue(prefs().getBoolean("is_logged", false));

        // A successful sign-in finishes this activity and starts a new MainActivity, because the
        // home page is chosen once per activity.
        assertTrue(main.isFinishing());
        MainActivity restarted = startNext(main, MainActivity.class);
        // The new activity chooses the signed-in home page, and its header is filled from the
        // stored details.
        assertEquals(PageFragAuthUser.class, shownPage(restarted).getClass());
        assertEquals("Ann Lee", header(restarted, R.id.text_view_display_name));
    }

    @Test
    public void cancelledTermsAndOfflineLeaveAllAsItWas() {
        MainActivity main = startMain();
        answerTerms(main, DialogInterface.BUTTON_NEUTRAL);
        // Cancelling the terms starts no sign-in request.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // With no active network, the log-in item shows a message instead of the terms dialog.
        goOffline();
        chooseDrawerItem(main, R.id.nav_log_in);
        assertEquals("  No internet connection", latestMessageTitle());
        // The message is a platform AlertDialog from MyUtils.messageShow, not the androidx terms
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertSignedOut(main);
    }

    @Test
    public void failedLogInsHideTheProgressAndToast() {
        MainActivity main = startMain();
        answerTerms(main, DialogInterface.BUTTON_POSITIVE);
        // A cancelled pick ends in signInFailed: the progress bar is hidden and the
        // unable_to_connect toast is shown.
        pickAccount(main, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, main.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals("Unable to connect. Please try again.", ShadowToast.getTextOfLatestToast());

        // The toast is reset, so the next check sees a new toast and not the one above.
        ShadowToast.reset();
        answerTerms(main, DialogInterface.BUTTON_POSITIVE);
        // An OK result with an empty intent also fails. Nothing is stored and no restart happens,
        // so the activity stays open.
        pickAccount(main, Activity.RESULT_OK, new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals("Unable to connect. Please try again.", ShadowToast.getTextOfLatestToast());
        assertSignedOut(main);
        assertFalse(main.isFinishing());
    }

    @Test
    public void logOutReturnsToSignedOut() {
        // Starts from the activity that the log-in restart created, which is the signed-in one.
        MainActivity signedIn = startNext(logIn(), MainActivity.class);

        // logout signs out of both services, removes the stored details and restarts. The header
        // of this old activity already reads signed out, through the auth listener.
        chooseDrawerItem(signedIn, R.id.nav_log_out);

        assertSignedOut(signedIn);
        // The keys are removed, not set to empty or false.
        assertFalse(prefs().contains("google_uid"));
        assertFalse(prefs().contains("google_display_name"));
        assertFalse(prefs().contains("is_logged"));
        MainActivity restarted = startNext(signedIn, MainActivity.class);
        // The restart chooses the signed-out home page again.
        assertEquals(PageFragNonAuthUser.class, shownPage(restarted).getClass());
        assertSignedOut(restarted);
    }
}
