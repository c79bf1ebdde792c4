/*
 * Shows a home call from the liveCallBean extra and rings while it is shown. Accepting stops the
 * ring and posts homeAgree without closing, so the screen stays until a match or close event.
 * Refusing, by button or back key, posts refuse and closes only when the server answers "0".
 */
package com.welverex.sns.activity;

import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.utils.CallSoundPlayer;

/**
 * 找人聊天: a home call that someone sent to every user of my type (extra liveCallBean).
 * Accepting takes it through homeAgree, ignoring refuses it.
 */
public class FindCallActivity extends CallScreenActivity {

    private LiveCallBean callBean;

    @Override
    protected void initExtras() {
        // initViews uses callBean without a check, so the extra must be present.
        callBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
    }

    @Override
    public void initViews() {
        super.initViews();
        showUser(callBean.getFromUser().getNickname(), callBean.getFromUser().getAvatar(), "想找人聊天");
        refuseButton.setText("忽略");
        CallSoundPlayer.getInstance().playRingtone();
    }

    @Override
    protected void onAccept() {
        CallSoundPlayer.getInstance().stopRingtone();
        postCall("api/Room.Live/homeAgree", callBean.getData().getCallId(), null);
    }

    @Override
    protected void onRefuse() {
        postCall("api/Room.Live/refuse", callBean.getData().getCallId(), finishTask);
    }

    @Override
    public void onDestroyHook() {
        CallSoundPlayer.getInstance().stopRingtone();
        // The ringtone is stopped and the player released however the screen ends, including after
        // a match.
        CallSoundPlayer.getInstance().release();
    }
}
