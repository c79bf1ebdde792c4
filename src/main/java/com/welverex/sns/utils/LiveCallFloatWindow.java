/*
 * Shows an incoming call invitation as a full-width overlay banner with a ringtone, the caller's
 * details, a rocking answer button and a hang-up button, and reports the user's choice to the
 * server. show stores the call in callBean, which answer, hangUp and the permission callback all
 * read later, so show must run before either button can work. Answering first requests camera and
 * audio, or audio only, depending on the room type. Once permission is granted, a zero-coin call
 * goes to homeAgree and any other call goes to agreeCall; a response with code "0" posts
 * "close_activity" on EventBus and dismisses the banner. Hanging up sends a refuse request and
 * dismisses only after the end tone finishes.
 */
package com.welverex.sns.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.sns.api.ApiClient;
import com.common.sns.bean.BaseBean;
import com.common.sns.callback.HttpCallback;
import com.common.sns.utils.ActivityProvider;
import com.common.sns.utils.AppPrefs;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.activity.LiveCallAnswerActivity;
import com.welverex.sns.bean.LiveCallBean;
import com.welverex.sns.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

public class LiveCallFloatWindow {
    Context context;
    WindowManager windowManager;
    View rootView;
    PermissionHelper permissionHelper;
    private LiveCallBean callBean;

    /**
     * The first caller's context is kept until clearInstance drops the instance; the next
     * getInstance call then builds a new one from its own context.
     */
    public static LiveCallFloatWindow getInstance(Context context) {
        if (instance == null) {
            instance = new LiveCallFloatWindow(context);
        }
        return instance;
    }
    public static void clearInstance() {
        instance=null;
    }
    private static LiveCallFloatWindow instance;

    public LiveCallFloatWindow(Context context) {
        this.context = context;
        // The cast requires the first context to be a FragmentActivity, otherwise construction
        // throws ClassCastException.
        this.permissionHelper = new PermissionHelper((FragmentActivity) context);
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // The view is inflated once with no parent and reused by show, which takes it off the
        // window first when a banner is still showing.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_call_view, null);
    }

