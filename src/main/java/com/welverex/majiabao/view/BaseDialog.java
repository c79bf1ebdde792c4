/*
 * Builds and shows the app's popup dialogs from one helper: bottom action sheets, user profile
 * cards, a timed chat-room invitation, a confirm box, a picker sheet and text-entry boxes. Each
 * show method creates a new Dialog, inflates a layout, stretches the root view to the screen
 * width, wires the buttons, sets gravity and animation on the window and then calls show. Every
 * new Dialog overwrites the single dialog field, so dismissDialog, getDialog and the close buttons
 * act on whichever dialog was built last. Typed text and picked values come back through
 * UpdateListener. Other buttons run caller listeners or start activities with the ids passed in.
 * The info dialog keeps its countdown in instance fields that carry over between calls.
 */
package com.welverex.majiabao.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.sns.utils.ActivityProvider;
import com.welverex.majiabao.R;
import com.welverex.majiabao.chat.activity.ChatRoomActivity;
import com.welverex.majiabao.home.adapter.MeetAdapter;
import com.welverex.majiabao.home.bean.BubblesBean;
import com.welverex.majiabao.home.bean.Pickers;
import com.welverex.majiabao.mine.activity.ComplainActivity;
import com.welverex.majiabao.utils.DpPxConversion;
import com.welverex.majiabao.utils.SystemUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one Context that is used for inflation, resources, Glide loads and starting activities.
 * One instance can show many dialogs in turn but remembers only the newest.
 */
public class BaseDialog {
    /**
     * The most recently created dialog. Each show method replaces it without dismissing the
     * previous one. Handlers that read this field (dialog.dismiss or dismissDialog) read it at
     * click time, not at build time.
     */
    private Dialog dialog;
    /**
     * showonLineDialog and showonTagDialog cast this to Activity to read the display width, so
     * those two need an Activity context or the cast throws.
     */
    private Context context;
    public BaseDialog(Context context) {
        this.context = context;
    }
    /**
     * The value the picker sheet returns on save. It is seeded with the middle picker entry and
     * overwritten on each selection. It is not reset between dialogs.
     */
    private String message;

    /**
     * 打开底部Dialog
     *
     */
    public void showBottomDialog(String str, View.OnClickListener listener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_content_circle_mj, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        // A transparent window background (colour 0), so only the inflated layout's own background
        // is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The cast relies on setContentView having given the root MarginLayoutParams. Its width
        // and bottom margin are then adjusted before being applied back.
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        // The width that takes effect is the screen width less 2dp. For example, 1080px at density
        // 3.0 gives 1080 - 6 = 1074px. A 1dp bottom margin then lifts the sheet off the screen
        // edge.
        p.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2.0f);
        p.bottomMargin = DensityUtil.dp2px(1.0f);
        v.setLayoutParams(p);

