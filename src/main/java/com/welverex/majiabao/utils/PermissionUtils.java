/*
 * Requests Android runtime permissions for an activity through RxPermissions and reports each
 * result to a PermissionCallBack. Each apply method subscribes to one request and routes the
 * single emitted result three ways. A grant calls success, and a denial that may still be prompted
 * again calls fail. A denial that can no longer be prompted instead shows a shared dialog, which
 * sends the user to the app's system settings through AndPermission. The dialog is created once
 * per instance and reused, with its message and button listener replaced on every show.
 */
package com.welverex.majiabao.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.welverex.majiabao.R;
import com.welverex.majiabao.home.activity.MainActivity;
import com.welverex.majiabao.view.MessageDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.Setting;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PermissionUtils {

    /**
     * Used for the permission requests, for turning permission names into readable text, and for
     * launching the settings page.
     */
    private FragmentActivity context;
    private RxPermissions rxPermissions;
    private MessageDialog settingDialog;

    public PermissionUtils(FragmentActivity context) {
        this.context = context;
        // One RxPermissions per helper, bound to the activity passed in; every request method goes
        // through it.
        rxPermissions = new RxPermissions(context);
    }


    public void applyCameraPermission(final PermissionCallBack callBack) {
        // There are three outcomes. If granted is true, success is called. Otherwise, if
        // shouldShowRequestPermissionRationale is true, fail is called. Otherwise the settings dialog is shown and the callback is not
        // called at all. callBack may be null.
        rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission aBoolean) throws Exception {
                if (aBoolean.granted) {
                    if (callBack != null)
                        callBack.success();
                } else if (aBoolean.shouldShowRequestPermissionRationale) {
                    if (callBack != null)
                        callBack.fail();
                } else {
                    List<String> permissions = com.yanzhenjie.permission.Permission.transformText(context, Manifest.permission.CAMERA);
                    showSettingDialog(context, permissions);
                }
            }
        });
    }

    public void applyStoragePermission(final PermissionCallBack callBack) {
        // requestEachCombined merges both storage permissions into one result: granted only when
        // both are granted, and rationale true when either may still be prompted, so one denied
        // permission is enough to skip success.
        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission aBoolean) throws Exception {
                        if (aBoolean.granted) {
                            if (callBack != null)
                                callBack.success();
                        } else if (aBoolean.shouldShowRequestPermissionRationale) {
                            if (callBack != null)
                                callBack.fail();
                        } else {
                            // Both names go into the dialog even if one of them was already
                            // granted.
                            List<String> permissions = com.yanzhenjie.permission.Permission.transformText(context,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            showSettingDialog(context, permissions);
                        }
                    }

                });
    }


    /**
     * Uses the same three-way handling as applyCameraPermission, for microphone recording alone.
     */
    public void applyAudioPermission(final PermissionCallBack callBack) {
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission aBoolean) throws Exception {
                        if (aBoolean.granted) {
                            if (callBack != null)
                                callBack.success();
                        } else if (aBoolean.shouldShowRequestPermissionRationale) {
                            if (callBack != null)
                                callBack.fail();
                        } else {
                            List<String> permissions = com.yanzhenjie.permission.Permission.transformText(context,
                                    Manifest.permission.RECORD_AUDIO);
                            showSettingDialog(context, permissions);
                        }
                    }
                });
    }

    public void applyVideoPermission(final PermissionCallBack callBack) {

        // Camera and microphone are combined into one result, so success fires only when both are
        // granted.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission aBoolean) throws Exception {
                        if (aBoolean.granted) {
                            if (callBack != null)
                                callBack.success();
                        } else if (aBoolean.shouldShowRequestPermissionRationale) {
                            if (callBack != null)
                                callBack.fail();
                        } else {
                            List<String> permissions = com.yanzhenjie.permission.Permission.transformText(context,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO);
                            showSettingDialog(context, permissions);
                        }
                    }
                });

    }


    /**
     * At most one of success and fail is called per request. Neither is called when the settings
     * dialog is shown, so a caller waiting on a result gets none in that case.
     */
    public interface PermissionCallBack {
        void success();

        void fail();
    }

    /**
     * Display setting dialog.
     */
    public void showSettingDialog(Context context, List<String> permissions) {
        // The permission names are joined with newlines and placed into the
        // setting_permission_tips string resource, so two names become two lines of the message.
        String message = context.getString(R.string.setting_permission_tips, TextUtils.join("\n", permissions));

        // The dialog is built only on the first call, with the context passed at that time; later
        // calls reuse it and only update the message and the listener.
        if (settingDialog == null) {
            settingDialog = new MessageDialog(context, message, true);
            settingDialog.setOkText("设置");
        }
        settingDialog.setMessage(message);
        // The listener is replaced on each show; tapping OK opens settings first and then
        // dismisses the dialog.
        settingDialog.setOnClickOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPermission();
                settingDialog.dismiss();
            }

        });
        settingDialog.show();
    }

    /**
     * Opens this app's system settings page. The return callback is empty, so coming back requests
     * nothing again and no PermissionCallBack fires; callers must ask again to learn the new
     * state.
     */
    private void setPermission() {
        AndPermission.with(context).runtime().setting().onComeback(new Setting.Action() {
            @Override
            public void onAction() {

            }
        }).start();
    }


    /**
     * Restarts MainActivity in a new task when a saved state is present.
     *
     * @param context     MainActivity.
     * @param savedBundle savedInstanceState
     */
    public void fixBugByChangePermissionInSettings(Context context, Bundle savedBundle) {
        // A non-null bundle means the activity is being recreated from saved state; only then is
        // MainActivity started again.
        if (savedBundle != null) {
            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK with CLEAR_TASK clears the existing task before the start, so the new
            // MainActivity becomes its only root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /* *
     * Request the Alert window Window permissions.
     */
    private void requestPermissionForAlertWindow() {
        // Both handlers are empty, so the outcome of the overlay request has no effect in this
        // class.
        AndPermission.with(context)
                .overlay()
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                    }
                })
                .start();
    }

}
