package com.welverex.sns.utils;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

/**
 * The room's side panel: no dimming scrim, the panel 3/4 of the screen wide, and the drawer
 * closes when the screen goes back while it is open.
 */
public class DrawerHelper {

    private DrawerLayout drawerLayout;
    private View sidePanel;

    public void bind(Activity activity, DrawerLayout drawerLayout, View sidePanel) {
        this.drawerLayout = drawerLayout;
        this.sidePanel = sidePanel;
        drawerLayout.setScrimColor(0x00000000);
        ViewGroup.LayoutParams params = sidePanel.getLayoutParams();
        if (params != null) {
            params.width = activity.getResources().getDisplayMetrics().widthPixels * 3 / 4;
            sidePanel.setLayoutParams(params);
        }
    }

    public boolean closeIfOpen() {
        if (drawerLayout != null && sidePanel != null && drawerLayout.isDrawerOpen(sidePanel)) {
            drawerLayout.closeDrawer(sidePanel);
            return true;
        }
        return false;
    }
}
