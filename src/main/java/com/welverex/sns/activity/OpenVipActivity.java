/*
 * Lets the signed-in user pick and pay for a membership package. initData reads the pay mode from
 * preferences, creates the PayHelper and fetches the scrolling recharge records and notices once,
 * while onResume reloads the package list each time the screen shows, which refreshes the VIP
 * status, the referer and both adapters. Tapping a package marks it selected and stores its id and
 * price in fields. A payType of "1" then leads through NativePayDialog to submitVipOrder and
 * PayHelper, and any other value opens a WebViewPayDialog. Because packageId, money and
 * isWeChatPay are shared fields, a package must be clicked before any order or web URL is built.
 */
package com.welverex.sns.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.api.HttpConfig;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.R;
import com.welverex.sns.adapter.VipAuthorityAdapter;
import com.welverex.sns.adapter.VipPackageAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.ChargeNoticeBean;
import com.welverex.sns.bean.NoticeBean;
import com.welverex.sns.bean.VIPPackageBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.GameUtils;
import com.welverex.sns.utils.PayHelper;
import com.welverex.sns.utils.SpaceItemDecoration;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.MyViewFlipper;
import com.welverex.sns.view.NativePayDialog;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.welverex.sns.view.WebViewPayDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：开通会员
 */
public class OpenVipActivity extends BaseActivity {

