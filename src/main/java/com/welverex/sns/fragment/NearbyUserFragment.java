/*
 * Shows a strip of six user-list tabs above two pull-to-refresh lists: a two-column grid with a
 * banner header for tabs 2 to 5, and a vertical list with a tip header for tabs 0 and 1. Selecting
 * a tab or pulling to refresh resets the paging cursor and sets refreshing, then calls either the
 * citywide endpoint or the classification endpoint with a type code. The response callbacks parse
 * JSON with Gson and fill the matching adapter. The fields currentType, lastType, requestId and
 * refreshing carry state between the tab click, refresh, load-more and response handlers. Item
 * taps open the user's profile, after a server VIP check when the stored user type is "1".
 */
package com.welverex.sns.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BannerBean;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.MainActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.ChannelTitleAdapter;
import com.welverex.sns.adapter.NearbyFollowAdapter;
import com.welverex.sns.adapter.NearbyUserAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GridSpacingDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.BannerImageLoader;
import com.common.sns.dialog.ConfirmDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearbyUserFragment extends BaseFragment2 {

    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeRefreshLayout;

    @BindView(R.id.swipeLayout_two)
    SmartRefreshLayout swipeLayout_two;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.recycler_view_two)
    RecyclerView recycler_view_two;

    private View rootView;

    private MainActivity mainActivity;

    private NearbyUserAdapter nearbyAdapter;

    private NearbyFollowAdapter followAdapter;

    /**
     * True while a load counts as a refresh: no loading dialog is shown, the cursor is sent as
     * "0", and follow or chat results replace the list instead of being appended.
     */
    private boolean refreshing;

    private ConfirmDialog vipDialog;


    /**
     * Position of the last tapped item, stored because checkVipAndOpen reads it only after its
     * network round trip completes.
     */
    private int clickPosition;

    private Banner bannerView;

    /**
     * Read from preferences in initData with an empty default; only the value "1" routes item taps
     * through the VIP check.
     */
    private String userType ;

    LinearLayout followChatLayout;

    TextView tipText;

    @BindView(R.id.rct_nearby_title)
    RecyclerView rct_nearby_title;

    private ChannelTitleAdapter titleAdapter;  // 标题 适配器

    /**
     * Type code of the most recent loadNearbyUsers call, so that load-more repeats the same
     * request kind.
     */
    private int lastType;

    private WebPageLauncher rankHelper;

    /**
     * Selected tab index from 0 to 5; starting at 2 matches the citywide list that initTitleView
     * loads first.
     */
    private int currentType = 2;  // 当前选中类型

    /**
     * Paging cursor sent as _request_id, where "0" asks for the first page; it advances only after
     * a non-empty follow or chat page.
     */
    private String requestId = "0";

    @BindView(R.id.ll_data_type_two)  // 关注  或者 聊天
    LinearLayout ll_data_type_two;

    @BindView(R.id.ll_data_type_one)
    LinearLayout ll_data_type_one;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callbacks call showLoadingDialog on this, so the fragment relies on its host being
        // MainActivity; any other host fails this cast.
        mainActivity = (MainActivity) getActivity();
        rankHelper = new WebPageLauncher(getContext());
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.nearby_user_fragment, null);
        return rootView;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userType = UserPrefs.getInstance().get("userType","");
    }

    @OnClick(R.id.img_nearby_rank)
    public void onRankClick() {
        // Builds a new launcher from the hosting activity on each click instead of reusing
        // rankHelper.
        WebPageLauncher webPageLauncher = new WebPageLauncher(getActivity());
        webPageLauncher.openRank();


    }

    @Override
    protected void initTitleView() {
        // The first load matches the default tab 2; refreshing is still false here, so the loading
        // dialog is shown.
        loadCitywideUsers();
        loadBanner();
        // List order fixes the tab index used as currentType, which maps to a type code as
        // follows: 0 to 1, 1 to 2, 2 to the citywide endpoint, and 3 to 5 to the same number.
        List<String> titles = new ArrayList<>();
        titles.add("关注");
        titles.add("聊过");
        titles.add("附近");
        titles.add("推荐");
        titles.add("热门");
        titles.add("最新");

        titleAdapter = new ChannelTitleAdapter();
        titleAdapter.setNewData(titles);
        titleAdapter.setSelectedPosition(currentType);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rct_nearby_title.setLayoutManager(linearLayoutManager);
        rct_nearby_title.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                titleAdapter.setSelectedPosition(position);
                currentType = position;
                // Resetting the cursor and marking a refresh makes the first page replace whatever
                // the previous tab showed.
                requestId = "0" ;
                refreshing = true;
                // Tabs 0 and 1 use the vertical follow list container; every other tab uses the
                // grid container.
                if (position == 0 || position == 1)
                {
                    ll_data_type_two.setVisibility(View.VISIBLE);
                    ll_data_type_one.setVisibility(View.GONE);
                }
                else
                {
                    ll_data_type_two.setVisibility(View.GONE);
                    ll_data_type_one.setVisibility(View.VISIBLE);
                }

                if (position == 0)   // 关注
                {
                    loadNearbyUsers(1);
                }
                else   if (position == 1)   // 聊过
                {
                    loadNearbyUsers(2);
                }
                else   if (position == 2)   // 附近
                {
                    loadCitywideUsers();
                }
                else   if (position == 3)   // 推荐
                {
                    loadNearbyUsers(3);
                }
                else   if (position == 4)   // 热门
                {
                    loadNearbyUsers(4);
                }
                else   if (position == 5)   // 最新
                {
                    loadNearbyUsers(5);
                }
            }
        });
    }

    // 初始化广告栏
    private void loadBanner() {

        // The banner uses the same first-page parameters as the citywide list: _request_id "0" and
        // _rows "20".
        HashMap<String, String> paramMap = buildRequestParams();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                bannerView.setBackgroundResource(R.mipmap.banner_default);
            }

            // Required because setOutlineProvider and setClipToOutline below exist only from API
            // 21.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onSuccess(Object object) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<BannerBean>>() {
                }.getType();
                BaseListBean<BannerBean> baseBean = gson.fromJson((String) object, type);
                // Any code other than "0" leaves the banner unconfigured, and no message is shown.
                if ("0".equals(baseBean.getCode())) {
                    final List<BannerBean> banners = baseBean.getData().getList();
                    bannerView.setBannerStyle(1);
                    bannerView.setImageLoader(new BannerImageLoader());
                    bannerView.setImages(banners);
                    bannerView.setBannerAnimation(Transformer.DepthPage);
                    bannerView.isAutoPlay(true);
                    // Auto-play advances one page every 3000 ms.
                    bannerView.setDelayTime(3000);
                    bannerView.setIndicatorGravity(6);
                    bannerView.setOutlineProvider(new ViewOutlineProvider() {

                        @Override
                        public void getOutline(View view, Outline outline) {

                            // Rounds the corners with a radius of 21 px at the view's current
                            // size; setClipToOutline then applies that shape as the clip.
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 21);
                        }
                    });
                    bannerView.setClipToOutline(true);
                    bannerView.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Dispatches on bannerType. "0" does nothing, "1" opens the URL as a
                            // gift page, and "2" routes by URL prefix to an event bus post, the
                            // VIP screen or the charge screen. Any other value opens the external
                            // app.
                            String type = banners.get(position).getBannerType();
                            if (type.equals("0"))
                                return;
                            else if (type.equals("1"))
                                rankHelper.openGiftPage(banners.get(position).getUrl());
                            else if (type.equals("2"))
                            {
                                if (!TextUtils.isEmpty(banners.get(position).getUrl()) && banners.get(position).getUrl().trim().startsWith("goto_duorenliaotian"))   // 路由地址
                                {

                                    // Posts a plain string event; whichever subscriber is
                                    // registered on the default bus handles the navigation.
                                    EventBus.getDefault().post("goto_duorenliaotian");

                                } else if (!TextUtils.isEmpty(banners.get(position).getUrl()) && banners.get(position).getUrl().trim().startsWith("goto_vip"))   // 路由地址
                                {
                                    startActivity(new Intent(getActivity(), OpenVipActivity.class));

                                } else if (!TextUtils.isEmpty(banners.get(position).getUrl()) && banners.get(position).getUrl().trim().startsWith("goto_coin"))   // 路由地址
                                {
                                    startActivity(new Intent(getActivity(), ChargeActivity.class));

                                }
                            } else
                                openWeChat();
                        }
                    });
                    bannerView.start();
                }
            }
        }, "post", paramMap, "api/Home.banner/lists");
    }

    /**
     * Starts a fixed external app's launcher activity through an explicit component with NEW_TASK;
     * if startActivity throws, for example because that app is not installed, a toast is shown
     * instead.
     */
    private void openWeChat() {
        try {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);

        } catch (Exception e) {
            ToastUtils.show(MyApplication.getContext(), "检查到您手机没有安装微信，请安装后使用该功能");
        }

    }

    @Override
    public void initNearbyList() {
        super.initNearbyList();
        // Inflated without a parent; bannerView exists only after this runs, and the banner
        // callbacks depend on it.
        View headerTwo = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_head, null);
        bannerView = headerTwo.findViewById(R.id.banner);
        nearbyAdapter = new NearbyUserAdapter();
        nearbyAdapter.setHeaderView(headerTwo);
        // Starts with no items, so only the header is shown until the first response arrives.
        nearbyAdapter.setNewData(null);
        nearbyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                // Argument 1 tells the VIP callback to read the tapped item from nearbyAdapter.
                if (userType.equals("1"))
                    checkVipAndOpen(1);
                else {
                    NearbyBean nearby = (NearbyBean) adapter.getItem(clickPosition);
                    Intent intent = new Intent(mainActivity, PersonalCenterActivity.class);
                    intent.putExtra("toUid", nearby.getUid());
                    startActivity(intent);
                }
            }
        });
        final GridLayoutManager gridManager = new GridLayoutManager(mainActivity, 2);
        recyclerView.setLayoutManager(gridManager);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header, so it spans both columns and the banner gets the full
                // width; every other cell takes one column.
                return (position == 0) ? gridManager.getSpanCount() : 1;
            }
        });

        // The 7 dp spacing is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(), DensityUtils.getInstance().dp2px(getContext(), 7), false));
        recyclerView.setAdapter(nearbyAdapter);

        /**
         * 关注 和 聊过
         */
        View headerTwoX = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_follow_head, null);
        // Header area holding the tip that is shown when the follow or chat list comes back empty
        // on refresh.
        followChatLayout = headerTwoX.findViewById(R.id.ll_follow_chat);
        tipText = headerTwoX.findViewById(R.id.tv_tip);
        followAdapter = new NearbyFollowAdapter();
        followAdapter.setHeaderView(headerTwoX);
        followAdapter.setNewData(null);
        followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition = position;
                if (userType.equals("1"))
                    checkVipAndOpen(2);
                else
                {
                    NearbyBean nearby = (NearbyBean) adapter.getItem(clickPosition);
                    Intent intent = new Intent(mainActivity, PersonalCenterActivity.class);
                    intent.putExtra("toUid", nearby.getUid());
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mainActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);  // 列表
        recycler_view_two.setLayoutManager(linearLayoutManager);
        recycler_view_two.setAdapter(followAdapter);
        // Listeners are attached only after both lists and adapters exist.
        initRefresh();
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        // Only the follow and chat list pages with load-more; the grid replaces its data on every
        // load.
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeLayout_two.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        swipeLayout_two.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void loadMore() {

        // With refreshing false, loadNearbyUsers sends the stored cursor and appends the results,
        // and the loading dialog is shown.
        refreshing = false;
        loadNearbyUsers(lastType);
    }

    private void refreshData() {

        // Same reset as a tab click, and the same index-to-type mapping, so a pull reloads the
        // first page of the current tab.
        requestId = "0";
        refreshing = true;
        if (currentType == 2)   // 附近
        {
            loadCitywideUsers();
            // The citywide tab also reloads the banner, because both share the grid header.
            loadBanner();
            Log.e("TAG", "refresh1");
        }
        else if (currentType == 0)   // 关注
        {
            loadNearbyUsers(1);
        }
        else if (currentType == 1)   // 聊过
        {
            loadNearbyUsers(2);
        }
        else if (currentType == 3)   // 推荐
        {
            loadNearbyUsers(3);
        }
        else if (currentType == 4)   // 热门
        {
            loadNearbyUsers(4);
        }
        else if (currentType == 5)   // 最新
        {
            loadNearbyUsers(5);
        }
    }

    // 同城
    private void loadCitywideUsers() {

        // Refreshes are skipped here because the refresh layout already shows its own indicator.
        if (!refreshing) {
            mainActivity.showLoadingDialog();
        }

        HashMap<String, String> paramMap = buildRequestParams();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                mainActivity.dismissLoadingDialog();
                // Ends the refresh animation after a 1000 ms delay.
                swipeRefreshLayout.finishRefresh(1000);
            }

            @Override
            public void onSuccess(Object object) {
                // Both callbacks end the dialog and the refresh regardless of outcome, so a failed
                // or empty response never leaves the spinner running.
                parseNearbyUsers(object);
                mainActivity.dismissLoadingDialog();
                swipeRefreshLayout.finishRefresh(1000);
            }
        }, "post", paramMap, "api/Home.Citywide/lists");
    }

    // 按类型走分页接口
    private void loadNearbyUsers(final int type) {

        if (!refreshing) {
            mainActivity.showLoadingDialog();
        }

        // Recorded so that loadMore can repeat this type; the fallback types 7 and 8 also
        // overwrite it.
        lastType = type;

        HashMap<String, String> paramMap = new HashMap<>();
        // For example, after a follow page whose last item has _request_id "57", load-more sends
        // "57" and asks for 20 more rows, while a refresh always sends "0".
        if (refreshing)   // 刷新数据
            paramMap.put("_request_id", "0");
        else
            paramMap.put("_request_id", requestId);

        paramMap.put("_rows", "20");
        paramMap.put("type", String.valueOf(type));
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                mainActivity.dismissLoadingDialog();
                // Both layouts are finished because either one may have started this request;
                // finishing the idle one has no visible effect.
                swipeRefreshLayout.finishRefresh(1000);
                swipeLayout_two.finishRefresh(1000);
                swipeLayout_two.finishLoadMore();

            }

            @Override
            public void onSuccess(Object object) {
                mainActivity.dismissLoadingDialog();
                swipeRefreshLayout.finishRefresh(1000);
                swipeLayout_two.finishRefresh(1000);
                swipeLayout_two.finishLoadMore();

                if (object != null) {
                    Gson gson = new Gson();
                    Type mType = new TypeToken<BaseListBean<NearbyBean>>() {
                    }.getType();
                    BaseListBean<NearbyBean> baseBean = gson.fromJson((String) object, mType);
                    if ("0".equals(baseBean.getCode())) {
                        List<NearbyBean> list = baseBean.getData().getList();
                        // Types 7 and 8 are the fallback recommendations shown under the tip when
                        // follow or chat is empty, and they always replace the follow list.
                        if (type == 7 || type == 8)  // 无关注或无聊天时的推荐
                        {
                            followAdapter.setNewData(list);
                        } else {
                            // Types 3 to 5 replace the grid content outright, so paging never
                            // applies to them.
                            if (type != 1 && type != 2) {
                                nearbyAdapter.setNewData(list);   // 设置新数据
                            } else {
                                if (refreshing)   // 刷新数据
                                    followAdapter.setNewData(list);   // 设置新数据
                                else
                                    followAdapter.addData(list);

                                // An empty page on refresh shows the tip and loads type 7 for type
                                // 1, or type 8 for type 2, with refreshing still true so no dialog
                                // appears. An empty page on load-more changes nothing.
                                if (list == null || list.size() == 0)   // 没有数据，加载推荐
                                {
                                    if (refreshing) {
                                        followChatLayout.setVisibility(View.VISIBLE);
                                        if (type == 1)
                                        {
                                            tipText.setText("暂无关注的人");
                                            loadNearbyUsers(7);
                                        } else
                                        {
                                            tipText.setText("暂无聊过的人");
                                            loadNearbyUsers(8);
                                        }

                                    }
                                } else {
                                    // The cursor becomes the id of the last item received, which
                                    // the next load-more sends.
                                    requestId = list.get(list.size() - 1).get_request_id();
                                    if (refreshing) {
                                        followChatLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }


                    } else
                        ToastUtils.show(mainActivity.getApplicationContext(), baseBean.getMsg());
                }
            }
        }, "post", paramMap, "api/user.Anchor/classification");
    }

    /**
     * First-page parameters shared by the citywide list and the banner request.
     */
    @NonNull
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("_request_id", "0");

        paramMap.put("_rows", "20");
        return paramMap;
    }

    private void checkVipAndOpen(final int type) {
        mainActivity.showLoadingDialog();
        // No parameters are added, so the check relies on whatever the client sends with every
        // request.
        HashMap<String, String> paramMap = new HashMap<>();

        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object object) {
                mainActivity.dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object object) {
                mainActivity.dismissLoadingDialog();
                BaseBean baseBean = new Gson().fromJson((String) object, BaseBean.class);
                String code = baseBean.getCode();
                String msg = baseBean.getMsg();
                // Code "0" opens the profile of the item at clickPosition in the adapter chosen by
                // type, "1010" offers the VIP dialog, and any other code shows the server message.
                if ("0".equals(code)) {
                    NearbyBean nearby;
                    if (type == 1)
                        nearby = (NearbyBean) nearbyAdapter.getItem(clickPosition);
                    else
                        nearby = (NearbyBean) followAdapter.getItem(clickPosition);


                    Intent intent = new Intent(mainActivity, PersonalCenterActivity.class);
                    intent.putExtra("toUid", nearby.getUid());
                    startActivity(intent);
                } else if ("1010".equals(code)) {
                    showVipDialog();
                } else {
                    ToastUtils.show(mainActivity.getApplicationContext(), msg);
                }
            }
        }, "post", paramMap, "api/Home.Citywide/checkVip");
    }

    /**
     * Builds the dialog once and reuses it on later calls; confirming opens the VIP screen and
     * then dismisses the dialog.
     */
    private void showVipDialog() {
        if (null == vipDialog) {
            vipDialog = new ConfirmDialog(getActivity(), getString(R.string.open_vip_toast), false);
            vipDialog.setContent((CharSequence) "了解会员特权");
            vipDialog.setConfirmListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(getActivity(), OpenVipActivity.class);

                    startActivity(intent);

                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    /**
     * Only citywide results pass through here; malformed JSON or a failed cast is caught and
     * printed, which leaves the grid unchanged.
     */
    private void parseNearbyUsers(Object object) {
        if (object != null) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseListBean<NearbyBean>>() {
                }.getType();
                BaseListBean<NearbyBean> baseBean = gson.fromJson((String) object, type);
                if ("0".equals(baseBean.getCode())) {
                    List<NearbyBean> list = baseBean.getData().getList();
                    nearbyAdapter.setNewData(list);
                } else
                    ToastUtils.show(mainActivity.getApplicationContext(), baseBean.getMsg());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
