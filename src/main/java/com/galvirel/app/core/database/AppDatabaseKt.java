/*
 * Four migrations chaining schema versions 1 through 5, each pairing its version step with the
 * matching migrationIndex. Upgrading from version 1 to 5 runs all four in order.
 */
package com.galvirel.app.core.database;

/**
 * Hand-written schema migrations from version 1 up to version 5.
 */
public abstract class AppDatabaseKt {
    public static final AppDatabaseKt$Migration1To2$1 Migration1To2 = new AppDatabaseKt$Migration1To2$1(1, 2, 0);
    public static final AppDatabaseKt$Migration1To2$1 Migration2To3 = new AppDatabaseKt$Migration1To2$1(2, 3, 1);
    public static final AppDatabaseKt$Migration1To2$1 Migration3To4 = new AppDatabaseKt$Migration1To2$1(3, 4, 2);
    public static final AppDatabaseKt$Migration1To2$1 Migration4To5 = new AppDatabaseKt$Migration1To2$1(4, 5, 3);
}
