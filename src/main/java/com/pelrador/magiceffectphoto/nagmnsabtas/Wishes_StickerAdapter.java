/*
 * Serves an array of drawable ids as list items, giving each position a new ImageView that shows
 * its drawable.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class Wishes_StickerAdapter extends BaseAdapter {

    Context context;
    int[] drawables;

    public Wishes_StickerAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is the boxed drawable id, and the item id is the position.
        return drawables[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a new view.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawables[position]);
        return imageView;
    }
}
