/*
 * Builds and shows the app's modal dialogs: report and delete sheets, a delete confirmation, a
 * block-or-report menu for another user, a first-message notice, offline and floating-window
 * prompts, a login consent notice with two policy links, and a three-column single-choice picker.
 * Each show method inflates a layout and wraps it in a Dialog with the BottomDialog_vest theme and
 * a transparent window background. Most of them also size the content to the screen width, and
 * each then sets gravity and animation before showing it. Every show method stores its dialog in
 * one shared field, which button listeners, the block-request callback and dismissDialog read when
 * they run. Results leave through caller listeners, SelectCallback, started activities or the
 * ApiClient request.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.AppPrefs;
import com.google.gson.Gson;
import com.welverex.majiabao.login.WebViewActivity;
import com.welverex.sns.R;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.sns.adapter.SelectItemAdapter;
import com.welverex.sns.utils.ToastUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Sns弹窗管理类
 */

public class SnsDialogManager {
    /**
     * This context is used to inflate layouts, to read screen metrics and resources, and to start
     * the web and complaint activities.
     */
    private Context context;
    /**
     * Each show method replaces this dialog, and every listener, blackCallback and dismissDialog
     * read the field when they run, so tapping a button on an older dialog closes whichever dialog
     * is stored now.
     */
    private Dialog dialog;
    /**
     * Holds the picker's current choice; it is reset on each showSelectDialog, so confirming
     * without tapping an item passes an empty string.
     */
    private String selectedItem = "";

    /**
     * No dialog exists until a show method runs; dismissDialog checks for that null case.
     */
    public SnsDialogManager(Context context) {
        this.context = context;
    }

    //投诉弹窗
    public void showReportDialog(String title, View.OnClickListener listener) {
        // Builds a bottom sheet whose report row shows title and runs the caller's listener
        // directly, so that row leaves the dialog open unless the caller closes it, e.g. via
        // dismissDialog.
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_content_circle, null);
        //设置Content_view
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        //设置透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置宽高
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        // Content spans the screen width minus 2 dp, e.g. 1080 - 6 = 1074 px at density 3, and
        // sits 1 dp above the bottom edge.
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        params.bottomMargin = DensityUtil.dp2px(1);
        contentView.setLayoutParams(params);
        // The caller's title is placed on the report row itself rather than on a separate heading.
        TextView ensure = contentView.findViewById(R.id.tv_dialog_report);
        ensure.setText(title);
        ensure.setOnClickListener(listener);

