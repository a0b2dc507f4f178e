/*
 * Represents one volume's reading record and maps it to the last_read SQLite table through the
 * shared database helper. createObject builds an instance from listing fields. markRead or
 * markepubRead inserts a row for an unseen volume id or updates page, time and price of an
 * existing one, and getAllDocuments rebuilds instances from every row, newest first. The page
 * count setters and delete address rows by volume id, and the count setters change only rows that
 * already exist. Every volume id written into SQL text goes through quoteVid.
 */
package com.ralvotor.whitelabel.viewer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ralvotor.whitelabel.log.WLLog;
import com.ralvotor.whitelabel.utility.WhitelabelApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Document implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _VID;

    public String get_VID() {
        return _VID;
    }

    public void set_VID(String _VID) {
        this._VID = _VID;
    }

    private String _name;

    private String _desc;
    private String content_type;

    /**
     * The page stored by markRead; createObject starts it at 1 and getAllDocuments overwrites it
     * with the saved page.
     */
    private int _pageno;

    /**
     * Set only by getAllDocuments from the stored modifiedDate; instances from createObject leave
     * it null.
     */
    private Date _lastReadTime;

    public String get_name() {
        return _name;
    }

    public Date get_lastReadTime() {
        return _lastReadTime;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_desc() {
        return _desc;
    }

    public String get_Contenttype() {
        return content_type;
    }
    public void setContentType(String contentType) {
         content_type = contentType;
    }
    public void set_desc(String _desc) {
        this._desc = _desc;
    }

    public int get_pageno() {
        return _pageno;
    }

    public void set_pageno(int _pageno) {
        this._pageno = _pageno;
    }

    public void set_lastReadTime(Date _lastReadTime) {
        this._lastReadTime = _lastReadTime;
    }

    public String get_thumbURL() {
        return _thumbURL;
    }

    public void set_thumbURL(String _thumbURL) {
        this._thumbURL = _thumbURL;
    }

    private String _thumbURL;

    public String get_type() {
        return _type;
    }

    public void set_type(String type) {
        this._type = type;
    }

    private String _type;


    public String get_titleid() {
		return titleid;
	}

	public void set_titleid(String titleid) {
		this.titleid = titleid;
	}

	public String get_titlename() {
		return titlename;
	}

	public void set_titlename(String titlename) {
		this.titlename = titlename;
	}
	
	public String get_price() {
		return price;
	}

	public void set_price(String price) {
		this.price = price;
	}
	
	private String titleid, titlename,price;
    /**
     * getAllDocuments fills downloadPages and totalPages from the table; these setters change only
     * this object, while setDownloadPagesCount and setTotalPagesCount write the table.
     */
    private int _downloadPages;

    public int get_downloadPages() {
        return _downloadPages;
    }

    public void set_downloadPages(int _number) {
        this._downloadPages = _number;
    }

    private int _totalPages;

    public int get_totalPages() {
        return _totalPages;
    }

    public void set_totalPages(int _number) {
        this._totalPages = _number;
    }

    private Context mContext;

   
	/**
	 * Lowercases the type, so "PDF" is kept as "pdf" and a null type throws NullPointerException.
	 * Content type, last read time and page counts stay unset.
	 */
	public static Document createObject( String vid,String name, String desc, String thumbURL ,String type ,String titleid,String titlename,String price) {
        Document Obj_Document = new Document();
        Obj_Document._VID = vid;
        Obj_Document._name = name;
        Obj_Document._desc = desc;
        Obj_Document._pageno = 1;
        Obj_Document._thumbURL = thumbURL;
        Obj_Document._type = type.toLowerCase();
        Obj_Document.titleid= titleid;
        Obj_Document.titlename = titlename;
        Obj_Document.price = price;
        return Obj_Document;
    }

    // Quotes the volume id as an SQL literal; a missing id stays NULL
    private static String quoteVid(String vid) {
        // For example ab'c becomes 'ab''c', so a quote inside the id cannot end the literal early.
        return vid == null ? "null" : DatabaseUtils.sqlEscapeString(vid);
    }

    public static void createTable(SQLiteDatabase db) {
        WLLog.v("Document", "createTable start");
        // modifiedDate holds milliseconds from Date.getTime(), which getAllDocuments sorts on.
        // Rows inserted without content_type take the pdf default, and downloadPages and
        // totalPages start at 0.
        String createTable = "CREATE TABLE last_read" + " (id INTEGER PRIMARY KEY AUTOINCREMENT, vid String, name varchar(255), desc varchar(1000), type varchar(100), pageno int(4), thumbURL varchar(255), modifiedDate int(20) DEFAULT NULL, content_type varchar(100) DEFAULT pdf, titleid String, titlename varchar(1000),price varchar(250) DEFAULT NULL, downloadPages int(11) DEFAULT 0, totalPages int(11) DEFAULT 0)";
        WLLog.v("Document", "createTable " + createTable);
        // Any failure, such as the table already existing, is logged rather than thrown, so the
        // caller cannot tell whether the table was created.
        try {
            db.execSQL(createTable);
        } catch (Exception e) {
        	 WLLog.e("Document : createTable :: Exception>>> ", "" + e.toString());
        }
        WLLog.v("Document", "createTable end");
    }

    /**
     * A row is inserted on first read and updated afterwards, keyed on _VID. A null _VID, or a
     * failed existence query, never finds a row, so each call then inserts a new one.
     */
    public void markRead(int pageno) {
        boolean exists = checkIfExists();
        if (!exists) {
            insertRecord(pageno);
        } else {
            updateRecord(pageno);
        }
    }
    /**
     * Inserts with content type epub; an existing row keeps its content_type, because the update
     * path does not write that column.
     */
    public void markepubRead(int pageno) {
        boolean exists = checkIfExists();
        if (!exists) {
            insertepubRecord(pageno);
        } else {
            updateRecord(pageno);
        }
    }
    /**
     * Returns 0 when no row matches or the query fails: on an empty cursor moveToFirst returns
     * false, the column read throws and the catch leaves pageno at 0.
     */
    public int getLastReadPage() {
        int pageno = 0;
        Cursor cursor = null;
        try {
            // A null id gives "vid=null", which SQL never treats as true, so no row is found.
            String query = "SELECT pageno FROM " + "last_read" + " WHERE vid=" + quoteVid(_VID);
            WLLog.v("Document", " : checkIfExists ::  query " + query);
            cursor = WhitelabelApplication.dbHelper.execute(query);
            cursor.moveToFirst();
          
            pageno = cursor.getInt(cursor.getColumnIndex("pageno"));
            WLLog.d("Document : getLastReadPage :: pageno= ",""+ pageno);
        }catch (Exception e) {
            WLLog.e("Document : getLastReadPage :: Exception= ", ""+e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pageno;
    }

    /**
     * A query that throws leaves the cursor null and the result false.
     */
    private boolean checkIfExists() {
        WLLog.v("Document", "checkIfExists start");
        Cursor cursor = null;
        boolean status = false;
        try {
            String query = "SELECT * FROM " + "last_read" + " WHERE vid=" + quoteVid(_VID);
            WLLog.v("Document", " : checkIfExists ::  query " + query);
            cursor = WhitelabelApplication.dbHelper.execute(query);
        } catch (Exception e) {
            WLLog.e("Document : checkIfExists :: Exception= ",""+e.toString());
            
        }
        // Only the row count is used, so the cursor is closed without reading columns.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                status = true;
            } else
                status = false;

            cursor.close();
        }

        WLLog.v("Document", "checkIfExists end with status = " + status);
        return status;
    }

    /**
     * Writes price but not content_type, so the row takes the table's pdf default.
     */
    private long insertRecord(int pageno) {
        WLLog.v("Document", "insertRecord start");
        ContentValues values = new ContentValues();
        values.put("vid", get_VID());
        values.put("name", get_name());
        values.put("desc", get_desc());
        values.put("type", get_type());
        values.put("titleid", get_titleid());
        values.put("titlename", get_titlename());
        values.put("pageno", pageno);
        values.put("thumbURL", get_thumbURL());
        values.put("modifiedDate", (new Date()).getTime());
        values.put("price", get_price());
        long id = WhitelabelApplication.dbHelper.insert("last_read", null, values);
        WLLog.v("Document", "insertRecord end with id = " + id);
        return id;
    }
    /**
     * Unlike insertRecord, leaves price out, so it stays NULL until a later updateRecord writes
     * it.
     */
    private long insertepubRecord(int pageno) {
        WLLog.v("Document", "insertRecord start");
        ContentValues values = new ContentValues();
        values.put("vid", get_VID());
        values.put("name", get_name());
        values.put("desc", get_desc());
        values.put("type", get_type());
        values.put("titleid", get_titleid());
        values.put("titlename", get_titlename());
        values.put("pageno", pageno);
        values.put("thumbURL", get_thumbURL());
        values.put("modifiedDate", (new Date()).getTime());
        values.put("content_type", "epub");
        long id = WhitelabelApplication.dbHelper.insert("last_read", null, values);
        WLLog.v("Document", "insertRecord end with id = " + id);
        return id;
    }
    

    /**
     * Changes only page, time and price; name, description, thumbnail and titles keep their first
     * inserted values. Returns the affected row count, or 0 after a logged failure.
     */
    private int updateRecord(int pageno) {
        WLLog.v("Document", "updateRecord start");
        int rows = 0;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("pageno", pageno);
            contentValues.put("modifiedDate", (new Date()).getTime());
            contentValues.put("price", get_price());           
            String condition = "vid=" + quoteVid(get_VID());
            WLLog.v("Document", "updateRecord  condition " + condition);
            rows = WhitelabelApplication.dbHelper.update("last_read", contentValues, condition, null);
            WLLog.v("Document", "updateRecord rowsAffected = " + rows);
        } catch (Exception e) {
            WLLog.e("Document : updateRecord :: Exception ", " = " + e.toString());
        }
        WLLog.v("Document", "updateRecord end");
        return rows;
    }

    /**
     * Returns an empty list when the query fails or the table has no rows.
     */
    public static ArrayList<Document> getAllDocuments() {
        WLLog.v("Document", "getAllDocuments start");
        ArrayList<Document> docList = new ArrayList<Document>();
        Cursor c = null;
        

        try {
            String query = "SELECT * FROM last_read ORDER BY modifiedDate DESC";
            WLLog.v("Document", " : getAllDocuments ::  query " + query);
            c = WhitelabelApplication.dbHelper.execute(query);
        } catch (Exception e) {
        	WLLog.e("Document : getAllDocuments :: Exception ", " = " + e.toString());
        }

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                	 // createObject sets pageno to 1, which the stored page replaces just below.
                	 Document docObj = Document.createObject(c.getString(c.getColumnIndex("vid")),
                             c.getString(c.getColumnIndex("name")),
                             c.getString(c.getColumnIndex("desc")),
                             c.getString(c.getColumnIndex("thumbURL")),
                             c.getString(c.getColumnIndex("type")),
                             c.getString(c.getColumnIndex("titleid")),
                             c.getString(c.getColumnIndex("titlename")),
                             c.getString(c.getColumnIndex("price")));
                	 // The stored milliseconds turn back into the last read time.
                	 long testtime =c.getLong(c.getColumnIndex("modifiedDate"));
                     Date myDate = new Date(testtime);
                     docObj.set_lastReadTime(myDate);
                     
                     docObj.set_pageno(c.getInt(c.getColumnIndex("pageno")));
                     docObj.setContentType(c.getString(c.getColumnIndex("content_type")));
                     docObj.set_name(c.getString(c.getColumnIndex("name")));
                     docObj.set_downloadPages(c.getInt(c.getColumnIndex("downloadPages")));
                     docObj.set_totalPages(c.getInt(c.getColumnIndex("totalPages")));
                     docList.add(docObj);                	
                	
                	WLLog.d("Document","getAllDocuments name  = " + docObj.get_name());
                	WLLog.d("Document","getAllDocuments lastread time = " + docObj.get_lastReadTime());
                    WLLog.d("Document","getAllDocuments downloadPages>>>>> " + docObj.get_downloadPages());
                    WLLog.d("Document","getAllDocuments totalPages>>>>> " + docObj.get_totalPages());
                    	
                } while (c.moveToNext());
            }
            c.close();
        }
        
        WLLog.v("Document", "getAllDocuments end");
        return docList;
    }

    

    /**
     * Removes every row with this volume id; a null id matches none.
     */
    public void delete() {
        WLLog.v("Document", "delete start");
        String condition = "vid=" + quoteVid(get_VID());
        
        int rows = WhitelabelApplication.dbHelper.delete("last_read", condition, null);
        WLLog.v("Document", "delete condition = " + condition);
        WLLog.v("Document", "delete rows = " + rows);
        WLLog.v("Document", "delete end");
    }

    /**
     * A volume with no row yet is skipped without notice, so markRead must have run first for the
     * count to be kept.
     */
    public void setDownloadPagesCount(int size) {
        if (checkIfExists()) {
            updateDownloadPagesCount(size);
            
        }
        
    }

    /**
     * Returns the rows changed, or 0 when the update fails.
     */
    private int updateDownloadPagesCount(int page_count) {
        WLLog.v("Document", "updateDownloadPagesCount start" + page_count);
        int rows = 0;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("downloadPages", page_count);
            String condition = "vid=" + quoteVid(get_VID());
            WLLog.v("Document", "updateDownloadPagesCount  condition " + condition);
            rows = WhitelabelApplication.dbHelper.update("last_read", contentValues, condition, null);
            WLLog.v("Document", "updateDownloadPagesCount rowsAffected = " + rows);
        } catch (Exception e) {
            WLLog.e("Document : updateDownloadPagesCount :: Exception ", " = " + e.toString());
        }
        WLLog.v("Document", "updateDownloadPagesCount end");
        return rows;
    }

    /**
     * Same rule as setDownloadPagesCount: only an existing row is updated.
     */
    public void setTotalPagesCount(int size) {
        if (checkIfExists()) {
            updateTotalPagesCount(size);
        }
        
    }

    private int updateTotalPagesCount(int page_count) {
        WLLog.v("Document", "updateTotalPagesCount start  " + page_count);
        int rows = 0;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("totalPages", page_count);
            String condition = "vid=" + quoteVid(get_VID());
            WLLog.v("Document", "updateTotalPagesCount  condition " + condition);
            rows = WhitelabelApplication.dbHelper.update("last_read", contentValues, condition, null);
            WLLog.v("Document", "updateTotalPagesCount rowsAffected = " + rows);
        } catch (Exception e) {
            WLLog.e("Document : updateTotalPagesCount :: Exception ", " = " + e.toString());
        }
        WLLog.v("Document", "updateTotalPagesCount end");
        return rows;
    }
}
