/*
 * Shows a full-screen, swipeable gallery. The intent's path list feeds an inline PagerAdapter that
 * builds one ImageView per page and loads it through Glide from Constants.IP2 joined with the
 * path. A page listener keeps an "n/total" counter in step. The pager is moved to the start index
 * only after the adapter and listener are in place.
 */
package com.bratanor.weike.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratanor.weike.R;
import com.bratanor.weike.base.BaseActivity;
import com.bratanor.weike.httpconfig.Constants;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Pages through a post's images ("image_urls", relative paths; starting at "image_index"); a tap closes it.
 */
public class ImagePagerActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initData() {
        // Unchecked cast: the extra must be a serialized List of String paths. Its size sets both
        // the page count and the counter's denominator.
        final List<String> urls = (List<String>) getIntent().getSerializableExtra("image_urls");
        final TextView indexTv = findViewById(R.id.image_index_tv);
        ViewPager pager = findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page gets a new ImageView, which is added to the container and returned as
                // the page key. That is why isViewFromObject compares by identity and destroyItem
                // removes that same view.
                ImageView imageView = new ImageView(mInstance);
                Glide.with(mInstance).load(Constants.IP2 + urls.get(position)).into(imageView);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so page 0 of 4 shows "1/4".
                indexTv.setText((position + 1) + "/" + urls.size());
            }
        });
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        // Set by hand because the listener fires only when the page changes. With index 0 the
        // pager is already on that page, so onPageSelected is not called. Without this line the
        // counter would not be set. For example, index 2 of 5 shows "3/5".
        indexTv.setText((index + 1) + "/" + urls.size());
    }
}
