package com.eldero.mengniu.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eldero.commonlibrary.ui.BaseApplication;
import com.eldero.mengniu.chat.ChatHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores the chat contacts in a database of the current IM user (ChatHelper's user name), opened
 * on first use; closeDB lets the next use open the database of whoever logs in next. Without a
 * user name the database lives in memory only.
 */
public class DemoDBManager {
    private static final String TABLE_CONTACTS = "contacts";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_NICK = "nick";
    private static final String COLUMN_AVATAR = "avatar";

    private static DemoDBManager instance = new DemoDBManager();

    private DbOpenHelper dbHelper;

    private DemoDBManager() {
    }

    public static DemoDBManager getInstance() {
        return instance;
    }

    /**
     * Opens the helper on first use, so it takes the user name that is current at that moment.
     * Only the synchronized methods call this, so they never create two helpers.
     */
    private SQLiteDatabase getDatabase() {
        if (dbHelper == null) {
            dbHelper = new DbOpenHelper(BaseApplication.getInstance(),
                    ChatHelper.getInstance().getCurrentUserName());
        }
        // The first open of a new file runs onCreate, which builds the contacts table.
        return dbHelper.getWritableDatabase();
    }

    /**
     * All stored contacts keyed by user name, with their initial letters worked out again.
     */
    public synchronized Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> contacts = new HashMap<>();
        // No selection or order is given, so every row comes back in whatever order SQLite returns
        // them.
        Cursor cursor = getDatabase().query(TABLE_CONTACTS,
                new String[]{COLUMN_USERNAME, COLUMN_NICK, COLUMN_AVATAR}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = new EaseUser(cursor.getString(0));
                user.setNick(cursor.getString(1));
                user.setAvatar(cursor.getString(2));
                // Initial letters are not stored, so they are worked out again on every load.
                EaseCommonUtils.setUserInitialLetter(user);
                // Usernames are the primary key, so no entry overwrites another in the map.
                contacts.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /**
     * Inserts the contact or replaces the stored one with the same user name.
     */
    public synchronized void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERNAME, user.getUsername());
        values.put(COLUMN_NICK, user.getNick());
        values.put(COLUMN_AVATAR, user.getAvatar());
        // replace is INSERT OR REPLACE. With username as primary key, saving a name again
        // overwrites its nick and avatar instead of adding a row.
        getDatabase().replace(TABLE_CONTACTS, null, values);
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
            // Clearing the helper makes the next getDatabase open the database of whoever is
            // current then.
            dbHelper = null;
        }
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;

        DbOpenHelper(Context context, String username) {
            // A null name makes SQLiteOpenHelper keep the database in memory.
            super(context, username == null ? null : username + "_chat.db", null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // saveContact relies on username being the primary key.
            db.execSQL("CREATE TABLE " + TABLE_CONTACTS + " ("
                    + COLUMN_USERNAME + " TEXT PRIMARY KEY, "
                    + COLUMN_NICK + " TEXT, "
                    + COLUMN_AVATAR + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
