/*
 * Full-screen image browser: reads the "images" URL list and the "position" start index from its
 * intent and shows one NetImageView per URL in a ViewPager, with the product placeholder until
 * each download arrives.
 */
package com.allaria.globalexchange.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.allaria.globalexchange.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：intent 中 "images" 为图片地址列表，从 "position" 那张开始左右滑动
 */
public class ViewPagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        List<String> images = getIntent().getStringArrayListExtra("images");
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // A missing list becomes an empty one, so the pager shows no pages instead of failing on
        // size.
        viewPager.setAdapter(new ImagePagerAdapter(images == null ? new ArrayList<String>() : images));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private List<String> images;

        ImagePagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page builds a fresh view that destroyItem later removes; a revisited page is
            // served from the shared bitmap cache while its bitmap is still there.
            NetImageView imageView = new NetImageView(ViewPagerActivity.this);
            imageView.setDefaultImage(R.mipmap.default_product);
            imageView.setImageUrl(images.get(position));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
