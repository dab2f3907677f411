package com.bin.calllogs.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Counts taps on the app's menus and buttons as Firebase Analytics "select_content" events. */
public class CustomAnalyticsTracker {

    /**
     * Logs one tap: itemId names the view tapped, itemName what it does, contentType the screen
     * or group it belongs to (may be empty).
     */
    public void clickCountAnalytics(String itemId, String itemName, String contentType, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
