/*
 * Runs the caller's side of a call. initExtras must fill callBean before initViews reads the
 * callee from it. Hanging up posts refuse with the call id, and a CallClosedEvent delivered on the
 * main thread finishes the screen.
 */
package com.welverex.sns.activity;

import android.view.View;

import com.welverex.sns.bean.LiveCallBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 呼叫中: my outgoing call (extra liveCallBean) waiting for the other user; hanging up refuses
 * the call. The room opens when the other user accepts; the screen closes when the call is over.
 */
public class InviteCallActivity extends CallScreenActivity {

    private LiveCallBean callBean;

    @Override
    protected void initExtras() {
        callBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
    }

    @Override
    public void initViews() {
        super.initViews();
        // Uses getToUser, the callee, where LiveCallAnswerActivity uses getFromUser. A missing
        // liveCallBean extra throws NullPointerException here.
        showUser(callBean.getToUser().getNickname(), callBean.getToUser().getAvatar(), "正在等待对方接听...");
        acceptButton.setVisibility(View.GONE);
    }

    /**
     * Left empty because initViews hides the accept button.
     */
    @Override
    protected void onAccept() {
    }

    @Override
    protected void onRefuse() {
        postCall("api/Room.Live/refuse", callBean.getData().getCallId(), finishTask);
    }

    /**
     * Listens for the same event type that LiveCallAnswerActivity declares, so one post closes
     * either screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallClosed(LiveCallAnswerActivity.CallClosedEvent event) {
        finish();
    }
}
