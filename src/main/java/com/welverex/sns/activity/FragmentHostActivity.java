/*
 * Lays out act_fragment_host with a back button and a title, and in initViews puts the fragment
 * from createFragment into act_fragment_container.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment2;

/**
 * Base of the screens that show one fragment of the sns module under a title bar.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.act_fragment_host;
    }

    protected abstract String getTitleText();

    protected abstract BaseFragment2 createFragment();

    @Override
    public void initViews() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.act_title)).setText(getTitleText());
        // createFragment runs once for each initViews, so each call must return a new fragment.
        showFragment(createFragment());
    }

    protected void showFragment(BaseFragment2 fragment) {
        // replace drops any fragment already in the container, so calling showFragment again swaps
        // the content. commitAllowingStateLoss lets the swap happen even after the state was
        // saved, though such a change may be lost when the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act_fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
