package net.dalsatix.esigala1.englishalphabet.ui.pages_performance;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.model.QuizItem;
import net.dalsatix.esigala1.englishalphabet.model.QuizItemAdapter;
import net.dalsatix.esigala1.englishalphabet.ui.PerformanceActivity;

/**
 * Page listing the mixed-quiz attempts with their totals. It reads the snapshot cached in
 * PerformanceActivity and does not query the database itself.
 */
public class PageFragQuizMixed extends Fragment {

    // Field variables
    public static final String LOG_TAG = "DEBUGGING " + PageFragQuizMixed.class.getSimpleName();
    /**
     * Static, so every instance shares one flag. Only setUserVisibleHint writes it, and
     * refreshFragmentQuizMixed reads it.
     */
    public static boolean isQuizMixedVisible = false;
    public QuizItemAdapter mAdapter;
    public ListView lvQuiz;
    public TextView tvTries;
    public TextView tvPercentage;

    /**
     * Rebuilds the list and the totals from the children of the snapshot. It does nothing when the
     * snapshot is null, or before onCreateView has created mAdapter.
     */
    private void updateUI(DataSnapshot snapshot) {
        if (snapshot == null) {
            return;
        }
        if(mAdapter != null) {
            List<QuizItem> quizInstanceList = new ArrayList<QuizItem>();
            int totalPoints = 0;
            int totalScorePctg = 0;
            for (DataSnapshot  ds : snapshot.getChildren()) {
                try {
                    QuizItem quizInstance = ds.getValue(QuizItem.class);
                    if (quizInstance == null) {
                        return;
                    }
                    // The child key becomes the end timestamp of the attempt.
                    quizInstance.setTimestamp_end(ds.getKey());

                    // Any status other than exactly "Pass" maps to the second entry, so
                    // R.array.result needs at least two entries.
                    String[] localizedResultStatuses =  getResources().getStringArray(R.array.result);

                    // The first entry is the localized "Pass", the second the localized "Fail"
                    if (quizInstance.getResult_status().equals("Pass")) {
                        quizInstance.setResult_status(localizedResultStatuses[0]);
                    }
                    else {
                        quizInstance.setResult_status(localizedResultStatuses[1]);
                    }
                    long points = Long.valueOf(quizInstance.getScore_points());
                    totalScorePctg += Long.valueOf(quizInstance.getScore_pctg());
                    totalPoints += points;
                    // An exception thrown up to this point skips only this child, which is then
                    // neither listed nor counted, and the loop goes on to the next one.
                    quizInstanceList.add(quizInstance);
                }
                catch (Exception e) {
                    String exceptionMsg = "Exception caught while deserializing the " +
                                          "instance: " + e;
                    Log.w(LOG_TAG, exceptionMsg);
                }
            }
            // Calculate average quiz score percentage
            float avgScorePctg = 0;
            // Avoids a division by zero when there are no attempts; the average then stays 0. For
            // example, scores of 80, 90 and 100 give 270 / 3 = 90.0.
            if (quizInstanceList.size() > 0) {
                avgScorePctg = (float)totalScorePctg / quizInstanceList.size();
            }
            // Update the adapter with the new data
            mAdapter.clear();
            mAdapter.addAll(quizInstanceList);
            mAdapter.notifyDataSetChanged();
            // Update statistics
            if (snapshot.getChildrenCount() == 1) {
                tvTries.setText(getString(R.string.quiz_total_performance_tries_1));
            }
            else {
                tvTries.setText(getString(R.string.quiz_total_performance_tries, snapshot.getChildrenCount()));
            }
            if (totalPoints == 1) {
                tvPercentage.setText(getString(R.string.quiz_total_performance_total_1,
                        avgScorePctg));
            }
            else {
                tvPercentage.setText(getString(R.string.quiz_total_performance_total, totalPoints,
                        avgScorePctg));
            }
        }
    }

    public static PageFragQuizMixed newInstance() {
        return new PageFragQuizMixed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_page_quiz_mixed, container,
                                         /* attachToRoot */ false);
        // Initialize the ListView which will be populated with the quiz results, if exist
        lvQuiz = rootView.findViewById(R.id.list_view_quiz_mixed);
        // Initialize the statistics
        tvTries = rootView.findViewById(R.id.text_view_quiz_tries_mixed);
        tvPercentage = rootView.findViewById(R.id.text_view_quiz_percentage_mixed);
        // Initialize the variables showing the statistics
        tvTries.setText(getString(R.string.quiz_total_performance_tries, 0));
        // Zero totals are shown until a snapshot is applied in onResume or when the page becomes
        // visible.
        tvPercentage.setText(getString(R.string.quiz_total_performance_total, 0, (float)0));
        // Remove default ListView empty message when the ListView is loading
        lvQuiz.setEmptyView(rootView.findViewById(R.id.empty_view_quiz_mixed));
        // Create a new adapter that takes an empty list of quiz results instances
        mAdapter = new QuizItemAdapter(getActivity(), new ArrayList<QuizItem>());
        // Set the adapter on the ListView so the list can be populated in the user interface
        lvQuiz.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Update the user interface with the most updated quiz results instances
        updateUI(PerformanceActivity.quizMixedDataSnapshot);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void refreshFragmentQuizMixed() {
        // getResources and getString need an attached fragment. Only the visible page refreshes.
        if (isAdded() && isQuizMixedVisible) {
            // Update the user interface with the most updated quiz results instances
            updateUI(PerformanceActivity.quizMixedDataSnapshot);
        }
    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onCreateView. updateUI then returns early, because mAdapter is
        // still null.
        if (!isVisibleToUser) {
            isQuizMixedVisible = false;
        }
        else{
            isQuizMixedVisible = true;
            // Update the user interface with the most updated quiz results instances
            updateUI(PerformanceActivity.quizMixedDataSnapshot);
        }
    }
}
