/*
 * Builds a version-upgrade dialog from values read from AppPrefs when it is constructed, so it
 * shows whatever upgrade info was saved last. The update button starts one OkHttp download at a
 * time, guarded by the downloading flag. The transfer runs on OkHttp's background thread, and
 * every outcome is posted back to the main thread. There the flag is cleared and either a toast or
 * the install event follows. The dialog itself stays open after the event is posted.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sns.utils.AppPrefs;
import com.welverex.sns.bean.EventBusBean;
import com.welverex.sns.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The new-version notice, from the upgrade info saved with the configuration (serverVersionName,
 * upgradeContent, upgradeUrl, upgradeForce). 立即更新 downloads the APK and hands it to MainActivity
 * ("requestPakageInstall"), which installs it; a forced upgrade has no 以后再说 and cannot be cancelled.
 */
public class UpgradeDialog extends Dialog {

    /**
     * True from the tap that starts a download until its result is handled on the main thread. It
     * is only read and written on the main thread, so a second tap during a download does nothing.
     */
    private boolean downloading;

    public UpgradeDialog(final Context context) {
        super(context);
        AppPrefs prefs = AppPrefs.getInstance();
        String versionName = prefs.getString("serverVersionName", "");
        String content = prefs.getString("upgradeContent", "");
        final String url = prefs.getString("upgradeUrl", "");
        // Only the exact string "1" marks a forced upgrade; a missing value reads as "" and so the
        // upgrade counts as optional.
        boolean force = "1".equals(prefs.getString("upgradeForce", ""));

        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "发现新版本 " + versionName, 17, Color.BLACK));
        panel.addView(DialogViews.text(context, content, 14, Color.parseColor("#666666")));
        TextView update = DialogViews.button(context, "立即更新", Color.parseColor("#FF5E8E"));
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty saved URL, which is also the default when none was stored, makes the
                // button do nothing.
                if (!TextUtils.isEmpty(url) && !downloading) {
                    downloading = true;
                    download(url);
                }
            }
        });
        panel.addView(update);
        if (!force) {
            TextView later = DialogViews.button(context, "以后再说", Color.parseColor("#BBBBBB"));
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            panel.addView(later);
        }
        // Back closes only an optional upgrade; touching outside never closes the dialog in either
        // case.
        setCancelable(!force);
        setCanceledOnTouchOutside(false);
        DialogViews.install(this, panel);
    }

    /** The APK into the app's files (shared through the FileProvider), then its path to MainActivity. */
    private void download(String url) {
        // The name is fixed and the file sits in the app's private files directory, so each
        // download overwrites the previous one.
        final File apk = new File(getContext().getFilesDir(), "upgrade.apk");
        final Handler main = new Handler(Looper.getMainLooper());
        // A new client is made for each download; enqueue runs the callbacks on OkHttp's worker
        // thread, not on the main thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posted to the main thread because the flag and the toast belong to the UI;
                // clearing the flag lets the user tap again.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        ToastUtils.show(getContext(), "下载失败，请检查网络");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status takes the same path as a network failure, e.g. a 404 ends in
                // the same toast as having no connection.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Streams the body to disk in 8 KB chunks so the whole APK never sits in memory;
                // try-with-resources closes both streams, also on error.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // A read or write error in the middle of the transfer goes down the failure
                    // path, which clears the flag and shows the toast.
                    onFailure(call, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        // The event carries the absolute path of the finished file; the install
                        // happens wherever this event is subscribed to.
                        EventBus.getDefault().post(new EventBusBean<>("requestPakageInstall", apk.getAbsolutePath()));
                    }
                });
            }
        });
    }
}
