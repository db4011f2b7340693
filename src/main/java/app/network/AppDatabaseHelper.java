/*
 * Opens the app's SQLite database, named after the package at schema version 2, and defines its
 * three tables: shipping addresses, favorites keyed by product, provider and voucher, and favorite
 * contacts.
 */
package app.network;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppDatabaseHelper extends SQLiteOpenHelper {
    public AppDatabaseHelper(Context context) {
        // Android calls onCreate when the database file is new and onUpgrade when the stored
        // version is below 2.
        super(context, context.getPackageName(), null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS \"shipping_address\" (\"id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, \"name\" TEXT NOT NULL, \"phone\" TEXT NOT NULL, \"province_id\" INTEGER NOT NULL, \"province\" TEXT NOT NULL, \"city_id\" INTEGER NOT NULL, \"city\" TEXT NOT NULL, \"postal_code\" INTEGER NOT NULL, \"address\" TEXT NOT NULL);");
        database.execSQL("CREATE TABLE IF NOT EXISTS \"favorites\" (\"id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, \"customer_id\" TEXT NOT NULL DEFAULT \"\", \"phone\" TEXT NOT NULL DEFAULT \"\", \"product_id\" TEXT NOT NULL, \"provider_id\" INTEGER NOT NULL, \"voucher_id\" INTEGER NOT NULL, \"last_order\" INTEGER NOT NULL DEFAULT 0);");
        database.execSQL("CREATE TABLE IF NOT EXISTS \"favorite_contacts\" (\"id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, \"uid\" INTEGER NOT NULL DEFAULT 0, \"name\" TEXT NOT NULL DEFAULT \"\", \"number\" TEXT NOT NULL, \"photo_uri\" TEXT NOT NULL DEFAULT \"\", \"date_added\" INTEGER NOT NULL, \"backup\" INTEGER NOT NULL DEFAULT 0);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // An upgrade only adds favorite_contacts if it is missing. shipping_address, favorites and
        // their rows are left unchanged, and IF NOT EXISTS makes repeat runs harmless.
        database.execSQL("CREATE TABLE IF NOT EXISTS \"favorite_contacts\" (\"id\" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, \"uid\" INTEGER NOT NULL DEFAULT 0, \"name\" TEXT NOT NULL DEFAULT \"\", \"number\" TEXT NOT NULL, \"photo_uri\" TEXT NOT NULL DEFAULT \"\", \"date_added\" INTEGER NOT NULL, \"backup\" INTEGER NOT NULL DEFAULT 0);");
    }

    /**
     * Lets the caller choose the file name, cursor factory and version instead of the package name
     * and 2.
     */
    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
