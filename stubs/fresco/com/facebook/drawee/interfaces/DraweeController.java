// Stand-in for Fresco's controller type: what a drawee view shows.
package com.facebook.drawee.interfaces;

import android.widget.ImageView;

public interface DraweeController {

    /** Starts showing this controller's image in the view. */
    void display(ImageView view);
}
