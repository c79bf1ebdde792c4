/*
 * Shows a bottom-sheet popup with two users from a MatchSuccessInfo, the cached coin balance, and
 * a three-column grid of guard packages fetched from the server, and lets the user buy the chosen
 * package for the other user. onCreate binds the views, fills the header and balance from
 * matchInfo and UserPrefs, builds the grid, then posts the package request. The first package
 * returned is preselected. selectedGuardId is shared by the load callback, the grid click handler
 * and buyGuard, and toUid is set in initViews, so a purchase depends on onCreate having run. A
 * successful purchase writes the new balance to UserPrefs under "coinNum", updates the label and
 * notifies the OnCoinChangedListener.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.welverex.majiabao.utils.GridSpacingItemDecoration;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BottomPopupView;
import com.welverex.sns.R;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.adapter.GuardListAdapter;
import com.welverex.sns.bean.CoinBean;
import com.welverex.sns.bean.GuardBean;
import com.welverex.sns.bean.MatchSuccessInfo;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class OpenGuardPopup extends BottomPopupView {

    /**
     * Created in setupGuardList. The load callback fills it and the click handler reads from it.
     */
    private GuardListAdapter adapter;
    private Context context;
    /**
     * Package id sent as "id" by buyGuard. It is set to the first package when the list loads and
     * replaced on each tap, and is null until one of these happens.
     */
    private String selectedGuardId;
    /**
     * Balance string read from UserPrefs key "coinNum". It is an empty string when nothing is
     * stored.
     */
    private String coinNum;
    private MatchSuccessInfo matchInfo;
    /**
     * Uid of the match's toUser, taken in initViews and sent as "to_uid" when buying.
     */
    private String toUid;

    @BindView(R.id.to_avatar_img)
    CircleImageView toAvatarImg;
    @BindView(R.id.user_avatar_img)
    CircleImageView userAvatarImg;
    @BindView(R.id.tv_anchor_name)
    TextView tvAnchorName;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.ll_contain)
    LinearLayout llContain;
    @BindView(R.id.gold_num_tv)
    TextView goldNumTv;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.rv_guard_buy_list)
    RecyclerView rvGuardBuyList;
    @BindView(R.id.tv_open_guard)
    TextView tvOpenGuard;

    /**
     * Only stores the match data. Views are not bound until onCreate, where initViews reads
     * matchInfo.
     */
    public OpenGuardPopup(@NonNull Context context, MatchSuccessInfo data) {
        super(context);
        this.context = context;
        this.matchInfo = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding must come before initViews and setupGuardList, because both dereference the
        // bound views; the packages are fetched into the list setupGuardList made.
        ButterKnife.bind(this);
        initViews();
        setupGuardList();
        getGuardBuy();
    }


    /**
     * Refills avatars and names from new match data, like the header part of initViews. It does
     * not change toUid, so a later purchase still goes to the user from the constructor's data.
     * tvUserName is used without a null check, so call this only after the popup is created and
     * bound.
     */
    public void setData(MatchSuccessInfo data) {
        String toAvatar = data.getToUser().getAvatar();
        String toName = data.getToUser().getNickname();

        String userAvatar = data.getFromUser().getAvatar();
        String userName = data.getFromUser().getNickname();
        // An empty avatar URL leaves the image the layout provides.
        if(!TextUtils.isEmpty(toAvatar)){
            Glide.with(context).load(toAvatar).into(toAvatarImg);
        }
        if(!TextUtils.isEmpty(userAvatar)){
            Glide.with(context).load(userAvatar).into(userAvatarImg);
        }
        if(tvAnchorName !=null && !TextUtils.isEmpty(toName)){
            tvAnchorName.setText(toName);
        }
        if(!TextUtils.isEmpty(userName)){
            tvUserName.setText(userName);
        }
    }


    private void initViews() {
        // Only a non-empty cached balance replaces the label's layout text.
        coinNum = UserPrefs.getInstance().getString("coinNum", "");
        if (!TextUtils.isEmpty(coinNum)) {
            goldNumTv.setText(coinNum);
        }

        String toAvatar = matchInfo.getToUser().getAvatar();
        String toName = matchInfo.getToUser().getNickname();
        toUid = matchInfo.getToUser().getUid();
        String userAvatar = matchInfo.getFromUser().getAvatar();
        String userName = matchInfo.getFromUser().getNickname();
        if(!TextUtils.isEmpty(toAvatar)){
            Glide.with(context).load(toAvatar).into(toAvatarImg);
        }
        if(!TextUtils.isEmpty(userAvatar)){
            Glide.with(context).load(userAvatar).into(userAvatarImg);
        }
        if(tvAnchorName !=null && !TextUtils.isEmpty(toName)){
            tvAnchorName.setText(toName);
        }
        if(!TextUtils.isEmpty(userName)){
            tvUserName.setText(userName);
        }

        // Underlines the whole label text (span 0 to its length) coming from the layout. It is
        // skipped when that text is empty.
        if (!TextUtils.isEmpty(tvCharge.getText().toString())) {
            SpannableString spanStr = new SpannableString(tvCharge.getText().toString());
            spanStr.setSpan(new UnderlineSpan(), 0, tvCharge.getText().length(), 0);
            tvCharge.setText(spanStr);
        }
    }

    private void setupGuardList() {
        adapter = new GuardListAdapter();
        // Three columns. The decoration gets 2dp spacing converted to pixels for the current
        // density.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvGuardBuyList.setLayoutManager(layoutManager);
        rvGuardBuyList.addItemDecoration(new GridSpacingItemDecoration(3,
                DensityUtils.getInstance().dip2px(getContext(), 2.0F), true, 3));
        rvGuardBuyList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every item's checked flag is cleared first, then the tapped
                // one is checked and the whole list redrawn, so only one package shows as chosen.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    GuardBean.ListBean data = (GuardBean.ListBean) adapter.getItem(i);
                    data.setChecked(false);
                }
                GuardBean.ListBean data = (GuardBean.ListBean) adapter.getItem(position);
                selectedGuardId = data.getId();
                data.setChecked(true);
                adapter.notifyDataSetChanged();

            }
        });
    }

    private void getGuardBuy() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<GuardBean>>() {
                }.getType();
                // The response string is parsed through a TypeToken because the generic BaseBean
                // type is erased at runtime. Only code "0" is handled; other codes and onFail
                // leave the grid empty.
                BaseBean<GuardBean> data = gson.fromJson((String) result, type);
                if ("0".equals(data.getCode())) {
                    List<GuardBean.ListBean> list = data.getData().getList();
                    // A null or empty list leaves selectedGuardId and the grid unchanged.
                    if (list != null && list.size() > 0) {
                        // The id is stored before the adapter marks its first item, so the id sent
                        // on purchase matches the highlighted package even without a tap.
                        selectedGuardId = list.get(0).getId();
                        adapter.setNewData(list);
                        adapter.checkFirst();
                    }
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", params, "api/Room.Guard/package");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.guard_bottom_popup;
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height, e.g. a 1920 px window gives (int) 1632.0 =
        // 1632.
        return (int) (com.lxj.xpopup.util.XPopupUtils.getWindowHeight(getContext()) * 0.85f);
    }

    @OnClick({R.id.tv_charge, R.id.tv_open_guard})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_charge:
                // Opens the recharge screen. The balance label here is updated only after a
                // purchase, not on return from that screen.
                context.startActivity(new Intent(context, ChargeActivity.class));
                break;
            case R.id.tv_open_guard:
                buyGuard();
                break;
        }
    }

    /**
     * Posts the selected package id and recipient uid. On code "0" the returned coin value becomes
     * the new balance; otherwise the server message is shown as a toast.
     */
    private void buyGuard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", selectedGuardId);
        params.put("to_uid", toUid);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<CoinBean>>() {
                }.getType();
                BaseBean<CoinBean> data = gson.fromJson((String) result, type);
                if ("0".equals(data.getCode())) {
                    // Stored first so a popup created later reads the new balance in its
                    // initViews.
                    UserPrefs.getInstance().putString("coinNum", data.getData().getCoin());
                    goldNumTv.setText(data.getData().getCoin());
                    if (coinChangedListener != null) {
                        coinChangedListener.onCoinChanged(data.getData().getCoin());
                    }
                    ToastUtils.show(context, "购买成功");
                } else {
                    ToastUtils.show(context, data.getMsg());
                }
            }

            @Override
            public void onFail(Object result) {

            }
        }, "post", params, "api/Room.Guard/buy");
    }

    private OnCoinChangedListener coinChangedListener;

    /**
     * Despite its name, this registers the coin listener. Only one is held, so a new call replaces
     * the old one.
     */
    public void setOnUpdateConnListener(OnCoinChangedListener coinChangedListener) {
        this.coinChangedListener = coinChangedListener;
    }

    public interface OnCoinChangedListener {
        void onCoinChanged(String coin);
    }

}
