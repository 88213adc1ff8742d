/*
 * Checks runtime permissions against the application context. One method reports whether any given
 * permission is denied, and the other collects the denied ones. Both make their per-permission
 * check through one private ContextCompat lookup.
 */
package com.ixtanix.dm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {

    private final Context mContext;

    public PermissionsChecker(Context context) {
        // Keeping the application context stops this object from holding an Activity alive.
        this.mContext = context.getApplicationContext();
    }

    /**
     * 检测是否有权限未被允许
     * */
    public boolean lacksPermissions(String... permissions){
        for (String permission : permissions){
            if(lacksPermission(permission)){
                return true;
            }
        }
        return false;
    }

    /**
     * 将未被允许的权限整理为一个数组
     * */
    public String[] sortLackPermissions(String... permissions){
        List<String> lackPermissionList=new ArrayList<>();
        for (String permission : permissions){
            if(lacksPermission(permission)){
                lackPermissionList.add(permission);
            }
        }
        // Returns null rather than an empty array when nothing is denied, so callers must check
        // for null.
        return lackPermissionList.isEmpty() ? null : lackPermissionList.toArray(new String[lackPermissionList.size()]);
    }

    /**
     * 判断是否需要向用户申请权限
     * */
    private boolean lacksPermission(String permission){
        return ContextCompat.checkSelfPermission(mContext,permission) == PackageManager.PERMISSION_DENIED;
    }





}
