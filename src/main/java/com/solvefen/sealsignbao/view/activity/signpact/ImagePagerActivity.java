/*
 * Full-screen image viewer that pages through a list of image paths, starting at a given index and
 * showing a "current/total" counter. Each page is an ImageView that closes the activity when
 * tapped. Images are loaded from a local file, a full http(s) URL, or otherwise through
 * LoadImgAddHeadUtils.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.utils.LoadImgAddHeadUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片浏览：左右滑动查看 image_urls，从 image_index 开始；点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.indicator)
    TextView indicator;

    /**
     * Never null after init; a missing extra becomes an empty list, which shows no pages and an
     * empty counter.
     */
    private ArrayList<String> urls;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // An out-of-range index falls back to the first page instead of failing.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        pager.setCurrentItem(index);
        // Called directly because selecting the page that is already current fires no
        // onPageSelected, which is what happens for index 0.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Positions are zero-based, so position 2 of 5 images shows "3/5".
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    // 本地文件直接加载；完整地址直接加载；否则是文件服务器上的路径
    private void loadImage(String url, ImageView iv) {
        if (url == null) {
            iv.setImageResource(R.drawable.pic_photo);
            return;
        }
        File file = new File(url);
        // The local-file check comes first, so a path that exists on the device is never treated
        // as a server path.
        if (file.isFile()) {
            Glide.with(this).load(file).placeholder(R.drawable.pic_photo).into(iv);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            Glide.with(this).load(url).placeholder(R.drawable.pic_photo).into(iv);
        } else {
            LoadImgAddHeadUtils.showImage(this, url, iv);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so the key and the
            // view are compared by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping any page closes the viewer.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view must be added to the container before it is returned, because the ViewPager
            // only displays child views.
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            loadImage(urls.get(position), iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
