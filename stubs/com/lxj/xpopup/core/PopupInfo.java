// Stand-in (working replacement) for XPopup: com.lxj.xpopup.core.PopupInfo, the options a Builder collects for one popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Dim the screen behind the popup. */
    public Boolean hasShadowBg = true;
    /** A tap outside the popup closes it. */
    public Boolean isDismissOnTouchOutside = true;
    /** The back key closes it. */
    public Boolean isDismissOnBackPressed = true;
    /** Focus the popup's first text field and raise the keyboard when it shows. */
    public Boolean autoOpenSoftInput = false;
}
