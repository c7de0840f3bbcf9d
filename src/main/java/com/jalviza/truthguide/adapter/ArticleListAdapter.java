/*
 * Binds ArticleItem rows for a RecyclerView and opens ViewActivity with the tapped article's title
 * and detail as extras. The list starts empty, so nothing shows until setItems is called; setItems
 * keeps the caller's list itself rather than a copy and redraws every row.
 */
package com.jalviza.truthguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalviza.truthguide.R;
import com.jalviza.truthguide.ViewActivity;
import com.jalviza.truthguide.model.ArticleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Article rows with title and category. A tap opens the article in ViewActivity.
 */
public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ViewHolder> {

    private final Context context;
    private List<ArticleItem> items = new ArrayList<>();

    public ArticleListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ArticleItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent for its layout params but without attaching, since RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ArticleItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategory());
        // A new listener is set on every bind so a recycled row opens the article it now shows,
        // captured here as item.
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
        TextView title;
        TextView category;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            category = itemView.findViewById(R.id.category);
        }
    }
}
