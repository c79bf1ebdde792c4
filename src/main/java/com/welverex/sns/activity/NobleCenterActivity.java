/*
 * Host screen titled 贵族中心 whose only content is the NobleFragment returned by createFragment.
 */
package com.welverex.sns.activity;

import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.fragment.NobleFragment;

/**
 * 贵族中心: shows the noble fragment.
 */
public class NobleCenterActivity extends FragmentHostActivity {

    @Override
    protected String getTitleText() {
        return "贵族中心";
    }

    @Override
    protected BaseFragment2 createFragment() {
        return new NobleFragment();
    }
}