    @SuppressLint("WrongConstant")
    public void show(LiveCallBean bean) {
        callBean = bean;

        String isApplay = bean.getData().getNote();
        String homeCallVoice = AppPrefs.getInstance().getString("home_call_voice", "0");
        String callVolume = AppPrefs.getInstance().getString("call_volume", "0");
        // Volume is changed only when home_call_voice is "1" and call_volume is non-empty. The
        // stored value is read as a fraction, so "0.6" becomes 60, and "0.555" truncates to 55. A
        // non-numeric string makes parseDouble throw.
        if(TextUtils.equals(homeCallVoice, "1")&&!TextUtils.isEmpty(callVolume)){
            VolumeController controller = new VolumeController(context);

            double proportion_double = Double.parseDouble(callVolume);
            int proportion_int = (int) (proportion_double*100);

            // 设置当前音量值
            controller.setVolume(proportion_int);

        }

        // The ringtone starts before the banner appears and is only stopped in dismiss.
        CallSoundPlayer.getInstance().playRingtone();

        CircleImageView mHeadImg = rootView.findViewById(R.id.head_img);
        TextView tvNickname = rootView.findViewById(R.id.tv_nickname);
        TextView tvMessage = rootView.findViewById(R.id.tv_message);

        try {
            // The avatar loads through the current activity from ActivityProvider rather than the
            // stored context. Any failure, such as no current activity, is logged, and the banner
            // still shows without the picture.
            Glide.with(ActivityProvider.getInstance().getCurrentActivity()).load(bean.getFromUser().getAvatar()).into(mHeadImg);
        }catch (Exception e){
            e.printStackTrace();
        }

        tvNickname.setText(bean.getFromUser().getNickname()+"邀请你视频通话");

        ImageView img_answer = rootView.findViewById(R.id.img_answer);
        ImageView img_hangUp = rootView.findViewById(R.id.img_hang_up);
        ImageView imgFree = rootView.findViewById(R.id.img_free);

        // A coin value of "0" shows the free badge and replaces each occurrence of the note's
        // "限时免费," text with a space. The check looks for the text without the comma, so a note
        // that has it without the comma is shown unchanged.
        if(TextUtils.equals(bean.getData().getCoin(), "0")){
            imgFree.setVisibility(View.VISIBLE);
            if (isApplay.contains("限时免费")) {
                isApplay = isApplay.replace("限时免费,", " ");
            }
        }else {
            imgFree.setVisibility(View.GONE);
        }

            tvMessage.setText(isApplay);
        // The listeners are set again on every show because the same view is reused; both act on
        // whatever callBean the latest show stored.
        img_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer();
            }
        });
        img_hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hangUp();
            }
        });

        // The keyframes start and end at -22 degrees, so each 500 ms linear pass through 23
        // degrees joins smoothly with the next one while it repeats endlessly.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(img_answer, "rotation",
                -22f, 23f,-22f);
        objectAnimator.setDuration(500);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.start();



        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            param.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Unlike the message banner, this one spans the full screen width and is 95 dp tall.
        param.width = windowManager.getDefaultDisplay().getWidth();
        param.height = DensityUtils.getInstance().dp2px(context, 95);
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        param.format = 1;
        param.gravity = Gravity.TOP;
        param.windowAnimations = R.style.MsgDialog_Animation;
        // A banner still attached from an earlier call is detached synchronously first, since
        // adding an attached view throws.
        if (rootView.getParent() != null) {
            windowManager.removeViewImmediate(rootView);
        }
        windowManager.addView(rootView, param);
    }

    /**
     * Sound is stopped and released before the view is removed. The sticky CallClosedEvent is
     * cleared only when removeView succeeds, because both calls sit in the same try.
     */
    public void dismiss(){
        CallSoundPlayer.getInstance().stopRingtone();
        CallSoundPlayer.getInstance().release();
        if (windowManager != null && rootView != null) {
            try {
                windowManager.removeView(rootView);
                EventBus.getDefault().removeStickyEvent(LiveCallAnswerActivity.CallClosedEvent.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接听
     */
    public void answer() {
        // Room type "0" needs the camera and the microphone; any other value, including null, asks
        // only for audio.
        if (String.valueOf(0).equals(callBean.getData().getRoomType())) {
            permissionHelper.requestCameraAndAudio(permissionCallback);
        }else {
            permissionHelper.requestRecordAudio(permissionCallback);
        }
    }

    /**
     * 挂断
     */
    public void hangUp(){
        // Only a successful request has an effect: a failure leaves the banner and the ringtone
        // running. On success the end tone plays, and dismiss runs from its completion listener,
        // so the banner stays until the tone ends.
        HashMap<String, String> map = new HashMap<>();
        map.put("call_id",callBean.getData().getCallId());
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {

            }

            @Override
            public void onSuccess(Object data) {
                CallSoundPlayer.getInstance().playEndTone(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        dismiss();
                    }
                });

            }
        }, "post", map, "api/Room.Live/refuse");
    }

    /**
     * The response is parsed as BaseBean JSON. Code "0" posts "close_activity" and dismisses the
     * banner, any other code shows the server's message, and a network failure shows a retry toast
     * while the banner stays up.
     */
    private void agreeCall(){
        HashMap<String, String> map = new HashMap<>();
        map.put("call_id",callBean.getData().getCallId());
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                ToastUtils.showToast(context,"请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object data) {
                BaseBean bean = new Gson().fromJson((String) data,BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    EventBus.getDefault().post("close_activity");
                    dismiss();
                }else {
                    ToastUtils.showToast(context,bean.getMsg());
                }
            }
        }, "post", map, "api/Room.Live/agree");
    }

    /**
     * Runs after permission is granted: a coin value of "0" goes to homeAgree, anything else goes
     * to agreeCall. A denial does nothing, and the banner remains.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            if(TextUtils.equals(callBean.getData().getCoin(), "0")){
                homeAgree();
            }else {
                agreeCall();
            }
        }

        @Override
        public void onDenied() {

        }
    };

    /**
     * On code "0" this records the caller, posts "close_activity", saves the code under
     * find_call_ond_day_code and dismisses. Codes "1026" and "1027" also save the code but only
     * show the server message, keeping the banner. Other codes only show the message.
     */
    private void homeAgree(){
        HashMap<String, String> map = new HashMap<>();
        map.put("call_id",callBean.getData().getCallId());
        ApiClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object error) {
                ToastUtils.showToast(context,"请检查网络并重试！");
            }

            @Override
            public void onSuccess(Object data) {
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson((String) data, BaseBean.class);
                String code = bean.getCode();
                if("0".equals(code)){
                    recordCallId(callBean.getFromUser().getUid());
                    EventBus.getDefault().post("close_activity");
                    AppPrefs.getInstance().putString("find_call_ond_day_code",code);
                    dismiss();
                }else if("1026".equals(code)||"1027".equals(code)){
                    AppPrefs.getInstance().putString("find_call_ond_day_code",code);
                    ToastUtils.showToast(context,bean.getMsg());
                } else{
                    ToastUtils.showToast(context,bean.getMsg());
                }
            }
        }, "post", map, "api/Room.Live/homeAgree");

    }

    /**
     * Keeps two preference lists: distinct caller uids, and up to five call timestamps. Both age
     * checks measure from the first stored timestamp. With empty lists start_time is 0, so time is
     * the whole epoch value, both thresholds pass, and each list restarts with just the current
     * entry. For example, with a first call at t0, a call at t0+30min adds its time as the second
     * entry, while a call at t0+2h resets the time list to [t0+2h] and keeps the uids.
     */
    public void recordCallId(String to_uid){
        List<Long> call_times = AppPrefs.getInstance().getList("call_time_list", Long.class);
        List<String> call_ids = AppPrefs.getInstance().getList("call_id_list", String.class);

        long currentTime = System.currentTimeMillis();
        // The stored lists' window starts at the first call time kept.
        long start_time = call_times.isEmpty() ? 0 : call_times.get(0);
        long time = currentTime - start_time;
        // 86,400,000 ms is 24 hours; past that, the uid list restarts with only this caller,
        // otherwise the uid is added only if it is new.
        if (time >= 86400000){
            call_ids.clear();
            call_ids.add(to_uid);
            AppPrefs.getInstance().putList("call_id_list",call_ids);
        }else if (!call_ids.contains(to_uid)){
            call_ids.add(to_uid);
            AppPrefs.getInstance().putList("call_id_list",call_ids);
        }

        // 3,600,000 ms is one hour; within the hour, times are added only until the list holds
        // five, so a sixth call in that hour is not stored.
        if (time >= 3600000){
            call_times.clear();
            call_times.add(currentTime);
            AppPrefs.getInstance().putList("call_time_list",call_times);
        }else {
            if (call_times.size() < 5){
                call_times.add(currentTime);
                AppPrefs.getInstance().putList("call_time_list",call_times);
            }
        }

    }
}
