package com.bin.calllogs.db;

import java.util.List;

/** The calls of one day, under that day's header. */
public class CallsDateWise {
    private final String headerDate;
    private final List<Calls> callList;

    public CallsDateWise(String headerDate, List<Calls> callList) {
        this.headerDate = headerDate;
        this.callList = callList;
    }

    public String getHeaderDate() { return headerDate; }
    public List<Calls> getCallList() { return callList; }
}
