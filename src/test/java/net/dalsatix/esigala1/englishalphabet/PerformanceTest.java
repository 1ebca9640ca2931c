package net.dalsatix.esigala1.englishalphabet;

import static net.dalsatix.esigala1.englishalphabet.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;

import net.dalsatix.esigala1.englishalphabet.ui.MainActivity;
import net.dalsatix.esigala1.englishalphabet.ui.PerformanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    /**
     * Three tries keyed by start time in milliseconds; only the first carries timestamp_start, and
     * the third has points that are not a number.
     */
    private static final String TRIES = "{\"1000\": {\"result_status\": \"Pass\", \"score_points\": \"8\", "
            + "\"score_pctg\": \"80\", \"timestamp_start\": \"900\"}, "
            + "\"2000\": {\"result_status\": \"Fail\", \"score_points\": \"3\", \"score_pctg\": \"30\"}, "
            + "\"3000\": {\"result_status\": \"Fail\", \"score_points\": \"many\", \"score_pctg\": \"50\"}}";

    @Before
    public void freshProcess() {
        // Dates below are formatted in the default zone; UTC makes 1600000000000 come out as
        // 13/09/2020 12:26:40 on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void noDataFile() {
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    private static void useData(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    private static PerformanceActivity openPerformance() {
        MainActivity main = startMain();
        chooseDrawerItem(main, R.id.nav_performance);
        return startNext(main, PerformanceActivity.class);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Switching without smooth scrolling changes the page at once, and idle runs the database
     * callbacks posted to the main looper before the page's view is read.
     */
    private static View showPage(PerformanceActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        idle();
        return shownPage(activity).getView();
    }

    @Test
    public void performanceListsEveryModuleOfTheStoredUser() throws Exception {
        // u1 has two alphabet entries a day apart and one phonics entry; u2's entry must not be
        // counted.
        useData("{\"learned_alphabet\": {\"u1\": {\"1600000000000\": true, \"1600086400000\": true}, \"u2\": {\"5\": true}},"
                + "\"learned_phonics\": {\"u1\": {\"86400000\": true}},"
                + "\"quiz_letter_case\": {\"u1\": " + TRIES + "},"
                + "\"quiz_alphabetical_order\": {\"u1\": " + TRIES + "},"
                + "\"quiz_mixed\": {\"u1\": " + TRIES + "}}");
        store("google_uid", "u1");

        PerformanceActivity activity = openPerformance();

        // The up arrow is shown in the action bar.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        String[] titles = {"Alphabet", "Phonics", "Letter case", "Alphabetical order", "Mixed"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.retrieving_history_progress).getVisibility());

        View alphabet = showPage(activity, 0);
        assertEquals("Learned 2 times", text(alphabet, R.id.text_view_course_times_learn_alphabet));
        ListView learned = alphabet.findViewById(R.id.list_view_course_learn_alphabet);
        // 1600000000000 ms is 2020-09-13 12:26:40 UTC; the next key adds 86400000 ms, exactly one
        // day.
        assertEquals("13/09/2020 12:26:40", learned.getAdapter().getItem(0));
        assertEquals("14/09/2020 12:26:40", learned.getAdapter().getItem(1));
        // A single entry reads "once" rather than "1 times".
        assertEquals("Learned once", text(showPage(activity, 1), R.id.text_view_course_times_learn_alphabet));

        // For each quiz page, in tab order: the tries text, the percentage text and the list.
        int[][] quizIds = {
                {R.id.text_view_quiz_tries_letter_case, R.id.text_view_quiz_percentage_letter_case,
                        R.id.list_view_quiz_letter_case},
                {R.id.text_view_quiz_tries_alphabetical_order, R.id.text_view_quiz_percentage_alphabetical_order,
                        R.id.list_view_quiz_alphabetical_order},
                {R.id.text_view_quiz_tries_mixed, R.id.text_view_quiz_percentage_mixed, R.id.list_view_quiz_mixed}};
        for (int i = 0; i < quizIds.length; i++) {
            View quiz = showPage(activity, 2 + i);
            // The tries count still includes the try whose points are not a number.
            assertEquals("3 tries", text(quiz, quizIds[i][0]));
            // The try whose points are not a number is neither listed nor counted: (80 + 30) / 2.
            assertEquals("11 points in all, average 55.0%", text(quiz, quizIds[i][1]));
            ListView list = quiz.findViewById(quizIds[i][2]);
            assertEquals(2, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            // Row 0 is the try keyed 1000: 1000 ms after the epoch is 00:00:01 UTC and is shown as
            // 12:00:01. The 900 in timestamp_start would give 12:00:00, so the date comes from the
            // key.
            assertEquals("01/01/1970 12:00:01", text(row, R.id.text_view_quiz_item_timestamp));
            assertEquals("Pass", text(row, R.id.text_view_quiz_item_result));
            assertEquals("8 points", text(row, R.id.text_view_quiz_item_points));
            assertEquals("80%", text(row, R.id.text_view_quiz_item_percentage));
            // The second row is the try keyed 2000.
            assertEquals("Fail", text(list.getAdapter().getView(1, null, list), R.id.text_view_quiz_item_result));
        }
    }

    @Test
    public void noDataForTheUserHidesTheIndicatorAndShowsTheEmptyViews() throws Exception {
        useData("{\"learned_alphabet\": {\"u1\": {\"86400000\": true}}, \"quiz_mixed\": {\"u1\": " + TRIES + "}}");
        store("google_uid", "u1");
        // The first open, as u1, proves the data shows before the uid changes.
        assertEquals("Learned once", text(showPage(openPerformance(), 0), R.id.text_view_course_times_learn_alphabet));
        // After a log out and a log in as a user with no data, nothing of the earlier user shows.
        store("google_uid", "u2");

        // The second open is as u2, which has no key anywhere in the tree.
        PerformanceActivity activity = openPerformance();

        assertEquals(View.GONE, activity.findViewById(R.id.retrieving_history_progress).getVisibility());
        View alphabet = showPage(activity, 0);
        assertEquals(View.VISIBLE, alphabet.findViewById(R.id.empty_view_course_learn_alphabet).getVisibility());
        // With zero entries the count uses the plural form.
        assertEquals("Learned 0 times", text(alphabet, R.id.text_view_course_times_learn_alphabet));
        View mixed = showPage(activity, 4);
        assertEquals(View.VISIBLE, mixed.findViewById(R.id.empty_view_quiz_mixed).getVisibility());
        // With no tries, both the points total and the average are zero.
        assertEquals("0 points in all, average 0.0%", text(mixed, R.id.text_view_quiz_percentage_mixed));
    }

    @Test
    public void offlineShowsTheWarning() {
        goOffline();
        store("google_uid", "u1");
        openPerformance();
        // The two leading spaces are part of the expected title.
        assertEquals("  No internet connection", latestMessageTitle());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void noStoredUidToasts() {
        // No uid was stored, so the screen toasts and asks for a new log in.
        openPerformance();
        assertEquals("No user found. Please log in again.", ShadowToast.getTextOfLatestToast());
    }
}
