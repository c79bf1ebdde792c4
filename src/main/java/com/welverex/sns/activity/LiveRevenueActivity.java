/*
 * Loads the anchor's income summary for one room and shows it once. The room id and target uid
 * come from the intent, and the request runs from initData behind a loading dialog. On a "0" reply
 * the views are filled from AnchorRevenueBean, the dialog is dismissed whatever the outcome, and
 * either close button ends the screen.
 */
package com.welverex.sns.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.api.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AnchorRevenueBean;
import com.welverex.sns.utils.SessionManager;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Type;
import java.util.HashMap;

public class LiveRevenueActivity extends BaseActivity {

    private String roomId;
    private String toUid;

    @BindView(R.id.bg_img)
    ImageView imgBg;
    @BindView(R.id.head_img)
    CircleImageView imgHead;
    @BindView(R.id.name_tv)
    TextView tvNickName;
    @BindView(R.id.id_tv)
    TextView tvId;
    @BindView(R.id.revenue_amount_tv)
    TextView tvRevenue;
    @BindView(R.id.time_tv)
    TextView tvLiveTime;
    @BindView(R.id.unit_img)
    ImageView imgUnit;
    @BindView(R.id.no_revenue_tips)
    TextView tvNoRevenuTips;

    @Override
    protected void initExtras() {
        super.initExtras();
        // Both ids are passed unchanged as room_id and to_uid in the income request.
        roomId = getIntent().getStringExtra("roomId");
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initData() {
        super.initData();
        initTipsView();
    }

    private void initTipsView() {
        // The dialog stays up until the request ends: it is dismissed on success, on a non-"0"
        // code and on network failure.
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object respObj) {
                Gson gson = new Gson();
                Type type = new TypeToken<BaseBean<AnchorRevenueBean>>() {
                }.getType();
                BaseBean<AnchorRevenueBean> baseBean = gson.fromJson((String) respObj, type);
                if ("0".equals(baseBean.getCode())) {
                    AnchorRevenueBean revenueBean = baseBean.getData();
                    String commission = revenueBean.getCommission();
                    if (!TextUtils.isEmpty(commission)) {
                        // The unit icon is hidden when the commission is zero or not a number; for
                        // example, "0.00" hides it, "12.5" shows it and "abc" hides it. The raw
                        // string is shown either way.
                        try {
                            float f = Float.parseFloat(commission);
                            if (0.0f == f) {
                                imgUnit.setVisibility(View.GONE);
                            } else {
                                imgUnit.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            imgUnit.setVisibility(View.GONE);
                        }

                        tvRevenue.setText(revenueBean.getCommission());
                    }

                    // The note line is shown only when the server sends a non-empty note.
                    if (!TextUtils.isEmpty(revenueBean.getNote())) {
                        tvNoRevenuTips.setVisibility(View.VISIBLE);
                        tvNoRevenuTips.setText(revenueBean.getNote());
                    } else {
                        tvNoRevenuTips.setVisibility(View.GONE);
                    }
                    tvNickName.setText(revenueBean.getNickname());
                    tvId.setText(getString(R.string.id_number, revenueBean.getUid()));

                    Glide.with(LiveRevenueActivity.this).load(revenueBean.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into(imgHead);
                    Glide.with(LiveRevenueActivity.this).load(revenueBean.getPage_cover()).into(imgBg);
                    tvLiveTime.setVisibility(View.VISIBLE);
                    // total_time is parsed as an integer before formatting, so a missing or
                    // non-integer value throws here.
                    tvLiveTime.setText(getString(R.string.live_time, SessionManager.getInstance().formatDuration(Integer.valueOf(revenueBean.getTotal_time()))));
                }
                dismissLoadingDialog();
            }

            @Override
            public void onFail(Object respObj) {
                dismissLoadingDialog();
            }
        }, "post", buildRevenueParams(), "api/Room.Live/getIncomeInfo");
    }

    private HashMap<String, Object> buildRevenueParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("to_uid", toUid);
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_revenue;
    }

    /**
     * Both the cancel and close buttons just finish the screen.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_close})
    public void back() {
        this.finish();
    }
}
