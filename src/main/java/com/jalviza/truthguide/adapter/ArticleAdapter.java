package com.jalviza.truthguide.adapter;

import android.content.Context;

/**
 * The full article list of ArticlesFragment: the same rows as the home screen's list.
 */
public class ArticleAdapter extends ArticleListAdapter {

    /**
     * Has no behaviour of its own; it only gives the articles screen its own adapter type.
     */
    public ArticleAdapter(Context context) {
        super(context);
    }
}
