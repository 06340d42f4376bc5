package com.hc.CASClient;

/**
 * Stand-in for a recording the CAS client found; times as yyyy-MM-dd'T'HH:mm:ss.
 */
public class ST_FINDFILE_V17 {
    public String szStartTime;
    public String szStopTime;
    public int iFileSize;
    public int iFileType;
    public String szFileName;
    public int iIsCrypt;
    public String szCheckSum;
}
