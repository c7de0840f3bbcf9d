/*
 * Opens gd.sqlite through SQLiteOpenHelper and turns its banners and articles tables into model
 * lists for the screens. Because the file arrives with its tables and version already in place,
 * the open-helper callbacks do no work, and initialize has to run before the file is written so
 * its folder exists.
 */
package com.jalviza.truthguide.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalviza.truthguide.model.ArticleItem;
import com.jalviza.truthguide.model.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens gd.sqlite, the database that SplashActivity copies from the assets, and reads its banners
 * and articles.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "gd.sqlite";
    /**
     * SQLiteOpenHelper compares this with the file's user_version: when they are equal neither
     * onCreate nor onUpgrade runs, and raising it would call the empty onUpgrade and leave the
     * tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Makes sure the folder that holds the database exists.
     */
    public static void initialize(Context context) {
        // mkdirs returns false without error when the folder already exists, so calling this on
        // every start changes nothing after the first time.
        context.getDatabasePath(DATABASE_NAME).getParentFile().mkdirs();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the asset copy of gd.sqlite, whose user_version is DATABASE_VERSION.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<BannerItem> getBanners() {
        List<BannerItem> banners = new ArrayList<>();
        // Columns are read by index, so 0 and 1 follow the SELECT order; ORDER BY id fixes the
        // carousel order, an empty table gives an empty list, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT title, detail FROM banners ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                BannerItem item = new BannerItem();
                item.setTitle(cursor.getString(0));
                item.setDetail(cursor.getString(1));
                banners.add(item);
            }
        }
        return banners;
    }

    public List<ArticleItem> getArticles() {
        List<ArticleItem> articles = new ArrayList<>();
        // Indexes 0 to 2 map to category, title and detail in the order selected here.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT category, title, detail FROM articles ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                ArticleItem item = new ArticleItem();
                item.setCategory(cursor.getString(0));
                item.setTitle(cursor.getString(1));
                item.setDetail(cursor.getString(2));
                articles.add(item);
            }
        }
        return articles;
    }
}
