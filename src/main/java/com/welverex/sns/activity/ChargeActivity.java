/*
 * Shows my coin balance and the recharge packages, and orders a package through WeChat or Alipay.
 * The cached coinNum is shown first. Each resume refetches Wallet.Recharge/package, whose answer
 * carries both the balance (written back to coinNum) and the package list. packages and lines are
 * parallel lists, so a tapped position picks the package whose id and money feed the pay dialog.
 * submitOrder then reads packageId and the dialog's isWeChatPay choice to place the order and
 * parse the answer with the matching result type.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.UserPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.AliPayResultBean;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.welverex.sns.utils.PayHelper;
import com.welverex.sns.utils.ToastUtils;
import com.welverex.sns.view.NativePayDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值: my coin balance and the recharge packages of Wallet.Recharge/package. Tapping a package
 * asks for WeChat or Alipay, orders it and hands the order to that payment app; the balance is
 * read again when the screen comes back.
 */
public class ChargeActivity extends BaseActivity {

    /**
     * Package objects in display order; index i matches lines at i and the list row at position i.
     */
    private final List<JsonObject> packages = new ArrayList<>();
    /**
     * Backing list of the adapter. It must change together with packages and be followed by
     * notifyDataSetChanged.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView balanceText;
    /**
     * Created on first use and reused afterwards, so its listener is set only once.
     */
    private NativePayDialog payDialog;
    private PayHelper payHelper;
    /**
     * Set by the row tap before the pay dialog opens, and read later by submitOrder.
     */
    private String packageId;
    /**
     * Chosen in the pay dialog. It also decides which result type submitOrder parses the answer
     * with.
     */
    private boolean isWeChatPay;

    @Override
    public int getLayoutId() {
        return R.layout.act_charge;
    }

    @Override
    public void initViews() {
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payHelper = new PayHelper(this);
        balanceText = findViewById(R.id.act_charge_balance);
        // Shows the cached balance at once, or "0" when none is cached, until the fetch started in
        // onResumeHook answers.
        showBalance(UserPrefs.getInstance().getString("coinNum", "0"));
        ListView listView = findViewById(R.id.act_charge_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes packages directly. This holds because the adapter's rows come
                // from lines, which is filled in the same loop as packages.
                JsonObject item = packages.get(position);
                packageId = SimpleListActivity.str(item, "id");
                showPayDialog(SimpleListActivity.str(item, "money"));
            }
        });
    }

    @Override
    public void onResumeHook() {
        // Refetching on every resume also refreshes the balance after returning from a payment
        // app.
        fetchPackages();
    }

    private void showBalance(String coin) {
        balanceText.setText("我的金币：" + coin);
    }

    private void fetchPackages() {
        HashMap<String, String> params = new HashMap<>();
        params.put("_request_id", "0");
        params.put("_rows", "20");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                // The data is read as a raw JsonObject because it holds both coin and the list.
                Type type = new TypeToken<BaseBean<JsonObject>>() {
                }.getType();
                BaseBean<JsonObject> bean = new Gson().fromJson((String) response, type);
                // On a non-zero code or missing data, the previous balance and package list stay
                // on screen.
                if (!"0".equals(bean.getCode()) || bean.getData() == null) {
                    ToastUtils.show(ChargeActivity.this, bean.getMsg());
                    return;
                }
                JsonObject data = bean.getData();
                String coin = SimpleListActivity.str(data, "coin");
                UserPrefs.getInstance().putString("coinNum", coin);
                showBalance(coin);
                // Both lists are cleared before refilling, so repeated resumes do not duplicate
                // rows.
                packages.clear();
                lines.clear();
                // A missing or non-array list leaves an empty package list next to the updated
                // balance.
                if (data.has("list") && data.get("list").isJsonArray()) {
                    for (JsonElement element : data.getAsJsonArray("list")) {
                        JsonObject item = element.getAsJsonObject();
                        packages.add(item);
                        String desc = SimpleListActivity.str(item, "desc");
                        // For example, coin "60", money "6" and an empty desc give "60金币    ¥6". A
                        // non-empty desc is appended after four more spaces.
                        lines.add(SimpleListActivity.str(item, "coin") + "金币    ¥" + SimpleListActivity.str(item, "money")
                                + (desc.isEmpty() ? "" : "    " + desc));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Object error) {
            }
        }, "post", params, "api/Wallet.Recharge/package");
    }

    private void showPayDialog(String money) {
        if (payDialog == null) {
            payDialog = new NativePayDialog(this);
            payDialog.setPayTitle("充值金币");
            payDialog.setOnPayListener(new NativePayDialog.OnPayListener() {
                @Override
                public void onPay(boolean weChatPay) {
                    // Stored before submitOrder runs, so its answer is parsed according to this
                    // choice.
                    isWeChatPay = weChatPay;
                    payDialog.dismiss();
                    submitOrder();
                }
            });
        }
        payDialog.setMoney(money);
        payDialog.show();
    }

    private void submitOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("package_id", packageId);
        // WeChat is sent as "2", Alipay as "3", as for the VIP order.
        params.put("pay_type", isWeChatPay ? "2" : "3");
        // The loading dialog is dismissed in both callbacks below.
        showLoadingDialog();
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                Gson gson = new Gson();
                // isWeChatPay is read when the answer arrives, so it must still hold the choice
                // that placed this order.
                if (isWeChatPay) {
                    BaseBean<WeChatPayResultBean> bean = gson.fromJson((String) response,
                            new TypeToken<BaseBean<WeChatPayResultBean>>() {
                            }.getType());
                    if ("0".equals(bean.getCode())) {
                        // The order's url is handed to the payment app. The new balance comes from
                        // onResumeHook once this screen shows again.
                        payHelper.startWeChatPay(bean.getData().getUrl());
                    } else {
                        ToastUtils.show(ChargeActivity.this, bean.getMsg());
                    }
                } else {
                    BaseBean<AliPayResultBean> bean = gson.fromJson((String) response,
                            new TypeToken<BaseBean<AliPayResultBean>>() {
                            }.getType());
                    if ("0".equals(bean.getCode())) {
                        payHelper.startAliPay(bean.getData().getUrl());
                    } else {
                        ToastUtils.show(ChargeActivity.this, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFail(Object error) {
                dismissLoadingDialog();
            }
        }, "post", params, "api/Wallet.Recharge/recharge");
    }
}
