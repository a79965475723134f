/*
 * Implements the recently played DAO on Room, with each method handing a callable to
 * CoroutinesRoom to run as a suspend call or a flow. Writes pass the transaction flag as true and
 * go through the delete$2 and clear$2 callables. Reads build a RoomSQLiteQuery here, bind any
 * limit and pass it to getAll$2, whose kind decides the row mapping and when the query is
 * released. The constructor creates the insertion adapter and both prepared statements once, and
 * every call shares them, so callables borrow and return them instead of making their own.
 */
package com.galvirel.app.core.database;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyPlayedDao_Impl implements RecentlyPlayedDao {

    public final RoomDatabase __db;
    public final RecentlyPlayedDao_Impl$1 __insertionAdapterOfRecentlyPlayedEntity;
    public final RecentlyPlayedDao_Impl$2 __preparedStmtOfDelete;
    public final RecentlyPlayedDao_Impl$2 __preparedStmtOfClear;

    public RecentlyPlayedDao_Impl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfRecentlyPlayedEntity = new RecentlyPlayedDao_Impl$1(db);
        // The same statement class serves both: kind 0 yields the single-track delete and kind 1
        // the whole-table delete.
        this.__preparedStmtOfDelete = new RecentlyPlayedDao_Impl$2(db, 0);
        this.__preparedStmtOfClear = new RecentlyPlayedDao_Impl$2(db, 1);
    }

    public static final RecentlyPlayedDao_Impl$Companion Companion =
            new RecentlyPlayedDao_Impl$Companion();

    @Override
    public Object upsert(RecentlyPlayedEntity entry, Continuation<? super Unit> continuation) {
        // Kind 4 matches no case in delete$2, so its default branch inserts the entry through the
        // insertion adapter; true asks Room to run it inside a transaction.
        return CoroutinesRoom.execute(__db, true, new RecentlyPlayedDao_Impl$delete$2(this, 4, entry), continuation);
    }

    @Override
    public Object delete(String trackId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new RecentlyPlayedDao_Impl$delete$2(this, 0, trackId), continuation);
    }

    @Override
    public Object clear(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new RecentlyPlayedDao_Impl$clear$2(this), continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<RecentlyPlayedEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM recently_played ORDER BY playedAt DESC", 0);
        // false marks the read as non-transactional, and the cancellation signal lets Room abort
        // the query if the coroutine is cancelled.
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new RecentlyPlayedDao_Impl$getAll$2(this, statement, 0), continuation);
    }

    @Override
    public Object recentTrackIds(int limit, Continuation<? super List<String>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT trackId FROM recently_played ORDER BY playedAt DESC LIMIT ?", 1);
        // The limit fills the single placeholder at index 1; for example, limit 5 returns the five
        // trackIds with the latest playedAt, newest first.
        statement.bindLong(1, limit);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new RecentlyPlayedDao_Impl$getAll$2(this, statement, 3), continuation);
    }

    @Override
    public Flow<List<RecentlyPlayedEntity>> observeAll() {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM recently_played ORDER BY playedAt DESC", 0);
        // The table array tells Room which table changes rerun the callable, and kind 1 keeps the
        // query alive across those reruns.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"recently_played"}, new RecentlyPlayedDao_Impl$getAll$2(this, statement, 1));
    }

    @Override
    public Flow<List<RecentlyPlayedEntity>> observeRecent(int limit) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM recently_played ORDER BY playedAt DESC LIMIT ?", 1);
        // The limit is bound only once here, so every emission of this flow uses the same limit.
        statement.bindLong(1, limit);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"recently_played"}, new RecentlyPlayedDao_Impl$getAll$2(this, statement, 2));
    }

    /**
     * No type converters are needed: every column is a String, a Long or a Boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
