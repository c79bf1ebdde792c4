/*
 * Shows a list of encounter profiles from the "api/user.Visitor/meet" endpoint, requested with
 * overseas_anchors set to "0", and limits how often a non-VIP user may reload it. initData shows a
 * loading dialog, sets up the list, sends the request and then builds the shared spin animation.
 * The response fills the adapter and reads meetTime, a wait in seconds. A nonzero wait greys the
 * non-VIP refresh icon and runs a CountDownTimer whose finish enables refresh again, while "0"
 * enables it at once. onResume picks which refresh bar is visible, and both request callbacks hide
 * the loading dialog and stop the icon spin a second later.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.adapter.EncounterAdapter2;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.EncounterBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.Logger;
import com.welverex.sns.utils.SpaceItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.common.sns.dialog.ConfirmDialog;
import com.welverex.sns.view.LoadingDialog2;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class EncounterChinaFragment extends BaseFragment2 {
    private View rootView;
    @BindView(R.id.vip_tips_tv)
    TextView vipTipsTv;
    @BindView(R.id.open_vip)
    TextView openVip;
    @BindView(R.id.vip_refresh_img)
    ImageView vipRefreshImg;
    @BindView(R.id.vip_refresh_tv)
    TextView vipRefreshTv;
    @BindView(R.id.vip_refresh_layout)
    LinearLayout vipRefreshLayout;
    @BindView(R.id.unvip_refresh_img)
    ImageView unVipRefreshImg;
    @BindView(R.id.unvip_refresh_tv)
    TextView unVipRefreshTv;
    @BindView(R.id.unvip_layout)
    RelativeLayout unVipLayout;
    @BindView(R.id.recycle_encounter_china)
    RecyclerView recycleEncounterChina;
    private EncounterAdapter2 adapter;
    /**
     * Read once in initRecycler with default "1". Together with the "isVip" preference it decides
     * non-VIP mode, which is only userType "1" with isVip other than "1".
     */
    private String userType;
    private LoadingDialog2 loadingDialog;
    private Handler handler;

    /**
     * Raw wait string from the last successful response, parsed as whole seconds.
     */
    private String meetTime;
    /**
     * At most one timer runs: startCountDown cancels the old one before making a new one, and
     * onDestroyView cancels it so ticks stop touching the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Starts false, so a non-VIP tap opens the VIP dialog instead of reloading until a response
     * with meetTime "0" arrives or a countdown finishes. An empty meetTime leaves it unchanged.
     */
    private boolean canRefresh;
    /**
     * One instance is shared by both refresh icons. It is built after the first request is sent in
     * initData and is started only from the click handlers.
     */
    private RotateAnimation refreshAnimation;
    //显示开通会员dialog
    private ConfirmDialog vipDialog;
    @BindView(R.id.refresh_count_down_tv)
    TextView refreshCountDownTv;

    @Override
    protected View createView() {
        rootView = View.inflate(getContext(), R.layout.encount_china_frgment, null);
        // Fills the @BindView fields and wires the @OnClick methods from this root view; every
        // later method reads those fields.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initData() {
        // Shown before the request goes out; both the success and the failure callback dismiss it.
        showLoading();
        initRecycler();
        requestMeetList();
        initRefreshAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        String isVip = UserPrefs.getInstance().getString("isVip", "");
        // Re-read on every resume, so a change to the "isVip" preference, for example after
        // OpenVipActivity, switches bars when the user comes back. Any userType other than "1",
        // such as "2", always gets the VIP bar.
        if ("1".equals(userType) && !"1".equals(isVip)) {
            unVipLayout.setVisibility(View.VISIBLE);
            vipRefreshLayout.setVisibility(View.GONE);
        } else {
            vipRefreshLayout.setVisibility(View.VISIBLE);
            unVipLayout.setVisibility(View.GONE);
        }
    }

    private void initRecycler() {
        adapter = new EncounterAdapter2();
        // A missing preference falls back to "1", so such users are treated as userType "1".
        userType = UserPrefs.getInstance().getString("userType", "1");
        adapter.setUserType(userType);
        // The list starts empty and is filled only when a successful response calls setNewData.
        adapter.setNewData(null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EncounterBean.ListBean item = (EncounterBean.ListBean) adapter.getItem(position);
                Intent intent = new Intent(getContext(), PersonalCenterActivity.class);
                // The profile screen receives the tapped item's uid under the "toUid" extra.
                intent.putExtra("toUid", item.getUid());
                startActivity(intent);
            }
        });
        recycleEncounterChina.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 8 dp of spacing, converted to pixels for the current screen density.
        recycleEncounterChina.addItemDecoration(new SpaceItemDecoration(DensityUtils.getInstance().dpToPx(getActivity(), 8F), false));
        recycleEncounterChina.setAdapter(adapter);
        recycleEncounterChina.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Captured when the listener is created, which works because setLayoutManager has
            // already run above.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recycleEncounterChina.getLayoutManager();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is the idle state, so the check runs each time scrolling stops. A
                // non-VIP user who stops with the last item fully visible gets the VIP dialog each
                // time.
                super.onScrollStateChanged(recyclerView, newState);
                // 当页面静止时判断是否为最后一条
                if (newState == 0 && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    // 最后一条显示 dialog
                    String isVip = UserPrefs.getInstance().getString("isVip", "");
                    if ("1".equals(userType) && !"1".equals(isVip)) {
                        // 显示会员dialog
                        showVipDialog();
                    }
                }
            }
        });
    }


    private void requestMeetList() {
        // Each call sends the same fixed parameters with 10 rows, so a refresh replaces the list
        // rather than loading a further page.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("overseas_anchors", "0");
        hashMap.put("_request_id", "0");
        hashMap.put("_rows", "10");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object message) {
                hideLoading();
                clearRefreshAnimation();
            }

            @Override
            public void onSuccess(Object result) {
                // The dialog is hidden before parsing, so it closes whatever the parse does. The
                // spin is scheduled to stop only after the new state is applied.
                hideLoading();
                handleMeetResult(result);
                clearRefreshAnimation();
            }
        }, "post", hashMap, "api/user.Visitor/meet");
    }

    private void handleMeetResult(Object result) {
        if (result != null) {
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type BaseBean<EncounterBean>,
                // so Gson can build the nested data.
                Type type = new TypeToken<BaseBean<EncounterBean>>() {
                }.getType();
                // The result is expected as a JSON string; any other type throws
                // ClassCastException, which the catch below swallows.
                BaseBean<EncounterBean> tokenBean = gson.fromJson((String) result, type);
                String code = tokenBean.getCode();
                // Code "0" marks success. Any other code only shows the server message as a toast
                // and leaves the list as it was.
                if ("0".equals(code)) {
                    List<EncounterBean.ListBean> list = tokenBean.getData().getList();
                    adapter.setNewData(list);
                    meetTime = tokenBean.getData().getMeetTime();
                    if (!TextUtils.isEmpty(meetTime)) {
                        // Non-numeric text throws NumberFormatException after the list has already
                        // been replaced; it is caught below and the refresh state stays as before.
                        int time = Integer.parseInt(meetTime);
                        if (0 != time) {
                            disableRefresh();
                            // For meetTime "125" this gives 2 and 5, shown unpadded as "2:5" until
                            // the timer's ticks write the padded mm:ss form.
                            int minute = time / 60;
                            int seconds = time % 60;
                            refreshCountDownTv.setText(minute + ":" + seconds);
                            startCountDown(time);
                        } else {
                            enableRefresh();
                        }
                    }
                } else {
                    ToastUtils.show(getActivity(), tokenBean.getMsg());
                }
            } catch (Exception e) {
                // Every exception ends here with only a stack trace, so the user sees no message.
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the non-VIP icon and the countdown text change, because the VIP bar never waits.
     */
    private void enableRefresh() {
        canRefresh = true;
        refreshCountDownTv.setVisibility(View.GONE);
        unVipRefreshImg.setImageResource(R.mipmap.encounter_refresh);
    }

    /**
     * A new countdown replaces any running one. It ticks once a second for time seconds; for
     * example, 125 gives 125000 ms.
     */
    private void startCountDown(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                enableRefresh();
            }
        };
        countDownTimer.start();
    }

    private void updateCountDownText(long ms) {
        // Milliseconds are cut to whole seconds: 65400 ms gives 65, which becomes "01:05". Minutes
        // of 100 or more are shown unpadded, like "100:00".
        int time = (int) (ms / 1000);
        int minute = time / 60;
        int seconds = time % 60;
        Logger.debug("updateTime() minute=", "" + minute);
        Logger.debug("updateTime() seconds=", "" + seconds);

        String min = null;
        String sec = null;
        if (minute < 10) {
            min = "0" + minute;
        } else {
            min = String.valueOf(minute);
        }

        if (seconds < 10) {
            sec = "0" + seconds;
        } else {
            sec = String.valueOf(seconds);
        }
        if (min != null && sec != null) {
            refreshCountDownTv.setText(min + ":" + sec);
        }
    }

    private void disableRefresh() {
        canRefresh = false;
        refreshCountDownTv.setVisibility(View.VISIBLE);
        unVipRefreshImg.setImageResource(R.mipmap.encounter_refresh_gray);
    }


    /**
     * The dialog is made once and reused, and the isShowing check stops a second show while one is
     * up.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The 1000 ms delay equals one turn of the animation, so the spin lasts about a second past
     * the response. Only a visible icon is cleared, and the null checks keep the delayed task from
     * touching a missing view.
     */
    private void clearRefreshAnimation() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unVipRefreshImg != null && unVipRefreshImg.getVisibility() == View.VISIBLE) {
                    unVipRefreshImg.clearAnimation();
                }
                if (vipRefreshImg != null && vipRefreshImg.getVisibility() == View.VISIBLE) {
                    vipRefreshImg.clearAnimation();
                }
            }
        }, 1000);
    }

    /**
     * While canRefresh is false, which covers a running countdown and the time before the first
     * usable response, a tap opens the VIP dialog instead of reloading.
     */
    @OnClick({R.id.unvip_refresh_img, R.id.unvip_refresh_tv})
    public void refreshByUnVip() {
        Logger.debug("refreshByUnVip() ------------", "" + canRefresh);
        if (canRefresh) {
            startRefreshAnimation(unVipRefreshImg);
            requestMeetList();
        } else {
            showVipDialog();
        }
    }

    /**
     * VIP users reload on every tap, with no countdown check.
     */
    @OnClick(R.id.vip_refresh_img)
    public void refreshByVip() {
        startRefreshAnimation(vipRefreshImg);
        requestMeetList();
    }

    @OnClick({R.id.open_vip, R.id.vip_tips_tv})
    public void openVip() {
        startActivity(new Intent(getActivity(), OpenVipActivity.class));
    }

    private void startRefreshAnimation(ImageView refreshImg) {
        refreshImg.startAnimation(refreshAnimation);
    }

    private void initRefreshAnimation() {
        // A full turn about the icon's own centre, one second long, repeating until clearAnimation
        // is called. Because fillAfter is false, the icon returns to its start angle afterwards.
        refreshAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        refreshAnimation.setDuration(1000);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setRepeatMode(Animation.RESTART);
        refreshAnimation.setFillAfter(false);
    }

    private void showVipDialog() {
        // Built once and reused on later calls. The confirm button opens OpenVipActivity and then
        // dismisses the dialog.
        if (vipDialog == null) {
            vipDialog = new ConfirmDialog(getActivity(), "会员即可享受随时更换列表", false);
            vipDialog.setConfirmText("了解会员特权");
            vipDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OpenVipActivity.class);
                    startActivity(intent);
                    vipDialog.dismiss();
                }
            });
        }
        vipDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling and dropping the timer keeps onTick and onFinish from updating views after
        // they are destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
