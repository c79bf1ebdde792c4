/*
 * Shows an incoming chat message (avatar, nickname and text) as a custom Toast at the top of the
 * screen. Through reflection it edits the window parameters of Toast's internal TN object and
 * calls TN's show and hide methods directly. This lets the Handler time the hide instead of the
 * system duration. A single tap opens the chat screen for the sender, and scrolling the toast
 * hides it. One shared instance holds the context, the current toast and the reflected members.
 * setContext must be called first, or show returns without doing anything.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.majiabao.chat.activity.ExmineChatActivity;
import com.welverex.majiabao.socket.bean.MessageSocketBean;
import com.welverex.sns.view.CircleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 进来消息提示
 */
public class MessageToast {

    /**
     * Created lazily without locking. The constructor is also public, so other instances can exist
     * alongside this one.
     */
    private static MessageToast instance;
    private Toast toast;
    private Context context;


    /**
     * Stays null if reflection fails. In that case show uses the plain toast.show path, and
     * hideToast only logs the failure.
     */
    private Object toastTN; //Toast中的mTN对象 (hide,show方法是里面的对象提供出来的)
    private Field nextViewField;
    private Method hideMethod,showMethod;

    private final int showMsgWhat = 1;
    private final int hideMsgWhat = 0;
    /**
     * Time in milliseconds between the reflected show and the scheduled hide.
     */
    private long delayMillis = 3000L;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object, so every show and hide runs on that thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case showMsgWhat:
                    // The hide is queued before the show is attempted, so it still runs even if
                    // the reflected show throws.
                    handler.sendEmptyMessageDelayed(hideMsgWhat,delayMillis);//延时后发送消息给handler隐藏Toast，否则一直显示
                    showNextToastView();
                    break;
                case hideMsgWhat:
                    hideToast();
                    break;
            }
        }
    };


    public static MessageToast getInstance(){
        if(instance ==null){
            instance = new MessageToast();
        }
        return instance;
    }

    public MessageToast(){}

    public void setContext(Context context){
        this.context = context;
    }

    public void show(final MessageSocketBean message){
        if(context ==null){
            return;
        }
        final View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        CircleImageView headImg = view.findViewById(R.id.head_img);
        TextView tvNickname = view.findViewById(R.id.tv_nickname);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        Glide.with(context).load(message.getFromUser().getAvatar()).into(headImg);
        tvNickname.setText(message.getFromUser().getNickname());
        tvMessage.setText(message.getData().getMsg());
        // Pending show and hide messages are removed first, so a hide left over from the previous
        // toast cannot close the new one early. The old toast is then hidden.
        if(toast!=null){
            handler.removeMessages(showMsgWhat);
            handler.removeMessages(hideMsgWhat);
            hideToast();
        }
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP,0,-30);
        // Both reflection steps must run on the new Toast, because toastTN and the cached methods
        // belong to the toast they were taken from.
        adjustToastLayout();
        reflectToastFields();
        // A single tap opens the sender's chat in a new task and then hides the toast. A scroll
        // with a positive distance, meaning the finger moves left or up, also hides it.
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
                Intent friendIntent = new Intent(context, ExmineChatActivity.class);
                friendIntent.putExtra("toUid", message.getFromUser().getUid());
                friendIntent.putExtra("to_nickname",message.getFromUser().getNickname());
                friendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                friendIntent.putExtra("click_toast","1");
                context.startActivity(friendIntent);
                handler.sendEmptyMessage(hideMsgWhat);
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.e("TAG","distanceX="+distanceX+",distanceY="+distanceY);
                if(distanceX>0||distanceY>0){
                    if(view!=null){
                        handler.sendEmptyMessage(hideMsgWhat);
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

        // The Handler path is used only when both reflected methods were found. Otherwise the
        // ordinary toast is shown with LENGTH_LONG.
        if(showMethod!=null&&hideMethod!=null){
            handler.sendEmptyMessage(showMsgWhat);
        } else {
            toast.show();
        }
        // Every touch event goes to the gesture detector. Returning true consumes the event, so
        // the detector sees the whole gesture even though onDown returns false.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
    }

    @SuppressWarnings("all")
    private void adjustToastLayout(){
        try {
            // Assigning params.flags replaces every flag the toast had set, leaving only
            // keep-screen-on and not-focusable. Because FLAG_NOT_TOUCHABLE is not among them, the
            // window can receive the touches the gesture handling needs.
            Object mTN = getFieldValue(toast,"mTN");
            if (mTN != null) {
                Object mParams = getFieldValue(mTN, "mParams");
                if (mParams != null && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    //设置动画，使此Toast移动
                    params.windowAnimations = R.style.MsgDialog_Animation;
                    //保持屏幕常亮且不获取焦点
                    params.flags = WindowManager.LayoutParams.
                            FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.
                            FLAG_NOT_FOCUSABLE;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getDeclaredField looks only at fields declared on the object's exact runtime class, not at
     * superclasses. A missing name throws NoSuchFieldException.
     */
    private static Object getFieldValue(Object obj, String fieldName) throws NoSuchFieldException,
            IllegalAccessException {
        Field field = obj.getClass().getDeclaredField(fieldName);
        if(field!=null){
            field.setAccessible(true);
            return field.get(obj);
        }
        return null;
    }

    @SuppressWarnings("all")
    public void reflectToastFields(){
        try {
            // Caches TN, its no-argument show and hide methods, and the mNextView field. Any
            // lookup failure is only logged, so later fields may stay null.
            Field tnField= toast.getClass().getDeclaredField("mTN");//利用反射获得Toast中的mTN字段
            tnField.setAccessible(true);//使私有字段可用
            toastTN =tnField.get(toast);//提取出Toast中的mTN字段
            showMethod=toastTN.getClass().getDeclaredMethod("show");
            hideMethod=toastTN.getClass().getDeclaredMethod("hide");
            nextViewField=toastTN.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("all")
    public void showNextToastView(){
        try
        {
            // On SDK versions above 14, this toast's view is written into mNextView before TN's
            // show is invoked, so TN displays the current view.
            if(Build.VERSION.SDK_INT>14)
            {
                //重新赋值mNextView，再调用TN的show方法
                Field field=toastTN.getClass().getDeclaredField("mNextView");
                field.setAccessible(true);
                View view = toast.getView();
                field.set(toastTN,view);
                Method method=toastTN.getClass().getDeclaredMethod("show");
                method.invoke(toastTN);
            }
            showMethod.invoke(toastTN);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only logs failures, including a NullPointerException when reflection left toastTN or
     * hideMethod null.
     */
    private void hideToast(){
        try {
            hideMethod.invoke(toastTN);
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }
    }
}
