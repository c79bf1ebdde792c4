/*
 * Wraps RxPermissions requests for the camera, storage, location, audio, and camera plus audio,
 * all with the same three outcomes. A grant calls onGranted; a denial that can still be asked
 * again calls onDenied; a denial without a rationale, such as after "don't ask again", shows a
 * dialog listing the permissions with a button that opens app settings through AndPermission. A
 * location grant also starts a one-shot tracker that saves the coordinates to AppPrefs. The
 * settings dialog is built once per helper and reused, with its message and confirm action reset
 * each time.
 */
package com.welverex.sns.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.common.sns.utils.AppPrefs;
import com.welverex.sns.R;
import com.welverex.sns.activity.MainActivity;
import com.common.sns.dialog.ConfirmDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 权限申请相关工具类
 */

public class PermissionHelper {
    private FragmentActivity activity;
    private RxPermissions rxPermissions;
    private ConfirmDialog tipsDialog;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
        rxPermissions = new RxPermissions(activity);
    }

    public void requestCamera(final PermissionCallback callback) {
        // requestEach with one permission emits a single result, so accept runs once per request.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        } else {
                            // transformText turns permission names into readable labels for the
                            // settings dialog.
                            List<String> deniedPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.CAMERA);
                            showPermissionTips(activity, deniedPermissions);
                        }
                    }
                });
    }

    public void requestStorage(final PermissionCallback callback) {
        // The combined request folds both permissions into one result: granted only if all are
        // granted, and a rationale flag that is true if any of them can still be asked.
        rxPermissions.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        } else {
                            List<String> deniedPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            showPermissionTips(activity, deniedPermissions);
                        }
                    }
                });
    }

    public void requestLocation(final PermissionCallback callback) {
        rxPermissions.requestEachCombined(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                            // Tracking starts only on a grant, after the caller's callback has
                            // run.
                            startLocationUpdate();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        } else {
                            List<String> deniedPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                            showPermissionTips(activity, deniedPermissions);
                        }
                    }
                });
    }

    /**
     * 开始获取坐标点
     */
    private void startLocationUpdate() {
        // Enables the GPS, network and passive providers; onLocationFound stops listening after
        // the first fix.
        fr.quentinklein.slt.TrackerSettings l = new fr.quentinklein.slt.TrackerSettings()
                .setUseGPS(true)
                .setUseNetwork(true)
                .setUsePassive(true);
        fr.quentinklein.slt.LocationTracker locating = new fr.quentinklein.slt.LocationTracker(activity, l) {
            @Override
            public void onLocationFound(Location location) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Coordinates are narrowed to float, which keeps about seven significant digits,
                // so a longitude of 121.4737021 is stored as roughly 121.47370.
                float latitude2 = Float.valueOf((float) latitude);
                float longitude2 = Float.valueOf((float) longitude);
                AppPrefs.getInstance().put("latitude",latitude2);
                AppPrefs.getInstance().put("longitude",longitude2);
                stopListening();
            }

            @Override
            public void onTimeout() {
            }
        };
        // Returns without tracking when neither location permission is held, so startListening is
        // only reached with one of them granted.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locating.startListening();
    }

    public void requestRecordAudio(final PermissionCallback callback) {
        rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                            }
                        } else {
                            List<String> deniedPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.RECORD_AUDIO);
                            showPermissionTips(activity, deniedPermissions);
                        }
                    }
                });
    }

    public void requestCameraAndAudio(final PermissionCallback callback) {
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (callback != null) {
                                callback.onGranted();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                callback.onDenied();
                                // The rationale case calls onDenied and then shows this toast, and
                                // both happen only when a callback was supplied.
                                ToastUtils.showToast(activity,"请先开启摄像头权限");
                            }
                        } else {
                            List<String> deniedPermissions = com.yanzhenjie.permission.Permission.transformText(activity, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);
                            showPermissionTips(activity, deniedPermissions);
                        }
                    }
                });
    }

    public void showPermissionTips(Context activity, List<String> deniedPermissions) {
        // The readable labels are joined one per line into the setting_permission_tips format
        // string.
        String deniedPermissionDes = activity.getString(R.string.setting_permission_tips, TextUtils.join("\n", deniedPermissions));
        // The dialog is built only on the first call, with that call's context and the fixed "设置"
        // button text. Later calls reuse it, replacing only the message and the confirm listener.
        if (tipsDialog == null) {
            tipsDialog = new ConfirmDialog(activity, deniedPermissionDes, true);
            tipsDialog.setPositiveText("设置");
        }
        tipsDialog.setMessage(deniedPermissionDes);
        tipsDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppSettings();
                tipsDialog.dismiss();
            }
        });
        tipsDialog.show();
    }

    /**
     * Opens the app's settings page. The comeback action is empty, so returning from settings does
     * not check again, and a caller must request the permission anew.
     */
    private void openAppSettings() {
        com.yanzhenjie.permission.AndPermission.with(activity)
                .runtime()
                .setting()
                .onComeback(new com.yanzhenjie.permission.Setting.Action() {
                    @Override
                    public void onAction() {
                    }
                })
                .start();
    }

    /**
     * For each request with a callback, a grant calls onGranted and a denial that can still be
     * asked calls onDenied. A denial without a rationale calls neither and shows the settings
     * dialog instead.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    // 附带参数时以新任务重新打开主界面
    public void openMainActivity(Context mContext, Bundle data){
        // Null data does nothing. NEW_TASK with CLEAR_TASK clears the existing task so
        // MainActivity starts as its root, and also allows a non-Activity context.
        if (data != null) {
            Intent itent = new Intent(mContext, MainActivity.class);
            itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            itent.putExtras(data);
            mContext.startActivity(itent);

        }
    }
}
