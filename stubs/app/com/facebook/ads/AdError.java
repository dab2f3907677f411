// Stand-in for the Meta Audience Network SDK (com.facebook.ads), written for this project from the
// app's callers. Not the real library: no ad is ever requested or shown.
package com.facebook.ads;

/** Why an Audience Network ad failed. */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ": " + errorMessage + "}";
    }
}
