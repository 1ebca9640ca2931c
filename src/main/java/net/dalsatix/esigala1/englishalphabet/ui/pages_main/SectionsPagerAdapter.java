package net.dalsatix.esigala1.englishalphabet.ui.pages_main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.dalsatix.esigala1.englishalphabet.ui.MainActivity;
import net.dalsatix.esigala1.englishalphabet.utils.MyConstants;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount returns this, so the pager requests only position 0, and the null default is never
     * reached.
     */
    public static final int NUM_PAGES = 1;
    private static final int PAGE_HOME = 0;

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Fragment fragment;
        switch (position) {
            case PAGE_HOME:
                // Empty google_uid means signed out. The choice is made only when the pager first
                // asks for this page.
                if (MainActivity.prefMain.getString(MyConstants.SHARED_GOOGLE_UID, "").equals("")) {
                    fragment = PageFragNonAuthUser.newInstance();
                } else {
                    fragment = PageFragAuthUser.newInstance();
                }
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Show 1 total pages (home).
        return NUM_PAGES;
    }
}
