/*
 * Shows a full-width wheel picker at the bottom of the screen, listing values from minValue to
 * maxValue in steps of step. Each wheel change sends the chosen string to onSelected. Confirm
 * calls onConfirm and then dismisses, and cancel only dismisses, so the caller keeps the last
 * selected value itself. The wheel starts at index 0, the minimum value.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class QuoteSelectDialog extends Dialog {

    @BindView(R.id.loop_view)
    LoopView loopView;

    @BindView(R.id.cancel_tv)
    TextView tvCancel;

    @BindView(R.id.confirm_tv)
    TextView tvConfirm;

    private int minValue;
    private int maxValue;
    private int step;

    /**
     * The theme comes from the caller. The three numbers define the list built in onCreate.
     */
    public QuoteSelectDialog(@NonNull Context context, int themeResId, int minValue, int maxValue, int step) {
        super(context, themeResId);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quote_select_dialog);
        ButterKnife.bind(this);
        // Starts with minValue and adds step until maxValue is reached. An overshooting step is
        // replaced by maxValue itself. For example, min 100, max 250, step 100 gives 100, 200,
        // 250, while max 300 gives 100, 200, 300. If minValue is not below maxValue, only minValue
        // is listed.
        final List<String> values = new ArrayList<>();
        values.add(String.valueOf(minValue));
        int startValue = minValue;
        while (startValue < maxValue) {
            startValue += step;
            if (startValue > maxValue) {
                values.add(String.valueOf(maxValue));
                break;
            } else {
                values.add(String.valueOf(startValue));
            }
        }
        loopView.setItems(values);
        loopView.setInitPosition(0);
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (quoteListener != null) {
                    // values is final and captured, so the index the wheel reports maps to the
                    // same list it displays.
                    quoteListener.onSelected(values.get(index));
                }
            }
        });
        // Pins the window to the bottom at full width and lets its height follow the content.
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    private OnQuoteSelectListener quoteListener;

    public void setOnQuoteSelectListener(OnQuoteSelectListener listener) {
        this.quoteListener = listener;
    }


    /**
     * Because this overrides Dialog.cancel, back-key cancels also end up here and only dismiss, so
     * an OnCancelListener is not notified. It is also bound to the cancel button.
     */
    @Override
    @OnClick(R.id.cancel_tv)
    public void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm_tv)
    public void confirm() {
        if (quoteListener != null) {
            quoteListener.onConfirm();
        }
        dismiss();
    }

    public interface OnQuoteSelectListener {
        void onSelected(String quote);

        void onConfirm();
    }
}
