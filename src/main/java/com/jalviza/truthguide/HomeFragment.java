/*
 * Builds the home screen: a horizontal, snapping banner carousel above a vertical article list,
 * with a native banner ad in a container shared through a static field. onCreateView finds the
 * views and starts the ad load, then calls setupRecyclers. setupRecyclers fills both lists from
 * the static banner and article lists in MainActivity. Those lists have to be populated first, and
 * SplashActivity does that before it starts MainActivity.
 */
package com.jalviza.truthguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviza.truthguide.adapter.BannerAdapter;
import com.jalviza.truthguide.ads.AdHelper;
import com.jalviza.truthguide.helper.SnapScrollHelper;
import com.jalviza.truthguide.model.ArticleItem;
import com.jalviza.truthguide.model.BannerItem;

import java.util.ArrayList;
import java.util.List;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

public class HomeFragment extends Fragment implements ScreenShotable {

    RecyclerView startSnapRecycler;
    private BannerAdapter bannerAdapter;

    private List<BannerItem> bannerList = new ArrayList<>();
    private List<ArticleItem> articleList = new ArrayList<>();

    RecyclerView articlesRecycler;
    private com.jalviza.truthguide.adapter.ArticleListAdapter articleAdapter;

    /**
     * Static so ConsentManager can remove and reload the ad here after the consent form closes;
     * each new view overwrites it.
     */
    public static LinearLayout adContainer; //monetization

    private Bitmap screenshot;
    private View containerView;

    public static HomeFragment newInstance() {
        HomeFragment mainFragment = new HomeFragment();
        return mainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        startSnapRecycler = rootView.findViewById(R.id.startSnapRecyclerView);
        articlesRecycler = rootView.findViewById(R.id.articlesRecyclerView);
        // With nested scrolling off, the article list does not pass its scroll deltas to a
        // nested-scrolling parent.
        articlesRecycler.setNestedScrollingEnabled(false);

        adContainer = rootView.findViewById(R.id.unitAd); //monetization
        // The home and images screens use the native banner loader, while the articles and detail
        // screens use loadBanner.
        AdHelper.loadNativeBanner(getActivity(), adContainer); //monetization

        setupRecyclers(getContext());
        return rootView;
    }

    private void setupRecyclers(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        startSnapRecycler.setLayoutManager(layoutManager);
        bannerAdapter = new BannerAdapter(getActivity());
        // Banner items come from MainActivity.bannerItems, the same list the images screen shows.
        bannerAdapter.setItems(MainActivity.bannerItems);
        startSnapRecycler.setAdapter(bannerAdapter);

        SnapScrollHelper helper = new SnapScrollHelper();
        helper.attachToRecyclerView(startSnapRecycler);

        // The article list reads the same static source as the articles screen, but through a
        // different adapter class, ArticleListAdapter.
        LinearLayoutManager articlesLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        articlesRecycler.setLayoutManager(articlesLayoutManager);
        articleAdapter = new com.jalviza.truthguide.adapter.ArticleListAdapter(getActivity());
        articleAdapter.setItems(MainActivity.articleItems);
        articlesRecycler.setAdapter(articleAdapter);
    }

    @Override
    public void takeScreenShot() {
    }

    @Override
    public Bitmap getBitmap() {
        return screenshot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerView = view.findViewById(R.id.container);
    }

}
