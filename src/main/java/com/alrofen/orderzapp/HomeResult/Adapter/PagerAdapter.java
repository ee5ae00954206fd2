/*
 * Keeps two parallel lists that addFragment fills together, so a fragment and its title always
 * share an index. getItem, getCount and getPageTitle read both lists by position, so with n pages
 * the valid positions are 0 to n-1 in each list. Fragments are held in the list, so getItem hands
 * back the same instance each time rather than building a new one.
 */
package com.alrofen.orderzapp.HomeResult.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The home tabs: one fragment per category, titled with the category name.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Always add the fragment and its title in one call; adding to only one list would misalign
     * every later title.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
