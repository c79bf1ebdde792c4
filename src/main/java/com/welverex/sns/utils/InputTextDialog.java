/*
 * Shows a bottom-anchored input dialog with one text field, a send control and a barrage toggle.
 * Tapping the send button or its surrounding area trims the text and passes it, with the toggle
 * state, to the SendListener. Empty text shows a toast instead. The dialog can close in several
 * ways: the editor's done, enter or send actions, taps on the outer or inner container, or the
 * keyboard disappearing, which is detected in a layout-change check. Each of these calls the
 * DismissListener first. The same layout check measures the keyboard height and reports positive
 * values to the HeightChangeListener. dismiss resets the stored height so that the next show
 * starts from zero.
 */
package com.welverex.sns.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welverex.sns.R;

public class InputTextDialog extends Dialog {
    private InputMethodManager inputMethodManager;
    private DismissListener dismissListener;
    private SendListener sendListener;
    private EditText inputEdit;
    private Context context;
    private static final String TAG = "ar";
    private TextView confirmButton;
    private RelativeLayout outside_view;
    private HeightChangeListener heightListener;
    /**
     * Keyboard height in pixels from the last layout pass. A positive value means the keyboard was
     * up, so a later drop to zero or below can be read as the keyboard closing. dismiss sets it
     * back to 0.
     */
    private int lastKeyboardHeight = 0;
    private LinearLayout barrage_area, confirm_area;
    /**
     * The barrage button and the barrage area both flip this flag, and every send passes it along.
     * dismiss does not reset it, so it carries over when the same dialog is shown again.
     */
    private boolean barrageEnabled = false;

    public InputTextDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.game_live_dialog_input_text);
        getWindow().setGravity(Gravity.BOTTOM);
        inputEdit = findViewById(R.id.et_input_message);
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        // With PorterDuff CLEAR, the field's background drawable draws nothing, whatever color is
        // passed, so the default underline disappears.
        inputEdit.getBackground().setColorFilter(context.getResources().getColor(R.color.transparent), PorterDuff.Mode.CLEAR);
        confirmButton = findViewById(R.id.confrim_btn);
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty here.
                // sendListener is called without a null check, so it must be set before the user
                // can tap.
                String contentString = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(contentString)) {
                    // Sending neither closes the dialog nor empties the field. Callers use
                    // clearInput and dismiss when they need that.
                    sendListener.onSend(contentString,barrageEnabled);
                } else {
                    Toast.makeText(InputTextDialog.this.context, "不能发送空白消息!", Toast.LENGTH_LONG).show();
                }
            }
        });
        Button barrageButton = findViewById(R.id.barrage_btn);
        barrageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the barrage area share the same toggle logic. Only the button's
                // background changes to show the state.
                barrageEnabled = !barrageEnabled;
                if (barrageEnabled) {
                    barrageButton.setBackgroundResource(R.mipmap.barrage_slider_on);
                } else {
                    barrageButton.setBackgroundResource(R.mipmap.barrage_slider_off);
                }
            }
        });
        barrage_area = findViewById(R.id.barrage_area);
        barrage_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barrageEnabled = !barrageEnabled;
                if (barrageEnabled) {
                    barrageButton.setBackgroundResource(R.mipmap.barrage_slider_on);
                } else {
                    barrageButton.setBackgroundResource(R.mipmap.barrage_slider_off);
                }
            }
        });

        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                // The action id is matched against the IME action codes and KEYCODE_ENTER. Done or
                // enter closes the dialog only if there is text, and returns true to consume the
                // event. The send action closes the dialog whatever the field holds, without
                // calling sendListener, and returns false.
                switch (id) {
                    case EditorInfo.IME_ACTION_DONE:
                    case KeyEvent.KEYCODE_ENTER:
                        // This check uses the untrimmed length, so a field holding only spaces
                        // still closes the dialog here, even though the send controls would reject
                        // it.
                        if (inputEdit.getText().length() > 0) {
                            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                            if (dismissListener != null) {
                                dismissListener.onDismiss();
                            }
                            InputTextDialog.this.dismiss();
                        } else {
                            Toast.makeText(InputTextDialog.this.context, "input can not be empty!", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    case EditorInfo.IME_ACTION_SEND:
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                        InputTextDialog.this.dismiss();
                        return false;
                }
                return false;
            }
        });
        confirm_area = findViewById(R.id.confirm_area);
        confirm_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentString = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(contentString)) {
                    sendListener.onSend(contentString,barrageEnabled);
                } else {
                    Toast.makeText(InputTextDialog.this.context, "input can not be empty!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The key listener only logs each key and returns false, so keys still reach the field
        // normally.
        inputEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                Log.d("My test", "onKey " + event.getCharacters());
                return false;
            }
        });
        outside_view = findViewById(R.id.rl_outside_view);
        outside_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                if (v.getId() != R.id.rl_inputdlg_view) {
                    dismiss();
                }
            }
        });
        LinearLayout rl_inputdlg_view = findViewById(R.id.rl_inputdlg_view);
        rl_inputdlg_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {

                // The keyboard height is the root view height minus the bottom of the visible
                // frame. For example, a root height of 2000 and a frame bottom of 1200 gives 800.
                // A reading of 0 or less right after a positive one means the keyboard went away,
                // so the dialog closes.
                Rect r = new Rect();
                InputTextDialog.this.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(r);
                int heightDifference = InputTextDialog.this.getWindow().getDecorView()
                        .getRootView().getHeight() - r.bottom;
                if (heightDifference <= 0 && lastKeyboardHeight > 0) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                    InputTextDialog.this.dismiss();
                    Logger.debug("onLayoutChange()", heightDifference + "=heightDifference");
                }
                lastKeyboardHeight = heightDifference;
                // Only positive heights reach the listener, so it never hears about the keyboard
                // closing.
                if( lastKeyboardHeight>0 && heightListener!=null ){
                    heightListener.onHeightChanged(lastKeyboardHeight);
                }
                Logger.debug("onLayoutChange()", lastKeyboardHeight + "=mLastDiff");
            }
        });
        // Tapping the inner container hides the keyboard explicitly before closing, just as the
        // done and enter action does.
        rl_inputdlg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTextDialog.this.inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                InputTextDialog.this.dismiss();
            }
        });
    }

    public void setSendListener(SendListener sendListener) {
        this.sendListener = sendListener;
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setHeightListener(HeightChangeListener listener) {
        this.heightListener = listener;
    }

    public interface SendListener {
        void onSend(String content,boolean isBarrage);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface HeightChangeListener {
        void onHeightChanged(int height);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting after super.dismiss stops a stale positive height from surviving into the next
        // show. Without it, the first layout pass of a reopened dialog, which reads 0 before the
        // keyboard appears, would close the dialog at once.
        lastKeyboardHeight = 0;
    }

    @Override
    public void show() {
        super.show();
    }

    public void clearInput(){
        // Only the text is cleared; the barrage flag keeps its state.
        inputEdit.setText("");
    }
}
