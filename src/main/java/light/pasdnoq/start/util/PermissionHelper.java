/*
 * Wraps XXPermissions so callers pass one permission list and a single no-argument callback. The
 * library's list of granted permissions is not passed on to the caller.
 */
package light.pasdnoq.start.util;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 权限申请：全部授予后回调 onGranted，被拒绝时不做任何事
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        XXPermissions.with(activity).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // all is true only when every requested permission was granted, so a partial grant
                // calls nothing.
                if (all) {
                    callback.onGranted();
                }
            }
        });
    }
}
