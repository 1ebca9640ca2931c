/*
 * Home page fragment that inflates the layout chosen by getLayoutId and wires its
 * button_start_course to open the course activity. PageFragNonAuthUser reuses this by overriding
 * the layout and adding one more button.
 */
package net.dalsatix.esigala1.englishalphabet.ui.pages_main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.ui.ArticulateStorylineActivity;

/**
 * Home page of a signed-in user: a button that starts the course.
 */
public class PageFragAuthUser extends Fragment {

    public static PageFragAuthUser newInstance() {
        return new PageFragAuthUser();
    }

    /** The layout of this home page; it holds button_start_course. */
    protected int getLayoutId() {
        return R.layout.fragment_page_auth_user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId is called here, so a subclass layout must also hold button_start_course, or
        // findViewById returns null and the next line throws.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        rootView.findViewById(R.id.button_start_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, because the course activity reads the learner's first name
                // and uid from the default shared preferences itself.
                startActivity(new Intent(getActivity(), ArticulateStorylineActivity.class));
            }
        });
        return rootView;
    }
}
