/*
 * Runs the callee's side of a call. It rings from initViews until the user answers or the screen
 * goes away. Accepting stops the ring and posts agree or homeAgree with the call id. Refusing
 * posts refuse with finishTask. The ringtone player is a shared instance, stopped again and
 * released in onDestroyHook, so leaving by any path silences it.
 */
package com.welverex.sns.activity;

import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.utils.CallSoundPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 来电: a video or voice call to me (extra liveCallBean). Accepting agrees to the call (a free
 * call, coin "0", through homeAgree), refusing refuses it; the ringtone plays meanwhile.
 */
public class LiveCallAnswerActivity extends CallScreenActivity {

    /** Posted when the call's floating window has closed: the answer screen closes too. */
    public static class CallClosedEvent {
    }

    private LiveCallBean callBean;

    @Override
    protected void initExtras() {
        callBean = (LiveCallBean) getIntent().getSerializableExtra("liveCallBean");
    }

    @Override
    public void initViews() {
        super.initViews();
        // roomType "0" selects the video text. Any other value, including null, selects the voice
        // text, because the constant sits on the left of equals.
        showUser(callBean.getFromUser().getNickname(), callBean.getFromUser().getAvatar(),
                "0".equals(callBean.getData().getRoomType()) ? "邀请你视频通话" : "邀请你语音通话");
        CallSoundPlayer.getInstance().playRingtone();
    }

    @Override
    protected void onAccept() {
        // The ringtone is stopped before the request is posted, so the ring ends on the tap
        // itself.
        CallSoundPlayer.getInstance().stopRingtone();
        // Example: coin "0" posts to api/Room.Live/homeAgree, while "20" or null posts to
        // api/Room.Live/agree. No follow-up task is passed, where onRefuse passes finishTask.
        String path = "0".equals(callBean.getData().getCoin()) ? "api/Room.Live/homeAgree" : "api/Room.Live/agree";
        postCall(path, callBean.getData().getCallId(), null);
    }

    @Override
    protected void onRefuse() {
        postCall("api/Room.Live/refuse", callBean.getData().getCallId(), finishTask);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallClosed(CallClosedEvent event) {
        finish();
    }

    @Override
    public void onDestroyHook() {
        // Covers exits through refuse or CallClosedEvent, which never reach onAccept's
        // stopRingtone.
        CallSoundPlayer.getInstance().stopRingtone();
        CallSoundPlayer.getInstance().release();
    }
}
