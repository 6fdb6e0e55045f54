// Stand-in for Fresco's controller listener: told when a controller has shown its image (with
// the image's size) or has failed to load it. Both callbacks do nothing here.
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;

public class BaseControllerListener {

    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
    }

    public void onFailure(String id, Throwable throwable) {
    }
}
