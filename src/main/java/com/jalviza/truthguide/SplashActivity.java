/*
 * Loads the app's content from a bundled SQLite database before the main screen opens. A
 * DataLoadTask runs off the UI thread and initialises DatabaseHelper. When no database file named
 * gd.sqlite exists yet, the task creates one and overwrites it with the asset copy. Its
 * onPostExecute then reads banners and articles, rebuilds them into the static lists here and in
 * MainActivity, starts MainActivity and closes the splash. Any exception at that stage shows its
 * text in a toast and leaves the splash open.
 */
package com.jalviza.truthguide;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalviza.truthguide.database.DatabaseHelper;
import com.jalviza.truthguide.model.ArticleItem;
import com.jalviza.truthguide.model.BannerItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    /**
     * Cleared and filled on each load, so a second splash run in the same process appends no
     * duplicates.
     */
    public static List<BannerItem> bannerItems = new ArrayList<>();
    public static List<ArticleItem> articleItems = new ArrayList<>();
    private DatabaseHelper dbHelper;

    /**
     * Opens the helper's database only to learn its file path and then closes it. It then writes
     * the asset over that file in 1024-byte chunks. It returns false on any exception and true
     * after a full copy.
     */
    private boolean copyDatabase(Context context) {
        try {

            InputStream inputStream = context.getAssets().open("gd.sqlite");
            SQLiteDatabase database = new DatabaseHelper(context).getReadableDatabase();
            String outFileName = database.getPath();
            database.close();
            OutputStream outputStream = new FileOutputStream(outFileName);
            byte[] buff = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ( (length = inputStream.read(buff) ) > 0 ) {
                outputStream.write(buff, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Log.w("MainActivity","DB copied");
            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // load
        new DataLoadTask().execute();
    }

    private class DataLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... aurl) {

            DatabaseHelper.initialize(SplashActivity.this);
            dbHelper = new DatabaseHelper(SplashActivity.this);
            File dbFile = getApplicationContext().getDatabasePath("gd.sqlite");
            // The copy runs only when the file is missing; an existing database is kept as it is.
            if ( !dbFile.exists() ) {
                dbHelper.getReadableDatabase();
                dbHelper.close();
                try {
                    if(!copyDatabase(SplashActivity.this)) {
                        return "Copy data error";
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            try {

                List<BannerItem> banners = dbHelper.getBanners();
                bannerItems.clear();
                articleItems.clear();

                for (int i = 0; i < banners.size(); i++) {
                    BannerItem item = new BannerItem();
                    item.setTitle(banners.get(i).getTitle());
                    // Image names follow the banner's position, not a stored value: the banner at
                    // index 2 gets "img2.png".
                    item.setImage("img" + i + ".png");
                    item.setDetail(banners.get(i).getDetail());
                    bannerItems.add(item);
                }

                List<ArticleItem> articles = dbHelper.getArticles();
                for (int q = 0; q < articles.size(); q++) {
                    ArticleItem item = new ArticleItem();
                    // The id is the article's index in the query result, so the third article gets
                    // id 2. Appending "" turns a null field into the text "null".
                    item.setId(q);
                    item.setCategory(articles.get(q).getCategory() + "");
                    item.setDetail(articles.get(q).getDetail() + "");
                    item.setTitle(articles.get(q).getTitle() + "");
                    articleItems.add(item);
                }

                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                // MainActivity's lists are cleared and refilled before startActivity, so its
                // fragments find the data when they build their views.
                MainActivity.bannerItems.clear();
                MainActivity.articleItems.clear();
                MainActivity.bannerItems.addAll(bannerItems);
                MainActivity.articleItems.addAll(articleItems);
                startActivity(intent);
                // finish removes the splash, so Back from the main screen does not return to it.
                finish();
            } catch (Exception err) {
                Toast.makeText(SplashActivity.this, err.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
