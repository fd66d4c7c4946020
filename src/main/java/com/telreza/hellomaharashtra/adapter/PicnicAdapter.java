package com.telreza.hellomaharashtra.adapter;

import android.content.Context;

/**
 * Picnic categories, each cell in the colour passed in: the same cells as the subcategories'.
 * Cells follow the array order, so the caller indexes its own array with the clicked position.
 */
public class PicnicAdapter extends SubCatAdapter {

    public PicnicAdapter(Context context, String[] names, String color) {
        super(context, names, color);
    }
}
