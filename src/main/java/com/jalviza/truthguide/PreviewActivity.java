package com.jalviza.truthguide;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalviza.truthguide.ads.AdHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one image from the assets, named by the "image" extra, with its "title" and a banner ad.
 */
public class PreviewActivity extends AppCompatActivity {

    /**
     * Static so ConsentManager can reload this screen's banner.
     */
    public static Activity activity;
    public static LinearLayout adContainer; //monetization

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the banner loads, so a consent change can reload this screen's ad.
        activity = this;
        setContentView(R.layout.activity_preview);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        // A missing or unreadable asset only prints the error and leaves the image empty. The
        // stream closes with the try block.
        try (InputStream image = getAssets().open(getIntent().getStringExtra("image"))) {
            ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeStream(image));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each new PreviewActivity replaces the static reference to the container.
        adContainer = findViewById(R.id.adContainer); //monetization
        AdHelper.loadBanner(this, adContainer); //monetization
    }
}
