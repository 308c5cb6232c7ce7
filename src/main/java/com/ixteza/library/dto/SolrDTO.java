package com.ixteza.library.dto;

import com.google.gson.annotations.SerializedName;

/**
 * This is Solr Data Transfer object class to get the data after solr call.
 * Holds the error code of the call and the cursor for the next page.
 */
public class SolrDTO {
    @SerializedName("code")
    String mSolrCode;
    /**
     * errno is kept as a string even when it is numeric.
     */
    @SerializedName("errno")
    String mSolrErrorNo;
    @SerializedName("nextCursor")
    String mSolrNextCursor;

    public String getmSolrCode() {
        return mSolrCode;
    }

    public String getmSolrNextCursor() {
        return mSolrNextCursor;
    }

    /**
     * syscall, hostname, host and port have no getters, so only code within the package can read
     * them.
     */
    @SerializedName("syscall")
    String mSolrSysCall;
    @SerializedName("hostname")
    String mSolrHostName;
    @SerializedName("host")
    String mSolrHost;
    @SerializedName("port")
    int mSolrPort;
}
