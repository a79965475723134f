/*
 * Reads the recently played table for the DAO's query methods as one callable. The kind given at
 * construction chooses the result shape and whether the query is released after one run. Kind 0
 * maps full rows into entities and kind 3 collects only the first column as strings, and both
 * release the query after reading, which fits one-shot suspend calls. Kinds 1 and 2 also map full
 * rows but keep the query, because Room flows rerun the same callable each time the table changes,
 * so their query is released from finalize instead. Every path closes its cursor in a finally
 * block.
 */
package com.galvirel.app.core.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galvirel.app.core.model.PlaybackSourceUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


public final class RecentlyPlayedDao_Impl$getAll$2 implements Callable {
    /**
     * Maps as follows: 0 goes to call$2, 1 to call$3, 2 to call$1, and any other value to call$0.
     */
    public final int $kind;
    public final RecentlyPlayedDao_Impl this$0;
    /**
     * Owned by this callable: one-shot kinds release it after their single read, and flow kinds
     * hold it across reruns.
     */
    public final RoomSQLiteQuery $_statement;

    public RecentlyPlayedDao_Impl$getAll$2(RecentlyPlayedDao_Impl rp, RoomSQLiteQuery query, int kind) {
        this.$kind = kind;
        this.this$0 = rp;
        this.$_statement = query;
    }

    @Override
    public final Object call() {
        Object result;
        // For example, recentTrackIds passes kind 3, which no case matches, so call$0 runs and
        // returns trackId strings.
        switch (this.$kind) {
            case 0:
                result = this.call$2();
                break;

            case 1:
                result = this.call$3();
                break;

            case 2:
                result = this.call$1();
                break;

            default:
                result = this.call$0();
        }

        return result;
    }

    // Observed queries (kinds 1 and 2) keep their statement until this callable is collected
    @Override
    public void finalize() throws Throwable {
        switch (this.$kind) {
            case 2:
                this.$_statement.release();
                break;

            case 1:
                this.$_statement.release();
                break;

            // Kinds 0 and 3 already released the query in their read, so they only defer to
            // Object's finalize.
            default:
                super.finalize();
        }
    }

    public List call$0() {
        RoomDatabase db = this.this$0.__db;
        RoomSQLiteQuery query = this.$_statement;
        // Passing false skips copying the cursor into memory, and null means no cancellation
        // signal is used.
        Cursor cursor = DBUtil.query(db, query, false, null);

        ArrayList result;
        try {
            Cursor it = cursor;
            // Presizes the list with the row count; with zero rows the loop never runs and an
            // empty list is returned.
            ArrayList destination = new ArrayList(it.getCount());

            while (it.moveToNext()) {
                // Reads column 0, which is trackId because the query selects only that column.
                destination.add(it.getString(0));
            }

            result = destination;
        } finally {
            // The cursor is closed before the query is released, so the statement goes back to
            // Room's pool only after its rows are no longer read.
            cursor.close();
            query.release();
        }

        return result;
    }

    public List call$2() {
        RoomDatabase db = this.this$0.__db;
        RoomSQLiteQuery query = this.$_statement;
        Cursor cursor = DBUtil.query(db, query, false, null);

        ArrayList result;
        try {
            Cursor it = cursor;
            // Columns are looked up by name once, before the loop; a missing column throws
            // IllegalArgumentException, and the finally still closes the cursor and releases the
            // query.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(it, "trackId");
            int columnIndex1 = CursorUtil.getColumnIndexOrThrow(it, "title");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(it, "subtitle");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(it, "artworkUrl");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(it, "streamUrl");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(it, "downloadUrl");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(it, "requiresVip");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(it, "typeSlug");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(it, "sourcePostId");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(it, "playedAt");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(it, "playback_auto");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(it, "playback_quality320");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(it, "playback_quality128");
            ArrayList list = new ArrayList(it.getCount());

            while (it.moveToNext()) {
                // Arguments follow the entity's constructor order, not cursor order: the three
                // playback columns build a PlaybackSourceUrls placed after downloadUrl and before
                // requiresVip. requiresVip is stored as an integer, so 1 gives true and 0 gives
                // false. A NULL sourcePostId stays null instead of becoming getLong's 0.
                list.add(
                        new RecentlyPlayedEntity(
                                it.getString(columnIndex),
                                it.getString(columnIndex1),
                                it.getString(columnIndex2),
                                it.getString(columnIndex3),
                                it.getString(columnIndex4),
                                it.getString(columnIndex5),
                                new PlaybackSourceUrls(
                                        it.getString(columnIndex10),
                                        it.getString(columnIndex11),
                                        it.getString(columnIndex12)
                                ),
                                it.getInt(columnIndex6) != 0,
                                it.getString(columnIndex7),
                                it.isNull(columnIndex8) ? null : Long.valueOf(it.getLong(columnIndex8)),
                                it.getLong(columnIndex9)
                        )
                );
            }

            result = list;
        } finally {
            cursor.close();
            // Releasing here ends the query's life, so a kind 0 callable must not be run twice.
            query.release();
        }

        return result;
    }

