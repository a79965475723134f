/*
 * Supplies the SQL for a reusable Room delete statement, choosing between a one-row delete keyed
 * by track id and a whole-table delete from the kind given at construction.
 */
package com.galvirel.app.core.database;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class RecentlyPlayedDao_Impl$2 extends SharedSQLiteStatement {
    // 0 deletes a single track, anything else clears the table
    public final int $kind;

    public RecentlyPlayedDao_Impl$2(RoomDatabase db, int kind) {
        super(db);
        this.$kind = kind;
    }

    @Override
    public final String createQuery() {
        // Room calls createQuery when it compiles the shared statement; the DAO passes kind 1 for
        // clearing, which falls to the default branch.
        switch (this.$kind) {
            case 0:
                return "DELETE FROM recently_played WHERE trackId = ?";

            default:
                return "DELETE FROM recently_played";
        }
    }
}
