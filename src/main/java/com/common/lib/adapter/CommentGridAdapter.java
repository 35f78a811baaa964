/*
 * Adapter for a row of rating stars: each item is drawn as an ImageView that is lit when its
 * position is at or below checkedPosition. Callers set checkedPosition and refresh the view
 * themselves, and the item strings only set how many stars there are.
 */
package com.common.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 评分星星：选中位置及其之前的星星点亮
 */
public class CommentGridAdapter extends BaseAdapter {
    /**
     * -1 means no star is chosen, so all are off; a value of 2 lights positions 0, 1 and 2.
     */
    public int checkedPosition = -1;
    private Context context;
    private List<String> items;

    public CommentGridAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView star = convertView == null ? new ImageView(context) : (ImageView) convertView;
        star.setImageResource(position <= checkedPosition ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        return star;
    }
}
