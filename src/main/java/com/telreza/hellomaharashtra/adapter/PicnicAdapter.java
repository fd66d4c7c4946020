package com.telreza.hellomaharashtra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;

/**
 * Picnic categories, each cell in the colour passed in. Cells follow the array order, so the
 * caller indexes its own array with the clicked position.
 */
public class PicnicAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mNames;
    private int mColor;

    /**
     * color is a colour string such as "#303F9F" or "#FF426A84"; it is parsed here, so a missing
     * one fails when the adapter is made.
     */
    public PicnicAdapter(Context context, String[] names, String color) {
        mContext = context;
        mNames = names;
        mColor = Color.parseColor(color);
    }

    @Override
    public int getCount() {
        return mNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell;
        if (convertView == null) {
            cell = LayoutInflater.from(mContext).inflate(R.layout.grid_item_sub_category, parent, false);
            cell.setBackgroundColor(mColor);
        } else {
            cell = convertView;
        }
        TextView name = (TextView) cell.findViewById(R.id.grid_item_sub_category_name);
        name.setText(mNames[position]);
        return cell;
    }
}
