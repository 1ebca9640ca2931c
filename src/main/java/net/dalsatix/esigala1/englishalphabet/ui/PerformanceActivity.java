package net.dalsatix.esigala1.englishalphabet.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.ui.pages_performance.PageFragCourseLearnAlphabet;
import net.dalsatix.esigala1.englishalphabet.ui.pages_performance.PageFragCourseLearnPhonics;
import net.dalsatix.esigala1.englishalphabet.ui.pages_performance.PageFragQuizAlphabeticalOrder;
import net.dalsatix.esigala1.englishalphabet.ui.pages_performance.PageFragQuizLetterCase;
import net.dalsatix.esigala1.englishalphabet.ui.pages_performance.PageFragQuizMixed;
import net.dalsatix.esigala1.englishalphabet.ui.pages_performance.PerformanceSectionsPagerAdapter;
import net.dalsatix.esigala1.englishalphabet.utils.MyConstants;
import net.dalsatix.esigala1.englishalphabet.utils.MyFirebaseDBCallback;
import net.dalsatix.esigala1.englishalphabet.utils.MyUtils;

/**
 * Shows per-module performance in tabs and receives one result per module from
 * MyFirebaseDBCallback, in any order.
 */
public class PerformanceActivity extends AppCompatActivity implements MyFirebaseDBCallback.FirebaseCallback {

    public static final String LOG_TAG = "DEBUGGING " + PerformanceActivity.class.getSimpleName();
    public MyFirebaseDBCallback myFirebaseDBCallback;
    public View loadingIndicator;
    // per module: whether its result has arrived, and whether it contained data
    public boolean[] infoChecked = {false, false, false, false, false};
    /**
     * Index per module: 0 learned alphabet, 1 learned phonics, 2 letter case, 3 alphabetical
     * order, 4 mixed. Letter case is 2 and alphabetical order is 3, so keep callbacks and these
     * arrays in step.
     */
    public boolean[] infoFound = {false, false, false, false, false};
    // used as tags to find each fragment
    public static String tagFragmentQuizLetterCase = "";  // empty string means that the fragment is not created yet
    /**
     * Static, so tags keep their values across instances of this activity within the process.
     */
    public static String tagFragmentAlphabeticalOrder = "";
    public static String tagFragmentMixed = "";
    public static String tagFragmentCourseLearnAlphabet = "";
    public static String tagFragmentCourseLearnPhonics = "";
    // per module data
    public static DataSnapshot courseLearnAlphabetDataSnapshot = null;
    /**
     * Static, so the pages can read it; onCreate clears all five, so a new screen shows no
     * snapshot from an earlier load and an empty result leaves its page empty.
     */
    public static DataSnapshot courseLearnPhonicsDataSnapshot = null;
    public static DataSnapshot quizLetterCaseDataSnapshot = null;
    public static DataSnapshot quizAlphabeticalOrderDataSnapshot = null;
    public static DataSnapshot quizMixedDataSnapshot = null;

