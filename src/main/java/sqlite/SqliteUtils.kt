/*
 * Whatever database is passed, even null, execSql always throws UnsupportedOperationException and
 * isInTransaction always returns false.
 */
package sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

object SqliteUtils {
    @JvmStatic
    fun execSql(database: SupportSQLiteDatabase?, sql: String, @SuppressLint("ArrayReturn") os: Array<Any?>?) {
        throw UnsupportedOperationException()
    }

    @JvmStatic
    fun isInTransaction(database: SupportSQLiteDatabase?): Boolean {
        return false
    }
}
