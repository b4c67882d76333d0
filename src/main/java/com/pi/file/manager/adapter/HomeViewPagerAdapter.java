/*
 * ViewPager adapter with one storage card per HomeViewPagerModel, showing name, icon, background
 * colour and a progress bar that animates up to the used share of that path's storage. Sizes come
 * from StatFs and are converted to MiB before the percentage is computed. Tapping a card sets
 * Constant.STORAGE_TYPE to 1 for the first page and 2 for any other, then opens
 * InternalStorageActivity with the card's path. The animation casts the context to MainActivity,
 * so the adapter must be built with a MainActivity.
 */
package com.pi.file.manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pi.file.manager.R;
import com.pi.file.manager.activity.InternalStorageActivity;
import com.pi.file.manager.activity.MainActivity;
import com.pi.file.manager.model.HomeViewPagerModel;
import com.pi.file.manager.utils.Constant;
import com.pi.file.manager.utils.NumberProgressBar;
import com.pi.file.manager.utils.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeViewPagerAdapter extends PagerAdapter {

    Context context;
    List<HomeViewPagerModel> listLayout;
    /**
     * Rewritten in each instantiateItem call, so they hold the values of the page created last.
     */
    long totalMemory, busyMemory;
    private LayoutInflater inflater;
    /**
     * Refers only to the page inflated most recently.
     */
    View viewLayout;

    public HomeViewPagerAdapter(Context context, List<HomeViewPagerModel> listLayout) {
        this.context = context;
        this.listLayout = listLayout;
    }

    @Override
    public int getCount() {
        return listLayout.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are the views returned by instantiateItem, and this cast and the one in
        // destroyItem require the layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        viewLayout = inflater.inflate(R.layout.internal_storage_layout_item, container,
                false);

        NumberProgressBar numberinternal_progress = viewLayout.findViewById(R.id.numberinternal_progress);
        TextView storage_name = viewLayout.findViewById(R.id.storage_name);
        ImageView storage_icon = viewLayout.findViewById(R.id.storage_icon);
        LinearLayout ll_internal = viewLayout.findViewById(R.id.ll_internal);
        HomeViewPagerModel home = listLayout.get(position);
        storage_name.setText(home.getStorageName());
        storage_icon.setImageResource(home.getIcon());
        ll_internal.setBackgroundResource(home.getBgColor());
        // The bar is scaled to 0 to 100, so progress values are whole percentages.
        numberinternal_progress.setMax(100);

        // Total size is getTotalBytes; free space is block size times available blocks. Both are
        // divided by 1048576 to give MiB. For example, 64000 MiB total with 16000 MiB available
        // gives busyMemory 48000.
        StatFs statFs = new StatFs(home.getPath());
        totalMemory = statFs.getTotalBytes() / (1024 * 1024);
        busyMemory = totalMemory -
                ((statFs.getBlockSizeLong() * statFs
                        .getAvailableBlocksLong()) / (1024 * 1024));
        animateProgress(numberinternal_progress, busyMemory, totalMemory);


        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 counts as storage type 1 and every later page as type 2, so the model
                // order must match.
                if (position == 0) {
                    Constant.STORAGE_TYPE = 1;
                } else {
                    Constant.STORAGE_TYPE = 2;
                }
                Intent i = new Intent(context, InternalStorageActivity.class);
                i.putExtra(Constant.PATH, home.getPath());
                context.startActivity(i);
            }
        });


        ((ViewPager) container).addView(viewLayout);

        // The returned view is the key that isViewFromObject and destroyItem receive.
        return viewLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }

    /**
     * percent is the used share of the total, both in MiB. For example, 48000 of 64000 gives 75.
     */
    private void animateProgress(final NumberProgressBar progressBar, long usedMiB, long totalMiB) {

        // Computed once. Ticks compare the bar with its integer part, so 75.6 stops at 75.
        final double percent = ((double) usedMiB / (double) totalMiB) * 100;
        try {
            // Timer runs its task on a background thread. The first tick comes after 50 ms and
            // then every 20 ms, each adding one percent, so reaching 75 takes about 1.5 s.
            final Timer timer = new Timer();
            progressBar.setProgress(0);

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ticks touch the bar only while the activity is alive, and only through
                    // runOnUiThread, because views must be changed on the main thread.
                    if(Utils.isActivityAlive((MainActivity) context)) {
                        ((MainActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Reaching or passing the truncated target cancels the timer and
                                // ends the animation.
                                if (progressBar.getProgress() >= (int) percent) {
                                    timer.cancel();
                                } else {
                                    progressBar.setProgress(progressBar.getProgress() + 1);
                                }
                            }
                        });
                    } else {
                        // With the screen gone no UI tick would cancel it, so the timer stops here.
                        timer.cancel();
                    }
                }
            }, 50, 20);
        } catch (Exception e) {
            // If setting up the timer throws, the bar is hidden instead of staying at zero.
            progressBar.setVisibility(View.GONE);
        }

    }

}
