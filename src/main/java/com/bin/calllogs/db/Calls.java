/*
 * Room maps this class to the Calls table, one row per call, through its getters and setters.
 * Apart from the generated id, every column is a nullable string, dates and durations included, so
 * callers must parse them. A new field adds a column, so it needs a migration in Migrations and a
 * raised AppDatabase version.
 */
package com.bin.calllogs.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One call of the call log as the app keeps it. The field names are also the keys Gson writes,
 * so they must not change.
 */
@Entity(tableName = "Calls")
public class Calls {
    /**
     * With an int key, 0 counts as unset: a row inserted with id 0 gets a new number, so an update
     * must carry the row's stored id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String callId;
    private String callDayTime;
    /**
     * Kept as TEXT, so any numeric use needs a parse, and ordering on the column compares text,
     * e.g. "9" sorts after "10".
     */
    private String callDateInMilliSeconds;
    private String callDurationInMilliSeconds;
    private String callDuration;
    private String callerName;
    private String phNumber;
    private String dir;
    private String subscriptionId;
    /**
     * Renaming this field renames both the column and the JSON key.
     */
    private String callLogsUniueId;
    private String callLocation;
    private String tags;
    private String notes;
    /**
     * Added by MIGRATION_2_3, so rows from before version 3 hold null here.
     */
    private String extra1;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getCallId() { return callId; }
    public void setCallId(String callId) { this.callId = callId; }
    public String getCallDayTime() { return callDayTime; }
    public void setCallDayTime(String callDayTime) { this.callDayTime = callDayTime; }
    public String getCallDateInMilliSeconds() { return callDateInMilliSeconds; }
    public void setCallDateInMilliSeconds(String callDateInMilliSeconds) { this.callDateInMilliSeconds = callDateInMilliSeconds; }
    public String getCallDurationInMilliSeconds() { return callDurationInMilliSeconds; }
    public void setCallDurationInMilliSeconds(String callDurationInMilliSeconds) { this.callDurationInMilliSeconds = callDurationInMilliSeconds; }
    public String getCallDuration() { return callDuration; }
    public void setCallDuration(String callDuration) { this.callDuration = callDuration; }
    public String getCallerName() { return callerName; }
    public void setCallerName(String callerName) { this.callerName = callerName; }
    public String getPhNumber() { return phNumber; }
    public void setPhNumber(String phNumber) { this.phNumber = phNumber; }
    public String getDir() { return dir; }
    public void setDir(String dir) { this.dir = dir; }
    public String getSubscriptionId() { return subscriptionId; }
    public void setSubscriptionId(String subscriptionId) { this.subscriptionId = subscriptionId; }
    public String getCallLogsUniueId() { return callLogsUniueId; }
    public void setCallLogsUniueId(String callLogsUniueId) { this.callLogsUniueId = callLogsUniueId; }
    public String getCallLocation() { return callLocation; }
    public void setCallLocation(String callLocation) { this.callLocation = callLocation; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getExtra1() { return extra1; }
    public void setExtra1(String extra1) { this.extra1 = extra1; }
}
