/*
 * Implements write operations for more than one DAO as one callable. The kind given at
 * construction selects the method that runs, the type the owner is cast to and how the argument is
 * used. Kind 0 deletes a recently played row by track id, and kind 1 binds a string to the cache
 * DAO's delete-for-token statement. Kinds 2 and 3 insert a downloaded track or a download folder
 * through the downloads DAO, and any other kind inserts a recently played entity. Each path wraps
 * its work in a transaction on the owner's database.
 */
package com.galvirel.app.core.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class RecentlyPlayedDao_Impl$delete$2 implements Callable {
    /**
     * Selects the branch in call; the owner and argument must have the types that branch casts to,
     * or the cast throws ClassCastException.
     */
    public final int $kind;
    public final Object this$0;
    /**
     * Holds a String for kinds 0 and 1 and an entity for the other kinds; the field name fits only
     * kind 0.
     */
    public final Object $trackId;

    public RecentlyPlayedDao_Impl$delete$2(Object owner, int kind, Object argument) {
        this.$kind = kind;
        this.this$0 = owner;
        this.$trackId = argument;
    }

    // Several DAO write operations share this callable; the kind picks the owner type and action
    @Override
    public final Object call() {
        Object result;
        // For example, the DAO's upsert passes kind 4, which no case matches, so the default runs
        // call$0 and inserts the entity.
        switch (this.$kind) {
            case 0:
                result = this.call$2();
                break;

            case 1:
                result = this.call$1();
                break;

            case 2:
                result = this.call$3();
                break;

            case 3:
                result = this.call$4();
                break;

            default:
                result = this.call$0();
        }

        return result;
    }

    public Object call$0() {
        RecentlyPlayedDao_Impl impl = (RecentlyPlayedDao_Impl) this.this$0;
        RoomDatabase db = impl.__db;
        // If the adapter throws, setTransactionSuccessful is never reached, so endTransaction
        // rolls the insert back and leaves the table unchanged.
        db.beginTransaction();

        Unit result;
        try {
            RecentlyPlayedDao_Impl$1 adapter = impl.__insertionAdapterOfRecentlyPlayedEntity;
            RecentlyPlayedEntity entity = (RecentlyPlayedEntity) this.$trackId;
            adapter.insert(entity);
            db.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }

        return result;
    }

    public Object call$2() {
        RecentlyPlayedDao_Impl impl = (RecentlyPlayedDao_Impl) this.this$0;
        RoomDatabase db = impl.__db;
        RecentlyPlayedDao_Impl$2 stmt = impl.__preparedStmtOfDelete;
        SupportSQLiteStatement _stmt = stmt.acquire();
        // Binds the track id to the delete query's single placeholder at index 1, since SQLite
        // parameter indices start at 1.
        _stmt.bindString(1, (String) this.$trackId);

        try {
            db.beginTransaction();

            try {
                _stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            // Release runs even when the transaction fails, handing the statement back so the
            // DAO's next delete can reuse it.
            stmt.release(_stmt);
        }

        return Unit.INSTANCE;
    }

    public Object call$1() {
        // Follows the same pattern as call$2, but uses the cache DAO's statement and database,
        // with the string bound to parameter 1.
        ApiCacheDao_Impl impl = (ApiCacheDao_Impl) this.this$0;
        SharedSQLiteStatement stmt = impl.__preparedStmtOfDeleteForToken;
        RoomDatabase db = impl.__db;
        SupportSQLiteStatement _stmt = stmt.acquire();
        _stmt.bindString(1, (String) this.$trackId);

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

    public Object call$3() {
        // Inserts a downloaded track through the downloads DAO's adapter inside a transaction, so
        // an insert that throws is rolled back.
        DownloadedTrackDao_Impl impl = (DownloadedTrackDao_Impl) this.this$0;
        RoomDatabase db = impl.__db;
        db.beginTransaction();

        Unit result;
        try {
            impl.__insertionAdapterOfDownloadedTrackEntity.insert((DownloadedTrackEntity) this.$trackId);
            db.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }

        return result;
    }

    public Object call$4() {
        // Matches call$3 but uses the folder adapter and casts the argument to a folder entity.
        DownloadedTrackDao_Impl impl = (DownloadedTrackDao_Impl) this.this$0;
        RoomDatabase db = impl.__db;
        db.beginTransaction();

        Unit result;
        try {
            impl.__insertionAdapterOfDownloadFolderEntity.insert((DownloadFolderEntity) this.$trackId);
            db.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } finally {
            db.endTransaction();
        }

        return result;
    }
}
