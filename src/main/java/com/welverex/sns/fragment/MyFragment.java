/*
 * Builds the personal profile screen: a header filled from UserPrefs, one of two ViewStub menus
 * chosen by the stored userType, a horizontal encounter strip and a cover image that stretches on
 * pull. initViews inflates a stub first and only then calls refreshUserInfoViews, because for
 * userType "2" that path reaches anchorView through refreshWorkStatusView. Every menu entry goes
 * through the single clickListener, which dispatches on view id. fetchUserInfo runs on each
 * onStart and on EventBus events, caches the reply in UserInfoCache and redraws the header from
 * UserPrefs. The online toggle posts the opposite of the current workStatus.
 */
package com.welverex.sns.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.utils.Logger;

import com.bumptech.glide.Glide;
import com.common.sns.BaseApplication;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.AppUtils;
import com.common.sns.utils.UserPrefs;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.AccountNewDetailAcitivity;
import com.welverex.sns.activity.BeautySetActivity;
import com.welverex.sns.activity.CallRecordsActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.CommissionDetailActivity;
import com.welverex.sns.activity.EditPersonDataActivity;
import com.welverex.sns.activity.EncounterListActivity;
import com.welverex.sns.activity.GiftsReceivedActivity;
import com.welverex.sns.activity.MyAttentionActivity;
import com.welverex.sns.activity.MyFansActivity;
import com.welverex.sns.activity.MyQuoteActivity;
import com.welverex.sns.activity.MyWeChatActivity;
import com.welverex.sns.activity.NewEncounterListActivity;
import com.welverex.sns.activity.NobleCenterActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.SettingActivity;
import com.welverex.sns.adapter.EncounterAdapter;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.EncounterBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.WorkStatusBean;
import com.welverex.sns.bean.socket_bean.OnlineStatusEvent;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.CustomLinearLayoutManager;
import com.welverex.sns.view.FollowWechatDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.umeng.analytics.AnalyticsConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseFragment2 {
    /**
     * initViews inflates one of these two stubs, depending on userType; the other stays an
     * unexpanded ViewStub.
     */
    @BindView(R.id.anchor_layout)
    ViewStub anchorVs;
    @BindView(R.id.user_layout)
    ViewStub userVs;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.cover_img)
    ImageView imgCover;
    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.authentication_status_tv)
    TextView tvAuthStatus;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.attention_num_tv)
    TextView attentionNumTv;
    @BindView(R.id.fans_num_tv)
    TextView fansNumTv;
    @BindView(R.id.anchor_attention_num_tv)
    TextView anchorAttentionNumTv;
    @BindView(R.id.encounter_rv)
    RecyclerView rvEncounter;
    @BindView(R.id.anchor_star_level_layout)
    LinearLayout llStarLevel;
    @BindView(R.id.vip_flag_img)
    ImageView imgVipFlag;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.ll_anchor_fans_contain)
    LinearLayout llAnchorFans;
    @BindView(R.id.ll_anchor_attention_contain)
    LinearLayout llAnchorAttention;
    @BindView(R.id.iv_redact)
    ImageView ivRedact;
    @BindView(R.id.enconter_divider_view)
    View encounterDivider;
    @BindView(R.id.ll_anchor_fans_count)
    LinearLayout llAnchorFansCount;
    @BindView(R.id.ll_user_fans_count)
    LinearLayout llUserFansCount;
    @BindView(R.id.encounter_layout)
    LinearLayout llEncounter;


    /**
     * initViews sets only one of these: userView when userType is "1", and anchorView otherwise.
     * setOnlineStatus, setOfflineStatus and refreshWorkStatusView dereference anchorView, so they
     * rely on the anchor stub having been chosen.
     */
    private AnchorView anchorView;
    private UserView userView;
    private View rootView;
    private EncounterAdapter encounterAdapter;
    /**
     * Read from UserPrefs in initViews. "1" selects the user menu and NewEncounterListActivity.
     * "2" enables work status, star level and socket-driven refreshes. Any other value, including
     * empty, still gets the anchor menu.
     */
    private String userType;
    /**
     * Created in onCreate and used by clickListener for the level, invite-share and welfare
     * actions.
     */
    private WebPageLauncher anchorActionHelper;
    /**
     * Created on the first become-anchor click and reused after that. onDestroyView dismisses it
     * if it is still showing.
     */
    private FollowWechatDialog wechatDialog;
    /**
     * Latest header offset reported while pulling; headerOffset is subtracted from it when sizing
     * the cover.
     */
    private int scrollOffset;
    private int headerOffset;
    /**
     * Last known status, where "2" means online. buildWorkStatusParams reads it to request the
     * opposite state.
     */
    private String workStatus;
    /**
     * Read from AppPrefs, with a fallback, by whichever init method runs. Copied to the clipboard
     * when the become-anchor dialog opens.
     */
    private String officialAccount;

    /**
     * Shared by the header, the user menu and the anchor menu. Ids that need the same action share
     * a case; for example, share_anchor_layout and share_layout both open invite sharing. An id
     * with no case does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_img://个人中心
                    openActivity(getActivity(), PersonalCenterActivity.class);
                    break;
                case R.id.level_tv://等级中心
                    anchorActionHelper.openLevel();
                    break;
                case R.id.gif_tv://礼物收入
                    openActivity(getActivity(), GiftsReceivedActivity.class);
                    break;
                case R.id.share_anchor_layout://分享
                case R.id.share_layout:
                    anchorActionHelper.openInviteShare();
                    break;
                case R.id.anchor_call_record_tv:
                case R.id.call_records_tv://通话记录
                    openActivity(getActivity(), CallRecordsActivity.class);
                    break;
                case R.id.details_tv://我的账单
                    openActivity(getActivity(), AccountNewDetailAcitivity.class);
                    break;
                case R.id.become_guizi_tv:
                    // 成为贵族
                    startActivity(new Intent(getActivity(), NobleCenterActivity.class));
                    break;
                case R.id.live_notice://直播通知
                    anchorActionHelper.openWelfare();
                    break;
                case R.id.beauty_set://美颜设置
                    openBeautySet();
                    break;
                case R.id.commission_tv://佣金记录
                    openActivity(getActivity(), CommissionDetailActivity.class);
                    break;
                case R.id.offer_tv://我的平台报价
                    openActivity(getActivity(), MyQuoteActivity.class);
                    break;
                case R.id.charge_layout://充值中心
                    openActivity(getActivity(), ChargeActivity.class);
                    break;
                case R.id.vip_layout://开通会员
                    openActivity(getActivity(), OpenVipActivity.class);
                    break;
                case R.id.online_status_tv://在线状态
                    updateWorkStatus();
                    break;
                case R.id.wechat_sell_tv://微信代卖
                    openActivity(getActivity(), MyWeChatActivity.class);
                    break;
                case R.id.iv_setting://设置
                    openActivity(getActivity(), SettingActivity.class);
                    break;
                case R.id.iv_redact://编辑资料
                    openActivity(getActivity(), EditPersonDataActivity.class);
                    break;
                case R.id.become_anchor_tv:
                case R.id.tv_become_anchor://成为幻影 申请腾讯号
                    // The dialog is built once with the fragment's context. setContent runs on
                    // every click, so the text is set before each show.
                    if (wechatDialog == null) {
                        wechatDialog = new FollowWechatDialog(getContext());
                    }
                    wechatDialog.setContent(getString(R.string.apply_for_tencent_number_text), 2);
                    wechatDialog.show();
                    // The copied value is the officialAccount string read by initUserView or
                    // initAnchorView.
                    ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(officialAccount);
                    break;
                case R.id.attention_num_tv:
                case R.id.ll_anchor_attention_contain://关注
                    openActivity(getActivity(), MyAttentionActivity.class);
                    break;
                case R.id.ll_anchor_fans_contain://粉丝
                    openActivity(getActivity(), MyFansActivity.class);
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy. Keep both in the same onCreate/onDestroy pair
        // so that each call has its match.
        EventBus.getDefault().register(this);
        // onCreate runs before the view exists, so the helper is ready before any click can reach
        // clickListener.
        anchorActionHelper = new WebPageLauncher(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, no further socket or follow events start network calls or view
        // updates for this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(this.getActivity(), R.layout.fragment_my, null);
        return rootView;
    }

    @Override
    public void initViews() {
        super.initViews();
        encounterAdapter = new EncounterAdapter();
        // The strip starts empty; only fetchEncounters fills it later.
        encounterAdapter.setNewData(null);
        // Any item opens the full encounter list; the clicked position is ignored.
        encounterAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                checkEncounters();
            }
        });
        // Horizontal with scrolling turned off, so the strip cannot be scrolled and shows only the
        // items that fit its width.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollEnabled(false);
        rvEncounter.setLayoutManager(layoutManager);
        rvEncounter.setAdapter(encounterAdapter);

        userType = UserPrefs.getInstance().getString("userType", "");
        // Only "1" selects the user menu; "2", empty or any other value inflates the anchor menu.
        if ("1".equals(userType)) {
            initUserView();
        } else {
            initAnchorView();
        }
        // These header views exist in both modes, so they are wired here rather than in the
        // stub-specific init methods.
        imgHead.setOnClickListener(clickListener);
        ivSetting.setOnClickListener(clickListener);
        ivRedact.setOnClickListener(clickListener);
        attentionNumTv.setOnClickListener(clickListener);
        llAnchorFans.setOnClickListener(clickListener);
        llAnchorAttention.setOnClickListener(clickListener);


        // Must come after the stub inflation above, because for userType "2" this call reaches
        // refreshWorkStatusView, which uses anchorView.
        refreshUserInfoViews();

        // 下拉时随偏移量拉伸封面图
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            // Resting cover height of 264 dp converted to pixels. It is computed once, when the
            // listener is created, and the pull stretch is added on top of it.
            int baseHeight = DensityUtils.getInstance().dp2px(getActivity(), 264.0F);

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                scrollOffset = offset;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgCover.getLayoutParams();
                // Example: with headerOffset 0 and an offset of 150 px, the cover becomes
                // baseHeight + 150 px. It returns to baseHeight when the header is back at offset
                // 0.
                params.height = baseHeight + scrollOffset - headerOffset;
                imgCover.setLayoutParams(params);
            }
        });
    }

    /**
     * Redraws the header only from UserPrefs, so it shows whatever is stored at call time.
     * fetchUserInfo calls it again after each successful reply.
     */
    private void refreshUserInfoViews() {
        String headPath = UserPrefs.getInstance().getString("coverPage", "");
        String avatar = UserPrefs.getInstance().getString("user_avator", "");
        String nick_name = UserPrefs.getInstance().getString("nickName", "");
        String user_uid = UserPrefs.getInstance().getString("user_uid", "");
        String authStr = UserPrefs.getInstance().getString("anchorAuthStatus", "");
        Glide.with(getActivity()).load(headPath).error(R.mipmap.my_top_bj).into(imgCover);
        Glide.with(getActivity()).load(avatar).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(imgHead);
        String isVip = UserPrefs.getInstance().getString("isVip", "");
        boolean isSuperVip = "1".equals(UserPrefs.getInstance().getString("isSuperVip", ""));
        // Super VIP takes precedence over plain VIP. If neither is "1", the crown is hidden.
        if (isSuperVip) {
            imgVipFlag.setImageResource(R.mipmap.super_vip_flag_crown);
            imgVipFlag.setVisibility(View.VISIBLE);
        } else if ("1".equals(isVip)) {
            imgVipFlag.setImageResource(R.mipmap.vip_flag_crown);
            imgVipFlag.setVisibility(View.VISIBLE);
        } else {
            imgVipFlag.setVisibility(View.GONE);
        }

        tvNickName.setText(nick_name);
        // This check runs after the VIP branch so that status "1" can hide the crown even for a
        // VIP user. Status "3" shows its label but leaves the crown as set above.
        if ("1".equals(authStr)) {
            tvAuthStatus.setVisibility(View.VISIBLE);
            tvAuthStatus.setText("审核中");
            imgVipFlag.setVisibility(View.GONE);
        } else if ("3".equals(authStr)) {
            //3是禁止认证
            tvAuthStatus.setVisibility(View.VISIBLE);
            tvAuthStatus.setText("禁止认证");
        } else {
            tvAuthStatus.setVisibility(View.GONE);
        }
        // Work status applies only to userType "2", whose anchor menu holds tvOnlineStatus.
        if ("2".equals(userType)) {
            refreshWorkStatusView();
        }
        // The uid is substituted into the id_number format string.
        tvId.setText(getString(R.string.id_number, user_uid));

        String fansCount = UserPrefs.getInstance().getString("fansCount", "");
        String attentionCount = UserPrefs.getInstance().getString("attentionCount", "");

        fansNumTv.setText(fansCount);
        attentionNumTv.setText(attentionCount);
        // Both attention views receive the same count, whatever the userType.
        anchorAttentionNumTv.setText(attentionCount);

        if ("2".equals(userType)) {
            String starLevelStr = UserPrefs.getInstance().getString("starLevel", "0");
            // The default "0" draws no stars. An empty stored value skips the block and keeps any
            // stars already shown.
            if (!TextUtils.isEmpty(starLevelStr)) {
                try {
                    // Parsing happens before removeAllViews, so a non-numeric value keeps the
                    // previous stars instead of clearing them. A value of 3 rebuilds the row with
                    // three star images, and zero or a negative number leaves it empty.
                    int starLevel = Integer.parseInt(starLevelStr);
                    llStarLevel.removeAllViews();
                    for (int i = 0; i < starLevel; i++) {
                        ImageView starImg = new ImageView(getActivity());
                        starImg.setImageResource(R.mipmap.star_level);
                        llStarLevel.addView(starImg);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates the anchor stub and wires each anchor entry to clickListener. It then hides entries
     * according to userType, auth status, restricted mode and channel, and finally draws the
     * work-status label.
     */
    private void initAnchorView() {
        View rootView = anchorVs.inflate();
        anchorView = new AnchorView(rootView);
        officialAccount = AppPrefs.getInstance().getString("official_accounts", "sample_account");

        llAnchorFansCount.setVisibility(View.VISIBLE);
        //在线状态
        anchorView.tvOnlineStatus.setOnClickListener(clickListener);
        anchorView.tvCommission.setOnClickListener(clickListener);
        anchorView.tvCallRecords.setOnClickListener(clickListener);
        anchorView.tvLevel.setOnClickListener(clickListener);
        anchorView.tvGiftReceived.setOnClickListener(clickListener);
        anchorView.tvMyOffer.setOnClickListener(clickListener);
        anchorView.tvWeChatSell.setOnClickListener(clickListener);
        anchorView.rlAnchorShare.setOnClickListener(clickListener);
        anchorView.tvLiveNotice.setOnClickListener(clickListener);
        anchorView.tvBeautySet.setOnClickListener(clickListener);
        anchorView.tv_become_anchor.setOnClickListener(clickListener);
        anchorView.rlCharge.setOnClickListener(clickListener);
        anchorView.rlBeVip.setOnClickListener(clickListener);

        userType = UserPrefs.getInstance().getString("userType", "");
        String authStrAnchor = UserPrefs.getInstance().getString("anchorAuthStatus", "");
        //仅当用户类型为 2 且认证状态为 0 时显示成为幻影入口
        if ("2".equals(userType) && TextUtils.equals(authStrAnchor, "0")) {
            anchorView.tv_become_anchor.setVisibility(View.VISIBLE);
        } else {
            anchorView.tv_become_anchor.setVisibility(View.GONE);
        }
        // Auth status "1" hides the VIP and recharge entries; the checks below can only hide
        // entries further, never show them again.
        if (TextUtils.equals(authStrAnchor, "1")) {
            anchorView.rlBeVip.setVisibility(View.GONE);
            anchorView.rlCharge.setVisibility(View.GONE);
        }

        String num = UserPrefs.getInstance().getString("fansCount", "");
        fansNumTv.setText(num);
        // Restricted mode alone hides only sharing here. VIP and recharge are hidden in that mode
        // only for the channel prefix checked below.
        if (AppUtils.isRestrictedMode()) {
            anchorView.rlAnchorShare.setVisibility(View.GONE);
        }

        String channelStr = AnalyticsConfig.getChannel(BaseApplication.getAppContext());
        // The prefix is the text before the first underscore; for example, a channel "ali_store"
        // gives "ali". A channel without an underscore skips the check.
        if (!TextUtils.isEmpty(channelStr) && channelStr.contains("_")) {
            String prefixStr = channelStr.split("_")[0];
            if (TextUtils.equals(prefixStr, "ali") && AppUtils.isRestrictedMode()) {
                anchorView.rlBeVip.setVisibility(View.GONE);
                anchorView.rlCharge.setVisibility(View.GONE);
            }
        }
        // anchorView is assigned by this point, which setOnlineStatus and setOfflineStatus depend
        // on.
        refreshWorkStatusView();
    }


    private void setOnlineStatus() {
        anchorView.tvOnlineStatus.setText(R.string.str_online);
        anchorView.tvOnlineStatus.setTextColor(Color.parseColor("#FFEB5F90"));
        Drawable drawable = getResources().getDrawable(R.mipmap.online_state_icon);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set first from the
        // drawable's minimum width and intrinsic height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        anchorView.tvOnlineStatus.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Same steps as setOnlineStatus, with the offline text, grey colour and offline icon.
     */
    private void setOfflineStatus() {
        anchorView.tvOnlineStatus.setText(R.string.str_offline);
        anchorView.tvOnlineStatus.setTextColor(Color.parseColor("#FFB5B5B5"));
        Drawable drawable = getResources().getDrawable(R.mipmap.offline_state_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        anchorView.tvOnlineStatus.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Inflates the user stub, reveals llUserFansCount and wires the user menu to clickListener.
     * officialAccount is read here as well because this menu also has a become-anchor entry.
     */
    private void initUserView() {
        View rootView = userVs.inflate();
        userView = new UserView(rootView);
        officialAccount = AppPrefs.getInstance().getString("official_accounts", "sample_account");
        llUserFansCount.setVisibility(View.VISIBLE);
        userView.rlCharge.setOnClickListener(clickListener);
        userView.tvCallRecords.setOnClickListener(clickListener);
        userView.tvBecomeAnchor.setOnClickListener(clickListener);
        userView.tvDetails.setOnClickListener(clickListener);
        userView.tvLevel.setOnClickListener(clickListener);
        userView.rlBeVip.setOnClickListener(clickListener);
        userView.rlShare.setOnClickListener(clickListener);
        userView.tvBecomeGuizi.setOnClickListener(clickListener); // 成为贵族
        String num = UserPrefs.getInstance().getString("attentionCount", "");
        attentionNumTv.setText(num);
        //受限模式下隐藏 充值中心，会员，分享，账单
        if (AppUtils.isRestrictedMode()) {
            userView.rlCharge.setVisibility(View.GONE);
            userView.rlBeVip.setVisibility(View.GONE);
            userView.rlShare.setVisibility(View.GONE);
            userView.tvDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen fetches fresh user info and redraws the
        // header.
        fetchUserInfo();
    }

    @Override
    protected void lazyLoad() {

    }


    /**
     * Holds the user stub's views. The constructor binds the fields through ButterKnife, so the
     * stub must already be inflated for the ids to exist under rootView.
     */
    class UserView {
        @BindView(R.id.become_anchor_tv)
        TextView tvBecomeAnchor;//成为幻影
        @BindView(R.id.details_tv)
        TextView tvDetails; //我的账单
        @BindView(R.id.charge_layout)
        RelativeLayout rlCharge;//充值中心
        @BindView(R.id.vip_layout)
        RelativeLayout rlBeVip;//会员中心
        @BindView(R.id.level_tv)
        TextView tvLevel;//等级中心
        @BindView(R.id.share_layout)
        RelativeLayout rlShare;//分享
        @BindView(R.id.become_guizi_tv)
        TextView tvBecomeGuizi;//成为贵族
        @BindView(R.id.call_records_tv)
        TextView tvCallRecords;//通话记录

        public UserView(View rootView) {
            ButterKnife.bind(this, rootView);
        }

    }

    /**
     * Holds the anchor stub's views and is bound the same way. It shares the charge_layout,
     * vip_layout and level_tv ids with UserView, and initViews inflates only one of the two stubs.
     */
    class AnchorView {
        @BindView(R.id.online_status_tv)
        TextView tvOnlineStatus;//在线状态
        @BindView(R.id.gif_tv)
        TextView tvGiftReceived;//礼物收入
        @BindView(R.id.level_tv)
        TextView tvLevel;//等级中心
        @BindView(R.id.commission_tv)
        TextView tvCommission;//佣金记录
        @BindView(R.id.live_notice)
        TextView tvLiveNotice;//直播通知
        @BindView(R.id.anchor_call_record_tv)
        TextView tvCallRecords;//通话记录
        @BindView(R.id.charge_layout)
        RelativeLayout rlCharge;//充值中心
        @BindView(R.id.vip_layout)
        RelativeLayout rlBeVip;//会员中心
        @BindView(R.id.offer_tv)
        TextView tvMyOffer;//我的平台报价
        @BindView(R.id.wechat_sell_tv)
        TextView tvWeChatSell;//微信代卖
        @BindView(R.id.share_anchor_layout)
        RelativeLayout rlAnchorShare;//主播分享
        @BindView(R.id.beauty_set)
        TextView tvBeautySet;//美颜设置
        @BindView(R.id.tv_become_anchor)
        TextView tv_become_anchor;

        public AnchorView(View rootView) {
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Opens beauty settings only after camera permission is granted; a denial does nothing.
     */
    private void openBeautySet() {
        PermissionHelper permissionHelper = new PermissionHelper(getActivity());
        permissionHelper.requestCamera(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openActivity(getActivity(), BeautySetActivity.class);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Toggles online status on the server, with the request body from buildWorkStatusParams. On
     * code "0", the returned status is stored under "workStatus" and the label is redrawn. Any
     * other code shows the server message, and a failed request changes nothing.
     */
    private void updateWorkStatus() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new com.google.gson.reflect.TypeToken<BaseBean<WorkStatusBean>>() {
                }.getType();
                // The callback payload is cast to String and parsed as the response JSON.
                BaseBean<WorkStatusBean> baseBean = gson.fromJson((String) t, type);
                if ("0".equals(baseBean.getCode())) {
                    WorkStatusBean workstatusBean = baseBean.getData();
                    workStatus = workstatusBean.getWorkStatus();
                    UserPrefs.getInstance().putString("workStatus", workStatus);
                    // refreshWorkStatusView re-reads the value just stored, so the label and the
                    // workStatus field agree.
                    refreshWorkStatusView();
                } else {
                    String message = baseBean.getMsg();
                    ToastUtils.show(getActivity(), message);
                }
            }

            @Override
            public void onFail(Object fail) {

            }
        }, "post", buildWorkStatusParams(), "api/User.Info/setworkstatus");
    }

    /**
     * Reads the stored status rather than the field, so the label follows the preference. With
     * nothing stored, it defaults to "2" and shows online.
     */
    private void refreshWorkStatusView() {
        workStatus = UserPrefs.getInstance().getString("workStatus", "2");
        if ("2".equals(workStatus)) {
            setOnlineStatus();
        } else {
            setOfflineStatus();
        }
    }

    /**
     * Requests the opposite of workStatus: "2" (online) sends "0", and any other value, including
     * null, sends "2".
     */
    private HashMap<String, String> buildWorkStatusParams() {
        HashMap<String, String> params = new HashMap<>();
        if ("2".equals(workStatus)) {
            params.put("status", "0");
        } else {
            params.put("status", "2");
        }
        return params;
    }

    /**
     * Starts the given activity class from the given context with no extras.
     */
    private void openActivity(Context context, Class<?> className) {
        Intent intent = new Intent();
        intent.setClass(context, className);
        context.startActivity(intent);
    }

    /**
     * Reached both from the encounter_layout click binding and from any strip item. userType "1"
     * opens NewEncounterListActivity, and every other type opens EncounterListActivity.
     */
    @OnClick(R.id.encounter_layout)
    public void checkEncounters() {
        if ("1".equals(userType)) {
            openActivity(getActivity(), NewEncounterListActivity.class);
        } else {
            openActivity(getActivity(), EncounterListActivity.class);
        }
    }

    /**
     * Loads the current user's own profile. On code "0", the data goes to UserInfoCache and the
     * header is redrawn from UserPrefs. Any other code, or a failure, leaves the screen as it is.
     */
    private void fetchUserInfo() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                Type type = new com.google.gson.reflect.TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) t, type);
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean infoBean = baseBean.getData();
                    UserInfoCache.getInstance().save(infoBean);
                    refreshUserInfoViews();
                }
            }

            @Override
            public void onFail(Object fail) {
            }
        }, "post", buildUserInfoParams(), "api/User.Info/getInfo");
    }

    private HashMap<String, String> buildUserInfoParams() {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        HashMap<String, String> params = new HashMap<>();
        // to_uid is the stored uid of the logged-in user, so the server returns that user's own
        // info.
        params.put("to_uid", uid);
        return params;
    }


    /**
     * Requests the first page of encounters: request id "0", 10 rows, meet "1". Only
     * socketSystemMessage calls this, so the strip is filled only for userType "2" after a system
     * message.
     */
    private void fetchEncounters() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "10");
        params.put("meet", "1");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object t) {
                parseEncounters(t);
            }

            @Override
            public void onFail(Object fail) {

            }
        }, "post", params, "api/user.Visitor/meet");
    }

    private void parseEncounters(Object t) {
        // A null payload returns at once. A code other than "0" is ignored, and an exception while
        // parsing is printed before setNewData runs, leaving the adapter's data unchanged.
        if (t == null) return;
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            Type type = new com.google.gson.reflect.TypeToken<BaseBean<EncounterBean>>() {
            }.getType();
            BaseBean<EncounterBean> baseBean = gson.fromJson((String) t, type);
            if ("0".equals(baseBean.getCode())) {
                EncounterBean encounterBean = baseBean.getData();
                List newData = encounterBean.getList(); //数据列表
                encounterAdapter.setNewData(newData);
                Logger.i("parseData() list.size()=" + newData.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delivered on the main thread. Only userType "2" reacts, refreshing both the profile and the
     * encounter strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketSystemMessage(SystemMessageSocketBean socketBean) {
        if ("2".equals(userType)) {
            fetchUserInfo();
            fetchEncounters();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent event) {
        fetchUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setOnLineStatus(OnlineStatusEvent event) {
        fetchUserInfo();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog still on screen is dismissed so that its window does not outlive the fragment's
        // view. The instance itself is kept for reuse.
        if (wechatDialog != null && wechatDialog.isShowing()) {
            wechatDialog.dismiss();
        }
    }
}
