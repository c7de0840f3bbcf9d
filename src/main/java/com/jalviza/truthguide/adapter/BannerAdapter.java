/*
 * Binds BannerItem entries to carousel cards, decoding each banner's image from the app assets on
 * every bind and opening ViewActivity with title and detail on a tap. setItems swaps in the given
 * list without copying it and redraws every card.
 */
package com.jalviza.truthguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviza.truthguide.R;
import com.jalviza.truthguide.ViewActivity;
import com.jalviza.truthguide.model.BannerItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel items: the banner's image from the assets and its title. A tap opens the banner
 * in ViewActivity.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {

    private final Context context;
    private List<BannerItem> items = new ArrayList<>();

    public BannerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<BannerItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BannerItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // The stream is opened and decoded on the main thread on each bind and closed by
        // try-with-resources; an IOException is only printed, so the card still shows its title
        // and stays tappable.
        try (InputStream image = context.getAssets().open(item.getImage())) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(image));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Set again on each bind so a recycled card opens the item it now shows.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, ViewActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("detail", item.getDetail());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
        }
    }
}
