package com.bin.calllogs.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface BackupDao {
    @Insert
    void insert(Backup backup);

    /** The list, oldest first (its callers reverse it), leaves the (large) backup data out; it is read on its own when needed. */
    @Query("SELECT id, backupName, backDateTime, backupType, '' AS backData, gdriveID FROM Backup ORDER BY id")
    List<Backup> getBackupWithoutData();

    @Query("SELECT backData FROM Backup WHERE id = :id")
    String getBackupDataOnly(int id);

    @Query("DELETE FROM Backup WHERE id = :id")
    void deleteById(int id);
}
