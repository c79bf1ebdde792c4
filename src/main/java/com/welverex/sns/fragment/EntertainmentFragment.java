/*
 * Hosts three child screens in the content_layout container and switches between them from a
 * horizontal row of three title tabs. initViews adds GameFragment as the first visible child. A
 * tab tap maps positions 0, 1 and 2 to GameFragment, VideoNewFragment and MomentsFragment,
 * creating each one on first use. switchFragment hides the current child and shows the chosen one,
 * adding it the first time, so each child keeps its own state instead of being rebuilt. The
 * add-moment button is visible only on the third tab.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.utils.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.activity.AddMomentActivity;
import com.welverex.sns.adapter.ChannelTitleAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

public class EntertainmentFragment extends BaseFragment2 {
    /**
     * This fragment's child manager, taken in onCreate so it exists before initViews starts the
     * first transaction.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private View rootView;
    private ChannelTitleAdapter titleAdapter;
    @BindView(R.id.rct_nearby_title)
    RecyclerView rct_nearby_title;
    @BindView(R.id.img_add_moment)
    ImageView img_add_moment;

    private VideoNewFragment videoFragment;
    private MomentsFragment momentFragment;
    private GameFragment gameFragment;
    private String userType;
    private PermissionHelper userInfoHelper;
    /**
     * The child now shown; switchFragment hides it and then points this field at the new one.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getChildFragmentManager();
        userInfoHelper = new PermissionHelper(getActivity());
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.entertainment_fragment, null);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initViews() {
        super.initViews();
        userType = UserPrefs.getInstance().getString("userType", "");
        gameFragment = new GameFragment();
        transaction = fragmentManager.beginTransaction();
        // Adding and showing in one commit makes GameFragment the starting child.
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, at the
        // cost of that change being lost on restore.
        transaction.add(R.id.content_layout, gameFragment).show(gameFragment);
        transaction.commitAllowingStateLoss();
        // Recorded so the first tab switch knows which child to hide.
        currentFragment = gameFragment;

        // The order of these titles must match the index branches below: 0 is the game screen, 1
        // video and 2 moments.
        List<String> titles = new ArrayList<>();
        titles.add("直播");
        titles.add("视频");
        titles.add("动态");
        titleAdapter = new ChannelTitleAdapter();
        titleAdapter.setNewData(titles);
        // Position 0 matches GameFragment, the child already shown.
        titleAdapter.setSelectedPosition(0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rct_nearby_title.setLayoutManager(mLayoutManager);
        rct_nearby_title.setAdapter(titleAdapter);

        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any position other than 0, 1 or 2 only moves the selection highlight.
                int index = position;
                titleAdapter.setSelectedPosition(index);
                if (index == 1) {
                    if (videoFragment == null) {
                        videoFragment = new VideoNewFragment();
                    }
                    switchFragment(videoFragment);
                    img_add_moment.setVisibility(View.GONE);
                } else if (index == 0) {
                    if (gameFragment == null) {
                        gameFragment = new GameFragment();
                    }
                    switchFragment(gameFragment);
                    img_add_moment.setVisibility(View.GONE);
                } else if (index == 2) {
                    if (momentFragment == null) {
                        momentFragment = new MomentsFragment();
                    }
                    switchFragment(momentFragment);
                    img_add_moment.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    @OnClick(R.id.img_add_moment)
    public void onAddMoment() {
        startActivity(new Intent(getActivity(), AddMomentActivity.class));
    }


    private void switchFragment(Fragment to) {
        Fragment from = currentFragment;
        // Tapping the tab already shown, or passing a null target, returns without starting a
        // transaction.
        if (from == null || to == null || from == to) {
            return;
        }
        transaction = fragmentManager.beginTransaction();
        if (transaction != null) {
            // A child is added only the first time; later switches just show it, so the container
            // never holds two copies of one fragment.
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.content_layout, to).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            currentFragment = to;
        }
    }

    @Override
    protected void initData() {

    }
}
