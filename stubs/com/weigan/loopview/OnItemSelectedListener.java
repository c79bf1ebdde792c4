// Stand-in (working replacement) for LoopView (com.weigan.loopview): com.weigan.loopview.OnItemSelectedListener.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    /** index: the item now in the middle of the wheel, once the wheel has come to rest. */
    void onItemSelected(int index);
}
