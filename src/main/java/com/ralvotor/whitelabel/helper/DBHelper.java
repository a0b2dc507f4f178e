/*
 * Keeps one shared SQLite connection for the app's issue, Document and last-read tables and runs
 * all reads and writes on it. The constructor opens the writable database, which runs onCreate on
 * first creation to build the issue and Document tables, and then adds the downloadPages and
 * totalPages columns to the last-read table if they are missing. Every query method after that
 * uses the shared db field. openDatabase can swap that field for a handle opened directly from the
 * database file. onUpgrade is empty, so raising DB_VERSION changes no schema by itself.
 */
package com.ralvotor.whitelabel.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.viewer.Document;

import entity.AppConfiguration;

public class DBHelper extends SQLiteOpenHelper {

        // Logcat tag
        private static final String TAG = "com.ralvotor.app.v3.DBHelper";
        /**
         * Built on the first call to getdatabaseHelperInstance and reused afterwards, so contexts
         * passed on later calls are ignored.
         */
        private static DBHelper databaseHelperInstance = null;
        /**
         * Shared by every query method; set in the constructor and possibly replaced by
         * openDatabase.
         */
        private SQLiteDatabase db;

        private AppConfiguration appConfig;
        /**
         * Directory prefix that openDatabase joins with appConfig.db_name.
         */
        private String databasePath = "";


        private DBHelper(Context context) {
            super(context, AppConfiguration.DB_NAME, null, AppConfiguration.DB_VERSION);
            // Must be set before getWritableDatabase below, because onCreate reads appConfig.issue
            // through create_issue_table.
            appConfig = AppConfiguration.getInstance(context);
            // For package "com.a.b" this gives "data/data/com.a.b/databases/".
            databasePath = "data/data/"+context.getApplicationContext().getPackageName().toString()+"/databases/";
            // On a fresh install this runs onCreate before it returns, so the tables exist before
            // the column check below.
            db = this.getWritableDatabase();
            // Comes after db is assigned, because the column check and ALTER statements run on the
            // db field.
            updateLastReadTable();
        }


    public static DBHelper getdatabaseHelperInstance(Context context) {
        if (databaseHelperInstance == null) {
            databaseHelperInstance = new DBHelper(context);
        }
        return databaseHelperInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase mydatabase) {

        WLLog.v(TAG, "DBHelper onCreate start");
        create_issue_table(mydatabase); //issues table
        Document.createTable(mydatabase);//Document table
        WLLog.v(TAG, "DBHelper onCreate end");

    }

    /**
     * Runs any SQL through rawQuery and returns its cursor, which the caller must close; the
     * result is null if rawQuery throws.
     */
    public Cursor execute(String sql) {
        Cursor cursor = null;
        try {
            WLLog.v(TAG, "DBHelper execute sql= " + sql);
            cursor = db.rawQuery(sql, null);
            WLLog.v(TAG, "DBHelper execute cursor " + cursor);
        } catch (Exception e) {
        }
        return cursor;
    }

    private void create_issue_table(SQLiteDatabase database) {

        // The table name comes from appConfig.issue. DownloadPages is later set by updatePageno,
        // and created_on sets the order in getAllProducts.
        String createProductTable = ("CREATE TABLE " + appConfig.issue) + " (id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "volume_id INTEGER,"+
                "volume_name varchar(100),"+
                "title_id INTEGER DEFAULT NULL," +
                "title_name varchar(100),"+
                "publisher_id INTEGER DEFAULT NULL," +
                "publisher_name varchar(100),"+
                "Type varchar(100) DEFAULT NULL," +
                "Language varchar(100) DEFAULT NULL," +
                "Category varchar(100) DEFAULT NULL," +
                "Date varchar(100) DEFAULT NULL," +
                "DirectoryPath varchar(100), "+
                "TotalPages INTEGER," +
                "DownloadPages INTEGER," +
                "created_on varchar(100)" +
                ")";

        WLLog.v(TAG, "DBHelper onCreate createProductTable " + createProductTable);
        // A failure is only logged, so onCreate still goes on to create the Document table.
        try {
            database.execSQL(createProductTable);
        } catch (Exception e) {
            Log.e("DatabaseHelper : onCreate :: Exception=", "" + e.toString());
        }

    }