        TextView tv_dialog_report = v.findViewById(R.id.tv_dialog_report);
        tv_dialog_report.setText(str);
        // The caller's listener is attached unchanged, and nothing here dismisses the sheet on
        // that tap. Only the cancel row closes it, unless the caller calls dismissDialog itself.
        tv_dialog_report.setOnClickListener(listener);
        v.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Gravity and window animation are set before show, so the sheet appears docked to the
        // bottom with the given animation style.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * 打开底部Dialog
     *
     */
    public void showBottomTwoDialog(String str, View.OnClickListener listener, String str2, View.OnClickListener listener2) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Uses the same sizing, transparency and bottom docking as the one-action sheet. This
        // layout adds a second tappable row, which is bound to str2 and listener2 below.
        View v = inflater.inflate(R.layout.dialog_blank_jubao_item, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        p.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(2.0f);
        p.bottomMargin = DensityUtil.dp2px(1.0f);
        v.setLayoutParams(p);

        TextView tv_dialog_report = v.findViewById(R.id.tv_dialog_report);
        tv_dialog_report.setText(str);
        tv_dialog_report.setOnClickListener(listener);

        TextView tv_dialog_addblank = v.findViewById(R.id.tv_dialog_addblank);
        tv_dialog_addblank.setText(str2);
        // Neither caller listener dismisses the sheet. The cancel row is the only built-in way to
        // close it.
        tv_dialog_addblank.setOnClickListener(listener2);

        v.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Checks for null (no show method called yet) and for a dialog that is no longer showing, so
     * several buttons can call this without extra checks.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Shows a centered card for another user's story: avatar, nickname, sex and age badge,
     * constellation and text, with report, decline and chat actions. The back key and outside
     * touches are disabled, so tv_no is the only control here that closes it. The report and chat
     * actions start activities and leave the card open behind them.
     */
    public void showOtherStoryDialog(String iconUrl, final String nickname, String sex, String content, String xingzuo,
                                     String age, final String toUid) {

        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局文件
        View v = inflater.inflate(R.layout.item_other_story, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        // Clearing the decor view's padding lets the full-width root reach both screen edges
        // instead of being inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        v.setLayoutParams(p);
        //获取界面控件id，并且对其赋值等操作
        CircleImageView iv_avator = v.findViewById(R.id.iv_avator);
        Glide.with(context).load(iconUrl).into(iv_avator);

        TextView tv_user_nickname = v.findViewById(R.id.tv_user_nickname);
        tv_user_nickname.setText(nickname);

        //性别 年龄
        LinearLayout ll_sex_age = v.findViewById(R.id.ll_sex_age);
        ImageView img_sex = v.findViewById(R.id.img_sex);
        TextView tv_age = v.findViewById(R.id.tv_age);
        tv_age.setText(age);
        // Only the exact string "1" selects the male styling. Any other value, including null or
        // empty, falls through to the female branch.
        if (TextUtils.equals(sex, "1")) {
            //男
            ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
            img_sex.setImageResource(R.mipmap.icon_person_man);
            tv_age.setTextColor(context.getResources().getColor(R.color.color_3AC9FF));
        } else {
            //女
            ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
            img_sex.setImageResource(R.mipmap.icon_person_woman);
            tv_age.setTextColor(context.getResources().getColor(R.color.color_FE6060));
        }
        TextView tv_constellation = v.findViewById(R.id.tv_constellation);
        // An empty or null constellation hides the view entirely. Otherwise the value is shown
        // with a fixed suffix appended.
        if (!TextUtils.isEmpty(xingzuo)) {
            tv_constellation.setText(xingzuo + "一枚");
        } else {
            tv_constellation.setVisibility(View.GONE);
        }
        TextView tv_content = v.findViewById(R.id.tv_content);
        // Empty content leaves whatever text the layout already defines.
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }

        ImageView imgV_report = v.findViewById(R.id.imgV_report);
        imgV_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen with the other user's id under the "toUid" extra.
                Intent intent = new Intent(context, ComplainActivity.class);
                intent.putExtra("toUid", toUid);
                context.startActivity(intent);
            }
        });
        v.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        v.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen is addressed by a class-name string rather than a class literal.
                // It receives the "toUid" and "to_nickname" extras.
                ComponentName comp = new ComponentName(context, "com.welverex.majiabao.chat.activity.ExmineChatActivity");
                Intent intent = new Intent();
                intent.setComponent(comp);
                intent.putExtra("toUid", toUid);
                intent.putExtra("to_nickname", nickname);
                context.startActivity(intent);
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        //设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }


    /**
     * Shows a centered, non-cancelable box where the user types their own story. No dismisses it.
     * Yes passes non-empty text to updateListener but does not dismiss, so the listener side must
     * call dismissDialog if the box should close.
     */
    public void showMyStoryDialog(final UpdateListener updateListener) {

        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局文件
        View v = inflater.inflate(R.layout.item_share_my_story, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        v.setLayoutParams(p);
        //获取界面控件id，并且对其赋值等操作
        final EditText et_content = v.findViewById(R.id.et_content);
        v.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        v.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString();
                // TextUtils.isEmpty only rejects a zero-length string, so input made only of
                // spaces passes and is delivered as typed.
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(context, "请输入分享内容", Toast.LENGTH_SHORT).show();
                }else{
                    updateListener.getMessage(content);
                }
            }
        });


        dialog.getWindow().setGravity(Gravity.CENTER);
        //设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Shows a centered profile card whose behaviour depends on type. Type 0 is view-only: the
     * action row is hidden, the corner icon becomes a close button and a taller tip image is
     * shown. Any other type shows the yes/no row, a report icon and a shorter tip. Yes opens the
     * chat screen without dismissing, and no dismisses.
     */
    public void showUserInfoDialog(final int type, String iconUrl, final String nickname, String sex, String content, String age, final String toUid) {

        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局文件
        View v = inflater.inflate(R.layout.item_user_info, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        v.setLayoutParams(p);
        //获取界面控件id，并且对其赋值等操作
        CircleImageView iv_avator = v.findViewById(R.id.iv_avator);
        Glide.with(context).load(iconUrl).into(iv_avator);

        TextView tv_user_nickname = v.findViewById(R.id.tv_user_nickname);
        tv_user_nickname.setText(nickname);

        //性别 年龄
        LinearLayout ll_sex_age = v.findViewById(R.id.ll_sex_age);
        ImageView img_sex = v.findViewById(R.id.img_sex);
        TextView tv_age = v.findViewById(R.id.tv_age);
        tv_age.setText(age);
        // Sex uses the same rule as the story card: only "1" picks the male badge, colours and
        // icon.
        if (TextUtils.equals(sex, "1")) {
            //男
            ll_sex_age.setBackgroundResource(R.drawable.bg_person_man);
            img_sex.setImageResource(R.mipmap.icon_person_man);
            tv_age.setTextColor(context.getResources().getColor(R.color.color_3AC9FF));
        } else {
            //女
            ll_sex_age.setBackgroundResource(R.drawable.bg_person_woman);
            img_sex.setImageResource(R.mipmap.icon_person_woman);
            tv_age.setTextColor(context.getResources().getColor(R.color.color_FE6060));
        }
        TextView tv_user_sign = v.findViewById(R.id.tv_user_sign);
        if (!TextUtils.isEmpty(content)) {
            tv_user_sign.setText(content);
        }

        LinearLayout lnly_dialog_click = v.findViewById(R.id.lnly_dialog_click);
        ImageView imgV_report = v.findViewById(R.id.imgV_report);
        ImageView imgV_tip = v.findViewById(R.id.imgV_tip);
        // Both branches also set the tip image height in dp so it scales with density. For
        // example, 100dp is 300px and 40dp is 120px at density 3.0.
        if (type == 0) {
            lnly_dialog_click.setVisibility(View.GONE);
            imgV_report.setImageResource(R.mipmap.icon_dialog_cancel);
            imgV_tip.setImageResource(R.mipmap.icon_tip1);
            ViewGroup.LayoutParams layoutParams = imgV_tip.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(100.0f);
            imgV_tip.setLayoutParams(layoutParams);
        } else {
            lnly_dialog_click.setVisibility(View.VISIBLE);
            imgV_report.setImageResource(R.mipmap.icon_dialog_jubao);
            imgV_tip.setImageResource(R.mipmap.icon_tip2);
            ViewGroup.LayoutParams layoutParams = imgV_tip.getLayoutParams();
            layoutParams.height = DensityUtil.dp2px(40.0f);
            imgV_tip.setLayoutParams(layoutParams);
        }

        imgV_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same icon acts according to the type captured when the card was built: it
                // closes the card in mode 0 and opens ComplainActivity otherwise.
                if (type == 0) {
                    dismissDialog();
                } else {
                    Intent intent = new Intent(context, ComplainActivity.class);
                    intent.putExtra("toUid", toUid);
                    context.startActivity(intent);
                }

            }
        });
        v.findViewById(R.id.tv_dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        v.findViewById(R.id.tv_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentName comp = new ComponentName(context, "com.welverex.majiabao.chat.activity.ExmineChatActivity");
                Intent intent = new Intent();
                intent.setComponent(comp);
                intent.putExtra("toUid", toUid);
                intent.putExtra("to_nickname", nickname);
                context.startActivity(intent);
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        //设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * The countdown lives in this instance field, not in the timer. A new info dialog cancels the
     * previous info dialog's timer before resetting the value.
     */
    int senconds = 0;
    /**
     * The timer of the latest info dialog. It is kept so the next showInfoDialog call can cancel
     * it before the shared senconds value is reset.
     */
    private CountDownTimer infoTimer;

    /**
     * Shows a centered, non-cancelable invitation to a chat room with its title, a horizontal row
     * of member avatars, a member count and a countdown. Say-hi opens ChatRoomActivity with
     * room_id and title, then dismisses. Give-up only dismisses. When time runs out, say-hi is
     * disabled and marked as expired.
     */
    public void showInfoDialog(final String roomId, final String title, int senconds, List<BubblesBean> mBean) {

        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局文件
        View v = inflater.inflate(R.layout.item_select_photo_dialog, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        v.setLayoutParams(p);
        //获取界面控件id，并且对其赋值等操作
        v.findViewById(R.id.tv_dialog_gave_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        final TextView img_dialog_hi = v.findViewById(R.id.img_dialog_hi);
        img_dialog_hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChatRoomActivity.class);
                intent.putExtra("room_id", roomId);
                intent.putExtra("title", title);
                context.startActivity(intent);
                dismissDialog();
            }
        });

        TextView tv_count = v.findViewById(R.id.tv_count);
        // The count comes straight from the list size, so mBean must be non-null. An empty list
        // shows a count of 0 and an empty avatar row.
        tv_count.setText(mBean.size() + "人");
        final RecyclerView headView = v.findViewById(R.id.rcy_head);
        MeetAdapter headAdapter = new MeetAdapter();
        headAdapter.setNewData(mBean);
        headAdapter.bindToRecyclerView(headView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headView.setLayoutManager(manager);
        headView.setAdapter(headAdapter);

        final TextView tv_time = v.findViewById(R.id.tv_time);
        ((TextView) v.findViewById(R.id.tv_title)).setText(title);
        // Cancel the previous invitation's timer before reseeding, so an older timer does not keep
        // decrementing the shared counter alongside the new one.
        if (infoTimer != null) {
            infoTimer.cancel();
        }
        // The parameter shadows the field, so this. is needed to store the starting value in the
        // shared counter that onTick changes.
        this.senconds = senconds;
        // Total duration is senconds * 1000 ms with a tick every 1000 ms. For example, 30 seconds
        // gives a 30000 ms timer.
        final CountDownTimer timer = new CountDownTimer(this.senconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick decrements first and displays the new value plus one, so the shown
                // number is the count before this tick. Starting at 30, the first tick stores 29
                // and shows 30.
                BaseDialog.this.senconds--;
                tv_time.setText(String.valueOf(BaseDialog.this.senconds + 1));
            }

            @Override
            public void onFinish() {
                // On finish, the button is disabled and restyled with the timeout text, and the
                // label is forced to "0" whatever the counter holds.
                img_dialog_hi.setEnabled(false);
                img_dialog_hi.setBackgroundResource(R.drawable.bg_dialog_meet_out_time_vest);
                img_dialog_hi.setText("已超时");
                tv_time.setText("0");
            }
        };
        infoTimer = timer;
        timer.start();
        // Cancels this dialog's own timer, captured as a final local, not whatever infoTimer
        // points to by the time the dismiss happens.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });

        dialog.getWindow().setGravity(Gravity.CENTER);
        //设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Shows a centered, non-cancelable confirm box with a fixed 130dp height. Yes runs the
     * caller's listener, which is not wrapped with a dismiss. No dismisses through dismissDialog.
     */
    public void showCloseDialog(View.OnClickListener listener) {

        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局文件
        View v = inflater.inflate(R.layout.item_close_dialog_vest, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        // The height is converted from dp by DpPxConversion, so it scales with screen density. The
        // width is the full screen width.
        p.height = (int) DpPxConversion.getInstance().dp2px(context, 130);
        v.setLayoutParams(p);
        //获取界面控件id，并且对其赋值等操作
        v.findViewById(R.id.tv_yes).setOnClickListener(listener);
        TextView textView = v.findViewById(R.id.tv_no);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        //设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Shows a bottom sheet with a PickerScrollView. Save passes the current message to
     * updateListener and then dismisses. pickers must be non-empty: with zero entries the index is
     * 0 and get(0) throws before any dialog is built.
     */
    public void showSelectDialog(String str, List<Pickers> pickers, final UpdateListener updateListener) {
        // The middle index uses integer division: 5 entries give index 2, the true middle, and 4
        // entries give index 2, the upper of the two middles.
        message = pickers.get(pickers.size() / 2).getShowConetnt();
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_send_gang_dialog, null);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        v.setLayoutParams(p);
        TextView tv_close = v.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_title = v.findViewById(R.id.tv_title);
        tv_title.setText(str);
        TextView tv_save = v.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateListener.getMessage(message);
                dialog.dismiss();
            }
        });
        final PickerScrollView picker_select = v.findViewById(R.id.picker_select);
        picker_select.setData(pickers);
        // Each selection overwrites message, so save returns the last entry picked. If nothing is
        // picked, save returns the middle-entry seed set above.
        picker_select.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                message = pickers.getShowConetnt();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Shows a centered, non-cancelable text box in the dialog_vest theme. Close only dismisses.
     * Confirm shows a toast if the field is empty; otherwise it passes the text to updateListener
     * and then dismisses. The width comes from SystemUtils, which needs an Activity context.
     */
    public void showonLineDialog(final UpdateListener updateListener) {
        dialog = new Dialog(context, R.style.dialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        //获取布局文件
        View v = inflater.inflate(R.layout.item_send_qa_dialog, null);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        p.width = SystemUtils.getDisplayWidth((Activity) context);
        v.setLayoutParams(p);
        //获取界面控件id，并且对其赋值等操作
        final EditText edt_content = v.findViewById(R.id.edt_content);

        v.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        v.findViewById(R.id.img_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText is checked directly, so a zero-length Editable is rejected while
                // whitespace-only text is accepted.
                if(TextUtils.isEmpty(edt_content.getText())){
                    Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
                }else{
                    updateListener.getMessage(edt_content.getText().toString());
                    dismissDialog();
                }
            }
        });

        dialogWindow.setGravity(Gravity.CENTER);
        //设置弹出动画
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Shows a centered input box 50dp narrower than the screen and pops up the soft keyboard. Save
     * passes non-empty text to updateListener and dismisses. Empty text does nothing, with no
     * toast. It does not disable back-key cancelling, unlike the other centered boxes.
     */
    public void showonTagDialog(final UpdateListener updateListener) {
        dialog = new Dialog(context, R.style.BottomDialog_vest);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_moment_tag_dialog, null);
        dialog.setContentView(v);
        MarginLayoutParams p = (MarginLayoutParams) v.getLayoutParams();
        p.width = SystemUtils.getDisplayWidth((Activity) context) - DpPxConversion.getInstance().dp2px(context, 50);
        v.setLayoutParams(p);
        Window window = dialog.getWindow();
        //去掉dialog默认的padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0));
        final EditText edt_msg_content = v.findViewById(R.id.edt_msg_content);
        final Button btn_save = v.findViewById(R.id.btn_save);
        v.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input leaves the dialog open and silent. Only non-empty text is delivered,
                // and only then is the dialog dismissed.
                if (!TextUtils.isEmpty(edt_msg_content.getText())) {
                    updateListener.getMessage(edt_msg_content.getText().toString());
                    dismissDialog();
                }
            }
        });

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // Setting the listener after show still works because it fires on a later dismiss. On
        // dismiss, a new thread checks whether the keyboard still covers the screen and, if so,
        // injects a BACK key to close it. Instrumentation.sendKeyDownUpSync may not be called on
        // the main thread, which is why a separate thread is used.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (isSoftShowing()) {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        }
                    }
                }).start();
            }
        });
        // Posted with a 100 ms delay on the calling thread's looper, so the keyboard request runs
        // after the dialog shown above has had a chance to attach its window.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_msg_content, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }


    /**
     * 是否显示 软键盘
     */
    private boolean isSoftShowing() {

        //获取当前屏幕的大小
        int screenHeight = ActivityProvider.getInstance().getCurrentActivity().getWindow().getDecorView().getHeight();
        //获取当前可见区域
        Rect rect = new Rect();
        // Reads the current activity from ActivityProvider, not this dialog's window. The keyboard
        // counts as showing when the visible frame's bottom sits above two-thirds of the decor
        // height. For a 1920px decor the threshold is 1280: a visible bottom of 1100 counts as
        // showing, and 1800 does not.
        ActivityProvider.getInstance().getCurrentActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        //判断高度是否大于 2/3
        return screenHeight * 2 / 3 > rect.bottom;
    }

    /**
     * Returns the dialog built by the latest show call, or null if none has been built yet.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * A callback that reports a position together with its checked state.
     */
    public interface SelectListener {
        void getIndex(int index, boolean isChecked);
    }

    /**
     * Receives the typed text or picked value from the story, picker, online and tag dialogs.
     */
    public interface UpdateListener {
        void getMessage(String msg);
    }
}
