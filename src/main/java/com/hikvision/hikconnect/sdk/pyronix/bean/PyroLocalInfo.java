package com.hikvision.hikconnect.sdk.pyronix.bean;

/**
 * A Pyronix panel's info kept on the phone, stored as JSON in PreferenceItem.PYRO_LOCAL_INFO.
 */
public class PyroLocalInfo {

    private String pandlId;

    public String getPandlId() {
        return pandlId;
    }
}
