/*
 * Signed-out home page built on PageFragAuthUser: it swaps in its own layout and, after the parent
 * wires the course button, adds a log-in button that asks MainActivity for its log-in dialog.
 */
package net.dalsatix.esigala1.englishalphabet.ui.pages_main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.ui.MainActivity;

/**
 * Home page while no user is signed in: the course button, and a button that offers the log in.
 */
public class PageFragNonAuthUser extends PageFragAuthUser {

    public static PageFragNonAuthUser newInstance() {
        return new PageFragNonAuthUser();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_page_non_auth_user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates fragment_page_non_auth_user through the overridden getLayoutId and
        // wires the course button, so this layout needs both buttons.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The click casts the host to MainActivity, so any other host activity throws
        // ClassCastException when the button is tapped.
        rootView.findViewById(R.id.button_log_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).loginDialog();
            }
        });
        return rootView;
    }
}
