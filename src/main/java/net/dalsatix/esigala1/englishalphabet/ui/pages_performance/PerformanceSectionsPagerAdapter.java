/*
 * Supplies the five tabs of the performance screen: two course pages followed by three quiz pages.
 * getCount fixes the page count, getItem builds a new fragment for a position, and getPageTitle
 * gives that position's tab label from string resources. instantiateItem then copies the tag of
 * each fragment the pager attaches into a static field of PerformanceActivity, one field per
 * position.
 */
package net.dalsatix.esigala1.englishalphabet.ui.pages_performance;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.dalsatix.esigala1.englishalphabet.R;
import net.dalsatix.esigala1.englishalphabet.ui.PerformanceActivity;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */

public class PerformanceSectionsPagerAdapter extends FragmentPagerAdapter {

    // Constants
    public static final String LOG_TAG = "DEBUGGING " + PerformanceSectionsPagerAdapter.class.getSimpleName();
    /**
     * Must match the cases handled in getItem and getPageTitle; raising it without adding cases
     * makes both return null for the new positions.
     */
    public static final int NUM_PAGES = 5;

    // Field variables
    public Context mContext;

    /**
     * The context is kept only to look up tab titles in getPageTitle.
     */
    public PerformanceSectionsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public int getCount() {
        // Show 5 total pages.
        return NUM_PAGES;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        // Return a PageFragCourseX or PageFragQuizX instance,
        // based on the position provided.
        switch(position) {
            // The case order sets the tab order, and getPageTitle and instantiateItem use the same
            // numbering, so all three switches must change together.
            case 0:
                return PageFragCourseLearnAlphabet.newInstance();
            case 1:
                return PageFragCourseLearnPhonics.newInstance();
            case 2:
                return PageFragQuizLetterCase.newInstance();
            case 3:
                return PageFragQuizAlphabeticalOrder.newInstance();
            case 4:
                return PageFragQuizMixed.newInstance();
            // Not reached while getCount stays at five, since the pager asks only for positions
            // below that count.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return mContext.getString(R.string.tab_course_learn_alphabet);
            case 1:
                return mContext.getString(R.string.tab_course_learn_phonics);
            case 2:
                return mContext.getString(R.string.tab_quiz_letter_case);
            case 3:
                return mContext.getString(R.string.tab_quiz_alphabetical_order);
            case 4:
                return mContext.getString(R.string.tab_quiz_mixed);
            default:
                return null;
        }
    }

    /**
     * The superclass reuses a fragment already registered in the fragment manager for this
     * position and calls getItem only otherwise, so the tag read here belongs to the fragment
     * actually shown.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Record the tags of the Fragments in the activity
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case 0:
                PerformanceActivity.tagFragmentCourseLearnAlphabet = fragment.getTag();
                break;
            case 1:
                PerformanceActivity.tagFragmentCourseLearnPhonics = fragment.getTag();
                break;
            case 2:
                PerformanceActivity.tagFragmentQuizLetterCase = fragment.getTag();
                break;
            case 3:
                PerformanceActivity.tagFragmentAlphabeticalOrder = fragment.getTag();
                break;
            case 4:
                PerformanceActivity.tagFragmentMixed = fragment.getTag();
                break;
        }
        return fragment;
    }
}