    public List call$1() {
        // Serves observeRecent's flow. It maps rows exactly as call$2 does, but the query and its
        // bound limit stay live for the next rerun.
        Cursor cursor = DBUtil.query(this.this$0.__db, this.$_statement, false, null);

        ArrayList result;
        try {
            Cursor it = cursor;
            int columnIndex = CursorUtil.getColumnIndexOrThrow(it, "trackId");
            int columnIndex1 = CursorUtil.getColumnIndexOrThrow(it, "title");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(it, "subtitle");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(it, "artworkUrl");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(it, "streamUrl");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(it, "downloadUrl");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(it, "requiresVip");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(it, "typeSlug");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(it, "sourcePostId");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(it, "playedAt");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(it, "playback_auto");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(it, "playback_quality320");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(it, "playback_quality128");
            ArrayList list = new ArrayList(it.getCount());

            while (it.moveToNext()) {
                list.add(
                        new RecentlyPlayedEntity(
                                it.getString(columnIndex),
                                it.getString(columnIndex1),
                                it.getString(columnIndex2),
                                it.getString(columnIndex3),
                                it.getString(columnIndex4),
                                it.getString(columnIndex5),
                                new PlaybackSourceUrls(
                                        it.getString(columnIndex10),
                                        it.getString(columnIndex11),
                                        it.getString(columnIndex12)),
                                it.getInt(columnIndex6) != 0,
                                it.getString(columnIndex7),
                                it.isNull(columnIndex8) ? null : Long.valueOf(it.getLong(columnIndex8)),
                                it.getLong(columnIndex9)
                        )
                );
            }

            result = list;
        } finally {
            // Only the cursor is closed; releasing the query here would break the flow's later
            // reruns.
            cursor.close();
        }

        return result;
    }

    public List call$3() {
        // Serves observeAll's flow, with the same mapping and query lifetime as call$1; only the
        // query it receives differs.
        Cursor cursor = DBUtil.query(this.this$0.__db, this.$_statement, false, null);

        ArrayList result;
        try {
            Cursor it = cursor;
            int columnIndex = CursorUtil.getColumnIndexOrThrow(it, "trackId");
            int columnIndex1 = CursorUtil.getColumnIndexOrThrow(it, "title");
            int columnIndex2 = CursorUtil.getColumnIndexOrThrow(it, "subtitle");
            int columnIndex3 = CursorUtil.getColumnIndexOrThrow(it, "artworkUrl");
            int columnIndex4 = CursorUtil.getColumnIndexOrThrow(it, "streamUrl");
            int columnIndex5 = CursorUtil.getColumnIndexOrThrow(it, "downloadUrl");
            int columnIndex6 = CursorUtil.getColumnIndexOrThrow(it, "requiresVip");
            int columnIndex7 = CursorUtil.getColumnIndexOrThrow(it, "typeSlug");
            int columnIndex8 = CursorUtil.getColumnIndexOrThrow(it, "sourcePostId");
            int columnIndex9 = CursorUtil.getColumnIndexOrThrow(it, "playedAt");
            int columnIndex10 = CursorUtil.getColumnIndexOrThrow(it, "playback_auto");
            int columnIndex11 = CursorUtil.getColumnIndexOrThrow(it, "playback_quality320");
            int columnIndex12 = CursorUtil.getColumnIndexOrThrow(it, "playback_quality128");
            ArrayList list = new ArrayList(it.getCount());

            while (it.moveToNext()) {
                list.add(
                        new RecentlyPlayedEntity(
                                it.getString(columnIndex),
                                it.getString(columnIndex1),
                                it.getString(columnIndex2),
                                it.getString(columnIndex3),
                                it.getString(columnIndex4),
                                it.getString(columnIndex5),
                                new PlaybackSourceUrls(
                                        it.getString(columnIndex10),
                                        it.getString(columnIndex11),
                                        it.getString(columnIndex12)),
                                it.getInt(columnIndex6) != 0,
                                it.getString(columnIndex7),
                                it.isNull(columnIndex8) ? null : Long.valueOf(it.getLong(columnIndex8)),
                                it.getLong(columnIndex9)
                        )
                );
            }

            result = list;
        } finally {
            cursor.close();
        }

        return result;
    }
}
