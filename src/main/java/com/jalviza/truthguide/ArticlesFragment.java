/*
 * Shows the article list in a vertical RecyclerView under a banner ad, and can capture its own
 * container as a bitmap for the side-menu screenshot interface. onCreateView inflates the layout,
 * publishes the ad container in a static field and loads a banner into it, then binds an adapter
 * to the article list that MainActivity holds. onViewCreated runs after onCreateView and stores
 * the container view that takeScreenShot draws. getBitmap returns whatever that capture last
 * produced.
 */
package com.jalviza.truthguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviza.truthguide.ads.AdHelper;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

public class ArticlesFragment extends Fragment implements ScreenShotable {

    RecyclerView articlesRecycler;
    private com.jalviza.truthguide.adapter.ArticleAdapter articleAdapter;

    /**
     * Static so ConsentManager can reload the banner here after a consent change; it points at the
     * view of the most recently created instance.
     */
    public static LinearLayout adContainer; //monetization

    private Bitmap screenshot;
    private View containerView;

    public static ArticlesFragment newInstance() {
        ArticlesFragment articlesFragment = new ArticlesFragment();
        return articlesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_articles, container, false);

        articlesRecycler = rootView.findViewById(R.id.articlesRecyclerView);

        adContainer = rootView.findViewById(R.id.unitAd); //monetization
        AdHelper.loadBanner(getActivity(), adContainer); //monetization

        setupArticles(getContext());
        return rootView;
    }

    private void setupArticles(Context context) {
        LinearLayoutManager articlesLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        articlesRecycler.setLayoutManager(articlesLayoutManager);
        articleAdapter = new com.jalviza.truthguide.adapter.ArticleAdapter(getActivity());
        // MainActivity.articleItems must already be filled when this runs; SplashActivity fills it
        // before it starts MainActivity.
        articleAdapter.setItems(MainActivity.articleItems);
        articlesRecycler.setAdapter(articleAdapter);
    }

    @Override
    public void takeScreenShot() {
        // Draws the container into a bitmap on the UI thread. A container not yet laid out keeps
        // the last screenshot.
        Thread thread = new Thread() {
            @Override
            public void run() {
                // This throws if onViewCreated has not yet set containerView.
                if (containerView.getWidth() == 0 || containerView.getHeight() == 0) {
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(), containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                screenshot = bitmap;
            }
        };

        // getActivity() returns null when the fragment is detached, and this call then throws.
        getActivity().runOnUiThread(thread);
    }

    @Override
    public Bitmap getBitmap() {
        // Null until a capture has run on a container that was already laid out.
        return screenshot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = view.findViewById(R.id.container);
    }
}
