// Stand-in for Fresco's image request: the image to show and how to decode it. Made by
// ImageRequestBuilder.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {

    private final Uri sourceUri;
    private final ResizeOptions resizeOptions;
    private final boolean autoRotateEnabled;

    ImageRequest(Uri sourceUri, ResizeOptions resizeOptions, boolean autoRotateEnabled) {
        this.sourceUri = sourceUri;
        this.resizeOptions = resizeOptions;
        this.autoRotateEnabled = autoRotateEnabled;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public ResizeOptions getResizeOptions() {
        return resizeOptions;
    }

    public boolean isAutoRotateEnabled() {
        return autoRotateEnabled;
    }
}
