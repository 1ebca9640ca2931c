/*
 * Robolectric tests for the course screen reached from the home page. They check that it loads the
 * bundled HTML story with JavaScript and exposes the learner's details to it, that without a
 * WebView package it offers the store or closes, and that the signed-out home page opens the
 * log-in dialog. Each test starts MainActivity through AppTestSupport and follows the intent that
 * the tap started.
 */
package net.dalsatix.esigala1.englishalphabet;

import static net.dalsatix.esigala1.englishalphabet.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import net.dalsatix.esigala1.englishalphabet.ui.ArticulateStorylineActivity;
import net.dalsatix.esigala1.englishalphabet.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /** Home page: the course button, as a user taps it. */
    private static ArticulateStorylineActivity startCourse() {
        // startMain idles the main looper, so the ViewPager has attached its page before shownPage
        // looks for the visible fragment.
        MainActivity main = startMain();
        shownPage(main).getView().findViewById(R.id.button_start_course).performClick();
        // startNext checks that the tap asked for the course activity, then builds it from that
        // same intent.
        return startNext(main, ArticulateStorylineActivity.class);
    }

    /**
     * The course activity looks for the WebView package, and Robolectric's package manager holds
     * none until one is installed here. Without it, the update dialog that the second test answers
     * is shown instead.
     */
    private static void installWebView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.43";
        shadowOf(app().getPackageManager()).installPackage(webView);
    }

    @Test
    public void courseLoadsTheStoryWithTheLearnersName() throws Exception {
        installWebView();
        ArticulateStorylineActivity course = startCourse();

        WebView webView = course.findViewById(R.id.webView);
        // The story comes from the app's assets, which the platform serves under the android_asset
        // file path.
        assertEquals("file:///android_asset/www/story_html5.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, course.getRequestedOrientation());
        ArticulateStorylineActivity.JavaScriptObject android =
                (ArticulateStorylineActivity.JavaScriptObject) shadowOf(webView).getJavascriptInterface("AndroidFunction");
        // With nothing stored, the bridge returns its defaults: an empty first name and noUID.
        assertEquals("", android.getFirstNameFromJava());
        assertEquals("noUID", android.getUIDFromJava());
        // Values written after the page loaded are still seen, so the bridge reads the preferences
        // on each call, not once at start.
        store("google_first_name", "Ann");
        store("google_uid", "u1");
        assertEquals("Ann", android.getFirstNameFromJava());
        assertEquals("u1", android.getUIDFromJava());
        // Checks that the bundled page calls the bridge under the same name the activity registers
        // it with.
        assertTrue(new String(app().getAssets().open("www/story_html5.html").readAllBytes())
                .contains("AndroidFunction.getFirstNameFromJava()"));
    }

    @Test
    public void withoutWebViewUpdateOpensTheStoreAndCancelFinishes() {
        ArticulateStorylineActivity course = startCourse();
        // No WebView package is installed in this test, so startCourse leaves the update dialog
        // open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("  Android System WebView", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens the WebView package's store page and also finishes the course.
        Intent store = shadowOf(course).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.webview",
                store.getDataString());
        assertTrue(course.isFinishing());

        // A new start builds a new course activity that shows the dialog again; its neutral button
        // only finishes.
        course = startCourse();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(course.isFinishing());
    }

    @Test
    public void signedOutHomePageOffersTheLogInDialog() {
        MainActivity main = startMain();
        shownPage(main).getView().findViewById(R.id.button_log_in).performClick();
        idle();
        // loginDialog shows an androidx AlertDialog, unlike the platform AlertDialog that messages
        // use in LoginTest.
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
    }
}
