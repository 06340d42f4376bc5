package com.hc.CASClient;

/**
 * Stand-in for the CAS client's server info; the stand-in cloud needs none of it.
 */
public class ST_SERVER_INFO {
}
