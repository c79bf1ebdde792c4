/*
 * Opens the home as a given user and keeps its game WebView. Link calls go straight to the
 * WebViewClient the app installed, since the page itself never runs. Dialogs are detected by
 * comparing Robolectric's latest dialog with the one recorded just before the call or tap, so
 * every dialogShown needs a pageCalls or tapForDialog before it.
 */
package com.welverex.majiabao.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.sns.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

/**
 * The home opened on tab one, whose game page (a WebView: Robolectric runs no JavaScript) calls
 * its welverex:// links the way the app receives them: through the page's WebViewClient.
 */
abstract class GameTestSupport extends AppTestSupport {
    MainActivity home;
    WebView page;
    /**
     * The latest dialog before the last call or tap; dialogShown waits for a different one.
     */
    private Dialog before;

    void openGamePage(String phone) throws Exception {
        home = startHomeAs(phone);
        page = home.findViewById(R.id.wv_game_vest);
    }

    /** The game page calls the link. */
    void pageCalls(String url) {
        before = ShadowDialog.getLatestDialog();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        // Runs the main-looper tasks the link handler posted, so any dialog it shows is up on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog that came up after the last call or tap. */
    Dialog dialogShown() {
        // Requires a new dialog that is also showing; the same dialog shown again would not count.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the view, then returns the dialog that comes up. */
    Dialog tapForDialog(View view) {
        before = ShadowDialog.getLatestDialog();
        tap(view);
        return dialogShown();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
