// Stand-in for XXPermissions' PermissionFragment (com.hjq.permissions), which no registry serves: a headless
// fragment that asks the system for permissions, answers the callback and removes itself.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    // Tag the fragment is added under, so it can be found with findFragmentByTag.
    public static final String TAG = "com.hjq.permissions.PermissionFragment";
    public static final int REQUEST_CODE = 1024;

    private static final String KEY_PERMISSIONS = "permissions";

    private OnPermissionCallback callback;
    private boolean requested;

    static PermissionFragment newInstance(List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_PERMISSIONS, new ArrayList<>(permissions));
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!requested) {
            requested = true;
            List<String> permissions = requireArguments().getStringArrayList(KEY_PERMISSIONS);
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> requestedPermissions = requireArguments().getStringArrayList(KEY_PERMISSIONS);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        // An interrupted request comes back with empty arrays: what has no result counts as denied.
        for (int i = 0; i < requestedPermissions.size(); i++) {
            String permission = requestedPermissions.get(i);
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    never = true;
                }
            }
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        OnPermissionCallback answer = callback;
        callback = null;
        if (answer == null) {
            // Recreated by the system after the caller was gone: nobody is waiting.
            return;
        }
        if (denied.isEmpty()) {
            answer.onGranted(granted, true);
            return;
        }
        answer.onDenied(denied, never);
        if (!granted.isEmpty()) {
            answer.onGranted(granted, false);
        }
    }
}
