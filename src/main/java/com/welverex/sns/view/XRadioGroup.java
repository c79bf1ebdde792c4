/*
 * Rebuilds RadioGroup's single-choice behaviour on a LinearLayout by walking the view tree. Every
 * RadioButton found under an added child gets a shared listener. A check on any of them stores its
 * id, unchecks every other RadioButton at any depth, and then notifies the listener. check(id)
 * goes through the same path by checking the button itself, and the layout-params overrides make
 * every child carry WeightedLayoutParams.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts (a tab with a badge around it).
 * Checking one button unchecks every other button in the group and reports the checked id.
 * Its children get {@link WeightedLayoutParams} (LinearLayout params with a weight).
 */
public class XRadioGroup extends LinearLayout {

    public interface CheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    public static class WeightedLayoutParams extends LinearLayout.LayoutParams {
        public WeightedLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public WeightedLayoutParams(int width, int height) {
            super(width, height);
        }

        public WeightedLayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public WeightedLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * NO_ID until a button is checked; after that, the last button the group saw checked.
     */
    private int checkedId = View.NO_ID;
    /**
     * Set only while uncheckOthers runs, so the unchecks it causes are not handled as new
     * selections.
     */
    private boolean protectFromCheckedChange;
    private CheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored, so only the newly checked button's event drives the group.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * findViewById also searches nested children; an id that is missing or is not a RadioButton is
     * ignored. Checking a button that is already checked fires no change, so the listener is not
     * called again.
     */
    public void check(int id) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only buttons present in the child's subtree at this moment are hooked; buttons added to
        // a nested layout later are not seen.
        hookButtons(child);
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons need distinct ids, since uncheckOthers keeps only the one whose id matches.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // A button that is already checked when added becomes the selection without a
                // callback; if several are, the last one in tree order wins.
                checkedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        protectFromCheckedChange = true;
        // E.g. checking b in a group where a was checked: a.setChecked(false) fires the child
        // listener, which returns early, and then the listener gets b's id.
        uncheckOthers(this, id);
        protectFromCheckedChange = false;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() != id) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new WeightedLayoutParams(getContext(), attrs);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new WeightedLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new WeightedLayoutParams(p);
    }

    /**
     * Returning false for other params makes ViewGroup.addView convert them through
     * generateLayoutParams(p), so every child ends up with WeightedLayoutParams.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof WeightedLayoutParams;
    }
}
