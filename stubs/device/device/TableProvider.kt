/*
 * Stand-in for the device: a content provider whose rows live in SQLite tables, as the phone's own
 * providers keep them. The call-log and contacts providers below are built on it. Used only by the
 * start command and the tests (Robolectric has no system providers).
 */
package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

abstract class TableProvider(private val dbName: String, private val schema: List<String>) : ContentProvider() {

    private lateinit var helper: SQLiteOpenHelper

    /** The table that [uri] names. */
    protected abstract fun table(uri: Uri): String

    val db: SQLiteDatabase get() = helper.writableDatabase

    override fun onCreate(): Boolean {
        helper = object : SQLiteOpenHelper(context, dbName, null, 1) {
            override fun onCreate(db: SQLiteDatabase) = schema.forEach { db.execSQL(it) }
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val builder = SQLiteQueryBuilder()
        builder.tables = table(uri)
        val id = uri.lastPathSegment?.toLongOrNull()
        if (id != null) builder.appendWhere("_id = $id")
        val cursor = builder.query(db, projection, selection, selectionArgs, null, null, sortOrder)
        cursor.setNotificationUri(context!!.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insert(table(uri), null, values)
        context!!.contentResolver.notifyChange(uri, null)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val count = db.update(table(uri), values, where(uri, selection), selectionArgs)
        context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val count = db.delete(table(uri), where(uri, selection), selectionArgs)
        context!!.contentResolver.notifyChange(uri, null)
        return count
    }

    /**
     * Always null in this stub, whereas the phone's call-log and contacts providers return a MIME
     * type for their URIs.
     */
    override fun getType(uri: Uri): String? = null

    private fun where(uri: Uri, selection: String?): String? {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection
        return if (selection.isNullOrEmpty()) "_id = $id" else "_id = $id AND ($selection)"
    }
}