    @Override
    public void onFirebaseDBResultLearnedAlphabet(DataSnapshot dataSnapshot) {
        // first check
        infoChecked[0] = true;
        // if that table is empty could be possible that the player have already started other
        // ... levels and the 'hideLoadingIndicator()' is not yet called, so, to avoid indefinite
        // ... waiting and prevent depending on module progress we manually call the method when
        // ... all of the other procedures are finished and all modules are empty (not existing in
        // ... database or no data)
        if (dataSnapshot.getValue() == null) {
            // This empty result only hides the indicator if it is the last of the five to arrive
            // and none had data; any module with data has already hidden it through
            // refreshFragments, and a later arrival repeats this check.
            if (infoChecked[0] && infoChecked[1] && infoChecked[2] && infoChecked[3] && infoChecked[4]) {
                if (!infoFound[0] && !infoFound[1] && !infoFound[2] && !infoFound[3] && !infoFound[4]) {
                    // all modules checked and none has data  => empty database
                    hideLoadingIndicator();
                }
            }
            return;
        }
        // we found the table data for this module
        infoFound[0] = true;
        // Stored before the refresh, because refreshFragments passes no data and only signals the
        // page.
        PerformanceActivity.courseLearnAlphabetDataSnapshot = dataSnapshot;
        refreshFragments(MyConstants.KEY_FIREBASE_LEARNED_ALPHABET);



    }
    @Override
    public void onFirebaseDBResultLearnedPhonics(DataSnapshot dataSnapshot) {
        // first check
        infoChecked[1] = true;
        // if that table is empty could be possible that the player have already started other
        // ... levels and the 'hideLoadingIndicator()' is not yet called, so, to avoid indefinite
        // ... waiting and prevent depending on module progress we manually call the method when
        // ... all of the other procedures are finished and all modules are empty (not existing in
        // ... database or no data)
        if (dataSnapshot.getValue() == null) {
            if (infoChecked[0] && infoChecked[1] && infoChecked[2] && infoChecked[3] && infoChecked[4]) {
                if (!infoFound[0] && !infoFound[1] && !infoFound[2] && !infoFound[3] && !infoFound[4]) {
                    // all modules checked and none has data
                    hideLoadingIndicator();
                }
            }
            return;
        }
        // we found the table data for this module
        infoFound[1] = true;
        PerformanceActivity.courseLearnPhonicsDataSnapshot = dataSnapshot;
        refreshFragments(MyConstants.KEY_FIREBASE_LEARNED_PHONICS);
    }
    @Override
    public void onFirebaseDBResultQuizAlphabeticalOrder(DataSnapshot dataSnapshot) {
        // first check
        infoChecked[3] = true;
        // if that table is empty could be possible that the player have already started other
        // ... levels and the 'hideLoadingIndicator()' is not yet called, so, to avoid indefinite
        // ... waiting and prevent depending on module progress we manually call the method when
        // ... all of the other procedures are finished and all modules are empty (not existing in
        // ... database or no data)
        if (dataSnapshot.getValue() == null) {
            if (infoChecked[0] && infoChecked[1] && infoChecked[2] && infoChecked[3] && infoChecked[4]) {
                if (!infoFound[0] && !infoFound[1] && !infoFound[2] && !infoFound[3] && !infoFound[4]) {
                    // all modules checked and none has data
                    hideLoadingIndicator();
                }
            }
            return;
        }
        // we found the table data for this module
        infoFound[3] = true;
        PerformanceActivity.quizAlphabeticalOrderDataSnapshot = dataSnapshot;
        refreshFragments(MyConstants.KEY_FIREBASE_QUIZ_ALPHABETICAL_ORDER);
    }
    @Override
    public void onFirebaseDBResultQuizLetterCase(DataSnapshot dataSnapshot) {
        // first check
        infoChecked[2] = true;
        // if that table is empty could be possible that the player have already started other
        // ... levels and the 'hideLoadingIndicator()' is not yet called, so, to avoid indefinite
        // ... waiting and prevent depending on module progress we manually call the method when
        // ... all of the other procedures are finished and all modules are empty (not existing in
        // ... database or no data)
        if (dataSnapshot.getValue() == null) {
            if (infoChecked[0] && infoChecked[1] && infoChecked[2] && infoChecked[3] && infoChecked[4]) {
                if (!infoFound[0] && !infoFound[1] && !infoFound[2] && !infoFound[3] && !infoFound[4]) {
                    // all modules checked and none has data
                    hideLoadingIndicator();
                }
            }
            return;
        }
        // we found the table data for this module
        infoFound[2] = true;
        PerformanceActivity.quizLetterCaseDataSnapshot = dataSnapshot;
        refreshFragments(MyConstants.KEY_FIREBASE_QUIZ_LETTER_CASE);
    }
    @Override
    public void onFirebaseDBResultQuizMixed(DataSnapshot dataSnapshot) {
        // first check
        infoChecked[4] = true;
        // if that table is empty could be possible that the player have already started other
        // ... levels and the 'hideLoadingIndicator()' is not yet called, so, to avoid indefinite
        // ... waiting and prevent depending on module progress we manually call the method when
        // ... all of the other procedures are finished and all modules are empty (not existing in
        // ... database or no data)
        if (dataSnapshot.getValue() == null) {
            if (infoChecked[0] && infoChecked[1] && infoChecked[2] && infoChecked[3] && infoChecked[4]) {
                if (!infoFound[0] && !infoFound[1] && !infoFound[2] && !infoFound[3] && !infoFound[4]) {
                    // all modules checked and none has data
                    hideLoadingIndicator();
                }
            }
            return;
        }
        // we found the table data for this module
        infoFound[4] = true;
        PerformanceActivity.quizMixedDataSnapshot = dataSnapshot;
        refreshFragments(MyConstants.KEY_FIREBASE_QUIZ_MIXED);
    }

