/*
 * Room data-access interface for the Calls table: inserts, updates, deletes and reads call-log
 * rows. Queries filter by the dir text value (such as 'Outgoing', 'Missed'), treat callId as a
 * numeric range key for date windows, and match numbers exactly or as substrings. The
 * removeDuplicates methods prune rows in place by grouping on time columns. The methods share no
 * state; each call is one SQL statement.
 */
package com.bin.calllogs.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CallsDao {

    /**
     * IGNORE skips any row that clashes with an existing primary key or unique index instead of
     * throwing, so re-inserting an already stored call leaves the old row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) fun insert(call: com.bin.calllogs.db.Calls)
    @Insert(onConflict = OnConflictStrategy.IGNORE) fun insertAll(contacts: List<com.bin.calllogs.db.Calls>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll1(messages: List<com.bin.calllogs.db.Calls>)

    /**
     * The body only forwards the list to insertAll, so it follows the same IGNORE conflict rule.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE) fun insertInTransaction(entries: List<com.bin.calllogs.db.Calls>) {
        insertAll(entries)
    }

    @Delete fun delete(call: com.bin.calllogs.db.Calls)
    @Update fun update(calls: com.bin.calllogs.db.Calls)
    /**
     * With no WHERE clause this empties the whole table.
     */
    @Query("DELETE FROM Calls") fun delete()

    @Query("DELETE FROM Calls WHERE dir= :callType") fun AllDeleteByCategory(callType:String)
    /**
     * Removes only outgoing calls whose duration is exactly 0; zero-length calls in other
     * directions stay.
     */
    @Query("DELETE FROM Calls WHERE callDurationInMilliSeconds = 0 AND dir='Outgoing'") fun allDeleteCallsNotPicked()
    /**
     * A caller counts as unknown when the name is empty, NULL or the literal text 'unknown'; any
     * other spelling, such as 'Unknown', is not matched.
     */
    @Query("DELETE FROM Calls WHERE callerName = '' OR callerName IS NULL OR callerName = 'unknown'") fun AllDeleteCallsUnknown()
    @Query("DELETE FROM Calls WHERE callLogsUniueId = :callLogsUniueId") fun deleteById(callLogsUniueId: String)
    /**
     * BETWEEN includes both ends, so with startDate 1000 and endDate 2000, rows whose callId is
     * 1000 or 2000 are deleted too.
     */
    @Query("DELETE FROM Calls WHERE callId BETWEEN :startDate AND :endDate") fun deleteCallsBetweenDates(startDate: Long, endDate: Long)
    @Query("DELETE FROM Calls WHERE dir= :callType AND callId BETWEEN :startDate AND :endDate") fun deleteCallsBetweenDatesByType(startDate: Long, endDate: Long,callType:String)

    /**
     * SQLite's EXISTS yields 0 or 1, which Room maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT * FROM Calls WHERE callLogsUniueId = :callLogsUniueId)") fun isAlreadyExist(callLogsUniueId: String): Boolean

    @Query("SELECT * FROM Calls ORDER BY callId ASC") fun getAll(): List<com.bin.calllogs.db.Calls>
    @Query("SELECT * FROM Calls WHERE dir='Incomming'") fun getAllIncoming(): List<com.bin.calllogs.db.Calls>

    @Query("SELECT * FROM Calls WHERE dir='Outgoing'") fun getAllOutgoing(): List<com.bin.calllogs.db.Calls>

    @Query("SELECT * FROM Calls WHERE dir='Missed'") fun getAllMissed(): List<com.bin.calllogs.db.Calls>

    @Query("SELECT * FROM Calls WHERE dir='Rejected'") fun getAllRejected(): List<com.bin.calllogs.db.Calls>

    @Query("SELECT * FROM Calls WHERE dir='Blocked'") fun getAllBlocked(): List<com.bin.calllogs.db.Calls>

    /**
     * Wildcards on both sides make this a substring match, so "555" matches "+15551234";
     * getCallListByNumber2 below requires the full number to match.
     */
    @Query("SELECT * FROM Calls  WHERE phNumber LIKE '%' || :phoneNo || '%' ORDER BY callId ASC") fun getCallListByNumber(phoneNo: String): List<Calls>
    @Query("SELECT * FROM Calls WHERE phNumber = :phoneNo ORDER BY callId ASC") fun getCallListByNumber2(phoneNo: String): List<Calls>
    @Query("SELECT * FROM Calls WHERE callId BETWEEN :startDate AND :endDate") fun getCallsBetweenTime(startDate:Long,endDate:Long): List<com.bin.calllogs.db.Calls>
    @Query("SELECT callLogsUniueId FROM Calls") fun getAllCallLogsIds(): List<String>
    @Query("SELECT phNumber FROM Calls") fun getAllPhoneNumbers(): List<String>
    @Query("SELECT phNumber FROM Calls WHERE callId BETWEEN :dayst AND :dayet") fun getPhoneNumbersByDate(dayst:Long,dayet:Long): List<String>
    @Query("DELETE FROM Calls WHERE (callerName = '' OR callerName IS NULL OR callerName = 'unknown') AND callId BETWEEN :startDate AND :endDate") fun deleteCallsUnknown(startDate: Long, endDate: Long)
    @Query("DELETE FROM Calls WHERE callDurationInMilliSeconds = 0 AND dir='Outgoing' AND callId BETWEEN :startDate AND :endDate") fun deleteCallsNotPickedOutgoing(startDate: Long, endDate: Long)
    @Query("SELECT * FROM Calls ORDER BY id DESC LIMIT 1") fun getLastIndexItem1(): com.bin.calllogs.db.Calls

    /**
     * Picks the highest-id row whose extra1 is NULL or empty, skipping rows tagged with a device
     * name.
     */
    @Query("SELECT * FROM Calls WHERE extra1 IS NULL OR extra1 = '' ORDER BY id DESC LIMIT 1")
    fun getLastIndexItem(): com.bin.calllogs.db.Calls

    /**
     * extra1 is compared to a device name here, so rows are tagged per device in that column.
     */
    @Query("SELECT * FROM Calls WHERE extra1 = :deviceName ORDER BY id DESC LIMIT 1")
    fun getLastRowByDeviceName(deviceName: String): com.bin.calllogs.db.Calls

    /**
     * Keeps, for each distinct callDayTime, only the row with the largest id; if ids 4, 7 and 9
     * share one callDayTime, 4 and 7 are deleted.
     */
    @Query("DELETE FROM Calls WHERE id NOT IN (SELECT MAX(id) FROM Calls GROUP BY callDayTime)")
    fun removeDuplicates2()

    /**
     * Keeps one id per callDateInMilliSeconds group, and only for groups with at least one
     * non-NULL duration; a group whose durations are all NULL loses all its rows.
     */
    @Query("DELETE FROM Calls WHERE id NOT IN (SELECT id FROM(SELECT id FROM Calls GROUP BY callDateInMilliSeconds HAVING MIN(callDurationInMilliSeconds) IS NOT NULL))")
    fun removeDuplicates()

}
