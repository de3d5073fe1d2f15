package com.excelliance.lbsdk;

/** Stand-in for the update SDK's answer to getDownloadProportion, in percent. */
public interface IDownloadProportionCallback {
    void onDownloadProportion(int progress);
}
