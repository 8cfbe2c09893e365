/*
 * Routes every setImageURI overload into a single Fresco load. Once the final image is set, its
 * listener makes the view's aspect ratio the image's width divided by its height, so the view's
 * shape follows the downloaded picture. The caller context given to the two-argument overloads is
 * not passed on, and the other listener callbacks do nothing.
 */
package com.fenmevia.android.fragment.news.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 讓圖片根據URL下載來的尺寸進行適當的放大縮小
 */
public class ScaleFresicoImageView extends SimpleDraweeView {

    public ScaleFresicoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void loadImage(Uri uri) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();
        // Passing the current controller as the old one lets Fresco reuse it when the view is
        // bound again, as happens in recycled rows.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .setControllerListener(new ControllerListener<ImageInfo>() {

                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // Example: a 1200x800 image gives a ratio of 1.5, so the view becomes one
                        // and a half times as wide as it is tall.
                        float ratio = (float) imageInfo.getWidth() / imageInfo.getHeight();
                        setAspectRatio(ratio);
                    }

                    @Override
                    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                    }

                    // A failed load leaves the previous aspect ratio in place, since only
                    // onFinalImageSet changes it.
                    @Override
                    public void onFailure(String id, Throwable throwable) {

                    }

                    @Override
                    public void onRelease(String id) {

                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {

                    }
                })
                .build();
        setController(controller);
    }

    @Override
    public void setImageURI(String uriString) {
        // String overloads are parsed into a Uri so that every path shares loadImage.
        loadImage(Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        loadImage(uri);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        loadImage(uri);
    }

    @Override
    public void setImageURI(String uriString, Object callerContext) {
        loadImage(Uri.parse(uriString));
    }
}
