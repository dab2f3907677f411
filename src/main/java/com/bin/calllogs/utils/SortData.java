package com.bin.calllogs.utils;

import com.bin.calllogs.db.Calls;

import java.util.Comparator;

/**
 * Orders calls by a key, in ascending order. The key the app sorts by is "callId", the call's
 * time in epoch milliseconds, so the oldest call comes first.
 */
public class SortData implements Comparator<Calls> {

    private final String mKey;

    public SortData(String key) {
        mKey = key;
    }

    @Override
    public int compare(Calls first, Calls second) {
        return Long.compare(value(first), value(second));
    }

    private long value(Calls calls) {
        try {
            return Long.parseLong(mKey.equals("callId") ? calls.getCallId() : null);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
