/*
 * Loads images from the app's image server into ImageViews through Glide, sending fixed openid and
 * secret headers with each request. Every loader builds a GlideUrl with those headers, and all but
 * one build it from Config.LoadImg, the image name and Config.LoadImg_END. The loaders differ in
 * what they do once the bitmap arrives: some resize the ImageView to fit the screen width, and
 * some report the result or the size through one of the three callback interfaces at the end of
 * the class. A separate OkHttp client with the same headers and a certificate-based SSL factory
 * can also be built here.
 */
package com.solvefen.sealsignbao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.http.Config;
import com.solvefen.sealsignbao.http.gildeok.GlideHttpsUtils;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.view.activity.signpact.NewSignDetailStampActivity;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoadImgAddHeadUtils {
    private OnLoadImagResult result;
    private OnLoadPicImagResult resultPic;
    private OnLoadPicImagWH resultWH;

    /**
     * Builds an OkHttp interceptor that copies each outgoing request, adds the openid and secret
     * headers, and passes the copy on, so callers of the client never set these headers
     * themselves.
     */
    private static Interceptor getInterceptor() {
        Interceptor mTokenInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                Request authorised;
                if ("YOUR_OPENID" != null && "YOUR_SECRET" != null) {
                    // OkHttp requests are immutable, so the headers go onto a new builder and the
                    // original request object is left unchanged.
                    authorised = originalRequest.newBuilder()
                            .addHeader("openid", "YOUR_OPENID")
                            .addHeader("secret", "YOUR_SECRET")
                            .build();
                } else {
                    authorised = originalRequest;
                }
                // Sends the request on to the next interceptor or the network and returns its
                // response untouched.
                Response proceed = chain.proceed(authorised);
                return proceed;
            }
        };
        return mTokenInterceptor;
    }

    /**
     * Returns a new client whose SSL socket factory GlideHttpsUtils builds from the given
     * certificate streams, with null for its other two arguments, and which runs the header
     * interceptor on every call.
     */
    public static OkHttpClient getOkHttpClient(InputStream... certificates) {
        SSLSocketFactory sslSocketFactory =
                GlideHttpsUtils.getSslSocketFactory(certificates, null, null);
        OkHttpClient.Builder newBuilder = new OkHttpClient().newBuilder();
        newBuilder = newBuilder.sslSocketFactory(sslSocketFactory);
        newBuilder.addInterceptor(getInterceptor());
        OkHttpClient newClient = newBuilder.build();
        return newClient;
    }

    /**
     * 带头加载头像
     *
     * @param context
     * @param headUrl
     * @param headIv
     */
    public static void showImage(Context context, String headUrl, ImageView headIv) {
        // With no context or no target view the method returns at once; nothing is loaded and the
        // placeholder is not shown.
        if (context == null || headIv == null) {
            return;
        }
        // Builds the full address from the configured prefix and suffix around the image name; the
        // headers ride on the GlideUrl, so the disk cache still keys on this URL.
        GlideUrl url = new GlideUrl(Config.LoadImg + headUrl + Config.LoadImg_END, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID").addHeader("secret", "YOUR_SECRET").build());
        // Glide.with(context) ties the request to that context's lifecycle; ALL caches both the
        // downloaded source and the resized result.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_photo)
                .crossFade()
                .into(headIv);
    }

    /**
     * 带头加载头像
     *
     * @param context
     * @param headUrl
     * @param headIv
     */
    public static void showImage2(Context context, String headUrl, ImageView headIv) {
        if (context == null || headIv == null) {
            return;
        }
        GlideUrl url = new GlideUrl(Config.LoadImg + headUrl + Config.LoadImg_END, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID").addHeader("secret", "YOUR_SECRET").build());
        // asBitmap decodes only a still frame and, unlike showImage, applies no cross-fade.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_photo)
                .into(headIv);
    }

    /**
     * 用户头像
     *
     * @param context
     * @param headUrl
     * @param headIv1
     */

    public static void showCircleImageView(Context context, String headUrl, ImageView headIv1) {
        if (context == null || headIv1 == null) {
            return;
        }
        GlideUrl url = new GlideUrl(Config.LoadImg + headUrl + Config.LoadImg_END, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID").addHeader("secret", "YOUR_SECRET").build());
        // Same load as showImage, except with a default-head placeholder and a circular crop
        // applied before the image is shown.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_head_default)
                .bitmapTransform(new CropCircleTransformation(headIv1.getContext()))
                .crossFade()
                .into(headIv1);
    }

    /**
     * 源票预览
     *
     * @param context
     * @param imageurl
     * @param iv
     * @param result
     */
    public static void showImage(Context context, String imageurl, ImageView iv, final OnLoadImagResult result) {
        // Returning here also skips the callback, so the caller gets neither onException nor
        // onResource.
        if (context == null || iv == null) {
            return;
        }
        GlideUrl url = new GlideUrl(Config.LoadImg + imageurl + Config.LoadImg_END, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID").addHeader("secret", "YOUR_SECRET").build());
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_photo)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        // Forwards the failure to the caller; returning false lets Glide carry on
                        // with its own failure handling for the target.
                        result.onException();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide deliver the bitmap to the target below, where
                        // the resizing and the callback happen.
                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The base class puts the bitmap into the view first, then the view's size
                        // is changed.
                        super.setResource(resource);
                        //根据imageview的宽高进行等比例图片缩放
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();
                        int viewHeight = iv.getWidth();
                        //TODO 此处屏幕比例*0.1
                        float xyz = (float) (ScreenUtil.getScreenWidth(context) * 0.1) / (float) (imgWidth * 0.1);
                        // Stores the scale in a static field of the application class, so later
                        // code can read it; each completed load overwrites it.
                        MyApplication.xyz = xyz;
                        int imageViewHeight = (int) (imgHeight * xyz);
                        int imageViewwidth = (int) (imgWidth * xyz);
                        int itemheight = imageViewHeight;
                        // The view must already have layout params, since getLayoutParams returns
                        // null for a view that was never given any.
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        params.height = imageViewHeight;
                        params.width = imageViewwidth;
                        iv.setLayoutParams(params);
                        // Reports the scaled height, 1600 in the example above, so the caller can
                        // size a list item.
                        result.onResource(resource, itemheight);
                    }
                });
    }

    /**
     * 原图预览
     *
     * @param context
     * @param imageurl
     * @param iv
     * @param result
     */
    public static void showImagePact(Context context, String imageurl, ImageView iv, final OnLoadImagResult result) {
        if (context == null || iv == null) {
            return;
        }
        // The block is empty, so the online flag has no effect on the request.
        if (!Config.isOnline) {
        }

        // Unlike the other loaders, the image reference is appended as a query string to the
        // gateway URL, and an Accept header asks for raw octet-stream bytes.
        GlideUrl url = new GlideUrl(Config.URL + "gateway?" + imageurl, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID")
                .addHeader("secret", "YOUR_SECRET").addHeader("Accept", "application/octet-stream").build());
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_photo)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        result.onException();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        //根据imageview的宽高进行等比例图片缩放
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();
                        int viewHeight = iv.getWidth();
                        //TODO 此处屏幕比例*0.1
                        float xyz = (float) (ScreenUtil.getScreenWidth(context) * 0.1) / (float) (imgWidth * 0.1);
                        MyApplication.xyz = xyz;
                        int imageViewHeight = (int) (imgHeight * xyz);
                        int imageViewwidth = (int) (imgWidth * xyz);
                        int itemheight = imageViewHeight;
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        params.height = imageViewHeight;
                        params.width = imageViewwidth;
                        iv.setLayoutParams(params);
                        result.onResource(resource, itemheight);
                    }


                });
    }

    /**
     * 源票预览
     *
     * @param context
     * @param imageurl
     * @param iv
     * @param result
     */
    public static void showImagePic(Context context, String imageurl, ImageView iv, final OnLoadPicImagResult result, final int width, final int height) {
        if (context == null || iv == null) {
            return;
        }
        GlideUrl url = new GlideUrl(Config.LoadImg + imageurl + Config.LoadImg_END, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID").addHeader("secret", "YOUR_SECRET").build());
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_photo)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        result.onException();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        //根据imageview的宽高进行等比例图片缩放
                        //TODO 此处屏幕比例*0.1
                        float xyz = (float) (ScreenUtil.getScreenWidth(context) / 79.3f * 0.1);
                        // Scales the caller's width and height, not the bitmap's: width 100 and
                        // height 50 give 136 and 68 with the scale above.
                        int imageViewHeight = (int) (height * xyz);
                        int imageViewwidth = (int) (width * xyz);
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        // The view is then made 1.5 times larger again, 204×102 in the example.
                        params.height = (int)(imageViewHeight*1.5);
                        params.width = (int)(imageViewwidth*1.5);
                        iv.setLayoutParams(params);
                        // getWidth returns the width from the last layout pass, not the one just
                        // requested, because setLayoutParams only schedules a new layout.
                        int imageViewWidth = iv.getWidth();//获取和设置绑定
                        iv.setImageBitmap(resource);
                        // Reports the caller's width minus the view's current width, and the
                        // caller's height minus the scaled height before the 1.5 factor.
                        result.onResource(resource, width - imageViewWidth, height - imageViewHeight);
                    }
                });
    }

    /**
     * 我的证书源票预览
     *
     * @param context
     * @param imageurl
     * @param iv
     * @param result
     */
    public static void showMyImage(Context context, String imageurl, ImageView iv, final OnLoadImagResult result) {
        if (context == null || iv == null) {
            return;
        }
        GlideUrl url = new GlideUrl(Config.LoadImg + imageurl + Config.LoadImg_END, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID").addHeader("secret", "YOUR_SECRET").build());
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_photo)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        result.onException();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        int imgWidth = resource.getWidth();
                        int imgHeight = resource.getHeight();
                        iv.setImageBitmap(resource);
                        // Reports the bitmap's own pixel height, unscaled, because this loader
                        // leaves the view's size alone.
                        result.onResource(resource, imgHeight);
                    }
                });
    }

    /**
     * 我的证书用章记录
     *
     * @param context
     * @param imageurl
     * @param iv
     */
    public static void showMySignImage(Context context, String imageurl, ImageView iv, final int width, final int height) {
        if (context == null || iv == null) {
            return;
        }
        GlideUrl url = new GlideUrl(Config.LoadImg + imageurl + Config.LoadImg_END, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID").addHeader("secret", "YOUR_SECRET").build());
        Glide.with(context)
                .load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pic_photo)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        // Failures are not reported, since this loader takes no callback.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new BitmapImageViewTarget(iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        super.setResource(resource);
                        //按比例设置imageview的宽高
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        // The view size is the caller's width and height times a static ratio read
                        // from NewSignDetailStampActivity, so that ratio must be set before the
                        // bitmap arrives.
                        double imgHeight = height * NewSignDetailStampActivity.bili;
                        double imgWidth = width * NewSignDetailStampActivity.bili;

                        params.height = (int) imgHeight;
                        params.width = (int) imgWidth;
                        iv.setLayoutParams(params);
                        iv.setImageBitmap(resource);
                    }
                });
    }

    //获取证书宽高
    public static void getImgWH(Context context, String imageurl, ImageView iv, final OnLoadPicImagWH result) {
        if (context == null || iv == null) {
            return;
        }
        GlideUrl url = new GlideUrl(Config.LoadImg + imageurl + Config.LoadImg_END, new LazyHeaders.
                Builder().addHeader("openid", "YOUR_OPENID").addHeader("secret", "YOUR_SECRET").build());
        // Sets no disk cache strategy, so Glide's default applies here.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.pic_photo)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        result.onException();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                              int bitmapWidth = bitmap.getWidth();
                              int bitmapHeight = bitmap.getHeight();
                              // Reports the decoded bitmap's pixel width and height.
                              result.onResource(bitmapWidth, bitmapHeight);
                          }
                      }

                );
    }


    /**
     * Callback used by showImage with a callback, showImagePact and showMyImage; the meaning of
     * itemHeight depends on which of them calls it.
     */
    public interface OnLoadImagResult {
        public void onException();

        public void onResource(Bitmap bitmap, int itemHeight);
    }

    /**
     * Callback for showImagePic; its width and height are the differences computed there, not the
     * bitmap's size.
     */
    public interface OnLoadPicImagResult {
        public void onException();

        public void onResource(Bitmap bitmap, int width, int height);
    }

    /**
     * Callback for getImgWH, which receives the decoded bitmap's pixel size.
     */
    public interface OnLoadPicImagWH {
        public void onException();

        public void onResource(int bitmapWidth, int bitmapHeight);
    }

}