        View cancel = contentView.findViewById(R.id.tv_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //在底部显示
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    //删除弹窗
    public void showDeleteDialog(String id, SelectCallback callback) {
        // Builds a delete sheet with a single delete row; tapping it reports the id first and only
        // then dismisses, so the callback runs while the dialog is still showing.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_moment_del_dialog, null);
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        params.bottomMargin = DensityUtil.dp2px(1);
        contentView.setLayoutParams(params);
        contentView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSelect(id);
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    //删除确认弹窗
    public void showDeleteConfigDialog(String id, SelectCallback callback) {
        // Follows the same delete flow as showDeleteDialog, but as a centred confirmation with an
        // explicit cancel button, while reusing the bottom-sheet animation.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_moment_del_config_dialog, null);
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        params.bottomMargin = DensityUtil.dp2px(1);
        contentView.setLayoutParams(params);
        contentView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSelect(id);
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    //举报菜单
    public void showReportMenu(String toUid) {
        // Builds a menu about the user toUid: one row blocks them over the network, and the other
        // opens the complaint screen.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_moment_report_dialog, null);
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        params.bottomMargin = DensityUtil.dp2px(1);
        contentView.setLayoutParams(params);
        contentView.findViewById(R.id.tv_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A raw HashMap is posted to the block endpoint, and the menu stays open until
                // blackCallback sees a success code.
                HashMap mPostParams = new HashMap<>();
                mPostParams.put("to_uid", toUid);
                ApiClient.getInstance().request(blackCallback, "post", mPostParams, "api/User.Black/add");
            }
        });
        contentView.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target uid travels to the complaint screen as the toUid extra, and the menu
                // closes right after the activity is started.
                Intent intent = new Intent(context, ComplainActivity.class);
                intent.putExtra("toUid", toUid);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    //首条消息提示
    public void showFirstMessageDialog() {
        // Builds a centred notice whose only button dismisses it; nothing is reported back to the
        // caller.
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_frist_message, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2);
        params.bottomMargin = DensityUtil.dp2px(1);
        contentView.setLayoutParams(params);
        contentView.findViewById(R.id.tv_dis_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Builds a modal prompt that ignores back press and outside touches, so it closes only through
     * the cancel text or row or through the caller's listener.
     */
    public void showVideoOfflineDialog(View.OnClickListener listener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_video_offline_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // This prompt is narrower than the sheets, at screen width minus 60 dp, e.g. 1080 - 180 =
        // 900 px at density 3, and it has no bottom margin.
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(60);
        contentView.setLayoutParams(params);
        View viewLine = contentView.findViewById(R.id.view_line);
        TextView tvL = contentView.findViewById(R.id.tv_cancel);
        RelativeLayout rlL = contentView.findViewById(R.id.rl_cancel);
        // Both the cancel text and its surrounding row dismiss, so a tap on either area counts.
        tvL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rlL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The confirm text and its row share the caller's listener, which must close the dialog
        // itself, since the dialog cannot be cancelled any other way.
        contentView.findViewById(R.id.tv_bind).setOnClickListener(listener);
        contentView.findViewById(R.id.rl_bind).setOnClickListener(listener);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    private long lastTapTime = 0L;
    private int tapCount = 0;
    private final int tapTarget = 9;   // 连点次数
    private final int tapWindowMs = 3000;  // 3秒窗口

    /**
     * Builds the login consent notice: cjPrefix is prepended to the layout's message, and the
     * phrases 《权限说明》 and 《第三方SDK清单》 become blue, 14 dp, underlined links to web pages. The two
     * bottom buttons run the caller's listeners, and outside touches do not close the dialog.
     */
    public void showLoginTipsDialog(String cjPrefix, View.OnClickListener listener, View.OnClickListener listener1) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_login_tips_dialog_mj, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(50);
        params.bottomMargin = DensityUtil.dp2px(1);
        contentView.setLayoutParams(params);

        View tvTitle = contentView.findViewById(R.id.tv_tips_title);
        tvTitle.setOnClickListener(v -> {
            long now = SystemClock.uptimeMillis();
            if (now - lastTapTime > tapWindowMs && lastTapTime != 0L) {
                tapCount = 1;
                lastTapTime = 0L;
            } else {
                lastTapTime = now;
                tapCount++;
                if (tapCount == tapTarget) {
                    tapCount = 0;
                    lastTapTime = 0L;
                }
            }
        });

        TextView tvTipMsg = contentView.findViewById(R.id.tv_tip_msg);

        // 提示文字内容
        String text;
        // The message comes from the inflated layout, so the phrases searched next must appear
        // either in that text or in cjPrefix.
        text = cjPrefix + tvTipMsg.getText().toString();

        // Each phrase must occur in the combined text, because indexOf returns -1 otherwise and
        // setSpan rejects a negative start; only the first occurrence becomes a link.
        int startIndex = text.indexOf("《权限说明》");
        int startIndexc = text.indexOf("《第三方SDK清单》");
        // The span lengths match the phrases, since 《权限说明》 is 6 characters and 《第三方SDK清单》 is 10,
        // so each span covers the brackets and the words inside them.
        int len = 6;
        int lenc = 10;
        // 创建 SpannableString
        SpannableString spannableString = new SpannableString(text);

        // 设置链接文字的颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_3296FA));
        // The text is never edited after these spans are set, so the inclusive end flag has no
        // visible effect and only the range matters.
        spannableString.setSpan(colorSpan, startIndex, startIndex + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan colorSpanc = new ForegroundColorSpan(context.getResources().getColor(R.color.color_3296FA));
        spannableString.setSpan(colorSpanc, startIndexc, startIndexc + lenc, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置文字大小
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        // The second argument true makes 14 a dip value, so the links scale with screen density
        // like the dp-based sizes above.
        AbsoluteSizeSpan sizeSpanc = new AbsoluteSizeSpan(14, true);
        spannableString.setSpan(sizeSpan, startIndex, startIndex + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(sizeSpanc, startIndexc, startIndexc + lenc, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置下划线
        UnderlineSpan underlineSpan = new UnderlineSpan();
        UnderlineSpan underlineSpanc = new UnderlineSpan();
        // Both links are also underlined by their ClickableSpan's updateDrawState.
        spannableString.setSpan(underlineSpan, startIndex, startIndex + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(underlineSpanc, startIndexc, startIndexc + lenc, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The base URL is read from AppPrefs at click time, so a domain stored after the
                // dialog opened still applies; the literal is used only when none is stored.
                String prefixUrl = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.example");
                String qxsmUrl = prefixUrl + "/protocol/android_privacy_permission.php";

                // WebViewActivity receives the page as the url extra and its heading as the title
                // extra.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", qxsmUrl);
                intent.putExtra("title","权限说明");
                context.startActivity(intent);
            }

            // Overriding updateDrawState to set only the underline keeps the default link
            // colouring off, so the blue ForegroundColorSpan shows instead of the TextView's link
            // colour.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan clickableSpanc = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String prefixUrl = AppPrefs.getInstance().getString("webImBackUpDomain", "http://web.example");
                String xysmUrl = prefixUrl + "/protocol/android_privacy_sdk.php";

                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", xysmUrl);
                intent.putExtra("title","第三方SDK清单");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        // The clickable ranges equal the styled ranges, so the whole visible link can be tapped.
        spannableString.setSpan(clickableSpan, startIndex, startIndex + len, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpanc, startIndexc, startIndexc + lenc, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置点击之后颜色的改变
        tvTipMsg.setHighlightColor(0x00000000);
        // 允许点击
        tvTipMsg.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置 TextView 的文本
        tvTipMsg.setText(spannableString);

        // Both bottom buttons go straight to the caller's listeners; neither dismisses the dialog
        // here, so the caller decides whether it closes.
        TextView tipConfig = contentView.findViewById(R.id.tv_tip_config);
        TextView tipclean = contentView.findViewById(R.id.tv_tip_clean);
        tipConfig.setOnClickListener(listener);
        tipclean.setOnClickListener(listener1);

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    //悬浮窗开启
    public void showFloatWindowDialog(View.OnClickListener listener) {
        // Reuses the offline-prompt layout with new texts for the floating-window prompt, and
        // keeps its closing rules, but leaves the layout's own width and margins unchanged.
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_video_offline_dialog, null);
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View viewLine = contentView.findViewById(R.id.view_line);
        TextView tvL = contentView.findViewById(R.id.tv_cancel);
        TextView tvR = contentView.findViewById(R.id.tv_bind);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvL.setText("取消");
        tvR.setText("去设置");
        tvContent.setText("开启视频聊天悬浮窗");
        RelativeLayout rlL = contentView.findViewById(R.id.rl_cancel);
        tvL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rlL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // tv_bind is looked up again here instead of using tvR, and both refer to the same view.
        contentView.findViewById(R.id.tv_bind).setOnClickListener(listener);
        contentView.findViewById(R.id.rl_bind).setOnClickListener(listener);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }


    public void showSelectDialog(List<String> itemList, String title, SelectCallback callback) {
        // The choice is reset before the picker is built, so a choice from an earlier picker never
        // carries into this one.
        selectedItem = "";
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_item, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        ((TextView) contentView.findViewById(R.id.tv_title)).setText(title);
        contentView.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Confirm hands back selectedItem, which is empty if no item was tapped, and then closes
        // the dialog.
        contentView.findViewById(R.id.tv_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSelect(selectedItem);
                dialog.dismiss();
            }
        });

        RecyclerView rcyContent = contentView.findViewById(R.id.rcy_content);
        SelectItemAdapter adapter = new SelectItemAdapter();
        adapter.setNewData(itemList);
        // bindToRecyclerView already attaches the adapter, and the later setAdapter attaches the
        // same adapter again.
        adapter.bindToRecyclerView(rcyContent);
        // Change animations are turned off so that redrawn cells update in place instead of
        // cross-fading; the cast expects the RecyclerView's item animator to be a
        // SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rcyContent.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        // The grid shows three items per row, so seven options fill rows of 3, 3 and 1.
        rcyContent.setLayoutManager(new GridLayoutManager(context, 3));
        rcyContent.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adt, View view, int position) {
                // Each tap replaces the stored label, so only one choice is ever held, and the
                // label is read from the adapter's data at that position.
                selectedItem = (String) adt.getData().get(position);
                adapter.setSelectedPosition(position);
            }
        });
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Handles the block request from showReportMenu: the response arrives as a JSON string, and
     * code "0" means success.
     */
    private HttpCallback blackCallback = new HttpCallback() {
        @Override
        public void onSuccess(Object data) {
            String baseJson = (String) data;
            BaseBean baseBean = new Gson().fromJson(baseJson, BaseBean.class);
            // The code is compared as a string from the "0" side, so a null code shows the failure
            // toast instead of throwing.
            if ("0".equals(baseBean.getCode())) {
                ToastUtils.showToast(context, "已拉黑");
                // Only success closes a dialog, and it closes whichever dialog the field holds
                // when the response arrives.
                dialog.dismiss();
            } else {
                ToastUtils.showToast(context, "操作失败");
            }
        }

        @Override
        public void onFail(Object fail) {

        }
    };

    /**
     * Does nothing if no dialog has been shown yet or the current one is already hidden; dialogs
     * that were replaced in the field are not reached.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A result hook shared by the two delete dialogs, which pass back the id they were given, and
     * by the picker, which passes the chosen label or an empty string.
     */
    public interface SelectCallback {
        void onSelect(String selectItem);
    }


}
