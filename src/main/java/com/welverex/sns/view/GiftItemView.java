/*
 * A banner showing one gift message (avatar, sender name, gift name and count, optional
 * lucky-award text) that hides itself three seconds after its last show. It has two feeding paths:
 * setGift and addGiftNum build the count locally from a GiftBean and a user, while setGameGift and
 * addGameGift copy the count and award state from a GameGiftSocketBean. The game-gift setters show
 * the banner through showAndScheduleHide, which restarts the hide timer so repeated updates keep
 * it up; the GiftBean path leaves that call to the caller.
 */
package com.welverex.sns.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.GameGiftSocketBean;
import com.welverex.sns.bean.GiftBean;
import com.welverex.majiabao.socket.bean.UserBaseBean;

public class GiftItemView extends LinearLayout {

    private UserBaseBean user;
    private GiftBean gift;
    private TextView nameText;
    private TextView giftNameText;
    private TextView giftNumText;
    private ImageView avatarImg;
    private ImageView giftTypeImg;
    private TextView largeAwardText;
    private TextView smallAwardText;
    private RelativeLayout awardLayout;
    private ImageView largeAwardImg;

    /**
     * Running count for the GiftBean path, reset to 0 when the banner hides or init runs.
     */
    private int giftNum = 0;
    private boolean isShown = false;
    /**
     * Created without a Looper argument, so the hide Runnable runs on the thread that built the
     * view.
     */
    private Handler handler = new Handler();
    private GameGiftSocketBean gameGift;
    private OnDismissListener dismissListener;


    /**
     * Runs only after three seconds with no further show; it hides the view and clears the state
     * before notifying, so the listener sees the banner already reset.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            isShown = false;
            giftNum = 0;
            setVisibility(INVISIBLE);
            if (gameGift != null)
                gameGift = null;
            if (dismissListener != null)
                dismissListener.onDismiss();
        }
    };

    public GiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Puts the view back to its hidden, empty state (no pending hide, count 0).
     */
    public void init() {
        // Cancelling first stops an earlier scheduled hide from firing later; unlike that hide,
        // this reset does not call the dismiss listener.
        handler.removeCallbacks(hideRunnable);
        isShown = false;
        giftNum = 0;
        gameGift = null;
        setVisibility(INVISIBLE);
    }

    public void setGiftNum(int num) {
        this.giftNum = num;
    }

    public GameGiftSocketBean getGameGift() {
        return gameGift;
    }

    /**
     * Fills every field from the bean, so it needs a non-null bean; addGameGift later changes only
     * the count and award and keeps the avatar, name and icon already shown.
     */
    public void setGameGift(GameGiftSocketBean gameGift) {
        if (getContext() == null) return;
        this.gameGift = gameGift;
        // Appends an image-processing query asking for the avatar resized to 150 pixels high.
        Glide.with(getContext()).load(gameGift.getAvatar() + "?x-oss-process=image/resize,h_150")
                .error(R.mipmap.default_head)
                .into(avatarImg);
        nameText.setText(gameGift.getNickname());
        giftNameText.setText("赠送了"+gameGift.getGift_name());
        giftNumText.setText("x"+gameGift.getGift_num());
        Glide.with(getContext()).load(gameGift.getGift_icon())
                .error(R.mipmap.default_flower)
                .into(giftTypeImg);
        animateScale(giftNumText, 200);
        updateAwardView(gameGift);
        showAndScheduleHide();
    }

    public void addGameGift(GameGiftSocketBean gameGift) {
        if (getContext() == null) return;
        this.gameGift = gameGift;
        giftNumText.setText("x"+gameGift.getGift_num());
        animateScale(giftNumText, 200);
        updateAwardView(gameGift);
        showAndScheduleHide();
    }

    /**
     * Lucky type "2" shows the large award image and times text, "1" shows the small award text,
     * and any other value, null included, hides all three; the enclosing awardLayout is made
     * visible only by showAwardLayout.
     */
    private void updateAwardView(GameGiftSocketBean gameGift) {
        if ("2".equals(gameGift.getLucky_type())) {
            largeAwardImg.setVisibility(VISIBLE);
            largeAwardText.setVisibility(VISIBLE);
            largeAwardText.setText(getContext().getString(R.string.str_times, gameGift.getGift_times()));
            smallAwardText.setVisibility(INVISIBLE);
        } else if ("1".equals(gameGift.getLucky_type())){
            smallAwardText.setVisibility(VISIBLE);
            smallAwardText.setText(getContext().getString(R.string.get_award_tips, gameGift.getGift_times()));
            largeAwardText.setVisibility(INVISIBLE);
            largeAwardImg.setVisibility(INVISIBLE);
        } else {
            smallAwardText.setVisibility(INVISIBLE);
            largeAwardText.setVisibility(INVISIBLE);
            largeAwardImg.setVisibility(INVISIBLE);
        }
    }

    /**
     * The inflated layout is added as the view's child; the banner starts invisible and
     * full-width.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setVisibility(INVISIBLE);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.gift_message, null, false);
        avatarImg = view.findViewById(R.id.avatar);
        giftTypeImg = view.findViewById(R.id.gift_type);
        nameText = view.findViewById(R.id.name);
        giftNameText = view.findViewById(R.id.gift_name);
        giftNumText = view.findViewById(R.id.gift_num);
        awardLayout = view.findViewById(R.id.award_layout);
        largeAwardText = view.findViewById(R.id.large_award_tv);
        largeAwardImg = view.findViewById(R.id.large_award_img);
        smallAwardText = view.findViewById(R.id.small_award);
        addView(view);
    }

    public void setGift(GiftBean gift, UserBaseBean user) {
        this.gift = gift;
        this.user = user;
        refreshGift();
    }

    public void showAwardLayout() {
        awardLayout.setVisibility(VISIBLE);
    }

    /**
     * Scales the view from twice its size down to normal on both axes, at a constant rate over
     * duration milliseconds.
     */
    public void animateScale(View view, long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 2.0f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 2.0f, 1f);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animatorY).with(animatorX);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
            }
        });
    }

    /**
     * Needs user set whenever gift is, since the avatar and name come from it; the label is set to
     * x1 without changing giftNum.
     */
    public void refreshGift() {
        if (gift == null) return;
        Glide.with(getContext()).load(user.getAvatar() + "?x-oss-process=image/resize,h_150")
                .error(R.mipmap.default_head)
                .into(avatarImg);
        nameText.setText(user.getNickname());
        giftNameText.setText("赠送了"+gift.getName());
        giftNumText.setText("x1");
        Glide.with(getContext()).load(gift.getIcon())
                .error(R.mipmap.default_flower)
                .into(giftTypeImg);
        animateScale(giftNumText, 200);
    }

    /**
     * Example: after setGiftNum(1), addGiftNum(2) shows x3; the count keeps growing until the hide
     * Runnable or init sets it back to 0.
     */
    public void addGiftNum(int num) {
        this.giftNum += num;
        giftNumText.setText("x"+giftNum);
        animateScale(giftNumText, 200);
    }

    /**
     * Each call pushes the hide back to three seconds from now; visibility is switched on only
     * when the banner was not already shown.
     */
    public void showAndScheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 3000);
        if (!isGiftVisible()) {
            isShown = true;
            setVisibility(VISIBLE);
        }
    }

    public boolean isGiftVisible() {
        return isShown;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
