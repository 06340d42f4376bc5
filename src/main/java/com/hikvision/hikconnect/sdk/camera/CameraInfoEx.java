package com.hikvision.hikconnect.sdk.camera;

import java.util.HashMap;
import java.util.Map;

import unnamed.CameraInfo2;

/**
 * A camera with its locks (count per lock type) and the permissions a shared account has on it.
 */
public class CameraInfoEx extends CameraInfo2 {

    private Map<Integer, Integer> lockNum = new HashMap<>();
    private PermissionInfo permissionInfo = new PermissionInfo();

    public int getLockNum(int lockType) {
        Integer num = lockNum.get(lockType);
        return num == null ? 0 : num;
    }

    public PermissionInfo getPermissionInfo() {
        return permissionInfo;
    }

    public static class PermissionInfo {

        /** 1 = the account may unlock. */
        private int unlockPermission;

        public int getUnlockPermission() {
            return unlockPermission;
        }
    }
}