    @BindView(R.id.head_img)
    ImageView imgHead;
    @BindView(R.id.nick_name_tv)
    TextView tvNickName;
    @BindView(R.id.note_tv)
    TextView tvNote;
    @BindView(R.id.view_fillper_layout)
    NoticeViewFlipperLayout viewFlipperLayout;
    @BindView(R.id.view_flipper)
    MyViewFlipper viewFlipper;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.vip_info_tv)
    TextView tvVipInfo;
    @BindView(R.id.vip_package_rv)
    RecyclerView rvVipPackage;
    @BindView(R.id.vip_authority_rv)
    RecyclerView rvVipAuthority;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * vipPackageAdapter owns the package beans whose selected flag clearSelection and the click
     * handler change in place.
     */
    private VipPackageAdapter vipPackageAdapter;
    private VipAuthorityAdapter vipAuthorityAdapter;

    /**
     * packageId and money are set only by a package click and stay null until then;
     * buildOrderParams and showWebPayDialog read them.
     */
    private String packageId;
    private String money;
    /**
     * Taken from each successful vipPackage response, but it reaches only the first
     * WebViewPayDialog that is created.
     */
    private String wxPayReferer;
    private boolean isVip, isSvip;
    private WebViewPayDialog webPayDialog;
    /**
     * "1" (also the default when the preference is missing) selects the native pay dialog; any
     * other value selects the web pay dialog.
     */
    private String payType;
    private PayHelper payUtils;
    /**
     * Set from the native dialog's choice before submitVipOrder runs, and read again when its
     * response arrives to pick the bean type.
     */
    private boolean isWeChatPay;
    private NativePayDialog nativePayDialog;

    private String userUid = "";

    @Override
    public int getLayoutId() {
        return R.layout.becom_vip_activity;
    }

    @Override
    public void initData() {
        super.initData();

        // Read only once here, so a change to this preference applies only when the activity is
        // created again.
        payType = AppPrefs.getInstance().getString("payType", "1");

        userUid = UserPrefs.getInstance().getString("user_uid", "");

        payUtils = new PayHelper(this);

        // These two run once per creation; the package list is loaded in onResume instead so it is
        // refreshed on every return.
        loadRechargeRecord();

        loadNotice();
    }

    @Override
    public void initViews() {
        super.initViews();

        tvTitle.setText("购买会员");

        String headUrl = UserPrefs.getInstance().getString("user_avator", "");
        String nickName = UserPrefs.getInstance().getString("nickName", "");

        // If the avatar load fails, Glide shows the default head image.
        Glide.with(this).load(headUrl).error(R.mipmap.default_head).into(imgHead);

        tvNickName.setText(nickName);

        vipPackageAdapter = new VipPackageAdapter();
        vipPackageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every item first keeps at most one package selected;
                // notifyDataSetChanged then redraws all rows with the new flags.
                clearSelection();

                VIPPackageBean.ListBean item = vipPackageAdapter.getItem(position);
                item.setSelected(true);
                adapter.notifyDataSetChanged();

                packageId = item.getId();
                money = item.getMoney();

                GameUtils.recordMoney(getApplicationContext(), money);
                if ("1".equals(payType)) {
                    initTipsView();
                } else {
                    showWebPayDialog();
                }
            }
        });
        // Both lists start empty and are filled by loadVipPackage.
        vipPackageAdapter.setNewData(null);
        rvVipPackage.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls as part of the outer NestedScrollView
        // instead of on its own.
        rvVipPackage.setNestedScrollingEnabled(false);
        rvVipPackage.setLayoutManager(new LinearLayoutManager(this));
        rvVipPackage.addItemDecoration(new SpaceItemDecoration(DensityUtils.getInstance().dip2px(this, 10.0F)));
        rvVipPackage.setAdapter(vipPackageAdapter);

        vipAuthorityAdapter = new VipAuthorityAdapter();
        vipAuthorityAdapter.setNewData(null);
        rvVipAuthority.setHasFixedSize(true);
        rvVipAuthority.setNestedScrollingEnabled(false);
        // Privileges are laid out three per row.
        rvVipAuthority.setLayoutManager(new GridLayoutManager(this, 3));
        rvVipAuthority.setAdapter(vipAuthorityAdapter);

    }

    /**
     * Only flips the flags on the current beans; callers must notify the adapter themselves for
     * the change to be drawn.
     */
    private void clearSelection() {
        for (int i = 0; i < vipPackageAdapter.getItemCount(); i++) {
            VIPPackageBean.ListBean listBean = vipPackageAdapter.getItem(i);
            listBean.setSelected(false);
        }
    }

    /**
     * The dialog and its listener are made once; each call only updates the shown price from the
     * current money field and shows it again.
     */
    public void initTipsView() {
        if (nativePayDialog == null) {
            nativePayDialog = new NativePayDialog(this);
            nativePayDialog.setPayTitle("开通会员");
            nativePayDialog.setOnPayListener(new NativePayDialog.OnPayListener() {
                @Override
                public void onPay(boolean isWeChatPay) {
                    // Stored on the activity, not in a local, because buildOrderParams and the
                    // response handler in submitVipOrder both read it.
                    OpenVipActivity.this.isWeChatPay = isWeChatPay;

                    nativePayDialog.dismiss();

                    submitVipOrder();
                }
            });
        }
        nativePayDialog.setMoney(money);
        nativePayDialog.show();
    }

    /**
     * Posts the chosen package and pay method; the loading dialog is dismissed on both failure and
     * success, and the reply is parsed as a WeChat or Alipay result depending on isWeChatPay.
     */
    private void submitVipOrder() {
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object nullData) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object nullData) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                if (isWeChatPay) {
                    Type dataType = new TypeToken<BaseBean<WeChatPayResultBean>>() {
                    }.getType();
                    BaseBean<WeChatPayResultBean> baseBean = gson.fromJson((String) nullData, dataType);

                    // Code "0" means the order was made and its URL is handed to PayHelper; any
                    // other code shows the server's message in a toast.
                    if ("0".equals(baseBean.getCode())) {
                        WeChatPayResultBean result = baseBean.getData();
                        payUtils.startWeChatPay(result.getUrl());
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                } else {
                    Type dataType = new TypeToken<BaseBean<AliPayResultBean>>() {
                    }.getType();
                    // The Alipay response carries its order string in the url field, which is
                    // passed to startAliPay as is.
                    BaseBean<AliPayResultBean> baseBean = gson.fromJson((String) nullData, dataType);

                    if ("0".equals(baseBean.getCode())) {
                        String orderStr = baseBean.getData().getUrl();
                        payUtils.startAliPay(orderStr);
                    } else {
                        ToastUtils.show(getApplicationContext(), baseBean.getMsg());
                    }
                }
            }
        }, "post", buildOrderParams(), "api/Wallet.Recharge/rechargeVip");
    }

    private HashMap<String, String> buildOrderParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_id", packageId);
        // WeChat is sent as "2" and every other choice as "3"; for example choosing WeChat for
        // package "5" posts package_id=5 and pay_type=2.
        params.put("pay_type", isWeChatPay ? "2" : "3");
        return params;
    }


    private void showWebPayDialog() {
        String url = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.backup.example");
        url += "/recharge/?type=1&package_id=" + packageId + "&money=" + money
                + "&" + HttpConfig.getQueryParams();

        if (webPayDialog == null) {
            // Only the first dialog gets wxPayReferer; later calls just change the URL, so a
            // referer from a later package reload is not passed on.
            webPayDialog = new WebViewPayDialog(this, R.style.MyDialogStyle, url, wxPayReferer);
        } else {
            webPayDialog.setUrl(url);
        }

        // Closing the web dialog clears the highlighted package so no item stays selected after
        // payment or cancel.
        webPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clearSelection();
                vipPackageAdapter.notifyDataSetChanged();
            }
        });
        webPayDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back, including after returning from another activity,
        // so VIP status, expiry and packages are fetched again.
        loadVipPackage();
    }

    @OnClick(R.id.back_btn)
    public void back() {
        finish();
    }

    /**
     * 加载系统公告
     */
    private void loadNotice() {

        // Asks for up to 20 notices of category "3"; unlike buildCommonParams, _rows here is an
        // Integer, not a String.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cate", "3");
        params.put("_request_id", "0");
        params.put("_rows", 20);
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object nullData) {

            }

            @Override
            public void onSuccess(Object nullData) {
                Gson gson = new Gson();
                Type dataType = new TypeToken<BaseBean<NoticeBean>>() {
                }.getType();
                BaseBean<NoticeBean> baseBean = gson.fromJson((String) nullData, dataType);
                NoticeBean noticeBean = baseBean.getData();

                // Nothing changes on a failed code or missing data; an empty or null list hides
                // the flipper, and can_off equal to "1" is passed as a boolean.
                if ("0".equals(baseBean.getCode()) && noticeBean != null) {
                    List<NoticeBean.ItemBean> noticeList = noticeBean.getList();
                    String canOff = noticeBean.getCan_off();
                    if (noticeList != null && !noticeList.isEmpty()) {
                        viewFlipperLayout.setData(noticeList, "1".equals(canOff));
                        viewFlipperLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewFlipperLayout.setVisibility(View.GONE);
                    }
                }
            }
        }, "post", params, "api/Home.notice/lists");
    }

    /**
     * 加载充值记录
     */
    private void loadRechargeRecord() {
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object nullData) {
            }

            @Override
            public void onSuccess(Object nullData) {
                Gson gson = new Gson();
                Type dataType = new TypeToken<BaseBean<ChargeNoticeBean>>() {
                }.getType();
                BaseBean<ChargeNoticeBean> baseBean = gson.fromJson((String) nullData, dataType);

                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    ChargeNoticeBean chargeNoticeBean = baseBean.getData();

                    // The recharge flipper is made visible only after a successful reply; on
                    // failure it keeps whatever visibility the layout gave it.
                    viewFlipper.setVisibility(View.VISIBLE);
                    viewFlipper.setData(chargeNoticeBean.getList());
                }
            }
        }, "post", buildCommonParams(), "api/wallet.recharge/scrollRechargeRecord");
    }

    /**
     * 加载会员包价格
     */
    private void loadVipPackage() {
        // The loading dialog is dismissed on failure and, on success, only after the views are
        // updated, even when the code is not "0".
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object nullData) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Object nullData) {
                Gson gson = new Gson();
                Type dataType = new TypeToken<BaseBean<VIPPackageBean>>() {
                }.getType();
                BaseBean<VIPPackageBean> baseBean = gson.fromJson((String) nullData, dataType);

                if ("0".equals(baseBean.getCode()) && baseBean.getData() != null) {
                    wxPayReferer = baseBean.getData().getWxpayReferer();

                    // Both flags are true only for the exact string "1"; the raw isVip value is
                    // also saved to user preferences.
                    isVip = "1".equals(baseBean.getData().getIsVip());
                    isSvip = "1".equals(baseBean.getData().getIs_svip());
                    UserPrefs.getInstance().putString("isVip", baseBean.getData().getIsVip());
                    if (isVip) {
                        // The expiry date from the response is formatted into the vip_expire_date
                        // string resource.
                        tvVipInfo.setText(getString(R.string.vip_expire_date, baseBean.getData().getVipExpireDate()));
                    } else {
                        tvVipInfo.setText(R.string.vip_unopen);
                    }
                    // The VIP flags are set before setNewData so the rows drawn by that call
                    // already use them.
                    vipPackageAdapter.setVip(isVip);
                    vipPackageAdapter.setSvip(isSvip);
                    vipPackageAdapter.setNewData(baseBean.getData().getList());
                    vipAuthorityAdapter.setNewData(baseBean.getData().getVipPrivileges());

                    String note = baseBean.getData().getNote();
                    // An empty note leaves the text already in tvNote in place.
                    if (!TextUtils.isEmpty(note)) {
                        tvNote.setText(note);
                    }
                }
                dismissLoadingDialog();
            }
        }, "post", buildCommonParams(), "api/Wallet.Recharge/vipPackage");
    }

    /**
     * A new map is built on each call, so requests never share or mutate one parameter set.
     */
    private HashMap<String, String> buildCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        return params;
    }

    public void openVipProtocal(View v) {
        // Uses the same saved domain and default as the web pay dialog, adds the app name from
        // resources, and opens the protocol page in WebViewActivity.
        String url = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.backup.example");
        url = url + "/protocol/android_vip.php?appName=" + getString(R.string.app_name);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "会员协议");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web pay dialog is dismissed only when it is still showing and the activity is
        // finishing, so it is not left attached to a destroyed window.
        if (webPayDialog != null && webPayDialog.isShowing() && isFinishing()) {
            webPayDialog.dismiss();
        }
    }
}
