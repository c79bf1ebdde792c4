/*
 * Shows one of two tabbed pages inside the child container fl_anchor. Both pages are
 * RecommendFragment instances told apart by setType: "1" for recommend and "0" for nearby.
 * initView inflates the layout and wires both tab headers to onClick. initData adds and shows the
 * recommend page first. Each click creates its page on first use, swaps pages by hiding the
 * current child and showing the chosen one so each keeps its state, then restyles the headers
 * through switchTab with the same type string.
 */
package com.welverex.majiabao.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;

public class AnchorHomeFragment extends BaseFragment implements View.OnClickListener {
    private View view, tab_bottom_nearby, tab_bottom_recommend;
    /**
     * Child manager taken in onCreate, so the pages live inside this fragment; every transaction
     * in initData and switchFragment relies on it being set first.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Always points at the visible page, because switchFragment hides it before showing another
     * one.
     */
    private Fragment currentFragment;
    private RecommendFragment recommendFragment;
    /**
     * Stays null until the nearby tab is tapped for the first time.
     */
    private RecommendFragment nearbyFragment;

    private TextView tv_tab_nearby;
    private TextView tv_tab_recommend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
    }

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_anchorhome, null);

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
        recommendFragment = new RecommendFragment();
        recommendFragment.setType("1");
        transaction = fragmentManager.beginTransaction();
        // Adds the page directly instead of going through switchFragment, which would do nothing
        // while currentFragment is still null.
        transaction.add(R.id.fl_anchor, recommendFragment).show(recommendFragment);
        // Commits even after the state has been saved instead of throwing; the change may then be
        // lost if the state is restored.
        transaction.commitAllowingStateLoss();
        currentFragment = recommendFragment;
        // Brings the headers in line with the page just added.
        switchTab("1");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lnly_tab_recommend) {
            if (recommendFragment == null) {
                recommendFragment = new RecommendFragment();
                recommendFragment.setType("1");
            }
            switchFragment(recommendFragment);
            switchTab("1");
        } else if (id == R.id.lnly_tab_nearby) {
            if (nearbyFragment == null) {
                nearbyFragment = new RecommendFragment();
                nearbyFragment.setType("0");
            }
            switchFragment(nearbyFragment);
            switchTab("0");
        }
    }

    private void switchFragment(Fragment fragment) {
        // Does nothing when the target is already shown, e.g. tapping recommend while recommend is
        // visible; the caller still restyles the tab.
        if (currentFragment != null && fragment != null && currentFragment != fragment) {
            transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                // Only the first switch to a page adds it to fl_anchor; later switches just show
                // it, so it is never added twice.
                if (!fragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.fl_anchor, fragment).show(fragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
                }
                currentFragment = fragment;
            }
        }
    }

    /**
     * "0" highlights nearby and "1" highlights recommend through text color, underline and fake
     * bold; any other string changes nothing.
     */
    private void switchTab(String type) {
        if ("0".equals(type)) {
            tv_tab_nearby.setTextColor(getResources().getColor(R.color.color_c333333));
            tv_tab_recommend.setTextColor(getResources().getColor(R.color.mj_color_c999999));

            tab_bottom_nearby.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the underline's space in the layout, so the headers do not shift
            // when the selection moves.
            tab_bottom_recommend.setVisibility(View.INVISIBLE);

            tv_tab_nearby.getPaint().setFakeBoldText(true);
            tv_tab_recommend.getPaint().setFakeBoldText(false);
        } else if ("1".equals(type)) {
            tv_tab_nearby.setTextColor(getResources().getColor(R.color.mj_color_c999999));
            tv_tab_recommend.setTextColor(getResources().getColor(R.color.color_c333333));

            tab_bottom_nearby.setVisibility(View.INVISIBLE);
            tab_bottom_recommend.setVisibility(View.VISIBLE);

            tv_tab_nearby.getPaint().setFakeBoldText(false);
            tv_tab_recommend.getPaint().setFakeBoldText(true);
        }
    }
}
