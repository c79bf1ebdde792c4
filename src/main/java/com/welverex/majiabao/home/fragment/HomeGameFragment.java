/*
 * Hosts two child screens in the fl_content container under a two-tab header: EggMachineFragment
 * for the "recommend" tab and MomentVltFragment for the "nearby" tab. Switching hides the current
 * child and shows the target instead of replacing it, so each keeps its views and state. The
 * nearby child is created on first use. currentFragment tracks the visible child, and switchTab
 * restyles the header. The child fragment manager is taken in onCreate, before initData uses it.
 */
package com.welverex.majiabao.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;

public class HomeGameFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private EggMachineFragment gameFragment;
    private Fragment currentFragment;
    private MomentVltFragment momentVltFragment;
    private TextView tv_tab_recommend, tv_tab_nearby;

    private View tab_bottom_recommend, tab_bottom_nearby;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager scopes both tab fragments to this fragment's lifecycle.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_homegame, null);
        view.findViewById(R.id.lnly_tab_recommend).setOnClickListener(this);
        view.findViewById(R.id.lnly_tab_nearby).setOnClickListener(this);
         tv_tab_recommend = view.findViewById(R.id.tv_tab_recommend);
         tv_tab_nearby = view.findViewById(R.id.tv_tab_nearby);
         tab_bottom_recommend = view.findViewById(R.id.tab_bottom_recommend);
         tab_bottom_nearby = view.findViewById(R.id.tab_bottom_nearby);
        return view;
    }

    @Override
    protected void initData() {
        Log.e("dev","2222222");
        gameFragment = new EggMachineFragment();
        transaction = fragmentManager.beginTransaction();
        // The first tab is added and shown directly, and currentFragment is set so the first
        // switchFragment has something to hide.
        transaction.add(R.id.fl_content, gameFragment).show(gameFragment);
        // commitAllowingStateLoss still commits after state has been saved, but the change may be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = gameFragment;
        switchTab("1");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lnly_tab_recommend) {
            // initData normally creates this child already; the check only matters if a tap
            // arrives before that.
            if (gameFragment == null) {
                gameFragment = new EggMachineFragment();
            }
            switchFragment(gameFragment);
            switchTab("1");

        } else if (id == R.id.lnly_tab_nearby) {

            if (momentVltFragment == null) {
                momentVltFragment = new MomentVltFragment();
            }
            switchFragment(momentVltFragment);
            switchTab("0");
        }
    }

    private void switchFragment(Fragment fragment) {
        // Does nothing when the target is already visible, so repeated taps on the active tab open
        // no transaction.
        if (currentFragment != null && fragment != null && currentFragment != fragment) {
            transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                // The first visit adds the child to the container; later visits only show it,
                // reusing the existing instance.
                if (!fragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.fl_content, fragment).show(fragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                }
                currentFragment = fragment;
            }
        }
    }

    /**
     * "0" highlights nearby and "1" highlights recommend: the active tab gets the dark color, bold
     * text and a visible underline. The other tab gets grey, normal text and an INVISIBLE
     * underline that still keeps its layout space. Any other value changes nothing.
     */
    private void switchTab(String tab) {
        if ("0".equals(tab)) {
            tv_tab_nearby.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_tab_recommend.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tab_bottom_nearby.setVisibility(View.VISIBLE);
            tab_bottom_recommend.setVisibility(View.INVISIBLE);
            tv_tab_nearby.getPaint().setFakeBoldText(true);
            tv_tab_recommend.getPaint().setFakeBoldText(false);
        } else if ("1".equals(tab)) {
            tv_tab_nearby.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_tab_recommend.setTextColor(getResources().getColor(R.color.color_c333333));
            tab_bottom_nearby.setVisibility(View.INVISIBLE);
            tab_bottom_recommend.setVisibility(View.VISIBLE);
            tv_tab_nearby.getPaint().setFakeBoldText(false);
            tv_tab_recommend.getPaint().setFakeBoldText(true);
        }
    }
}
