/*
 * Shows a waiting screen with no user shown. The only action is cancelling, which posts refuse
 * with the call id from find_call_id. onMatchSuccess decides whether this screen simply closes or
 * hands the match to the base class.
 */
package com.welverex.sns.activity;

import android.view.View;

import com.common.sns.utils.UserPrefs;
import com.welverex.sns.bean.MatchSuccessInfo;

/**
 * 匹配中: my home call (extras find_call_type, find_call_id) waiting for someone to take it;
 * cancelling refuses the call. The room opens when someone takes it: for a user (userType "1") the
 * home screen opens it (MainActivity.matchSuccess), so this screen only closes.
 */
public class MatchingActivity extends CallScreenActivity {

    private String callId;

    @Override
    protected void initExtras() {
        callId = getIntent().getStringExtra("find_call_id");
    }

    @Override
    public void initViews() {
        super.initViews();
        showUser("", null, "正在为你匹配...");
        refuseButton.setText("取消");
        acceptButton.setVisibility(View.GONE);
    }

    /**
     * Empty because initViews hides the accept button.
     */
    @Override
    protected void onAccept() {
    }

    @Override
    public void onMatchSuccess(MatchSuccessInfo info) {
        // Example: type live.create_by_home_call with userType unset reads the default "1" and
        // finishes. userType "2", or any other type, goes to super.onMatchSuccess.
        if ("live.create_by_home_call".equals(info.getType()) && "1".equals(UserPrefs.getInstance().getString("userType", "1"))) {
            finish();
        } else {
            super.onMatchSuccess(info);
        }
    }

    @Override
    protected void onRefuse() {
        postCall("api/Room.Live/refuse", callId, finishTask);
    }
}
