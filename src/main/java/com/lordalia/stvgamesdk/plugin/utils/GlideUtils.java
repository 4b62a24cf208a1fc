/*
 * Static helpers that start Glide image loads into an ImageView or a caller's target from a
 * resource id, URL string, file path or Bitmap. Each call builds one request from
 * Glide.with(context), so the load is tied to that context's lifecycle. Most URL and resource
 * loads cache the transformed result on disk and run at high priority. No state is kept between
 * calls.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class GlideUtils {

    public static void loadLocalImage(Context context, Integer resource, ImageView imageView) {
        Glide.with(context).load(resource).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH)
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH)
                .into(imageView);
    }

    public static void loadImageCenter(Context context, String url, ImageView imageView) {
        // fitCenter scales the image to fit inside the requested size while keeping its aspect
        // ratio.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH).fitCenter()
                .into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultResid) {
        // The catch only sees exceptions thrown while the request is built or started; failures of
        // the asynchronous load itself are not delivered here.
        try {
            Glide.with(context).load(url).placeholder(defaultResid).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImage(final Context context, String url, final ImageView imageView, final int defaultResid,
                                 final int errorResid) {
        // A SimpleTarget made without a size asks Glide for the image at its original size. The
        // drawables are then set by hand in the callbacks below instead of by Glide's view target.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // The GlideAnimation argument is ignored, so the image appears without any
                        // transition.
                        imageView.setImageDrawable(glideDrawable);
                    }

                    // The start callback shows defaultResid; the failure callback shows errorResid.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        imageView.setImageDrawable(context.getResources().getDrawable(defaultResid));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        imageView.setImageDrawable(context.getResources().getDrawable(errorResid));
                    }
                });
    }

    public static void fitImg(Context context, String url, ImageView imageView, int defaultResid, int errorResid) {
        // Unlike the five-argument loadImage above, Glide itself shows the placeholder and error
        // drawables here, because the request targets the view directly.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).priority(Priority.HIGH)
                .placeholder(defaultResid).error(errorResid).into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView, int loadingResId, int errorResId, boolean isAnimate) {
        Glide.with(context).load(resId).placeholder(loadingResId).error(errorResId).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .priority(Priority.HIGH).into(imageView);
    }

    public static void getImageBitmap(Context context, String url, SimpleTarget<Bitmap> simpleTarget) {
        // asBitmap makes Glide decode to a Bitmap and hand it to the caller's target. No cache
        // strategy or priority is set, so Glide's defaults apply.
        Glide.with(context).load(url).asBitmap().into(simpleTarget);
    }

    public static void loadGif(Context context, String url, ImageView imageView, int defaultResid) {
        // asGif only accepts animated GIF data, so a still image or a failed download shows
        // defaultResid through error(). No placeholder is shown while loading.
        Glide.with(context).load(url).asGif().error(defaultResid).into(imageView);
    }

    public static void loadGif(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    public static void loadLocalVideo(Context context, String url, ImageView imageView) {
        // url must be a local filesystem path, not a web address; Uri.fromFile turns it into a
        // file Uri.
        Glide.with(context).load(Uri.fromFile(new File(url))).into(imageView);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        // The bitmap is re-encoded as lossless PNG in memory so Glide can load it as bytes; PNG
        // encoding ignores the quality value 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] pData = baos.toByteArray();
        // dontAnimate turns off Glide's default appearance animation, so the decoded image is set
        // at once.
        Glide.with(context)
                .load(pData).dontAnimate().into(imageView);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView, int defaultResId) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] pData = baos.toByteArray();
        // This overload keeps the default animation and shows defaultResId until the PNG bytes are
        // decoded.
        Glide.with(context)
                .load(pData).placeholder(defaultResId).into(imageView);
    }
}
