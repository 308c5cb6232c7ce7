package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

/**
 * This is Solar Data Transfer object class to get the data after solar call.
 * Holds the error code of the call and the cursor for the next page.
 */
public class SolrDTO {
    @SerializedName("code")
    String mSolarCode;
    /**
     * errno is kept as a string even when it is numeric.
     */
    @SerializedName("errno")
    String mSolarErrorNo;
    @SerializedName("nextCursor")
    String mSolarNextCursor;

    public String getmSolarCode() {
        return mSolarCode;
    }

    public String getmSolarNextCursor() {
        return mSolarNextCursor;
    }

    /**
     * syscall, hostname, host and port have no getters, so only code within the package can read
     * them.
     */
    @SerializedName("syscall")
    String mSolarSysCall;
    @SerializedName("hostname")
    String mSolarHostName;
    @SerializedName("host")
    String mSolarHost;
    @SerializedName("port")
    int mSolarPort;
}
