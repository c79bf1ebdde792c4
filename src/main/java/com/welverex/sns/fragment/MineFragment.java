/*
 * Shows the signed-in user's profile page: identity, VIP badge, counts and a menu of shortcuts
 * that open other screens. Header views are bound into the fragment's own fields, while the menu
 * lives in a ViewStub that initViews inflates once and wraps in a UserView holder. One shared
 * click listener then routes every clickable view by its id. On each onResume, and on each follow
 * or online-status event received through EventBus, loadUserInfo posts the user's uid to the
 * server; on success code "0" it caches the data and writes it into the views through
 * bindUserInfo.
 */
package com.welverex.sns.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.api.ApiClient;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.AccountNewDetailAcitivity;
import com.welverex.sns.activity.CallRecordsActivity;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.EditPersonDataActivity;
import com.welverex.sns.activity.MyAttentionActivity;
import com.welverex.sns.activity.MyFansActivity;
import com.welverex.sns.activity.MyFriendActivity;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.activity.PersonalCenterActivity;
import com.welverex.sns.activity.SettingActivity;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.bean.AddAttentionEvent;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.bean.socket_bean.OnlineStatusEvent;
import com.welverex.sns.bean.socket_bean.SystemMessageSocketBean;
import com.welverex.sns.utils.CharmIconUtils;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.NoAutoSlideScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment2 {
    /**
     * Assigned by MineFragment_ViewBinding's constructor and set to null by its unbind, so these
     * fields are only usable between those two calls.
     */
    @BindView(R.id.head_img)
    CircleImageView headImg;
    @BindView(R.id.vip_flag_img)
    ImageView vipFlagImg;
    @BindView(R.id.nick_name_tv)
    TextView nickNameTv;
    @BindView(R.id.iv_redact)
    ImageView ivRedact;
    @BindView(R.id.ll_nickname_contain)
    LinearLayout llNicknameContain;
    @BindView(R.id.id_tv)
    TextView idTv;
    @BindView(R.id.img_sex)
    ImageView img_sex;
    @BindView(R.id.img_live)
    ImageView img_live;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.ll_sex_age)
    LinearLayout ll_sex_age;
    @BindView(R.id.tv_friend)
    TextView tvBean;
    @BindView(R.id.ll_friend_contain)
    LinearLayout llBeanContain;
    @BindView(R.id.count_line)
    View countLine;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_follow_lable)
    TextView tvFollowLable;
    @BindView(R.id.ll_follow_contain)
    LinearLayout llFollowContain;
    @BindView(R.id.ll_fans_contain)
    LinearLayout ll_fans_contain;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    /**
     * This stub becomes the UserView menu; it can be inflated only once, because inflation
     * replaces it in the view tree.
     */
    @BindView(R.id.user_layout)
    ViewStub userLayout;
    @BindView(R.id.scroll_view)
    NoAutoSlideScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.sign)
    TextView sign;
    private View rootView;
    /**
     * 分享助手
     */
    private WebPageLauncher shareHelper;
    /**
     * Read from AppPrefs in initViews and copied to the clipboard when the become-anchor entry is
     * tapped.
     */
    private String officialAccount;//官方微信账号
    /**
     * Created on the first become-anchor tap and reused after that, which is why its content is
     * set again before every show.
     */
    private FollowWechatDialog followDialog;


    /**
     * Shared by views from both the main layout and the UserView menu, so a single switch on the
     * clicked id picks the action. vip_tv and vip_layout fall through to the same screen, and an
     * id with no case does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_img:
                    openActivity(getActivity(), PersonalCenterActivity.class);
                    break;
                case R.id.iv_redact:
                    openActivity(getActivity(), EditPersonDataActivity.class);
                    break;
                case R.id.vip_tv:
                case R.id.vip_layout:
                    openActivity(getActivity(), OpenVipActivity.class);
                    break;
                case R.id.recharge_layout:
                    openActivity(getActivity(), ChargeActivity.class);
                    break;
                case R.id.ll_friend_contain:
                    openActivity(getActivity(), MyFriendActivity.class);
                    break;
                case R.id.share_layout:
                    // The share and level entries go through the WebPageLauncher built in onCreate
                    // rather than through openActivity.
                    shareHelper.openInviteShare();
                    break;
                case R.id.level_tv:
                    shareHelper.openLevel();
                    break;
                case R.id.ll_follow_contain:
                    openActivity(getActivity(), MyAttentionActivity.class);
                    break;
                case R.id.ll_fans_contain:
                    openActivity(getActivity(), MyFansActivity.class);
                    break;
                case R.id.details_tv:
                    openActivity(getActivity(), AccountNewDetailAcitivity.class);
                    break;
                case R.id.call_records_tv:
                    openActivity(getActivity(), CallRecordsActivity.class);
                    break;
                case R.id.become_anchor_tv:
                    // The text is set on every tap because the same dialog instance is reused
                    // across taps.
                    if (followDialog == null) followDialog = new FollowWechatDialog(getContext());
                    followDialog.setContent(getString(R.string.apply_for_tencent_number_text), 2);
                    followDialog.show();
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The account is copied as soon as the dialog opens, without waiting for any
                    // confirmation from the user.
                    cm.setText(officialAccount);
                    break;
                case R.id.mine_setting_tv:
                    openActivity(getActivity(), SettingActivity.class);
                    break;
            }
        }
    };
    private UserView userView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events for the whole lifetime of the fragment instance.
        EventBus.getDefault().register(this);
        // Built from getActivity(), which is available in onCreate because the fragment is already
        // attached by then.
        shareHelper = new WebPageLauncher(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_mine, null);
        return rootView;
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    public void initViews() {
        super.initViews();
        // inflate() replaces the stub with the menu layout and returns the menu's root; calling it
        // again on the same stub throws, so initViews must run only once per created view.
        View userView = userLayout.inflate();
        this.userView = new UserView(userView);
        headImg.setOnClickListener(clickListener);
        ivRedact.setOnClickListener(clickListener);
        llFollowContain.setOnClickListener(clickListener);
        ll_fans_contain.setOnClickListener(clickListener);
        llBeanContain.setOnClickListener(clickListener);
        // The second argument is the fallback used when nothing has been saved under
        // official_accounts.
        officialAccount = AppPrefs.getInstance().getString("official_accounts","demo_account01");//获取官方微信号
        // These listeners can only be set once the UserView holder exists, which is why the stub
        // is inflated first.
        this.userView.rlBeVip.setOnClickListener(clickListener);
        this.userView.rlCharge.setOnClickListener(clickListener);
        this.userView.tvLevel.setOnClickListener(clickListener);
        this.userView.rlShare.setOnClickListener(clickListener);
        this.userView.tvDetails.setOnClickListener(clickListener);
        this.userView.tvCallRecords.setOnClickListener(clickListener);
        this.userView.tvBecomeAnchor.setOnClickListener(clickListener);
        this.userView.vip_layout.setOnClickListener(clickListener);
        this.userView.mine_setting_tv.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so changes made in the activities opened from
        // here appear without a manual refresh.
        loadUserInfo();
    }

    private void loadUserInfo() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                // A TypeToken subclass keeps the full generic type BaseBean<UserInfoBean>; a plain
                // class literal would lose the type argument, and Gson could not then build a
                // UserInfoBean for data.
                Type objectType = new TypeToken<BaseBean<UserInfoBean>>(){}.getType();
                // The callback passes in the raw response body, which is cast to String here.
                BaseBean<UserInfoBean> baseBean = new Gson().fromJson((String) o,objectType);
                // Any code other than "0" leaves the cache and the views unchanged; onFail does
                // nothing either, so the last values shown stay on screen.
                if("0".equals(baseBean.getCode())) {
                    UserInfoBean userInfoBean = baseBean.getData();
                    UserInfoCache.getInstance().setUserInfo(userInfoBean);
                    bindUserInfo(userInfoBean);
                }
            }

            @Override
            public void onFail(Object o) {

            }
        }, "post",buildParams(),"api/User.Info/getInfo");
    }

    private HashMap<String,String> buildParams() {
        // The request asks for the current user's own profile: to_uid is set to the uid stored in
        // UserPrefs.
        String myUid = UserPrefs.getInstance().getString("user_uid","");
        HashMap<String,String> params = new HashMap<>();
        params.put("to_uid",myUid);
        return params;
    }

    private void bindUserInfo(UserInfoBean userInfo) {
        // The default head image is shown while the avatar loads, and also stays in place if
        // loading fails.
        Glide.with(getActivity()).load(userInfo.getAvatar())
                .error(R.mipmap.default_head)
                .placeholder(R.mipmap.default_head)
                .into(headImg);
        // SVIP is checked first, so a user with both is_svip and is_vip equal to "1" gets the
        // super crown; the badge is hidden only when neither flag is "1".
        if("1".equals(userInfo.getIs_svip())) {
            vipFlagImg.setImageResource(R.mipmap.super_vip_flag_crown);
            vipFlagImg.setVisibility(View.VISIBLE);
        } else if ("1".equals(userInfo.getIs_vip())) {
            vipFlagImg.setImageResource(R.mipmap.mine_vip_flag_crown);
            vipFlagImg.setVisibility(View.VISIBLE);
        } else {
            vipFlagImg.setVisibility(View.GONE);
        }
        nickNameTv.setText(userInfo.getNickname());
        idTv.setText(getString(R.string.id_number,userInfo.getUid()));
        tvFollow.setText(userInfo.getAttention_count());
        tv_fans.setText(userInfo.getFans_count());
        // Only sex "1" gets the male style. "2", any other value, and null all get the female
        // style, because TextUtils.equals treats null as unequal to "1".
        if (TextUtils.equals(userInfo.getSex(),"1")){
            ll_sex_age.setBackgroundResource(R.drawable.bg_man_sex_age);
            img_sex.setImageResource(R.mipmap.icon_man);
        }else {
            ll_sex_age.setBackgroundResource(R.drawable.bg_woman_sex_age);
            img_sex.setImageResource(R.mipmap.icon_woman);
        }

        tv_age.setText(userInfo.getAge());
        img_live.setImageResource(CharmIconUtils.getCharmIcon(userInfo.getLevel()));
        // Visibility is set both ways on every bind, so the entry disappears as soon as a later
        // response changes auth_status from "0".
        if(TextUtils.equals(userInfo.getSex(),"2") && TextUtils.equals(userInfo.getAuth_status(),"0")) {
            // 判定性别为女且没有身份认证时才出现申请
            userView.tvBecomeAnchor.setVisibility(View.VISIBLE);
        } else {
            userView.tvBecomeAnchor.setVisibility(View.GONE);
        }
        sign.setText(userInfo.getText_signature());
        tvBean.setText(userInfo.getFriends_number());
    }

    /**
     * Starts the given activity with an explicit intent that carries no extras.
     */
    private void openActivity(Context context, Class<?> activityCls) {
        Intent intent = new Intent();
        intent.setClass(context, activityCls);
        context.startActivity(intent);
    }


    /**
     * Both subscribers run on the main thread and reload the whole profile, so the counts shown
     * after a follow or a status change come from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateAddAttentionStatus(AddAttentionEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setOnLineStatus(OnlineStatusEvent event) {
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void socketSystemMessage(SystemMessageSocketBean socketBean) {

    }

    /**
     * Holds the views inside the inflated stub; its fields are filled by
     * MineFragment$UserView_ViewBinding when ButterKnife.bind runs in the constructor.
     */
    class UserView{
        @BindView(R.id.vip_tv)
        TextView rlBeVip;
        @BindView(R.id.vip_layout)
        RelativeLayout vip_layout;
        @BindView(R.id.recharge_layout)
        RelativeLayout rlCharge;
        @BindView(R.id.level_tv)
        TextView tvLevel;
        @BindView(R.id.share_layout)
        RelativeLayout rlShare;
        @BindView(R.id.details_tv)
        TextView tvDetails;
        @BindView(R.id.call_records_tv)
        TextView tvCallRecords;
        @BindView(R.id.become_anchor_tv)
        TextView tvBecomeAnchor;
        @BindView(R.id.mine_setting_tv)
        TextView mine_setting_tv;
        @BindView(R.id.become_guizi_tv)
        TextView tvBecomeGuizi;

        public UserView(View view) {
            // Binding happens in the constructor, so a holder is usable as soon as it is created;
            // the Unbinder that bind returns is not kept.
            ButterKnife.bind(this,view);
        }
    }
}
