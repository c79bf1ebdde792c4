/*
 * Shows a permission prompt that lists camera, audio and storage access and has a single "allow
 * all" action. Tapping it dismisses the dialog, checks all three radio buttons and makes one
 * combined RxPermissions request. Location is added to that request except on one manufacturer
 * matched through Build.MANUFACTURER. Whatever the user answers, each emitted result posts the
 * string event "bind_phone_tag" on the default EventBus, so whoever listens moves on whether or
 * not access was granted.
 */
package com.welverex.sns.view;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.utils.PermissionHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class PermissionApplyDialog extends Dialog {

    @BindView(R.id.camera_permission_rb)
    RadioButton rbCamera;

    @BindView(R.id.voice_permission_rb)
    RadioButton rbVoice;

    @BindView(R.id.io_permission_rb)
    RadioButton rvReadAndWrite;

    private FragmentActivity activity;
    private PermissionHelper permissionHelper;
    private RxPermissions rxPermissions;
    private boolean allSelected;

    public PermissionApplyDialog(@NonNull FragmentActivity activity) {
        // Uses the MyDialogStyle theme. Both permission helpers are built from the
        // FragmentActivity passed in.
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
        permissionHelper = new PermissionHelper(activity);
        rxPermissions = new RxPermissions(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_apply_dialog);
        ButterKnife.bind(this);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
    }


    @OnClick(R.id.permission_all_tv)
    public void pemissionAll() {
        dismiss();
        allSelected = true;
        rbCamera.setChecked(true);
        rbVoice.setChecked(true);
        rvReadAndWrite.setChecked(true);
        // The manufacturer check is case-insensitive. On a match, the else branch requests the
        // same set without the two location permissions.
        if (!"Gionee".equalsIgnoreCase(Build.MANUFACTURER)) {
            // requestEachCombined emits one Permission that merges the whole set, so accept runs
            // once per request. granted is true only if every listed permission was granted.
            rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        //权限通过时
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //权限拒绝时
                    }
                    // Posted after both branches, which do nothing, so the event goes out for
                    // granted, denied and permanently denied results alike.
                    EventBus.getDefault().post("bind_phone_tag");
                }
            });
        }else {
            rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (permission.granted) {
                        //权限通过时
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //权限拒绝时
                    }
                    EventBus.getDefault().post("bind_phone_tag");
                }
            });
        }

    }
}
