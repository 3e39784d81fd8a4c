/*
 * Opens the database sdk.db at version 1 and creates the single table sdk_data that AccountDao
 * reads and writes, with an autoincrement id and text columns for account, permission, both keys
 * and net type.
 */
package com.drataro.opensdk.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper extends SQLiteOpenHelper {
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ACCOUNT = "account";
    public static final String COLUMN_PERM = "perm";
    public static final String COLUMN_PUBLIC_KEY = "publicKey";
    public static final String COLUMN_PRIVATE_KEY = "privateKey";
    public static final String COLUMN_NET_TYPE = "netType";
    private static final String TABLE_NAME = "sdk_data";
    private static final String DB_NAME = "sdk.db";
    private static final int DB_VERSION = 1;

    public AccountDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Runs only when the database file is first created; a failure here is logged and
            // leaves no table for AccountDao's queries.
            db.execSQL("create table if not exists sdk_data" +
                    "(id integer primary key autoincrement, account varchar, perm varchar, publicKey varchar, privateKey varchar, netType varchar)");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Raising DB_VERSION calls this method, which changes nothing, so existing tables keep their
     * columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
