/*
 * Backs a FragmentPagerAdapter with a fixed list of BaseFragment pages and an optional list of tab
 * titles. The page count and each page come straight from the fragments list. A null list is
 * replaced by an empty one, so getCount returns zero instead of throwing.
 */
package shouji.egtgergtt.sjbianji.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import shouji.egtgergtt.sjbianji.base.BaseFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    private ArrayList<String> titles;

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
    }

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        if (this.fragments == null) {
            this.fragments = new ArrayList<>();
        }
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when the list exists and has exactly one entry per page. Otherwise
        // the superclass default is returned, so a titles list of the wrong length is never
        // indexed.
        if (titles == null || titles.size() != fragments.size()) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }
}
