package com.pelrador.magiceffectphoto.nagmnsabtas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal, scrolling list of the sticker panels; a tapped item reaches the
 * OnItemClickListener with its position.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