    //insert method
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
        return db.insert(table, nullColumnHack, values);
    }

    //update method
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Passes the where clause and its arguments straight to SQLiteDatabase.update.
        int rowsAffected = db.update(table, values, whereClause, whereArgs);

        return rowsAffected;
    }

    //delete method
    public int delete(String table, String whereClause, String[] whereArgs) {
        int rowsAffected = db.delete(table, whereClause, whereArgs);

        return rowsAffected;
    }

    public Cursor getAllProducts() {
            Cursor cursor = null;
            try {
                // created_on is a varchar, so the newest-first order compares the values as text.
                String query = "SELECT * FROM " + appConfig.issue + " ORDER BY created_on DESC";
                WLLog.v(TAG, "DBHelper getAllProducts query " + query);
                cursor = db.rawQuery(query, null);
                WLLog.v(TAG, "DBHelper getAllProducts cursor " + cursor);
            } catch (Exception e) {

            }
            return cursor;
        }

    /**
     * Sets DownloadPages on every issue row whose volume_id matches; any error leaves the rows
     * unchanged.
     */
    public void updatePageno(String vol_id,int pageno) {
        WLLog.v(TAG,"DBHelper updatePageno start");
        try {
            ContentValues values = new ContentValues();
            values.put("DownloadPages", pageno);
            String condition = "volume_id=?";
            db.update(appConfig.issue, values, condition, new String[]{vol_id});
            WLLog.v(TAG, "DBHelper updatePageno condition " + condition);
        } catch (Exception e) {
        }
    }
    
    /**
     * True when at least one issue row has volume_id equal to id.
     */
    public boolean Productexists(int id) {
        WLLog.v(TAG, "DBHelper Productexists start");
        Cursor cursor = null;
        String query = null;
        try {
            query = "SELECT * FROM " + appConfig.issue + " WHERE volume_id=" + id;
            cursor = db.rawQuery(query, null);
        } catch (Exception e) {

        }
        WLLog.v(TAG, "DBHelper Productexists query " + query);
        // The cursor is null when the query threw, so the method then returns false.
        boolean exist = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }
        WLLog.v(TAG, "DBHelper Productexists end");
        return exist;
    }

    public boolean openDatabase(){
        boolean open = false;
        try {
            String dbFilePath = databasePath + appConfig.db_name;
            db = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
        }
        // True whenever db is non-null, which includes the earlier handle that is kept if opening
        // the file throws.
        return (db != null ? true : open);
    }

    @Override
    public void onUpgrade(SQLiteDatabase mydatabase, int oldVersion, int newVersion) {

    }


    /**
     * Looks the name up in sqlite_master with a bound argument; any exception gives false.
     */
    public boolean isTableExists(String tableName) {
        WLLog.v(TAG, "isTableExists :: start");
        boolean found = false;
        try {
            Cursor c = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
            if (c != null) {
                if (c.getCount() > 0) {
                    found = true;
                    c.close();
                } else {
                    c.close();
                }
            }
            return found;
        } catch (Exception e) {
            return found;
        }
    }

    public void addNewColumn(String column_name, String type, String defaultvalue) {
        WLLog.v(TAG, "addNewColumn :: start");
        if (defaultvalue != null) {
            // Always alters the last-read table; the default is inserted as raw SQL text, so
            // ("downloadPages","int","0") gives "ALTER TABLE <last_read> ADD COLUMN downloadPages
            // int DEFAULT 0".
            db.execSQL("ALTER TABLE " + appConfig.last_read + " ADD COLUMN " + column_name + " " + type + " DEFAULT " + defaultvalue);
        } else {
            db.execSQL("ALTER TABLE " + appConfig.last_read + " ADD COLUMN " + column_name + " " + type);
        }
        WLLog.v(TAG, "addNewColumn :: End");
    }

    public boolean isTableColumnExists(String tableName, String column_name) {
        WLLog.v(TAG, "isTableColumnExists :: start");
        // Starts as true, so a null cursor counts as an existing column and no column is added.
        boolean found = true;
        WLLog.v(TAG, "isTableColumnExists :: column_name==" + column_name);
        // Selects all rows only to read the column names; getColumnIndex returns -1 when the name
        // is absent.
        Cursor c = db.rawQuery("select * from '" + tableName + "'", null);
        if (c != null) {

            int columnIndex = c.getColumnIndex(column_name);
            if (columnIndex == -1) {
                WLLog.v(TAG, "isTableColumnExists :: index==if " + columnIndex);
                found = false;
                c.close();
            } else {
                found = true;
                c.close();
            }
        }
        return found;
    }


    // Adds the page counter columns to the last read table when they are missing
    private void updateLastReadTable() {
        // Each column is added only when the check finds it missing, so repeated startups leave
        // the table unchanged.
        if (!isTableColumnExists(appConfig.last_read, "downloadPages")) {
            WLLog.d(TAG, "adding new column downloadpages in "+appConfig.last_read+">>>");
            addNewColumn("downloadPages", "int", "0");
        }
        if (!isTableColumnExists(appConfig.last_read, "totalPages")) {
            WLLog.d(TAG, "adding new column totalPages in "+appConfig.last_read+">>>");
            addNewColumn("totalPages", "int", "0");
        }
    }


}
