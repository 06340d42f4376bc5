package com.hc.CASClient;

/**
 * Stand-in for the CAS client's recording search request; times as yyyy-MM-dd'T'HH:mm:ss.
 */
public class ST_SEARCH_RECORD_INFO {
    public int iChannelNo;
    public String szDevSerial;
    public int iRecordType;
    public String szRes;
    public int iSearchType;
    public String szStartTime;
    public String szStopTime;
}
