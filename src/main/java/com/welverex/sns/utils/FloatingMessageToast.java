/*
 * Shows an incoming chat message as a banner overlay at the top of the screen, with the sender's
 * avatar, nickname and text, and removes it after two seconds, on a tap, or on a scroll. One
 * shared instance holds a single inflated view that each show call refills and adds to the window
 * again. Handler message 0 is the removal timer, and it is cleared before every re-show and every
 * manual removal so an older timer cannot close a newer banner. A tap opens the chat screen for
 * the sender before it closes the banner.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.majiabao.chat.activity.ExmineChatActivity;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.sns.view.CircleImageView;

public class FloatingMessageToast {
    Context context;
    WindowManager windowManager;
    View toastView;

    /**
     * Lazily creates one shared instance; the context from the first call is kept, and the
     * argument of every later call is ignored.
     */
    public static FloatingMessageToast getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingMessageToast(context);
        }
        return instance;
    }

    private static FloatingMessageToast instance;

    public FloatingMessageToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // Inflated once with no parent so the same view can be added to and removed from the
        // window manager over and over.
        toastView = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
    }

    public void show(final MessageSocketBean message) {
        CircleImageView mHeadImg = toastView.findViewById(R.id.head_img);
        TextView tvNickname = toastView.findViewById(R.id.tv_nickname);
        TextView tvMessage = toastView.findViewById(R.id.tv_message);

        Glide.with(context).load(message.getFromUser().getAvatar()).into(mHeadImg);

        tvNickname.setText(message.getFromUser().getNickname());
        tvMessage.setText(message.getData().getMsg());

        // The touch listener feeds every raw event into this detector, which turns them into taps
        // and scrolls; only onSingleTapUp and onScroll act.
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }


            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Intent intent = new Intent(context, ExmineChatActivity.class);
                intent.putExtra("toUid", message.getFromUser().getUid());
                intent.putExtra("to_nickname", message.getFromUser().getNickname());
                // Needed because the stored context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("click_toast","1");
                context.startActivity(intent);
                if (toastView != null) {
                    // The pending timer is cancelled first so the handler does not later try to
                    // remove a view that is already gone.
                    handler.removeMessages(0);
                    windowManager.removeView(toastView);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the previous position minus the current one, so they are
                // positive when the finger moves left or up. For example, a move from y=200 to
                // y=150 gives distanceY 50 and removes the banner, while a purely downward or
                // rightward drag leaves it.
                if (distanceX > 0 || distanceY > 0) {
                    if (toastView != null) {
                        handler.removeMessages(0);
                        windowManager.removeView(toastView);
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY for overlay windows; older releases
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            param.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // Width is the screen width minus the pixel value DensityUtils gives for 20 dp. If that
        // value is 60 px, a 1080 px wide screen yields a 1020 px banner.
        param.width = windowManager.getDefaultDisplay().getWidth() - DensityUtils.getInstance().dp2px(context, 20);
        param.height = DensityUtils.getInstance().dp2px(context, 95);
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and FLAG_LAYOUT_IN_SCREEN
        // positions the window against the whole screen.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        param.format = 1;
        param.gravity = Gravity.TOP;
        param.windowAnimations = R.style.MsgDialog_Animation;
        toastView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning true consumes the whole gesture, so the detector gets the full down,
                // move and up sequence.
                return true;
            }
        });
        // If the view is still attached from an earlier show, it is detached synchronously,
        // because addView throws for a view that is already added.
        handler.removeMessages(0);
        if (toastView.getParent() != null) {
            windowManager.removeViewImmediate(toastView);
        }
        windowManager.addView(toastView, param);

        Message msg = new Message();
        msg.what = 0;

        // Starts the two-second timer that the handler below acts on.
        handler.sendMessageDelayed(msg, 2000);
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so the
     * first getInstance call has to happen on a looper thread such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (windowManager != null && toastView != null) {
                    try {
                        // A removal failure, such as the view no longer being attached, is only
                        // logged instead of crashing.
                        windowManager.removeView(toastView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
