package net.dalsatix.esigala1.englishalphabet.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.model.UserAuthorization;
import net.dalsatix.esigala1.englishalphabet.ui.pages_main.SectionsPagerAdapter;
import net.dalsatix.esigala1.englishalphabet.utils.MyConstants;
import net.dalsatix.esigala1.englishalphabet.utils.MyUtils;

/**
 * Main screen: drawer navigation, the section pager, and a drawer header that follows the Firebase
 * sign-in state.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        Thread.UncaughtExceptionHandler {

    // ***** ***** ***** Constants
    public static final String LOG_TAG = "DEBUGGING " + MainActivity.class.getSimpleName();

    // ***** ***** ***** Variables
    public static boolean isAppOnline = false;
    /**
     * Static, so other classes can reach the most recently created instance.
     */
    public static Activity mActivity;
    /**
     * Set in onCreate. ArticulateStorylineActivity reads it, so it must not be used before this
     * activity has been created.
     */
    public static SharedPreferences prefMain;

    /**
     * Replaced with a new holder every time initializeViews runs.
     */
    public static ViewHolder viewHolder;
    /** user auth **/
    public static FirebaseUser mFirebaseUser;
    public FirebaseAuth.AuthStateListener mAuthListener;
    /** database **/
    public static FirebaseDatabase fireDB;
    public DatabaseReference connectedRef;
    public ValueEventListener connectedListener;

    /** stuff **/
    public Toast mToast;
    public UserAuthorization mUserAuthorization;
    public static FirebaseAuth mAuth;


    public static class ViewHolder {
        // user auth
        public TextView displayNameView;
        public TextView emailView;
        public MenuItem logInItem, performanceItem, logOutItem;
        public ImageView avatarView;
        public Menu navigationMenu;
        // stuff
        public DrawerLayout drawer;
        public ProgressBar mProgressBar;
    }

    // ***** ***** ***** User Authentication ***** ***** *****
    private void initializeUserAuthObject() {
        // Created lazily once per activity instance and shared by login, logout and the sign-in
        // result.
        if (mUserAuthorization == null) {
             mUserAuthorization = new UserAuthorization(this, this);
        }
    }

    // ***** ***** ***** Main Code

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // ***** ***** ***** other initializations
        mActivity = this;
        // Uncaught exceptions on any thread are recorded by uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The application context keeps the preferences independent of this activity's lifetime.
        prefMain = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // ***** ***** ***** initialize views
        initializeViews();

        /*
         * user auth related code from here!
         */

        mAuth = FirebaseAuth.getInstance();

        // Called when registered in onStart and on every sign-in or sign-out until onStop. It stores
        // the user statically, then redraws the header.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                mFirebaseUser = firebaseAuth.getCurrentUser();

                applyUser(MainActivity.this, mFirebaseUser);
            } // end onAuthStateChanged()
        };

        /*
         * Database preferences related code from here!
         */

        if (fireDB == null) {
            // initialize Firebase Realtime Database instance
            fireDB = FirebaseDatabase.getInstance();
            // database options:
            // Enables "disk persistence." Data will then be cached on local storage. This means that Realtime Database can sync on device startup when there are no network
            // NOTE: you must call only once no matter how many database references exists;
            fireDB.setPersistenceEnabled(true);
        }

        // setup a database event connection object to let us know once if Realtime Database connection is established on the app-level
        connectedRef = fireDB.getReference(".info/connected");
        // Fires on every connection change, not just the first, so isAppOnline follows the current
        // state. onDestroy removes it.
        connectedListener = connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                isAppOnline = snapshot.getValue(Boolean.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    } // end onPause()

    @Override
    public void onRestart() {
        super.onRestart();
    } // end onRestart()

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * sync user's authentication state
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registering delivers the current user at once, so the header is refreshed on each start.
        mAuth.addAuthStateListener(mAuthListener);
    } // end onStart()

    @Override
    public void onStop() {
        super.onStop();
        // onStart adds it again
        mAuth.removeAuthStateListener(mAuthListener);
    }

    /**
     * release user's authentication state
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
        connectedRef.removeEventListener(connectedListener);
    }

    private void initializeViews() {
        /* Initialize Toolbar */
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // ***** ***** ***** initialize ViewsHolder
        viewHolder = new ViewHolder();

        /* Initialize Drawer Layout and ActionBarToggle */
        viewHolder.drawer = findViewById(R.id.drawer_layout);
        // toggle drawer menu button to the action bar
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, viewHolder.drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {

            /** uncheck all navigation menu items whenever the drawer is opened by user */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // when the drawer is opened, uncheck previously checked MainActivity menu item
                if (viewHolder.navigationMenu != null) {
                    // Clears every item so the entry chosen last time is not shown highlighted.
                    int menuSize = viewHolder.navigationMenu.size();
                    for (int i = 0; i < menuSize; i++) {
                        viewHolder.navigationMenu.getItem(i).setChecked(false);
                    }
                }
            } // end onDrawerOpened
        }; // end drawer toggle button

        // Add toggle button to the DrawerListener of drawers list!
        viewHolder.drawer.addDrawerListener(toggle);
        // Matches the toolbar toggle icon to the drawer's current open or closed state.
        toggle.syncState();

        /* Initialize Navigation Header view */
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Initialize your header view (to be used for later)
        View headerView = navigationView.getHeaderView(0);
        // Initialize views and menu
        viewHolder.navigationMenu = navigationView.getMenu();
        // Navigation header items
        viewHolder.displayNameView = headerView.findViewById(R.id.text_view_display_name);
        viewHolder.emailView = headerView.findViewById(R.id.text_view_email);
        viewHolder.avatarView = headerView.findViewById(R.id.image_view_avatar);
        // Main Navigation items
        viewHolder.logInItem = viewHolder.navigationMenu.findItem(R.id.nav_log_in);
        viewHolder.performanceItem = viewHolder.navigationMenu.findItem(R.id.nav_performance);
        viewHolder.logOutItem = viewHolder.navigationMenu.findItem(R.id.nav_log_out);

        /* Drawer Layout Layout stuff */
        viewHolder.mProgressBar = findViewById(R.id.loading_indicator);

        navigationView.setNavigationItemSelectedListener(this);

        ViewPager mViewPager = findViewById(R.id.viewpager);
        SectionsPagerAdapter sectionsPagerAdapter;
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(sectionsPagerAdapter);

    }

    /**
     * show the log in button and hide log out button if user is not authenticated
     *
     * @param logged is the user authenticated ?
     */
    private void handleNavigationViewMenuItems(Boolean logged) {
        // Signed in shows only performance and log out. Signed out shows only log in.
        if (logged) {
            viewHolder.logInItem.setVisible(false);
            viewHolder.performanceItem.setVisible(true);
            viewHolder.logOutItem.setVisible(true);
        } else {
            viewHolder.logInItem.setVisible(true);
            viewHolder.performanceItem.setVisible(false);
            viewHolder.logOutItem.setVisible(false);
        }
    }

    // ***** ***** ***** User Authentication related code
    /**
     * update the navigation header for the signed in user, or for no user
     *
     * @param user
     *            the signed in user, or null
     */
    private void updateUI(FirebaseUser user) {
        String placeholderPhotoUrl, displayName, userImageUrl;

        if (user != null) {
            handleNavigationViewMenuItems(true); // show log out and hide log in buttons
            placeholderPhotoUrl = "";
            // The display name and photo come from preferences, not from the FirebaseUser. The
            // email comes from the user.
            displayName = prefMain.getString(MyConstants.SHARED_GOOGLE_DISPLAY_NAME, getString(R.string.nav_empty_display_name));

            userImageUrl = prefMain.getString(MyConstants.SHARED_GOOGLE_PHOTO_URL, placeholderPhotoUrl);
            Uri imgUrl = Uri.parse(userImageUrl);

            // apply data to views
            viewHolder.displayNameView.setText(displayName);
            viewHolder.emailView.setText(user.getEmail());

            Picasso.get()
                    .load(imgUrl)
                    .placeholder(R.drawable.abstract_user)
                    .fit()
                    .into(viewHolder.avatarView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The cast assumes Picasso set a bitmap-backed drawable. Any failure
                            // falls back to the default avatar.
                            try {
                                // Make my picasso response to bitmap form
                                Bitmap imageBitmap = ((BitmapDrawable) (viewHolder
                                        .avatarView.getDrawable())).getBitmap();
                                // Initialize bitmap drawable
                                RoundedBitmapDrawable imageDrawable = RoundedBitmapDrawableFactory
                                        .create(getResources(), imageBitmap);
                                // Set image Drawable circular to TRUE
                                imageDrawable.setCircular(true);
                                // Radius is half the larger side, e.g. a 120x96 bitmap gives 60.0.
                                imageDrawable.setCornerRadius(Math.max(imageBitmap.getWidth(),
                                        imageBitmap.getHeight()) / 2.0f);
                                // set circular bitmap to profile image view
                                viewHolder.avatarView.setImageDrawable(imageDrawable);
                            } catch (Exception e) {
                                viewHolder.avatarView.setImageResource(R.drawable.abstract_user);
                            } // end catch
                        } // end onSuccess

                        @Override
                        public void onError(Exception e) {
                            viewHolder.avatarView.setImageResource(R.drawable.abstract_user);
                        }
                    }); // end Picasso image resize stuff
        } else {
            // no user is signed in
            handleNavigationViewMenuItems(false);
            viewHolder.displayNameView.setText(getString(R.string.nav_display_name));
            viewHolder.emailView.setText(getString(R.string.nav_email));
            viewHolder.avatarView.setImageResource(R.drawable.abstract_user);
        }
    } // end updateUI()

    /**
     * Apply the given user to the navigation header of the activity
     *
     * @param activity: Main activity
     * @param user:     The signed in user, or null
     */
    public static void applyUser(MainActivity activity, FirebaseUser user) {
        // Static entry point to the private updateUI.
        activity.updateUI(user);
    } // end applyUser(activity, user)

    /**
     * Start the login on the given activity once the terms are accepted
     *
     * @param activity: Main activity
     */
    public static void confirmLogin(MainActivity activity) {
        // Static entry point to the private logInConfirmed.
        activity.logInConfirmed();
    } // end confirmLogin(activity)

    /**
     * Wait for the user to grant permissions/consent for login information and start login
     */
    private void logInConfirmed() {
        // initialize our object
        initializeUserAuthObject();
        // The authorization object must exist before login, hence the lazy initialization above.
        mUserAuthorization.login();
    }


    /**
     * start the user authorization main
     */
    private void navLogin() {
        // Without a connection only a warning is shown and the terms dialog is skipped.
        if (!MyUtils.hasInternetConnection(this)) MyUtils.messageShow(this,
                getString(R.string.no_internet_connection_title),
                getString(R.string.no_internet_connection_msg), MyConstants.MSG_WARNING);
        else loginDialog();
    } // end navLogin()

    /**
     * start the performance activity
     */
    private void navPerformance() {
        startActivity(new Intent(this, PerformanceActivity.class));
    }

    /**
     * log the user out
     */
    private void navLogout() {
        // initialize
        initializeUserAuthObject();
        mUserAuthorization.logout();
    }

    /**
     * start the about activity
     */
    private void navAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * jump to browser and open privacy policy page
     */
    private void navPrivacyPolicy() {
        Uri webpage = Uri.parse(getString(R.string.privacy_policy_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Only started when an app can handle the link, so a device without a browser does not
        // throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * share this application via a chooser
     */
    private void navShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain"); // Data type. If unknown use "*/*"
        // The platform line separator, used for the blank line between the message and the link.
        String linkBreak = System.getProperty("line.separator");
        String messageBody = getString(R.string.share_body, getString(R.string.app_name))
                + linkBreak + linkBreak
                + getString(R.string.google_play_hyperlink) + linkBreak;
        // set real subject with a formatted string
        String messageSubject = getString(R.string.share_subject,
                getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, messageSubject); // Application specified subject
        sendIntent.putExtra(Intent.EXTRA_TEXT, messageBody); // application body

        // A chooser lets the user pick the target app every time.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_share_via)));
    }

    /**
     * open the app's page on google play to rate it
     */
    private void navRate() {
        Uri webpage = Uri.parse(getString(R.string.google_play_hyperlink));
        startActivity(new Intent(Intent.ACTION_VIEW, webpage));
    }

    public void loginDialog() {
        // lock user screen orientation for google login
        final int currentOrientation = getRequestedOrientation();
        // Orientation stays locked while the dialog is up. Both buttons, back and a touch outside
        // restore the value saved just above.
        MyUtils.lockOrientation(this, LOG_TAG);

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder.setIcon(R.drawable.ic_check_24dp);
        builder.setTitle(" " + getString(R.string.accept_terms_title));
        // The terms text is HTML. The LinkMovementMethod set below makes its links clickable.
        builder.setMessage(Html.fromHtml(getString(R.string.accept_terms_msg)));

        builder.setPositiveButton(getString(R.string.btn_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Accepting the terms is what starts the login.
                confirmLogin(MainActivity.this);
                setRequestedOrientation(currentOrientation);
            }
        });

        builder.setNeutralButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setRequestedOrientation(currentOrientation);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                setRequestedOrientation(currentOrientation);
            }
        });

        AlertDialog alert = builder.show();
        try {
            TextView message = alert.findViewById(android.R.id.message);
            // The message view may not be found. In that case styling is skipped and the dialog
            // stays as built.
            if (message == null) return;
            message.setGravity(Gravity.CENTER);
            message.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
            // the message view could not be styled; the dialog is still shown
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*
         * get google user intent for log in access
         */
        if (requestCode == UserAuthorization.RC_SIGN_IN) {
            // Only the sign-in request is handled here. Any non-OK result hides the progress bar
            // and shows a connection error.
            if (resultCode == RESULT_OK) {
                // initalize
                initializeUserAuthObject();
                mUserAuthorization.handleResultFromSignInIntent(data);
            } else {
                viewHolder.mProgressBar.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.unable_to_connect), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before leaving the activity.
        if (viewHolder.drawer.isDrawerOpen(GravityCompat.START)) {
            viewHolder.drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_log_in) {
            navLogin();
        } else if (id == R.id.nav_performance) {
            navPerformance();
        } else if (id == R.id.nav_log_out) {
            navLogout();
        } else if (id == R.id.nav_about) {
            navAbout();
        } else if (id == R.id.nav_privacy_policy) {
            navPrivacyPolicy();
        } else if (id == R.id.nav_share) {
            navShare();
        } else if (id == R.id.nav_rate) {
            navRate();
        }

        // The drawer closes after any item, including unknown ids. Returning true marks the item
        // as selected.
        viewHolder.drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Records the throwable to Crashlytics. Nothing is rethrown here.
        FirebaseCrashlytics.getInstance().recordException(throwable);
    } // end uncaughtException()

}
