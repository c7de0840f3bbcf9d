/*
 * Shows each BannerItem as a page with its asset image, a title and a share button. The image is
 * decoded once per bind and reused by both taps: the image tap opens PreviewActivity with the
 * asset name and title, and the share tap writes the decoded bitmap to the cache and sends it
 * through a chooser. ImagesFragment's static shareProgress view is shown and hidden around that
 * work.
 */
package com.jalviza.truthguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalviza.truthguide.ImagesFragment;
import com.jalviza.truthguide.PreviewActivity;
import com.jalviza.truthguide.R;
import com.jalviza.truthguide.model.BannerItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image pages: the banner's image, its title and a share button. A tap on the image opens it in
 * PreviewActivity.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private final Context context;
    private List<BannerItem> items = new ArrayList<>();

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BannerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BannerItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // Stays null when the asset cannot be opened, and setImageBitmap(null) then clears the
        // image view.
        Bitmap bitmap = null;
        try (InputStream image = context.getAssets().open(item.getImage())) {
            bitmap = BitmapFactory.decodeStream(image);
        } catch (IOException e) {
            e.printStackTrace();
        }
        holder.image.setImageBitmap(bitmap);
        holder.image.setOnClickListener(view -> {
            Intent intent = new Intent(context, PreviewActivity.class);
            // PreviewActivity reopens the image from the assets by this name rather than receiving
            // the bitmap.
            intent.putExtra("image", item.getImage());
            intent.putExtra("title", item.getTitle());
            context.startActivity(intent);
        });
        // bitmap is assigned inside the try, so it is not effectively final and the lambda cannot
        // capture it; this copy can be.
        Bitmap shared = bitmap;
        holder.share.setOnClickListener(view -> share(item, shared));
    }

    /**
     * Writes the image to a cache file and offers it to other apps through the FileProvider.
     */
    private void share(BannerItem item, Bitmap bitmap) {
        ImagesFragment.shareProgress.setVisibility(View.VISIBLE);
        // The cache file is named after the asset, so sharing the same image again overwrites the
        // earlier file.
        File file = new File(context.getCacheDir(), item.getImage());
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // The authority must match the app's FileProvider authority, or getUriForFile throws
            // IllegalArgumentException and the catch below shows it.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the app picked in the chooser read the content URI without any storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, item.getTitle()));
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
        // Runs after both outcomes, so the progress view never stays visible after a share
        // attempt.
        ImagesFragment.shareProgress.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        Button share;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            share = itemView.findViewById(R.id.share);
        }
    }
}
