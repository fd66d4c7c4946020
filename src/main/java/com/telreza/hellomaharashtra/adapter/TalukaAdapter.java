package com.telreza.hellomaharashtra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;

/**
 * Grid of plain names for the picker dialogs (districts, talukas, areas and other fixed lists).
 * Cells follow the array order, so callers index their own array with the clicked position.
 */
public class TalukaAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mItems;

    public TalukaAdapter(Context context, String[] items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.length;
    }

    @Override
    public Object getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell;
        if (convertView == null) {
            cell = LayoutInflater.from(mContext).inflate(R.layout.grid_item_taluka, parent, false);
        } else {
            cell = convertView;
        }
        TextView name = (TextView) cell.findViewById(R.id.grid_item_taluka_name);
        name.setText(mItems[position]);
        return cell;
    }
}
