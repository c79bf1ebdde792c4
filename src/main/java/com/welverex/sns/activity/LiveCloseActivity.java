/*
 * Shows a fixed end-of-live message with an optional room number and a single button that closes
 * the screen.
 */
package com.welverex.sns.activity;

/**
 * 直播已结束: shown when the live room (extra roomId) has closed.
 */
public class LiveCloseActivity extends FormActivity {

    @Override
    protected String getTitleText() {
        return "直播已结束";
    }

    @Override
    public void initViews() {
        super.initViews();
        String roomId = getIntent().getStringExtra("roomId");
        // Example: roomId "1001" shows 主播已结束直播（房间号 1001）. Without the extra, only the base message
        // shows.
        infoText.setText("主播已结束直播" + (roomId == null ? "" : "（房间号 " + roomId + "）"));
        submitButton.setText("返回");
    }

    @Override
    protected void onSubmit() {
        finish();
    }
}
