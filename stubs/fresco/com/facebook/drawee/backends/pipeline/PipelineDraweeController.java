// Stand-in for Fresco's pipeline controller: shows one image request in a view. res:// and
// android.resource:// images are set from the app's resources at once; file, content and
// network images are loaded by Universal Image Loader, decoded down to the request's
// ResizeOptions and turned upright by their EXIF data when auto-rotate is on. The listener hears
// onFinalImageSet with the size of the image shown, or onFailure.
package com.facebook.drawee.backends.pipeline;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PipelineDraweeController implements DraweeController {

    private static int sNextId;

    private final String id = String.valueOf(sNextId++);
    private ImageRequest imageRequest;
    private BaseControllerListener controllerListener;

    void initialize(ImageRequest imageRequest, BaseControllerListener controllerListener) {
        this.imageRequest = imageRequest;
        this.controllerListener = controllerListener;
    }

    @Override
    public void display(ImageView view) {
        final BaseControllerListener listener = controllerListener;
        ImageLoader.getInstance().cancelDisplayTask(view);
        Uri uri = imageRequest == null ? null : imageRequest.getSourceUri();
        if (uri == null) {
            view.setImageDrawable(null);
            return;
        }
        int resId = resourceId(view.getResources(), uri);
        if (resId != 0) {
            view.setImageResource(resId);
            Drawable drawable = view.getDrawable();
            if (listener != null) {
                if (drawable != null) {
                    // The animatable argument is always null in this stub, both here and for
                    // loaded images below, while Fresco passes an Animatable when the final image
                    // is animated.
                    listener.onFinalImageSet(id, new ImageInfo(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), null);
                } else {
                    listener.onFailure(id, new Resources.NotFoundException(uri.toString()));
                }
            }
            return;
        }
        final ResizeOptions resize = imageRequest.getResizeOptions();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .considerExifParams(imageRequest.isAutoRotateEnabled())
                .build();
        String source = uri.getScheme() == null ? Uri.fromFile(new File(uri.getPath())).toString() : uri.toString();
        // This stub reports only onFinalImageSet and onFailure to the listener, whereas Fresco
        // also calls onSubmit before a request starts loading.
        ImageLoader.getInstance().displayImage(source, new ImageViewAware(view) {
            @Override
            public int getWidth() {
                return resize != null ? resize.width : super.getWidth();
            }

            @Override
            public int getHeight() {
                return resize != null ? resize.height : super.getHeight();
            }
        }, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                if (listener != null && loadedImage != null) {
                    listener.onFinalImageSet(id, new ImageInfo(loadedImage.getWidth(), loadedImage.getHeight()), null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                if (listener != null) {
                    Throwable cause = failReason.getCause();
                    listener.onFailure(id, cause != null ? cause : new IOException(failReason.getType() + ": " + imageUri));
                }
            }
        });
    }

    /** The drawable of a res:///id, res://pkg/id or android.resource://pkg/{id | type/name} uri, or 0. */
    private static int resourceId(Resources resources, Uri uri) {
        if (!"res".equals(uri.getScheme()) && !"android.resource".equals(uri.getScheme())) {
            return 0;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1 && segments.get(0).matches("\\d+")) {
            return Integer.parseInt(segments.get(0));
        }
        if (segments.size() == 2) {
            return resources.getIdentifier(segments.get(1), segments.get(0), uri.getAuthority());
        }
        return 0;
    }
}
