/*
 * Checks runtime permissions and asks the user for missing ones. For a single permission,
 * initPermission shows a two-button dialog, and only a confirm tap leads req to start the system
 * request. On Android R and later, WRITE_EXTERNAL_STORAGE is handled differently: its grant is
 * judged by all-files access, and the request opens that settings screen. The outcome arrives
 * later in the Activity's result callbacks, where hasAllPermissionsGranted can evaluate
 * grantResults. Requests cast the Context to Activity, so callers must pass one.
 */
package com.lorreza.firecracker.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorreza.firecracker.R;
import com.lorreza.firecracker.view.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * Used in place of the caller's requestCode for the all-files-access screen, so
     * onActivityResult must match 1000 for that case.
     */
    public static final int MANAGE_REQUEST_CODE = 1000;

    /**
     * showToast is a string resource id. Confirm dismisses the dialog and then requests; cancel, a
     * back press or an outside touch only dismisses it, and the caller is not told.
     */
    public static void showPermissionDialog(Context context, int showToast, String permission, int requestCode) {
        final CommonDialog commonDialog = new CommonDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
        Button confirmButton = (Button) contentView.findViewById(R.id.confirm_button);
        View cancelButton = contentView.findViewById(R.id.cancel_button);
        TextView mainText = (TextView) contentView.findViewById(R.id.main_text);
        // setText(int) resolves a resource, so a value that is not a string id throws
        // Resources.NotFoundException.
        mainText.setText(showToast);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                req(context, permission, requestCode);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });

        commonDialog.setContentView(contentView);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setCancelable(true);
        commonDialog.show();
    }

    /**
     * Detects whether the specified permission is granted.
     */
    public static boolean initPermission(Context context, int showToast, String permission, int requestCode) {
        // Returns true only when access is already held; false means the dialog was shown and the
        // real answer comes later through a callback.
        boolean result = false;
        // For storage writes on R and later, the grant is judged by
        // Environment.isExternalStorageManager rather than by checkSelfPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            // AOSP_R以上需要调用系统API校验并申请文件读写权限
            if (!Environment.isExternalStorageManager()) {
                showPermissionDialog(context, showToast, permission, requestCode);
                result = false;
            } else {
                return true;
            }
            return result;
        }

        int checkSelfPermission = ContextCompat.checkSelfPermission(context, permission);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog(context, showToast, permission, requestCode);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    private static void req(Context context, String permission, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            // AOSP_R以上需要调用系统API校验并申请文件读写权限
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            // The "package:" URI opens the all-files-access page for this app only.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, MANAGE_REQUEST_CODE);
            return;
        }

        String[] permissions = new String[] {permission};
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * Any single PERMISSION_DENIED yields false, and an empty array yields true.
     */
    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests only the permissions not yet granted, under fixed request code 0. For example, with
     * {CAMERA, RECORD_AUDIO} and CAMERA granted, only RECORD_AUDIO is requested and the method
     * returns false.
     */
    public static boolean checkAndRequestPermission(Context context, String[] permission) {
        boolean isPermission = true;

        List<String> lackedPermission = new ArrayList<String>();
        for (int i = 0; i < permission.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permission[i]) !=
                PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(permission[i]);
            }
        }

        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // No dialog is shown before this request, and the context must be an Activity.
            ActivityCompat.requestPermissions((Activity) context, requestPermissions, 0);
            isPermission = false;
        } else {
            // 权限已经有了
            isPermission = true;
        }

        return isPermission;
    }

}
