/*
 * Hosts two tabs over one fragment area. At start the first tab's fragment comes from
 * createFragment. Each tab click recolors both labels and passes a newly built fragment to
 * showFragment.
 */
package com.welverex.sns.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.fragment.EncounterChinaFragment;
import com.welverex.sns.fragment.EncounterFreignFrgment;

/**
 * 邂逅 for user type "1": two tabs, the encounters at home and abroad.
 */
public class NewEncounterListActivity extends FragmentHostActivity {

    private TextView tabChina;
    private TextView tabForeign;

    @Override
    protected String getTitleText() {
        return "邂逅";
    }

    @Override
    protected BaseFragment2 createFragment() {
        return new EncounterChinaFragment();
    }

    @Override
    public void initViews() {
        super.initViews();
        // The tab strip is part of the shared host layout and is made visible only by this screen.
        findViewById(R.id.act_tabs).setVisibility(View.VISIBLE);
        tabChina = findViewById(R.id.act_tab_1);
        tabForeign = findViewById(R.id.act_tab_2);
        tabChina.setText("国内");
        tabForeign.setText("国外");
        // Marks the first tab as selected so the label colors match the fragment that
        // createFragment supplies at start.
        selectTab(tabChina, tabForeign);
        tabChina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabChina, tabForeign);
                // A new fragment instance is built on every click, even when the tapped tab is
                // already the one shown.
                showFragment(new EncounterChinaFragment());
            }
        });
        tabForeign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tabForeign, tabChina);
                showFragment(new EncounterFreignFrgment());
            }
        });
    }

    /**
     * The arguments are selected first, then other. Dark text marks the selected label and light
     * gray the other, so swapping the arguments swaps the look.
     */
    private void selectTab(TextView selected, TextView other) {
        selected.setTextColor(Color.parseColor("#333333"));
        other.setTextColor(Color.parseColor("#999999"));
    }
}
