/*
 * Supplies the ticket screen's pages. Position 0 gets a new CommentFragment and every other
 * position a new TimeLineFragment. The page count is fixed at construction.
 */
package com.mirevo.android.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mirevo.android.fragment.CommentFragment;
import com.mirevo.android.fragment.TimeLineFragment;

/**
 * Pages of the ticket screen: comments first, then the timeline.
 */
public class TabLayoutAdapter extends FragmentStatePagerAdapter {

    public Context context;
    public int totalTabs;

    public TabLayoutAdapter(Context context, FragmentManager fm, int totalTabs) {
        // Only the page on screen reaches the resumed state; the other pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new CommentFragment();
        }
        // If totalTabs is above 2, every page after the first is another timeline.
        return new TimeLineFragment();
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
