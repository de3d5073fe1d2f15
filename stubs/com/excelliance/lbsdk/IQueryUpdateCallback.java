package com.excelliance.lbsdk;

/** Stand-in for the update SDK's answer to queryUpdate. */
public interface IQueryUpdateCallback {
    void onUpdateResult(int result);
}
