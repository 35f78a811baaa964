/*
 * Shows a focusable, self-sizing popup holding a list of area entries and passes each tap to the
 * caller's click listener. The constructor stores the inflater, context and items, then init
 * inflates the "select_code" layout by name, finds its list view and attaches an inner BaseAdapter
 * backed by that same items list. The adapter reads items each time it draws rather than keeping
 * its own copy. Its rows show each entry's name, so every element must be a
 * TwtjAreaCode.DataBean.ListBean despite the generic T.
 */
package com.common.lib.twtjpopupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.lib.twtjentity.TwtjAreaCode;
import com.common.lib.twtjutils.ResourceUtil;

import java.util.List;

/**
 * Description: 选择国家代码
 */

public class SelectCodePopupWindow<T> extends PopupWindow {
    private LayoutInflater inflater;
    private Context context;
    private List<T> items;
    private ListView listView;
    private SelectCodeAdapter adapter;

    public SelectCodePopupWindow(Context context, List<T> items, AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        init(onItemClickListener);
    }

    private void init(AdapterView.OnItemClickListener onItemClickListener) {
        View contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "select_code"), null);
        setContentView(contentView);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A fully transparent color drawable is set as the background, so the popup shows only the
        // inflated layout's own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        listView = contentView.findViewById(ResourceUtil.getId(context, "select_listview"));
        adapter = new SelectCodeAdapter();
        // When items is null no adapter is attached and the list stays empty; the click listener
        // below is still set.
        if (items != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(onItemClickListener);
    }

    private class SelectCodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Ids are the positions themselves, so the id passed to the click listener equals the
         * tapped row index.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // This cast is what requires every element of items to be a ListBean; any other type
            // fails here with ClassCastException when the row is drawn.
            TwtjAreaCode.DataBean.ListBean bean = (TwtjAreaCode.DataBean.ListBean) items.get(position);
            // A recycled row already carries its ViewHolder in its tag, so only new rows inflate
            // "selectcode_item" and look up the text view once.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "selectcode_item"), parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = convertView.findViewById(ResourceUtil.getId(context, "account_textview"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(bean.getName());
            return convertView;
        }

        public class ViewHolder {
            TextView textView;
        }
    }
}
