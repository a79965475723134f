package com.galvirel.app.core.database;

import androidx.room.RoomDatabase;
import androidx.work.impl.model.WorkTagDao_Impl$1;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyPlayedDao_Impl {

    public final RoomDatabase __db;
    public final WorkTagDao_Impl$1 __insertionAdapterOfRecentlyPlayedEntity;
    public final RecentlyPlayedDao_Impl$2 __preparedStmtOfDelete;
    public final RecentlyPlayedDao_Impl$2 __preparedStmtOfClear;

    public RecentlyPlayedDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfRecentlyPlayedEntity = new WorkTagDao_Impl$1(db, 10);
        // Kinds must stay 0 for delete and 1 for clear; swapping them would make a single-track
        // delete empty the whole history.
        this.__preparedStmtOfDelete = new RecentlyPlayedDao_Impl$2(db, 0);
        this.__preparedStmtOfClear = new RecentlyPlayedDao_Impl$2(db, 1);
    }

    public static final RecentlyPlayedDao_Impl$Companion Companion =
            new RecentlyPlayedDao_Impl$Companion();
}
