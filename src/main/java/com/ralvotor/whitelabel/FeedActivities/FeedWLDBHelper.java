/*
 * Manages the app's SQLite database of saved stories, read stories and home-screen categories, in
 * the tables Bookmarked, ReadStories and BookmarkedCategories. The constructor opens and closes a
 * writable connection so the file and tables exist before use. Each query and update method then
 * checks that the database file exists and does nothing, or returns an empty result or false, when
 * it is absent. Every method catches and discards its exceptions, so a failed read looks the same
 * as an empty one.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import entity.Category;
import entity.Gallery;
import entity.NewsStory;

import java.io.File;
import java.util.ArrayList;

public class FeedWLDBHelper extends SQLiteOpenHelper {

    Context mContext;
    public static final String DATABASE_NAME = "FeedWLAndroid.db";


    public FeedWLDBHelper(Context context) {
        // Database version 1; raising this number makes SQLiteOpenHelper call onUpgrade on devices
        // with an older file.
        super(context,DATABASE_NAME , null, 1);
        mContext = context;
        try {
            // Opening a writable connection creates the file and runs onCreate when needed, which
            // the exists() checks in every other method depend on.
            SQLiteDatabase db = this.getWritableDatabase();
            db.close();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS Bookmarked(post_id TEXT," +
                    "post_excerpt TEXT, modified_date TEXT, post_title TEXT," +
                    "post_bytitle TEXT,post_content TEXT,post_image TEXT, post_shareUrl TEXT, youtube_url TEXT,galleries TEXT)";

            System.out.println(CREATE_DATABASE);
            db.execSQL(CREATE_DATABASE);

            System.out.println("table Created");
            CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS BookmarkedCategories(category_id TEXT," +
                    "category_name TEXT, category_icon TEXT,category_type TEXT)";

            System.out.println(CREATE_DATABASE);
            db.execSQL(CREATE_DATABASE);

            CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS ReadStories(post_id TEXT)";

            System.out.println(CREATE_DATABASE);
            db.execSQL(CREATE_DATABASE);
            System.out.println("table Created");
        } catch (Exception ex) {

        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int old_version, int current_version) {
        try {
            System.out.println("droptable");
            String DROP_TABLE = "DROP TABLE IF EXISTS " + "Bookmarked";

            db.execSQL(DROP_TABLE);
            onCreate(db);

        } catch (Exception ex) {

        }
    }

    public void removeFromBookmarked(String post_id) {
        try {
            String DROP_TABLE;
            File database = mContext.getDatabasePath(DATABASE_NAME);
            SQLiteDatabase db=null;
            if (database.exists()) {
                db = this.getWritableDatabase();
                // Deletes every row with this post_id, which covers duplicates left by repeated
                // addToBookmarked calls.
                DROP_TABLE = "DELETE FROM Bookmarked where post_id=?";
                db.execSQL(DROP_TABLE, new Object[]{post_id});
            }
        } catch (Exception ex) {

        }
    }

    public void removeFromReadStories(String post_id) {
        try {
            String DROP_TABLE;
            File database = mContext.getDatabasePath(DATABASE_NAME);
            SQLiteDatabase db=null;
            if (database.exists()) {
                db = this.getWritableDatabase();
                DROP_TABLE = "DELETE FROM ReadStories where post_id=?";
                db.execSQL(DROP_TABLE, new Object[]{post_id});
            }
        } catch (Exception ex) {

        }
    }

    public void DropTable(String table_Name) {
        try {
            // The table name is concatenated into the SQL rather than bound, so it must be a plain
            // table name.
            String DROP_TABLE = "DROP TABLE IF EXISTS " + table_Name;
            File database = mContext.getDatabasePath(DATABASE_NAME);
            SQLiteDatabase db=null;
            if (database.exists()) {
                db = this.getWritableDatabase();
                db.execSQL(DROP_TABLE);
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Rebuilds each saved story from its row. An exception part-way, such as a null galleries
     * column, ends the loop and returns the stories built so far.
     */
    public ArrayList<NewsStory> getAllPostsBookmarked() {
        ArrayList<NewsStory> newsStories = new ArrayList<NewsStory>();
        try {
            String selectQuery = "SELECT  * FROM Bookmarked";
            File database = mContext.getDatabasePath(DATABASE_NAME);
            SQLiteDatabase db=null;
            if (database.exists()) {
                db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {

                        ArrayList<Gallery> galleries = new ArrayList<Gallery>();
                        // Splitting on ", " reverses the join in addToBookmarked; for example
                        // "a.jpg, b.jpg" gives two Gallery entries. An empty column splits to a
                        // single empty string, which the check below skips.
                        for (String path : cursor.getString(9).split(", ")) {
                            if (!path.equals("")) {
                                galleries.add(new Gallery(path, ""));
                            }
                        }

                        // The indexes follow the column order of the CREATE statement in onCreate,
                        // from post_id at 0 to youtube_url at 8.
                        NewsStory newsStory = new NewsStory(mContext, cursor.getString(0), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5),
                                cursor.getString(6), cursor.getString(7), cursor.getString(8), galleries);
                        newsStories.add(newsStory);

                    } while (cursor.moveToNext());
                }
                cursor.close();

            }
        } catch (Exception ex) {

        }
        return newsStories;
    }

    public Boolean checkIfBookmarked(String post_id) {
        Boolean isPresent = false;
        try {
            // Any matching row counts, so this stays true while any duplicate for the id remains.
            String selectQuery = "SELECT  * FROM Bookmarked where post_id=?";
            File database = mContext.getDatabasePath(DATABASE_NAME);
            if (database.exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{post_id});
                if (cursor.moveToFirst()) {
                    isPresent = true;
                }
                cursor.close();

            }
        } catch (Exception ex) {

        }
        return isPresent;
    }

    public Boolean checkIfStoryRead(String post_id) {
        Boolean isRead = false;
        try {
            String selectQuery = "SELECT  * FROM ReadStories where post_id=?";
            File database = mContext.getDatabasePath(DATABASE_NAME);
            if (database.exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{post_id});
                if (cursor.moveToFirst()) {
                    isRead = true;
                }
                cursor.close();

            }
        } catch (Exception ex) {

        }
        return isRead;
    }

    /**
     * No uniqueness constraint exists, so each call adds a row, even for a post_id that is already
     * stored.
     */
    public void addToBookmarked(NewsStory story) {
        try {
            File database = mContext.getDatabasePath(DATABASE_NAME);
            if (database.exists()) {
                SQLiteDatabase db = this.getWritableDatabase();

                System.out.println("insert");
                ContentValues cv = new ContentValues();
                cv.put("post_id", story.postId);
                cv.put("post_excerpt", story.excerpt);
                cv.put("modified_date", story.dateString);
                cv.put("post_title", story.title);
                cv.put("post_bytitle", story.byLine);
                cv.put("post_content", story.body);
                cv.put("post_image", story.fullImage);
                cv.put("post_shareurl", story.shareUrl);
                cv.put("youtube_url", story.youTubeUrl);
                // The gallery image URLs, joined by ", " (Gallery.toString is the path); a story
                // without gallery gets an empty string, so column 9 is never null for these rows.
                cv.put("galleries", TextUtils.join(", ", story.galleries));
                System.out.println("insert record");

                db.insert("Bookmarked", null, cv);
                System.out.println("insert__");
                try {
                    db.close();
                } catch (Exception ex) {

                }
            }

        } catch (Exception ex) {

        }
    }

    public void addToReadStories(NewsStory story) {
        try {
            File database = mContext.getDatabasePath(DATABASE_NAME);
            if (database.exists()) {
                SQLiteDatabase db = this.getWritableDatabase();

                System.out.println("insert");
                ContentValues cv = new ContentValues();
                cv.put("post_id", story.postId);
                System.out.println("insert record");

                db.insert("ReadStories", null, cv);
                System.out.println("insert__");
                try {
                    db.close();
                } catch (Exception ex) {

                }
            }

        } catch (Exception ex) {

        }
    }

    public void addToBookmarkedCategories(Category category) {
        try {

            File database = mContext.getDatabasePath(DATABASE_NAME);
            if (database.exists()) {
                SQLiteDatabase db = this.getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put("category_id", category.categoryId);
                cv.put("category_name", category.Name);
                cv.put("category_icon", category.icon);
                cv.put("category_type", category.type);

                db.insert("BookmarkedCategories", null, cv);
                System.out.println("insert__");
                try {
                    db.close();
                } catch (Exception ex) {

                }
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Uses one connection for the whole list and closes it afterwards. An empty list inserts
     * nothing, and an exception stops further inserts while earlier rows remain.
     */
    public void addMultipleBookmarkedCategories(ArrayList<Category> categories) {
        try {

            File database = mContext.getDatabasePath(DATABASE_NAME);
            if (database.exists()) {
                SQLiteDatabase db = this.getWritableDatabase();

                for (int i = 0; i < categories.size(); i++) {
                    Category category = categories.get(i);
                    ContentValues cv = new ContentValues();
                    cv.put("category_id", category.categoryId);
                    cv.put("category_name", category.Name);
                    cv.put("category_icon", category.icon);
                    cv.put("category_type", category.type);

                    db.insert("BookmarkedCategories", null, cv);
                    System.out.println("insert__");
                }
                try {
                    db.close();
                } catch (Exception ex) {

                }
            }

        } catch (Exception ex) {

        }
    }

    public Boolean checkIfBookmarkedCategories(String categoryID) {
        Boolean isBookMarked = false;
        try {
            String selectQuery = "SELECT  * FROM BookmarkedCategories where category_id=?";
            File database = mContext.getDatabasePath(DATABASE_NAME);
            if (database.exists()) {
                SQLiteDatabase db = this.getWritableDatabase();
                Cursor cursor = db.rawQuery(selectQuery, new String[]{categoryID});
                if (cursor.moveToFirst()) {
                    isBookMarked = true;
                }
                cursor.close();
            }
        } catch (Exception ex) {

        }
        return isBookMarked;
    }

    public void removeFromBookmarkedCategories(String category_id) {
        try {
            String DROP_TABLE;
            File database = mContext.getDatabasePath(DATABASE_NAME);
            SQLiteDatabase db=null;
            if (database.exists()) {
                db = this.getWritableDatabase();
                DROP_TABLE = "DELETE FROM  BookmarkedCategories where category_id=?";
                db.execSQL(DROP_TABLE, new Object[]{category_id});
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Clears the table without dropping it, so the following addMultipleBookmarkedCategories can
     * insert straight into it.
     */
    public void removeAllFromBookmarkedCategories() {

        try {
            String DROP_TABLE;
            File database = mContext.getDatabasePath(DATABASE_NAME);
            SQLiteDatabase db=null;
            if (database.exists()) {
                db = this.getWritableDatabase();
                DROP_TABLE = "DELETE FROM  BookmarkedCategories";
                db.execSQL(DROP_TABLE);
            }
        } catch (Exception ex) {

        }
    }

    public ArrayList<Category> getAllCategoriesBookmarked() {
        ArrayList<Category> categories = new ArrayList<>();
        try {
            String selectQuery = "SELECT  * FROM BookmarkedCategories";
            File database = mContext.getDatabasePath(DATABASE_NAME);
            SQLiteDatabase db=null;
            if (database.exists()) {
                db = this.getWritableDatabase();

                // Recreating the table here lets the read work even after DropTable has removed
                // BookmarkedCategories.
                String CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS BookmarkedCategories(category_id TEXT," +
                        "category_name TEXT, category_icon TEXT,category_type TEXT)";

                System.out.println(CREATE_DATABASE);
                db.execSQL(CREATE_DATABASE);


                Cursor cursor = db.rawQuery(selectQuery, null);
                if (cursor.moveToFirst()) {
                    do {

                        // Column 3 (type) is passed before column 2 (icon) to match the Category
                        // constructor's order. Subcategories are not stored, so each result
                        // carries null.
                        Category category = new Category(cursor.getString(0), cursor.getString(1),
                                cursor.getString(3), cursor.getString(2), null);
                        categories.add(category);

                    } while (cursor.moveToNext());
                }
                cursor.close();

            }
        } catch (Exception ex) {

        }
        return categories;
    }
}
