package com.pi.file.manager.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pi.file.manager.Fragment.AllDocumentFragment;
import com.pi.file.manager.Fragment.ExcelFragment;
import com.pi.file.manager.Fragment.OtherDocFragment;
import com.pi.file.manager.Fragment.PDFFragment;
import com.pi.file.manager.Fragment.PPTFragment;
import com.pi.file.manager.Fragment.WordFragment;

/**
 * The document tabs: 0 all, 1 PDF, 2 Word, 3 Excel, 4 PPT, 5 other.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final int count;

    /**
     * Only the page on screen is resumed: each fragment registers itself for the delete and rename
     * callbacks in onResume, so a neighbour kept alive by the pager must not take them.
     */
    public TabPagerAdapter(Context context, FragmentManager fm, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new PDFFragment();
            case 2:
                return new WordFragment();
            case 3:
                return new ExcelFragment();
            case 4:
                return new PPTFragment();
            case 5:
                return new OtherDocFragment();
            default:
                return new AllDocumentFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
