/*
 * Turns a list of QuizItem objects into rows for a list view, one quiz_item row per position,
 * either new or reused. Each row shows the try's end time formatted from epoch milliseconds, its
 * result status, and its points and percentage placed into string resources.
 */
package net.dalsatix.esigala1.englishalphabet.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.dalsatix.esigala1.englishalphabet.R;

/**
 * Makes one row per quiz try: its end time, its result, its points and its percentage.
 */
public class QuizItemAdapter extends ArrayAdapter<QuizItem> {

    public QuizItemAdapter(Context context, List<QuizItem> quizItems) {
        // The layout id 0 is never used, because getView below inflates its own layout and does
        // not call the ArrayAdapter default view.
        super(context, 0, quizItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        // A recycled row is reused as it is. Only a null convertView needs a fresh inflate, with
        // attachToRoot false because the list adds the row itself.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.quiz_item, parent, false);
        }
        QuizItem quizItem = getItem(position);

        // The end time is epoch milliseconds, shown as the course pages show theirs.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        // Long.valueOf throws NumberFormatException if timestamp_end is null or not digits, so the
        // pages must set it on every item before it reaches this adapter.
        String timestamp = sdf.format(new Date(Long.valueOf(quizItem.getTimestamp_end())));

        ((TextView) listItemView.findViewById(R.id.text_view_quiz_item_timestamp)).setText(timestamp);
        ((TextView) listItemView.findViewById(R.id.text_view_quiz_item_result))
                .setText(quizItem.getResult_status());
        ((TextView) listItemView.findViewById(R.id.text_view_quiz_item_points))
                .setText(getContext().getString(R.string.quiz_item_points, quizItem.getScore_points()));
        ((TextView) listItemView.findViewById(R.id.text_view_quiz_item_percentage))
                .setText(getContext().getString(R.string.quiz_item_percentage, quizItem.getScore_pctg()));
        return listItemView;
    }
}
