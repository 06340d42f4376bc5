package com.hc.CASClient;

/**
 * Stand-in for the CAS client's device info; the stand-in cloud needs none of it.
 */
public class ST_DEV_INFO {
}
