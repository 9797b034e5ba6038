/*
 * Stand-in for RxPermissions (not served): the answer for one permission, emitted by
 * RxPermissions.f (requestEach). granted says whether the app holds the permission;
 * shouldShowRequestPermissionRationale says whether the system would show the request
 * again, which is false after the user chose "don't ask again".
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
