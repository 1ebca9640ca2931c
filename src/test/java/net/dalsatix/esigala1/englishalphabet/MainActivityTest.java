/*
 * Robolectric tests of MainActivity's own behaviour. They cover the first screen while signed out,
 * how often the auth listener is heard across lifecycle passes, the drawer's unchecking and back
 * handling, and the About, Privacy policy, Share and Rate items. They also check that uncaught
 * exceptions reach Crashlytics. Most tests start the activity with AppTestSupport.startMain,
 * choose a drawer item as a user would, then read the intent that the activity started.
 */
package net.dalsatix.esigala1.englishalphabet;

import static android.os.Looper.getMainLooper;
import static net.dalsatix.esigala1.englishalphabet.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.PicassoProvider;

import net.dalsatix.esigala1.englishalphabet.ui.AboutActivity;
import net.dalsatix.esigala1.englishalphabet.ui.MainActivity;
import net.dalsatix.esigala1.englishalphabet.ui.pages_main.PageFragNonAuthUser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The app's store page, which the privacy policy, share and rate items all open or send in
     * these tests.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=net.dalsatix.esigala1.englishalphabet";

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheSignedOutHomePageAndDrawer() {
        // isAppOnline is static, so it is cleared first to show that this start sets it again.
        MainActivity.isAppOnline = false;
        MainActivity main = startMain();

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals("English Alphabet", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        // No user is signed in at start, so the shown page is the signed-out home page.
        assertEquals(PageFragNonAuthUser.class, shownPage(main).getClass());
        assertEquals("Welcome, guest", text(main, R.id.text_view_display_name));
        assertEquals("Log in to keep your progress", text(main, R.id.text_view_email));
        Menu menu = MainActivity.viewHolder.navigationMenu;
        assertTrue(menu.findItem(R.id.nav_log_in).isVisible());
        assertFalse(menu.findItem(R.id.nav_performance).isVisible());
        assertFalse(menu.findItem(R.id.nav_log_out).isVisible());
        // the .info/connected listener
        assertTrue(MainActivity.isAppOnline);
    }

    @Test
    public void eachStartHearsSignInChangesOnce() {
        // The activity is built by hand, not with startMain, so the listener can be wrapped after
        // onCreate but before the activity starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        final MainActivity main = controller.get();
        // The original listener is kept, so the wrapper still updates the drawer header as before.
        final FirebaseAuth.AuthStateListener header = main.mAuthListener;
        final int[] heard = {0};
        main.mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth auth) {
                heard[0]++;
                header.onAuthStateChanged(auth);
            }
        };
        controller.start().resume().visible();
        for (int i = 0; i < 3; i++) {
            // Three more stop and restart passes. A listener added on each start and removed on
            // each stop stays registered just once.
            controller.pause().stop().restart().resume();
        }

        // Adding an AuthStateListener calls it once straight away, so the count is cleared before
        // the sign-out that is measured.
        heard[0] = 0;
        FirebaseAuth.getInstance().signOut();
        // One sign-out must be heard exactly once, whatever the number of restarts above.
        assertEquals(1, heard[0]);
    }

    @Test
    public void drawerUnchecksItemsWhenOpenedAndBackClosesItFirst() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // An item is checked first, so the opening can be seen to clear it.
        MainActivity.viewHolder.navigationMenu.findItem(R.id.nav_about).setChecked(true);

        // false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        idle();
        Menu menu = MainActivity.viewHolder.navigationMenu;
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(menu.getItem(i).isChecked());
        }

        // With the drawer open, back closes it instead of finishing the activity.
        main.onBackPressed();
        // the closing slide ends at the next frame that the drawer draws
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll lets the drawer's scroller reach its end, so the drawer counts as closed.
        drawer.computeScroll();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // With the drawer closed, back falls through to the default and finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersionAndGoesBackUp() {
        MainActivity main = startMain();
        chooseDrawerItem(main, R.id.nav_about);
        AboutActivity about = startNext(main, AboutActivity.class);

        assertEquals("English Alphabet", text(about, R.id.text_view_about_app_name));
        assertEquals("Version 1.0", text(about, R.id.text_view_about_version));
        // Up is the android.R.id.home menu item, which AboutActivity answers by finishing.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacyPolicyOpensOnlyWhenABrowserCanShowIt() {
        MainActivity main = startMain();
        chooseDrawerItem(main, R.id.nav_privacy_policy);
        // Robolectric resolves no activity for the intent by default, so the item starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Registering a browser for the exact store-page VIEW intent lets the second choice start
        // it.
        shadowOf(app().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        chooseDrawerItem(main, R.id.nav_privacy_policy);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(STORE_PAGE, opened.getDataString());
    }

    @Test
    public void shareOffersTheAppInAChooser() {
        MainActivity main = startMain();
        chooseDrawerItem(main, R.id.nav_share);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which the lines below unpack.
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("English Alphabet for Android", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is joined with the platform line separator, so the expected text is
        // built the same way.
        String nl = System.getProperty("line.separator");
        assertEquals("Learn the letters and sounds of English with English Alphabet." + nl + nl
                + STORE_PAGE + nl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePage() {
        MainActivity main = startMain();
        chooseDrawerItem(main, R.id.nav_rate);

        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    @Test
    public void uncaughtExceptionsReachCrashlytics() throws Exception {
        startMain();
        // The thread throws with no handler of its own, so the process-wide default
        // uncaught-exception handler receives the exception.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        thread.start();
        thread.join();

        boolean recorded = false;
        // The test passes when any log entry under the Crashlytics tag carries the thrown
        // exception.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics")) {
            recorded |= item.throwable != null && "boom".equals(item.throwable.getMessage());
        }
        assertTrue(recorded);
    }
}
