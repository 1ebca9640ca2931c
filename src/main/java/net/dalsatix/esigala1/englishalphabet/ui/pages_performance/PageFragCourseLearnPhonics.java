/*
 * Shows the times the phonics course was learned as a list of formatted dates, with a count above
 * it, read from the snapshot that PerformanceActivity keeps in a static field. onCreateView builds
 * the list, adapter and count text, and updateUI fills them. updateUI runs on resume, when the
 * page becomes visible, and through refreshFragmentCourseLearnPhonics. A static flag, shared by
 * every instance of the class, records visibility so that the refresh call only reloads a visible,
 * attached page. updateUI does nothing until onCreateView has set the adapter.
 */
package net.dalsatix.esigala1.englishalphabet.ui.pages_performance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.model.CourseItem;
import net.dalsatix.esigala1.englishalphabet.ui.PerformanceActivity;

public class PageFragCourseLearnPhonics extends Fragment {
    public static final String LOG_TAG = "DEBUGGING " + PageFragCourseLearnPhonics.class.getSimpleName();

    public TextView tvTimes;

    /**
     * Null until onCreateView runs; updateUI treats a null adapter as a sign that no views exist
     * yet, which also keeps it away from a null tvTimes.
     */
    public ArrayAdapter<String> mAdapter;
    public ListView lvCourses;

    /**
     * Static, so one value is shared by every instance; setUserVisibleHint writes it and
     * refreshFragmentCourseLearnPhonics reads it.
     */
    public static boolean isCourseLearnPhonicsVisible = false;

    public PageFragCourseLearnPhonics() {
        // Required empty public constructor
    }

    public static PageFragCourseLearnPhonics newInstance() {
        return new PageFragCourseLearnPhonics();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_page_course_learn_phonics, container, false);

        lvCourses = rootView.findViewById(R.id.list_view_course_learn_phonics);

        tvTimes = rootView.findViewById(R.id.text_view_course_times_learn_alphabet);
        // Shows a count of zero until a snapshot has been loaded.
        tvTimes.setText(getString(R.string.course_total_performance_times, 0));

        View emptyView = rootView.findViewById(R.id.empty_view_course_learn_phonics);
        // The list shows this view instead of rows whenever the adapter holds no items.
        lvCourses.setEmptyView(emptyView);

        // Starts empty, and each string added becomes one text row.
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        lvCourses.setAdapter(mAdapter);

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
        // Reloads from whatever the activity's static snapshot holds when the page resumes, so the
        // list matches that field after each pause.
        updateUI(PerformanceActivity.courseLearnPhonicsDataSnapshot);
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
     * Loads every information in the data snapshot into the list.
     * @param dataSnapshot the learned-course entries, keyed by timestamp
     */
    private void updateUI(final DataSnapshot dataSnapshot) {
        long times;

        // Without a snapshot the list and count keep their current contents.
        if (dataSnapshot == null) {
            return;
        }

        if (mAdapter != null) {
            List<String> lCoursesInfo = new ArrayList<String>();

            for (DataSnapshot child : dataSnapshot.getChildren()) {
                try {
                    String timestamp;
                    CourseItem courseItem;
                    courseItem = new CourseItem();

                    // The child key is read as epoch milliseconds; a key that is not a number
                    // throws NumberFormatException, which the catch below turns into a skipped
                    // row.
                    Date date = new Date(Long.valueOf(child.getKey()));
                    // Formats with the device's default locale and time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
                    timestamp = sdf.format(date.getTime());

                    courseItem.setTimestamp_learned(timestamp);

                    lCoursesInfo.add(courseItem.getTimestamp_learned());

                } catch (Exception e) {
                    // the child is left out of the list
                }
            }

            // Clearing first makes each call replace the rows rather than append; two calls on a
            // snapshot of three children leave three rows, not six.
            mAdapter.clear();
            mAdapter.addAll(lCoursesInfo);
            mAdapter.notifyDataSetChanged();

            // Counts every child, including any skipped for a bad key, so this count can be larger
            // than the number of rows.
            times =  dataSnapshot.getChildrenCount();

            //Set the total tries text view.
            if (times == 1) {
                // Exactly one uses the singular text; zero and any other count go through the
                // counted format.
                tvTimes.setText(getString(R.string.course_total_performance_times_1));
            } else {
                tvTimes.setText(getString(R.string.course_total_performance_times, times));
            }
        }
    }

    public void refreshFragmentCourseLearnPhonics() {
        // Reloads only while the fragment is attached and the static flag marks its page as
        // visible.
        if (isAdded() && isCourseLearnPhonicsVisible) {
            updateUI(PerformanceActivity.courseLearnPhonicsDataSnapshot);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView; in that case the reload below finds a null
        // adapter and does nothing.
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            isCourseLearnPhonicsVisible = false;
        } else {
            // The flag mirrors the latest hint, and becoming visible reloads the list at once.
            isCourseLearnPhonicsVisible = true;
            updateUI(PerformanceActivity.courseLearnPhonicsDataSnapshot);
        }
    }
}
