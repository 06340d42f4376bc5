/*
 * Runs and logs a small set of Sadp calls chosen by string. invokeSadpMethod matches the string,
 * calls the matching method on the Sadp singleton, and logs either success or the library's last
 * error through logInvoke. logSearchSuccess logs a device number that was found.
 */
package com.hikvision.hikconnect.sdk.util;

import com.sadp.Sadp;

import unnamed.LogUtil;

public final class SadpUtils {
    
    public static final String TAG = "SadpUtils";


    public static final void init() {
    }

    public static void logInvoke(String method, int errorCode, boolean invokeSuccess) {
        
        LogUtil.log(TAG, "sadp_method:" + method + " ,errorCode: "
                + errorCode + ", invokeSuccess:"
                + invokeSuccess);
    }

    public static void logSearchSuccess(String deviceNo) {
        LogUtil.log(TAG, "sadp search device successfully:deviceNo is" + deviceNo);
    }

    /**
     * Synchronized on the class, so only one of these calls runs at a time. The first two calls
     * succeed when their return code is 1, SADP_Stop reports success as a boolean, and any other
     * name leaves invokeSuccess false and is logged as a failure.
     */
    public synchronized static void invokeSadpMethod(String method) {
        
        boolean invokeSuccess = false;
        int errorCode = 0;
        // sadp clear
        if ("SADP_Clearup()".equals(method)) {
            errorCode = Sadp.getInstance().SADP_Clearup();
            invokeSuccess = (errorCode == 1);
        } else if ("SADP_SendInquiry()".equals(method)) {
            errorCode = Sadp.getInstance().SADP_SendInquiry();
            invokeSuccess = (errorCode == 1);
        } else if ("SADP_Stop()".equals(method)) {
            invokeSuccess = Sadp.getInstance().SADP_Stop();
        }
        
        if (invokeSuccess) {
            logInvoke(method, 0, true);
        } else {
            logInvoke(method, Sadp.getInstance().SADP_GetLastError(), false);
        }
    }
}
