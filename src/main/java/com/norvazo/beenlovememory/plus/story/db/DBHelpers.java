/*
 * Keeps one SQLite database file with a single story table and one shared StoryDao bound to it.
 * Each DAO method opens the readable or writable database on demand through SQLiteOpenHelper,
 * which creates the table through onCreate on first use. Inserting several rows runs in one
 * transaction; updates and deletes pick their row by id.
 */
package com.norvazo.beenlovememory.plus.story.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.StoryEntity;

/**
 * The app's story database: one table of StoryEntity rows. Reached through getAppDatabase and
 * its story DAO.
 */
public class DBHelpers extends SQLiteOpenHelper {
    private static final String DB_NAME = "stories.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "story";

    /**
     * One helper per process; getAppDatabase is synchronized so two threads cannot create two.
     */
    private static DBHelpers instance;
    private final StoryDao storyDao = new StoryDao();

    private DBHelpers(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelpers getAppDatabase(Context context) {
        // The application context is kept, so the singleton holds no reference to the activity or
        // service that asked first.
        if (instance == null) instance = new DBHelpers(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids only grow, so sorting by id gives insertion order.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " date TEXT, content TEXT, photo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public StoryDao daoStory() {
        return storyDao;
    }

    /** Reads and writes the story table. */
    public final class StoryDao {

        /** Every story, oldest first. */
        public List<StoryEntity> getAll() {
            List<StoryEntity> stories = new ArrayList<>();
            try (Cursor c = getReadableDatabase().query(TABLE,
                    new String[]{"id", "date", "content", "photo"}, null, null, null, null, "id")) {
                while (c.moveToNext()) {
                    StoryEntity story = new StoryEntity();
                    story.id = c.getInt(0);
                    story.date = c.getString(1);
                    story.content = c.getString(2);
                    story.photo = c.getString(3);
                    stories.add(story);
                }
            }
            return stories;
        }

        /** Adds the stories as new rows; each gets a new id. */
        public void insertAll(StoryEntity... stories) {
            SQLiteDatabase db = getWritableDatabase();
            // All rows go in together: if insertOrThrow throws, endTransaction runs without
            // setTransactionSuccessful and the rows added so far are rolled back.
            db.beginTransaction();
            try {
                for (StoryEntity story : stories) {
                    ContentValues values = new ContentValues();
                    values.put("date", story.date);
                    values.put("content", story.content);
                    values.put("photo", story.photo);
                    // The row id that SQLite assigns is written back into the entity passed in.
                    story.id = (int) db.insertOrThrow(TABLE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        public void updateStory(int id, String date, String content, String photo) {
            ContentValues values = new ContentValues();
            values.put("date", date);
            values.put("content", content);
            values.put("photo", photo);
            // An id that matches no row updates nothing and throws nothing.
            getWritableDatabase().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        }

        public void deleteStory(int id) {
            // Deleting an id that is not present is a no-op.
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
    }
}
