/*
 * A Gallery under its own name, so layouts can declare it with attributes; it adds no behaviour.
 */
package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The horizontal, scrolling list of a sticker panel. */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
