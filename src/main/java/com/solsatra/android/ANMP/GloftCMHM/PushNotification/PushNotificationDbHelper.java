/*
 * Opens the SQLite file PN.db at schema version 1 and creates two tables: Message, for scheduled
 * notification rows whose columns are all text, and Endpoint, holding a transport and a
 * registration id per row.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushNotificationDbHelper extends SQLiteOpenHelper
{
    public PushNotificationDbHelper(Context context)
    {
        super(context, "PN.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table Message(_id integer primary key autoincrement, pn_alarm_id text not null, creation_time text not null, schedule_time text not null, message_group text not null, type text not null, message_content text not null);");
        db.execSQL("create table Endpoint(_id integer primary key, transport text not null, registration_id text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version change discards every stored row, because both tables are dropped and
        // onCreate recreates them empty.
        db.execSQL("DROP TABLE IF EXISTS Message");
        db.execSQL("DROP TABLE IF EXISTS Endpoint");
        onCreate(db);
    }
}
