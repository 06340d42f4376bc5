package com.hikvision.hikconnect.sdk.pre.http.bean.message;

import com.hikvision.hikconnect.sdk.pre.model.message.CallingInfo;

import java.util.ArrayList;
import java.util.List;

/** The cloud's answer to a call-log query: one page of calls, newest first. */
public class CallingListResp {

    public List<CallingInfo> data = new ArrayList<>();
}
