// Stand-in for the photo viewer's pager: a support-library ViewPager that pages through photos.
package com.asm.photo.lib.viewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MultiPhotoViewPager extends ViewPager {

    public MultiPhotoViewPager(Context context) {
        super(context);
    }

    public MultiPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
