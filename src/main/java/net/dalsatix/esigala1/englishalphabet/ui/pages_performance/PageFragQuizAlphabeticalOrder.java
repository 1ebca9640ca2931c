/*
 * Lists the alphabetical-order quiz tries from the snapshot that PerformanceActivity keeps in a
 * static field, and shows the number of tries, the summed score points and the average score
 * percentage. onCreateView builds the list, a QuizItemAdapter and the two text views, and updateUI
 * fills them. updateUI runs on resume, when the page becomes visible, and through
 * refreshFragmentQuizAlphabeticalOrder. A static flag shared by every instance records visibility
 * for the refresh call. Tries whose data fails to read are logged and left out of the list and the
 * sums.
 */
package net.dalsatix.esigala1.englishalphabet.ui.pages_performance;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.model.QuizItem;
import net.dalsatix.esigala1.englishalphabet.model.QuizItemAdapter;
import net.dalsatix.esigala1.englishalphabet.ui.PerformanceActivity;

public class PageFragQuizAlphabeticalOrder extends Fragment {
    public final static String LOG_TAG = "DEBUGGING " + PageFragQuizAlphabeticalOrder.class.getSimpleName();

    /**
     * Static, so one value is shared by every instance; setUserVisibleHint writes it and
     * refreshFragmentQuizAlphabeticalOrder reads it.
     */
    public static boolean isQuizAlphabeticalOrderVisible = false;

    public TextView tvTries, tvPercentage;
    /**
     * Null until onCreateView runs; updateUI treats a null adapter as a sign that the text views
     * are not set yet either.
     */
    public QuizItemAdapter mAdapter;
    public ListView lvQuiz;

    public PageFragQuizAlphabeticalOrder() {
        // Required empty public constructor
    }

    public static PageFragQuizAlphabeticalOrder newInstance() {
        return new PageFragQuizAlphabeticalOrder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_page_quiz_alphabetical_order, container, false);

        lvQuiz = rootView.findViewById(R.id.list_view_quiz_alphabetical_order);

        tvTries = rootView.findViewById(R.id.text_view_quiz_tries_alphabetical_order);
        tvPercentage = rootView.findViewById(R.id.text_view_quiz_percentage_alphabetical_order);

        // Both totals show zero until a snapshot has been loaded.
        tvTries.setText(getString(R.string.quiz_total_performance_tries, 0));
        tvPercentage.setText(getString(R.string.quiz_total_performance_total, 0, 0f));

        View emptyView = rootView.findViewById(R.id.empty_view_quiz_alphabetical_order);
        lvQuiz.setEmptyView(emptyView);

        // Create a custom quiz item adapter that knows how to create views for the list view, given a list of quiz items.
        mAdapter = new QuizItemAdapter(getActivity(), new ArrayList<QuizItem>());
        lvQuiz.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from whatever the activity's static snapshot holds when the page resumes.
        updateUI(PerformanceActivity.quizAlphabeticalOrderDataSnapshot);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Loads the quiz tries in the data snapshot into the list and updates the totals.
     * @param dataSnapshot the quiz tries, keyed by end timestamp
     */
    private void updateUI(final DataSnapshot dataSnapshot) {
        int score;
        long tries;
        float percentage;
        int sum;

        // Without a snapshot the list and totals keep their current contents.
        if (dataSnapshot == null) {
            return;
        }

        if (mAdapter != null) {
            List<QuizItem> lQuizItems = new ArrayList<QuizItem>();

            // The totals start from zero on every call, so a reload does not add to the previous
            // sums.
            score = 0;
            sum = 0;

            for (DataSnapshot child : dataSnapshot.getChildren()) {
                try {
                    QuizItem quizItem;
                    // Maps the child's fields onto a QuizItem.
                    quizItem = child.getValue(QuizItem.class);

                    // This leaves the whole method, not just this child, so the adapter and both
                    // texts keep their earlier contents.
                    if (quizItem == null) {
                        return;
                    }

                    // The child key is stored on the item as its end timestamp.
                    quizItem.setTimestamp_end(child.getKey());

                    // Index 0 of the resource array is shown for a stored "Pass", and index 1 for
                    // any other value.
                    String[] resultStatus  = getResources().getStringArray(R.array.result);

                    // A null status makes equals throw NullPointerException; the catch below logs
                    // it and skips the try.
                    String result = quizItem.getResult_status();
                    if (result.equals("Pass")) {
                        quizItem.setResult_status(resultStatus[0]);
                    } else {
                        quizItem.setResult_status(resultStatus[1]);
                    }

                    // A value that does not parse as a number skips the try: it is neither listed
                    // nor counted. The long result is narrowed to int.
                    long points = Long.valueOf(quizItem.getScore_points());
                    sum += Long.valueOf(quizItem.getScore_pctg());
                    score += points;
                    // The item is added only after both numbers have parsed, so the list and the
                    // sums always cover the same tries.
                    lQuizItems.add(quizItem);

                } catch (Exception e) {
                    String message = "Exception caught while deserializing the instance: " + e;
                    // The failure is logged and the loop goes on with the next child.
                    Log.w(LOG_TAG, message);
                }
            }

            // Averages score_pctg over the listed tries, not the skipped ones. For example, 80 and
            // 50 over two tries give 65.0. The guard keeps an empty list at 0 instead of NaN.
            if (lQuizItems.size() > 0) {
                percentage = (float) sum / lQuizItems.size();
            } else {
                percentage = 0;
            }

            // Clearing first makes each call replace the rows rather than append them.
            mAdapter.clear();
            mAdapter.addAll(lQuizItems);
            mAdapter.notifyDataSetChanged();

            // Counts every child, including skipped ones; with three tries and one bad score, this
            // shows 3 while the list and the average cover 2.
            tries =  dataSnapshot.getChildrenCount();

            //Set the total tries text view.
            if (tries == 1) {
                tvTries.setText(getString(R.string.quiz_total_performance_tries_1));
            } else {
                tvTries.setText(getString(R.string.quiz_total_performance_tries, tries));
            }

            // A total of exactly 1 point uses the singular text, which takes only the percentage;
            // any other total, zero included, shows both the points and the percentage.
            if (score == 1) {
                tvPercentage.setText(getString(R.string.quiz_total_performance_total_1, percentage));
            } else {
                tvPercentage.setText(getString(R.string.quiz_total_performance_total, score, percentage));
            }
        }
    }

    public void refreshFragmentQuizAlphabeticalOrder() {
        // Reloads only while the fragment is attached and the static flag marks its page as
        // visible.
        if (isAdded() && isQuizAlphabeticalOrderVisible) {
            updateUI(PerformanceActivity.quizAlphabeticalOrderDataSnapshot);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView; in that case the reload below finds a null
        // adapter and does nothing.
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            isQuizAlphabeticalOrderVisible = false;
        } else {
            // The flag mirrors the latest hint, and becoming visible reloads the list and totals
            // at once.
            isQuizAlphabeticalOrderVisible = true;
            updateUI(PerformanceActivity.quizAlphabeticalOrderDataSnapshot);
        }
    }

}
