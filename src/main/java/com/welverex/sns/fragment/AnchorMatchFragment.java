/*
 * Inflates a container layout and, in initView, places one GrabchatFragment into its
 * anchor_match_content slot through the child fragment manager.
 */
package com.welverex.sns.fragment;

import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;

/**
 * 匹配 for anchors: holds the grab-chat list, where the anchor takes the users' match requests.
 */
public class AnchorMatchFragment extends BaseFragment2 {

    private View rootView;
    private GrabchatFragment grabchatFragment;

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.sns_fragment_anchor_match, null);
        return rootView;
    }

    @Override
    protected void initView() {
        if (grabchatFragment == null) {
            grabchatFragment = new GrabchatFragment();
        }
        // The isAdded check stops the same child from being added twice if initView runs again.
        // commitAllowingStateLoss avoids an exception when the commit comes after the state has
        // been saved.
        if (!grabchatFragment.isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.anchor_match_content, grabchatFragment)
                    .commitAllowingStateLoss();
        }
    }
}
