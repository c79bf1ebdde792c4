/*
 * Feeds a ViewPager with fragments from a ready-made list, while the page count comes from a
 * separate list of strings, so the two lists must line up by index.
 */
package com.welverex.majiabao.moments.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welverex.majiabao.base.BaseFragment;

import java.util.List;

public class ExamplePagerAdapter extends FragmentPagerAdapter {


    private List<String> list;
    private List<BaseFragment> mFragmenlist;
    public ExamplePagerAdapter(List<String> list, List<BaseFragment> mFragmenlist, FragmentManager
            fm) {
        super(fm);
        this.mFragmenlist = mFragmenlist;
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmenlist.get(position);

    }

    @Override
    public int getCount() {
        // The fragment list must be at least as long as this list, or getItem throws
        // IndexOutOfBoundsException for the extra pages.
        return list.size();
    }


}
