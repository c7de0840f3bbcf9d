/*
 * Shows the banner images as a horizontally paged list under a native banner ad, and can capture
 * its container as a bitmap for the side-menu screenshot interface. onCreateView publishes the ad
 * container and a share-progress layout in static fields and loads the ad. It then binds an
 * ImageAdapter filled from MainActivity.bannerItems to a RecyclerViewPager with a horizontal
 * layout manager. The capture path matches ArticlesFragment: onViewCreated stores the container,
 * takeScreenShot draws it on the UI thread and getBitmap returns the last result.
 */
package com.jalviza.truthguide;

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
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

public class ImagesFragment extends Fragment implements ScreenShotable, View.OnClickListener, DiscreteScrollView.OnItemChangedListener {

    private com.jalviza.truthguide.adapter.ImageAdapter imageAdapter;

    /**
     * Static so ConsentManager can reload the ad here after the consent form closes; it refers to
     * the view of the latest instance.
     */
    public static LinearLayout adContainer; //monetization
    /**
     * Static handle to the share progress layout, replaced each time the view is created.
     */
    public static LinearLayout shareProgress;

    private Bitmap screenshot;
    private View containerView;

    public static ImagesFragment newInstance() {
        ImagesFragment imagesFragment = new ImagesFragment();
        return imagesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_images, container, false);

        adContainer = rootView.findViewById(R.id.unitAd); //monetization
        AdHelper.loadNativeBanner(getActivity(), adContainer); //monetization

        // The image list reads MainActivity.bannerItems, which SplashActivity fills before
        // MainActivity starts.
        imageAdapter = new com.jalviza.truthguide.adapter.ImageAdapter(getActivity());
        imageAdapter.setItems(MainActivity.bannerItems);

        RecyclerViewPager mRecyclerView = rootView.findViewById(R.id.list);
        shareProgress = rootView.findViewById(R.id.shareProg);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(imageAdapter);

        return rootView;
    }

    @Override
    public void takeScreenShot() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Same as ArticlesFragment.takeScreenShot.
                if (containerView.getWidth() == 0 || containerView.getHeight() == 0) {
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(containerView.getWidth(), containerView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                containerView.draw(canvas);
                screenshot = bitmap;
            }
        };

        // As in ArticlesFragment, the Thread is only run as a Runnable on the UI thread. A null
        // activity from a detached fragment makes this call throw.
        getActivity().runOnUiThread(thread);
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

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {

    }

    @Override
    public void onClick(View view) {

    }

}
