package com.bin.calllogs.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved backup: its name, when and where it was made, the backed-up calls as JSON, and the
 * Drive file id once uploaded.
 */
@Entity(tableName = "Backup")
public class Backup {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String backupName;
    private String backDateTime;
    private String backupType;
    private String backData;
    private String gdriveID;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getBackupName() { return backupName; }
    public void setBackupName(String backupName) { this.backupName = backupName; }
    public String getBackDateTime() { return backDateTime; }
    public void setBackDateTime(String backDateTime) { this.backDateTime = backDateTime; }
    public String getBackupType() { return backupType; }
    public void setBackupType(String backupType) { this.backupType = backupType; }
    public String getBackData() { return backData; }
    public void setBackData(String backData) { this.backData = backData; }
    public String getGdriveID() { return gdriveID; }
    public void setGdriveID(String gdriveID) { this.gdriveID = gdriveID; }
}