    /**
     * Safe to call repeatedly; each data result calls it again.
     */
    private void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }
    /**
     * Always ends by hiding the indicator (finally), so the first module with data hides it even
     * when its page is not created or not visible. A module key with no matching case refreshes
     * nothing but still hides it.
     */
    private void refreshFragments(String module) {
        try {
            switch (module) {
                case MyConstants.KEY_FIREBASE_LEARNED_ALPHABET:
                    if (!tagFragmentCourseLearnAlphabet.isEmpty()) {
                        // findFragmentByTag returns null if no fragment carries this tag; calling
                        // refresh on null throws the NullPointerException caught below. The cast
                        // requires the tag to belong to this fragment class.
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagFragmentCourseLearnAlphabet);
                        // A page is refreshed only when its tag is non-empty and its static
                        // visibility flag is set; otherwise the snapshot simply waits in the
                        // static field.
                        if (PageFragCourseLearnAlphabet.isCourseLearnAlphabetVisible) {
                            ((PageFragCourseLearnAlphabet) fragment).refreshFragmentCourseLearnAlphabet();
                        }
                    }
                    break;
                case MyConstants.KEY_FIREBASE_LEARNED_PHONICS:
                    if (!tagFragmentCourseLearnPhonics.isEmpty()) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagFragmentCourseLearnPhonics);
                        if (PageFragCourseLearnPhonics.isCourseLearnPhonicsVisible) {
                            ((PageFragCourseLearnPhonics) fragment).refreshFragmentCourseLearnPhonics();
                        }
                    }
                    break;
                case MyConstants.KEY_FIREBASE_QUIZ_LETTER_CASE:
                    if (!tagFragmentQuizLetterCase.isEmpty()) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagFragmentQuizLetterCase);
                        if (PageFragQuizLetterCase.isQuizLetterCaseVisible) {
                            ((PageFragQuizLetterCase) fragment).refreshFragmentQuizLetterCase();
                        }
                    }
                    break;
                case MyConstants.KEY_FIREBASE_QUIZ_ALPHABETICAL_ORDER:
                    if (!tagFragmentAlphabeticalOrder.isEmpty()) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagFragmentAlphabeticalOrder);
                        if (PageFragQuizAlphabeticalOrder.isQuizAlphabeticalOrderVisible) {
                            ((PageFragQuizAlphabeticalOrder) fragment).refreshFragmentQuizAlphabeticalOrder();
                        }
                    }
                    break;
                case MyConstants.KEY_FIREBASE_QUIZ_MIXED:
                    if (!tagFragmentMixed.isEmpty()) {
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tagFragmentMixed);
                        if (PageFragQuizMixed.isQuizMixedVisible) {
                            ((PageFragQuizMixed) fragment).refreshFragmentQuizMixed();
                        }
                    }
                    break;
            }

        } catch (NullPointerException e) {
            // the page's fragment was not found; nothing is refreshed
        } finally {
            // hide the indicator whether or not the refresh succeeded
            hideLoadingIndicator();
        }
    }


    /**
     * Starts no load when offline or when no uid is stored, so no callback arrives in those cases.
     */
    private void retrievePerformanceFromDB() {
        if (!MyUtils.hasInternetConnection(this)) {
            MyUtils.messageShow(this, this.getResources().getString(R.string.no_internet_connection_title), this.getResources().getString(R.string.no_internet_connection_msg), MyConstants.MSG_WARNING);
            return;
        }

        // An empty google_uid means no signed-in user, the same rule SectionsPagerAdapter uses.
        String userUid = MainActivity.prefMain.getString(MyConstants.SHARED_GOOGLE_UID, "");
        if (userUid.isEmpty()) {
            Toast.makeText(this, getString(R.string.uid_empty), Toast.LENGTH_LONG).show();
            return;
        } else {
            myFirebaseDBCallback = new MyFirebaseDBCallback(this);
            myFirebaseDBCallback.loadUserStatisticsAsync(userUid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseLearnAlphabetDataSnapshot = courseLearnPhonicsDataSnapshot = quizLetterCaseDataSnapshot =
                quizAlphabeticalOrderDataSnapshot = quizMixedDataSnapshot = null;
        setContentView(R.layout.activity_performance);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The load starts before loadingIndicator is assigned below, and hideLoadingIndicator uses
        // that field, so no result may be delivered while onCreate is still running.
        retrievePerformanceFromDB();

        loadingIndicator = findViewById(R.id.retrieving_history_progress);
        loadingIndicator.setVisibility(myFirebaseDBCallback != null ? View.VISIBLE : View.GONE);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // The adapter receives this activity along with the fragment manager whose tags
        // refreshFragments looks up.
        PerformanceSectionsPagerAdapter pagerAdapter = new PerformanceSectionsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.sliding_tabs);
        tabs.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
