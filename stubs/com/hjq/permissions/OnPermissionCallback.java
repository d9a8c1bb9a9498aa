// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), which no registry serves:
// the two answers of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    // permissions: those granted; all: true when every requested permission was granted.
    void onGranted(List<String> permissions, boolean all);

    // permissions: those denied; never: true when one of them was denied with "don't ask again".
    default void onDenied(List<String> permissions, boolean never) {
    }
}
