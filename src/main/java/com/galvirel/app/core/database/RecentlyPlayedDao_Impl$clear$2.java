/*
 * Runs the table-clearing statement as a callable for Room's coroutine executor. It borrows the
 * DAO's shared prepared statement, executes it inside a transaction and hands it back once the
 * work ends.
 */
package com.galvirel.app.core.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RecentlyPlayedDao_Impl$clear$2 implements Callable {
    public final RecentlyPlayedDao_Impl this$0;

    public RecentlyPlayedDao_Impl$clear$2(RecentlyPlayedDao_Impl rp) {
        this.this$0 = rp;
    }

    @Override
    public final Object call() {
        RoomDatabase db = this.this$0.__db;
        SharedSQLiteStatement stmt = this.this$0.__preparedStmtOfClear;
        SupportSQLiteStatement _stmt = stmt.acquire();

        // The outer finally releases the statement even when beginTransaction or the update
        // throws, so the next clear can reuse it.
        try {
            db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            stmt.release(_stmt);
        }

        return Unit.INSTANCE;
    }
}
