/*
 * Keeps push-notification messages and endpoint registrations in the SQLite database from
 * PushNotificationDbHelper. open() must run first, because every other method uses the database
 * field it sets; each method catches its own exceptions and returns nothing.
 */
package com.solsatra.android.ANMP.GloftCMHM.PushNotification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PushDatabase {
    private PushNotificationDbHelper dbHelper;
    private SQLiteDatabase database;    
    private String[] messageColumns = {
        "_id", 
        "pn_alarm_id", 
        "creation_time",
        "schedule_time",
        "message_group",
        "type",
        "message_content"
    };
    
    private String[] endpointColumns = {
        "_id", 
        "transport", 
        "registration_id"
    };

    public PushDatabase(Context context) {
        dbHelper = new PushNotificationDbHelper(context);
    }
    
    public void open() {
        try {
            // If this throws, database stays null and later calls fail silently inside their catch
            // blocks.
            database = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            
        }
    }
    
    public void insertMessage (ContentValues values) {
        try {
            // insert returns -1 on failure, so the query below then matches no row and moveToFirst
            // returns false.
            long insertId = database.insert("Message", null, values);
            
            Cursor cursor = database.query("Message", 
                    messageColumns,
                    "_id = " + insertId,
                    null, null, null, null);
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception ex) {
            
        }
    }
    
    public void deleteMessage(String key, String value){
        try {
        	// key is placed into the clause as text and must be a column name; only value is
        	// bound, e.g. "pn_alarm_id", "7".
        	database.delete("Message", key + "=?", new String[] { value });
        } catch (Exception ex) {
            
        }
    }
    
    public void replaceEndpoint(ContentValues values){
        try {
            // SQLite REPLACE deletes any row that conflicts on a unique key before inserting,
            // otherwise it simply inserts.
            database.replace("Endpoint", null, values);
        } catch (Exception ex) {
            
        }
    }
}
