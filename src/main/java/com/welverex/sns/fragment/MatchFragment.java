/*
 * Runs a Handler loop that rotates three tip strings every 3 seconds, gated by paused and by
 * tvTips being present. A requesting flag lets only one homeCall request run at a time. initView
 * shows the current tip and starts the loop unless pause() came first, and onDestroyView removes
 * any pending callback and drops tvTips so the loop cannot touch a dead view.
 */
package com.welverex.sns.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;
import com.welverex.sns.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 速配 for users: the video-match button sends a home call (api/Room.Live/homeCall) that anchors
 * can take; its broadcast opens the matching screen. While the fragment is resumed its tips
 * line rotates; pause() stops the rotation and resume() starts it again.
 */
public class MatchFragment extends BaseFragment2 {

    private static final long TIPS_INTERVAL = 3000;
    private static final String[] TIPS = {"一键速配，马上与主播视频聊天", "真人视频，实时互动", "匹配成功后按分钟计费"};

    private View rootView;
    private TextView tvTips;
    private MatchListener matchListener;
    private final Handler handler = new Handler();
    /**
     * An index into TIPS that stays in 0..2, because every step takes it modulo TIPS.length.
     */
    private int tipsIndex;
    /**
     * Set when pause() runs before the view exists, so initView does not start the loop.
     */
    private boolean paused;
    private boolean requesting;

    private final Runnable tipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvTips != null) {
                // From index 2 the next step is (2 + 1) % 3 = 0, which wraps back to the first
                // tip.
                tipsIndex = (tipsIndex + 1) % TIPS.length;
                tvTips.setText(TIPS[tipsIndex]);
            }
            // Reposts itself even when tvTips is null, so only removeCallbacks stops the loop.
            handler.postDelayed(this, TIPS_INTERVAL);
        }
    };

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.sns_fragment_match, null);
        tvTips = rootView.findViewById(R.id.tv_match_tips);
        return rootView;
    }

    @Override
    protected void initView() {
        // Shows the current tip at once; the first rotation comes TIPS_INTERVAL later.
        tvTips.setText(TIPS[tipsIndex]);
        rootView.findViewById(R.id.tv_video_match).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClick();
            }
        });
        if (!paused) {
            startTips();
        }
    }

    /** The unread system messages, shown beside the title while there are any. */
    public void setSystemMsgCount(int count) {
        TextView tvCount = rootView.findViewById(R.id.tv_system_msg_count);
        tvCount.setText(String.valueOf(count));
        // A zero or negative count hides the badge, but the text is set either way.
        tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setMatchListener(MatchListener matchListener) {
        this.matchListener = matchListener;
    }

    /**
     * 视频速配: asks for a video home call (its broadcast opens the matching screen). A tap
     * while a request is on its way is ignored.
     */
    public void onVideoClick() {
        if (requesting) {
            return;
        }
        // Cleared in both onSuccess and onFail; if neither callback ran, the button would stay
        // blocked.
        requesting = true;
        if (matchListener != null) {
            // Fires before the request goes out, even if the request later fails.
            matchListener.onMatchStart();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("room_type", "0");
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                requesting = false;
                Type type = new TypeToken<BaseBean<JsonObject>>() {
                }.getType();
                BaseBean<JsonObject> bean = new Gson().fromJson((String) data, type);
                // the matching screen opens from the call's broadcast to me (MainActivity.receivedLiveHomeCall)
                if (!"0".equals(bean.getCode()) && getActivity() != null) {
                    // Only a code other than "0" shows the server message. getActivity is checked
                    // because the reply may arrive after the fragment has detached.
                    ToastUtils.showToast(getActivity(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object data) {
                requesting = false;
            }
        }, "post", params, "api/Room.Live/homeCall");
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tipsRunnable);
    }

    public void resume() {
        paused = false;
        startTips();
    }

    private void startTips() {
        // Removing first keeps at most one tipsRunnable pending, so calling resume twice does not
        // double the rotation speed.
        handler.removeCallbacks(tipsRunnable);
        if (tvTips != null) {
            handler.postDelayed(tipsRunnable, TIPS_INTERVAL);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(tipsRunnable);
        // startTips checks this field, so a resume() after the view is gone schedules nothing.
        tvTips = null;
    }

    /**
     * Told when the user starts a video match.
     */
    public interface MatchListener {
        /**
         * The default body lets implementers skip this method.
         */
        default void onMatchStart() {
        }
    }
}
