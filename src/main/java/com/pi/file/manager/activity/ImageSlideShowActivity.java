package com.pi.file.manager.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pi.file.manager.BaseActivity;
import com.pi.file.manager.R;
import com.pi.file.manager.model.FileHolder;
import com.pi.file.manager.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the images of Constant.GALLARYLIST by itself, starting at the "Position" extra.
 * After the last image the show goes on with the first.
 */
public class ImageSlideShowActivity extends BaseActivity {

    private static final long SLIDE_DELAY = 2500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // A copy, so a later refill of the shared list cannot change the pages under the pager.
    private final List<FileHolder> images = new ArrayList<>(Constant.GALLARYLIST);
    private ViewPager pager;

    private final Runnable nextSlide = new Runnable() {
        @Override
        public void run() {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            handler.postDelayed(this, SLIDE_DELAY);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slide_show);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.full_screen_bg_color));
        }

        if (images.isEmpty()) {
            finish();
            return;
        }

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.toolbar_title);

        pager = findViewById(R.id.slide_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(container.getContext()).load(images.get(position).getFile())
                        .override(Constant.largeImageWH, Constant.largeImageWH).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText(images.get(position).getName());
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(Constant.POSITION, 0), false);
        title.setText(images.get(pager.getCurrentItem()).getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pager != null) {
            handler.postDelayed(nextSlide, SLIDE_DELAY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(nextSlide);
    }
}
