/*
 * Shows saved accounts as a drop-down list beneath an anchor view, where the user can pick one or
 * delete one. The constructor inflates the list layout, wires the caller's item-click listener and
 * attaches the inner adapter, which reads rows straight from the shared items list. Deleting a row
 * hands its position and that same list to the removal listener, then refreshes and closes the
 * popup.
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

import com.common.lib.twtjentity.TwtjSelectPhone;
import com.common.lib.twtjlistener.RemoveUserinfoListner;
import com.common.lib.twtjutils.ResourceUtil;

import java.util.List;

/**
 * Description: 已保存账号的下拉选择，可删除
 */
public class PhoneSelectPopup<T> extends PopupWindow {
    private Context context;
    private List<T> items;
    private RemoveUserinfoListner removeListener;
    /**
     * Created with the field, so it exists before the constructor decides whether to attach it.
     */
    private PhoneAdapter adapter = new PhoneAdapter();

    public PhoneSelectPopup(Context context, List<T> items, AdapterView.OnItemClickListener onItemClickListener, RemoveUserinfoListner removeListener) {
        super(context);
        this.context = context;
        this.items = items;
        this.removeListener = removeListener;
        View contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "select_code"), null);
        setContentView(contentView);
        // Focusable so the popup takes key input and the back key dismisses it.
        setFocusable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        ListView listView = contentView.findViewById(ResourceUtil.getId(context, "select_listview"));
        // With null items no adapter is set and the list stays empty, so getCount never reads a
        // null list.
        if (items != null) {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Width is taken from the anchor on every show, so the list lines up with the view it
        // drops from.
        setWidth(anchor.getWidth());
        super.showAsDropDown(anchor);
    }

    private class PhoneAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "login_dropdown_item"), parent, false);
            }
            TextView textView = convertView.findViewById(ResourceUtil.getId(context, "account_textview"));
            // Each item is cast to TwtjSelectPhone, so the list must hold only that type despite
            // the generic parameter.
            textView.setText(((TwtjSelectPhone) items.get(position)).getName());
            // The click listener is replaced on every bind, so a recycled row always deletes the
            // position it now shows.
            convertView.findViewById(ResourceUtil.getId(context, "delete_imageview")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list passed is the popup's own, so any removal the listener makes is
                    // what notifyDataSetChanged redraws before the popup closes.
                    removeListener.removeuserinfosuccess(position, (List<TwtjSelectPhone>) items);
                    notifyDataSetChanged();
                    dismiss();
                }
            });
            return convertView;
        }
    }
}
