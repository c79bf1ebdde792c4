/*
 * Hosts IncomeFragment under the title 佣金明细 through the shared fragment host screen.
 */
package com.welverex.sns.activity;

import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.fragment.IncomeFragment;

/**
 * 佣金明细: shows the commission list fragment.
 */
public class CommissionDetailActivity extends FragmentHostActivity {

    @Override
    protected String getTitleText() {
        return "佣金明细";
    }

    @Override
    protected BaseFragment2 createFragment() {
        return new IncomeFragment();
    }
}
