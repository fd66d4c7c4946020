/*
 * Supplies the home screen grid with one cell per category, each showing an icon above a name.
 * Both come from two parallel arrays held by reference, so the cell at position i uses element i
 * of each array. The cell count follows the names array, so the icon array must be at least as
 * long, or getView fails with an index error.
 */
package com.telreza.hellomaharashtra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telreza.hellomaharashtra.R;

/**
 * Home screen category tiles: the icon at the same index above each name. Tiles follow the array
 * order, so the caller indexes its own arrays with the clicked position.
 */
public class CustomAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mNames;
    private int[] mIconIds;

    public CustomAdapter(Context context, String[] names, int[] iconIds) {
        mContext = context;
        mNames = names;
        mIconIds = iconIds;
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
        // Inflates the cell layout only when there is no recycled cell. Passing false leaves
        // attaching the cell to the grid.
        if (convertView == null) {
            cell = LayoutInflater.from(mContext).inflate(R.layout.grid_item_category, parent, false);
        } else {
            cell = convertView;
        }
        ImageView icon = (ImageView) cell.findViewById(R.id.grid_item_category_icon);
        TextView name = (TextView) cell.findViewById(R.id.grid_item_category_name);
        // Both views are set on every call, so a reused cell shows this position's icon and name.
        icon.setImageResource(mIconIds[position]);
        name.setText(mNames[position]);
        return cell;
    }
}
