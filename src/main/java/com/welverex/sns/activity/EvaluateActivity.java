/*
 * Rates a call on the form screen. roomId and toUid come from the intent, the rating bar is shown
 * preset to 5 stars, and one optional comment input is added. Submitting posts room_id, to_uid,
 * score and content to Room.Live/evaluate and closes the screen on success.
 */
package com.welverex.sns.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.welverex.sns.R;

import java.util.HashMap;

/**
 * 通话评价: opened after a connected call (extras roomId, toUid); sends a 1 to 5 star score and
 * an optional comment for that call.
 */
public class EvaluateActivity extends FormActivity {

    private RatingBar ratingBar;
    private EditText commentInput;
    private String roomId;
    private String toUid;

    @Override
    protected String getTitleText() {
        return "通话评价";
    }

    @Override
    protected void initExtras() {
        roomId = getIntent().getStringExtra("roomId");
        toUid = getIntent().getStringExtra("toUid");
    }

    @Override
    public void initViews() {
        super.initViews();
        infoText.setText("为本次通话评分");
        ratingBar = findViewById(R.id.act_rating);
        ratingBar.setVisibility(View.VISIBLE);
        ratingBar.setRating(5);
        commentInput = input(1, "说点什么（选填）", "");
    }

    @Override
    protected void onSubmit() {
        HashMap<String, String> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("to_uid", toUid);
        // The rating is cast down to a whole number and raised to at least 1. For example, 3.5
        // stars sends "3", and 0 stars sends "1".
        params.put("score", String.valueOf(Math.max(1, (int) ratingBar.getRating())));
        // content is sent even when empty.
        params.put("content", text(commentInput));
        post(params, "api/Room.Live/evaluate", "评价成功", true);
    }
}
