/*
 * Hosts a two-tab pager with a MagicIndicator title strip and a button that opens EditActivity for
 * the current tab. initView inflates the views. bindView attaches an ExamplePagerAdapter built
 * from the CHANNELS titles and baseFragments. initData wires the indicator and the button. The
 * indicator follows the pager through ViewPagerHelper.bind, and the pager follows the indicator
 * through each title's click listener.
 */
package com.welverex.majiabao.moments.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.base.BaseFragment;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.moments.activity.EditActivity;
import com.welverex.majiabao.moments.adapter.ExamplePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class MFollowFragment extends BaseFragment {
    MagicIndicator magicIndicator;

    ViewPager viewPager;
    ImageView img_release;

    private View view;
    /**
     * The titles are listed in page order, and the indicator shows one title per entry.
     */
    private static final String[] CHANNELS = new String[]{"关注","推荐"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private MainActivity activity;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not MainActivity.
        activity = (MainActivity) getActivity();
    }


    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.xinglian_follow_fragment, null);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.view_pager);
        img_release = view.findViewById(R.id.img_release);

        return view;
    }

    @Override
    public void bindView() {
        super.bindView();
        bindViews();

        // The adapter uses the child fragment manager, so the page fragments belong to this
        // fragment rather than to the activity.
        ExamplePagerAdapter examplePagerAdapter = new ExamplePagerAdapter(mDataList,baseFragments,getChildFragmentManager());
        viewPager.setAdapter(examplePagerAdapter);
        // Opens on the first tab.
        viewPager.setCurrentItem(0);
    }

    private void bindViews() {
    }

    /**
     * These page fragments are passed to ExamplePagerAdapter together with the titles in bindView.
     */
    private List<BaseFragment> baseFragments = new ArrayList<BaseFragment>();

    @Override
    protected void initData() {


        initMagicIndicator();
        img_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), EditActivity.class);
                // The tab number is 1-based: page 0 sends tags "1" and page 1 sends "2".
                intent.putExtra("tags", String.valueOf(viewPager.getCurrentItem() + 1));
                startActivity(intent);
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles evenly across the strip's width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list; with the two CHANNELS entries it returns 2.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so that the click listener below can switch the pager to this
                // title's page.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // The strip swaps between the lighter normal color and the darker selected color
                // as pages are selected.
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                // The 3 dp offset is converted to pixels for the current screen density.
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(100);
                linePagerIndicator.setColors(Color.parseColor("#7C1EFE"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and page-selection events to the indicator, so the line and
        // the title colors track swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


}
