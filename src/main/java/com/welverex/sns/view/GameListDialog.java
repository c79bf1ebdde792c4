/*
 * Bottom-anchored dialog that lets the user page through two horizontal card lists, games and
 * true-words questions, switched by a radio group, and send the current card's id to an
 * OnSendListener. Each list has its own scroll listener that sums horizontal dx into an offset,
 * turns that offset into a current page index and rescales the cards around that page while
 * scrolling. When scrolling stops, the item at the current position gets the select flag, the
 * previously selected one loses it, and the n/total counter is redrawn. isGameMode, set by the
 * radio listener, decides which list's position the send button and the counter use.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.sns.utils.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.adapter.GameBeanAdapter;
import com.welverex.sns.bean.GameBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class GameListDialog extends Dialog {

    @BindView(R.id.game_recycler_view)
    RecyclerView rvGame;
    @BindView(R.id.true_words_recycler_view)
    RecyclerView rvTrueWords;
    @BindView(R.id.game_rv)
    RadioButton rbGame;
    @BindView(R.id.true_words_rv)
    RadioButton rbTrueWords;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.num_tv)
    TextView tvNum;
    @BindView(R.id.send_btn)
    Button btnSend;

    private Context context;
    private List<GameBean> gameList;
    private List<GameBean> trueWordsList;

    private GameBeanAdapter gameAdapter;
    private GameBeanAdapter trueWordsAdapter;

    private OnSendListener sendListener;

    private int currentGamePosition;//当前显示的游戏位置
    private int gameOffset;//游戏列表当前的偏移量，据此计算位置的改变
    private int currentTrueWordsPosition;//当前显示的真心话位置
    private int trueWordsOffset;//真心话列表当前的偏移量

    /**
     * Vertical scale of a card one full page away from the centre; the current card shrinks toward
     * it and its neighbours grow away from it as the scroll moves between pages.
     */
    private float minScale = 0.8f;
    /**
     * Scroll distance in pixels that one page is assumed to take, set once in initView to 85% of
     * the screen width; for example a 1080-pixel-wide screen gives 918.
     */
    private int pageWidth;
    private int selectedGamePosition;//当前选中的Item的位置
    private int selectedTrueWordsPosition;//当前选中的Item的位置

    private Drawable navDrawable;
    /**
     * "1" selects the invite labels and keeps the send button on both tabs; any other value
     * selects the perform label and hides the button on the true-words tab.
     */
    private String sendType;

    //当前是否是游戏模式
    private boolean isGameMode = true;

    /**
     * Starts with empty lists so the adapters and scroll listeners have something to read before
     * the list setters run; initView must run here because the list and send-type setters use the
     * views and adapters it creates.
     */
    public GameListDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        gameList = new ArrayList<>();
        trueWordsList = new ArrayList<>();
        sendType = "1";
        initView();
    }

    /**
     * Keeps the caller's list itself, so later select flags are written into the caller's GameBean
     * objects, and redraws the counter with the game position and size.
     */
    public void setGameList(List<GameBean> gameList) {
        this.gameList = gameList;
        gameAdapter.setNewData(this.gameList);
        updateCountText(currentGamePosition + 1, this.gameList.size());
    }

    /**
     * Leaves the counter alone; it is redrawn on the next tab switch or when scrolling of this
     * list stops.
     */
    public void setTrueWordsList(List<GameBean> trueWordsList) {
        this.trueWordsList = trueWordsList;
        trueWordsAdapter.setNewData(this.trueWordsList);
    }

    /**
     * Both lists are wired the same way: adapter over the current list, scroll listener,
     * horizontal LinearLayoutManager and a LinearSnapHelper that settles the nearest card in the
     * centre after a fling.
     */
    private void initView() {
        setContentView(R.layout.game_dialog);
        ButterKnife.bind(this);

        gameAdapter = new GameBeanAdapter();
        gameAdapter.setNewData(gameList);
        rvGame.addOnScrollListener(gameScrollListener);
        rvGame.setAdapter(gameAdapter);
        rvGame.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        LinearSnapHelper gameSnapHelper = new LinearSnapHelper();
        gameSnapHelper.attachToRecyclerView(rvGame);

        trueWordsAdapter = new GameBeanAdapter();
        trueWordsAdapter.setNewData(trueWordsList);
        rvTrueWords.addOnScrollListener(trueWordsScrollListener);
        rvTrueWords.setAdapter(trueWordsAdapter);
        rvTrueWords.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        LinearSnapHelper trueWordsSnapHelper = new LinearSnapHelper();
        trueWordsSnapHelper.attachToRecyclerView(rvTrueWords);

        radioGroup.setOnCheckedChangeListener(radioCheckedListener);

        navDrawable = ContextCompat.getDrawable(context, R.drawable.navigation_drawable);
        // setCompoundDrawables draws only within the drawable's existing bounds, so they are set
        // once here before the radio listener attaches the drawable under the checked tab.
        navDrawable.setBounds(0, 0, navDrawable.getMinimumWidth(), navDrawable.getIntrinsicHeight());

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Zero dim leaves the screen behind the dialog undarkened; the window spans the full width
        // and sits on the bottom edge.
        layoutParams.dimAmount = 0;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        pageWidth = (int) (ScreenUtils.getScreenSize(context)[0] * 0.85);
    }

    /**
     * Mirrors gameScrollListener for the true-words list, but checks each index against the list
     * size instead of catching exceptions, so an index past the end skips only that flag update
     * while the rest still runs.
     */
    private RecyclerView.OnScrollListener trueWordsScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (selectedTrueWordsPosition < trueWordsList.size())
                    trueWordsList.get(selectedTrueWordsPosition).setSelect(false);
                if (currentTrueWordsPosition < trueWordsList.size())
                    trueWordsList.get(currentTrueWordsPosition).setSelect(true);
                // Recording the new selection is what lets the next idle event clear exactly this
                // item's flag.
                selectedTrueWordsPosition = currentTrueWordsPosition;
                trueWordsAdapter.notifyDataSetChanged();

                updateCountText(currentTrueWordsPosition+1, trueWordsList.size());
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Vertical-only events are ignored; the offset is a running sum of dx, so it only
            // stays accurate if every horizontal scroll since the list's start reached this
            // listener.
            if (dx != 0) {
                trueWordsOffset += dx;
                updateTrueWordsPosition();
                updateTrueWordsScale();
            }
        }
    };

    /**
     * On idle, moves the select flag from the last selected game to the one at the current
     * position and redraws the counter. An index outside the list, as on an empty list, throws
     * inside the try and is only printed, which leaves the flags after that point and the counter
     * unchanged.
     */
    private RecyclerView.OnScrollListener gameScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                try {
                    gameList.get(selectedGamePosition).setSelect(false);
                    gameList.get(currentGamePosition).setSelect(true);
                    selectedGamePosition = currentGamePosition;
                    gameAdapter.notifyDataSetChanged();

                    updateCountText(currentGamePosition + 1, gameList.size());
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dx != 0) {
                gameOffset += dx;
                // Position is updated before scale because the scale is measured from the new
                // current page.
                updateGamePosition();
                updateGameScale();
            }
        }
    };

    /**
     * Swaps which list, tab indicator and send label are shown; any checked id other than the game
     * button is treated as the true-words tab. The counter is redrawn from the stored position of
     * the list now shown, so each tab keeps its own place.
     */
    private RadioGroup.OnCheckedChangeListener radioCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (R.id.game_rv == i) {
                rbGame.setCompoundDrawables(null, null, null, navDrawable);
                rbTrueWords.setCompoundDrawables(null, null, null, null);
                rvGame.setVisibility(View.VISIBLE);
                rvTrueWords.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                if ("1".equals(sendType))
                btnSend.setText("邀请表演");
                else
                    btnSend.setText("为他表演");

                isGameMode = true;
                updateCountText(currentGamePosition + 1, gameList.size());
            } else {
                rbGame.setCompoundDrawables(null, null, null, null);
                rbTrueWords.setCompoundDrawables(null, null, null, navDrawable);
                rvGame.setVisibility(View.GONE);
                rvTrueWords.setVisibility(View.VISIBLE);
                if ("1".equals(sendType)) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnSend.setText("发送问题");
                }else
                    btnSend.setVisibility(View.GONE);
                isGameMode = false;

                updateCountText(currentTrueWordsPosition + 1, trueWordsList.size());
            }
        }
    };

    /**
     * hor is the fraction of a page the offset lies from the current page, floored at 0.0001. With
     * minScale 0.8 the current card scales by 1 - 0.2*hor and both neighbours by 0.8 + 0.2*hor;
     * with pageWidth 918 and an offset 230 past page 0, hor is about 0.25, giving 0.95 and 0.85.
     * Views not laid out come back null and are skipped, so they keep their last scale.
     */
    private void updateGameScale() {
        int disPosition = Math.abs(gameOffset - currentGamePosition * pageWidth);
        float hor = (float) Math.max(disPosition * 1.0 / pageWidth, 0.0001);
        View lastView = null;
        if (currentGamePosition > 0) {
            lastView = rvGame.getLayoutManager().findViewByPosition(currentGamePosition - 1);
        }
        View currentView = rvGame.getLayoutManager().findViewByPosition(currentGamePosition);
        View nextView = null;
        if (currentGamePosition < rvGame.getAdapter().getItemCount() - 1)
            nextView = rvGame.getLayoutManager().findViewByPosition(currentGamePosition + 1);

        if (lastView != null)
            lastView.setScaleY(minScale + (1 - minScale) * hor);
        if (currentView != null) {
            currentView.setScaleY(1 + (minScale - 1)*hor);
        }
        if (nextView != null) {
            nextView.setScaleY(minScale + (1 - minScale) * hor);
        }
    }

    /**
     * The page changes only once the offset is at least half a page from the current page, and
     * then jumps to the nearest whole page. Example with pageWidth 918 at page 0: an offset of 400
     * keeps page 0, while 460 is past 459 and gives round(460 / 918 = 0.50) = 1.
     */
    private void updateGamePosition() {
        if (pageWidth <= 0) return;
        boolean need = true;
        int disPosition = Math.abs(gameOffset - currentGamePosition * pageWidth);
        if (disPosition < pageWidth/2)
            need = false;
        if (need)
            currentGamePosition = Math.round(gameOffset * 1.0f / pageWidth);
        Logger.error("GameListDialog", "currentGameOffset: " + gameOffset + "/currentGamePositon: " + currentGamePosition + "/pageWidth: " + pageWidth);
    }

    /**
     * Same half-page rule as updateGamePosition, applied to the true-words offset and position.
     */
    private void updateTrueWordsPosition() {
        if (pageWidth <= 0) return;
        boolean need = true;
        int disPosition = Math.abs(trueWordsOffset - currentTrueWordsPosition * pageWidth);
        if (disPosition < pageWidth/2)
            need = false;
        if (need) currentTrueWordsPosition = Math.round(trueWordsOffset * 1.0f / pageWidth);
    }

    /**
     * Same scaling as updateGameScale, applied to the cards of the true-words list.
     */
    private void updateTrueWordsScale() {
        int disPosition = Math.abs(trueWordsOffset - currentTrueWordsPosition * pageWidth);
        float hor = (float) Math.max(disPosition * 1.0 / pageWidth, 0.0001);
        View lastView = null;
        if (currentTrueWordsPosition > 0) {
            lastView = rvTrueWords.getLayoutManager().findViewByPosition(currentTrueWordsPosition - 1);
        }
        View currentView = rvTrueWords.getLayoutManager().findViewByPosition(currentTrueWordsPosition);
        View nextView = null;
        if (currentTrueWordsPosition < rvTrueWords.getAdapter().getItemCount() - 1)
            nextView = rvTrueWords.getLayoutManager().findViewByPosition(currentTrueWordsPosition + 1);

        if (lastView != null)
            lastView.setScaleY(minScale + (1 - minScale) * hor);
        if (currentView != null) {
            currentView.setScaleY(1 + (minScale - 1)*hor);
        }
        if (nextView != null) {
            nextView.setScaleY(minScale + (1 - minScale) * hor);
        }
    }

    /**
     * Sends the id of the card at the active tab's current position; a position past the list's
     * end, or an item with an empty id, sends nothing. The dialog is dismissed only when a
     * listener is set, so without one the button has no effect.
     */
    @OnClick(R.id.send_btn)
    public void sendGame(){
        if (sendListener != null) {
            GameBean gift = null;
            if (isGameMode) {
                if (gameList != null && gameList.size() > currentGamePosition)
                    gift = gameList.get(currentGamePosition);
            } else {
                if (trueWordsList != null && trueWordsList.size() > currentTrueWordsPosition)
                    gift = trueWordsList.get(currentTrueWordsPosition);
            }
            if (gift != null && !TextUtils.isEmpty(gift.getId()))
                sendListener.onSend(gift.getId());
            dismiss();
        }
    }

    public void setSendListener(OnSendListener listener) {
        this.sendListener = listener;
    }

    public interface OnSendListener {
        void onSend(String id);
    }

    /**
     * Relabels the button with the game-tab text at once; the true-words tab applies sendType on
     * its next check change.
     */
    public void setSendType(String sendType) {
        this.sendType = sendType;
        if ("1".equals(sendType))
            btnSend.setText("邀请表演");
        else
            btnSend.setText("为他表演");
    }

    /**
     * Builds "current/total" with the current number in the first color at 19dp and the slash and
     * total in the second color at 14dp. Example: 3 and 12 give "3/12", with spans covering 0 to 1
     * and 1 to 4.
     */
    private void updateCountText(int current, int total) {
        SpannableString spannableString = new SpannableString(current+"/"+total);
        ForegroundColorSpan currentSpan = new ForegroundColorSpan(Color.parseColor("#323232"));
        ForegroundColorSpan totalSpan = new ForegroundColorSpan(Color.parseColor("#818181"));
        AbsoluteSizeSpan currentSizeSpan = new AbsoluteSizeSpan(DensityUtils.getInstance().dpToPx(context, 19));
        AbsoluteSizeSpan totalSizeSpan = new AbsoluteSizeSpan(DensityUtils.getInstance().dpToPx(context, 14));
        spannableString.setSpan(currentSpan, 0, String.valueOf(current).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(currentSizeSpan, 0, String.valueOf(current).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(totalSpan, String.valueOf(current).length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(totalSizeSpan, String.valueOf(current).length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvNum.setText(spannableString);
    }
}
