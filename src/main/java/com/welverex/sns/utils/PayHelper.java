/*
 * Starts Alipay and WeChat payments for an activity. startAliPay runs the blocking PayTask.payV2
 * on a new thread and returns the result map through handler message 1, where resultStatus selects
 * the success, cancel or fail toast and the matching GameUtils report. startWeChatPay registers
 * the app id with WeChat and sends a PayReq built from the server's fields on a background thread;
 * the result of that payment is not handled in this class. The handler posts to the looper of the
 * thread that constructs PayHelper.
 */
package com.welverex.sns.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.welverex.sns.R;
import com.welverex.sns.bean.PayResult;
import com.welverex.sns.bean.WeChatPayResultBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * 支付组件化helper
 */

public class PayHelper {
    private Activity activity;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtils.showToast(activity, R.string.pay_success);
                    // Success is reported with the "ali" tag, then announced through
                    // GameUtils.notifyPaySuccess, both using the application context.
                    GameUtils.reportPaySuccess(activity.getApplicationContext(), "ali");
                    // 支付成功通知
                    GameUtils.notifyPaySuccess(activity.getApplicationContext());
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 该笔订单取消
                    ToastUtils.showToast(activity, R.string.pay_canceled);
                    GameUtils.reportPayCancel(activity.getApplicationContext(), "ali");
                } else {
                    // 支付失败
                    ToastUtils.showToast(activity, R.string.pay_fail);
                    GameUtils.reportPayFail(activity.getApplicationContext(), "ali");
                }
            }
        }
    };
    private IWXAPI wxApi;

    public PayHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Scans every installed package for the WeChat package name and stops at the first match; a
     * null list counts as not installed.
     */
    private boolean isWeChatInstalled() {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }

    public void startAliPay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(activity);

                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // and hands its result to the handler.
                Map<String, String> result = aliPay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    public void startWeChatPay(final WeChatPayResultBean.UrlBean urlBean) {
        // A missing WeChat only produces a toast; the code still goes on to register the app and
        // send the request.
        if (!isWeChatInstalled()) {
            ToastUtils.showToast(activity, R.string.wechat_app_is_not_installed);
        }

        wxApi = WXAPIFactory.createWXAPI(activity, urlBean.getAppid(), false);//微信支付id申请的appid
        // 将该app注册到微信
        wxApi.registerApp(urlBean.getAppid());

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Each PayReq field is copied straight from the matching urlBean getter; nothing
                // is computed locally.
                PayReq req = new PayReq();
                req.appId = urlBean.getAppid();
                req.partnerId = urlBean.getPartnerid();
                req.prepayId = urlBean.getPrepayid();
                req.packageValue = urlBean.getPackageValue();
                req.nonceStr = urlBean.getNoncestr();
                req.timeStamp = urlBean.getTimestamp();
                req.sign = urlBean.getSign();
                wxApi.sendReq(req);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }
}
