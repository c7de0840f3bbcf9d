/*
 * Displays one article in a WebView. The title and HTML body come from the "title" and "detail"
 * intent extras, and the body is wrapped in a small HTML page with justified text and its own line
 * height. The activity and its ad container are published in static fields so ConsentManager can
 * reload the banner after a consent change. The toolbar's refresh and up actions each ask AdHelper
 * to show an interstitial before reloading the page or closing.
 */
package com.jalviza.truthguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalviza.truthguide.ads.AdHelper;
import com.jalviza.truthguide.model.ArticleWebViewClient;

public class ViewActivity extends AppCompatActivity {

    WebView wv;
    StringBuilder sb;

    public static Activity activity;
    public static LinearLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolBarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The default title is blanked so only the custom toolbar_title text shows the article
        // title.
        setTitle("");
        toolBarTitle.setText(getIntent().getStringExtra("title"));

        wv = findViewById(R.id.webView1);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.setWebViewClient(new ArticleWebViewClient());

        adContainer = findViewById(R.id.unitAd); //monetization
        AdHelper.loadBanner(this, adContainer); //monetization
        // loadInterstitial runs here, before any menu action can call showInterstitial.
        AdHelper.loadInterstitial(activity);

        // sb is kept as a field so the refresh action reloads exactly the same page without
        // reading the extras again.
        sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<head><meta name='viewport' content='width=device-width, user-scalable=no' ><style>body {line-height: 170%;" +
                "text-align:justify;" +
                "background-color:#FDFDFD" +
                "}</style></head>");
        sb.append("<body style='padding-bottom:20px'>");
        sb.append(getIntent().getStringExtra("detail"));
        sb.append("</body>");
        sb.append("</html>");
        String summary = sb.toString();
        wv.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.action_refresh:
                AdHelper.showInterstitial(this, true);
                wv.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
                return true;
            case android.R.id.home:
                AdHelper.showInterstitial(this, true);
                finish();
                return true;
        }
        // Reached only for items other than refresh and up; the toast is shown and the super
        // handler still runs.
        Toast.makeText(this, "Sorry some Error block app", Toast.LENGTH_LONG).show();
        return super.onOptionsItemSelected(item);
    }
}
