package com.welverex.sns.callback;

/**
 * Three events from one selection mode: turning it on or off, a single-line change, and a reset.
 */
public interface SelectionListener {

    /**
     * Callback for selection toggled.
     *
     * @param enableSelect Whether to enable the selection or not.
     */
    void onToggled(boolean enableSelect, int count);

    /**
     * Callback at a line selected.
     *
     * @param position The selected line position.
     */
    void onSelected(int position, boolean addOrRemove);

    /**
     * Callback for reset.
     */
    void onReset();
}
