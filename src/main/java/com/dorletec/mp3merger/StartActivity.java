/*
 * Attaches a fixed two-page adapter to the pager, links the tab bar to it and then selects the
 * page named by the intent extra. The Joiner page's button opens the join screen from the
 * interstitial callback, so the screen opens whether or not an ad is shown.
 */
package com.dorletec.mp3merger;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Home screen: the Joiner and My Album tabs over a pager. The extra "fragment_postion" picks the
 * tab in front, 0 (Joiner) when it is absent.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        setSupportActionBar(findViewById(R.id.toolbar));

        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        // Only the visible page's fragment reaches resumed state; the other stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the pager has no fragment for that position yet; every position
                // but 0 gives My Album.
                return position == 0 ? new JoinerFragment() : new MyAlbumFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.Joiner : R.string.My_Album);
            }
        });
        // Builds the tabs from getPageTitle and keeps tab and page selection in step.
        tabLayout.setupWithViewPager(viewPager);
        // Set after the adapter so the page exists; the merge screen sends 1 to land on My Album.
        viewPager.setCurrentItem(getIntent().getIntExtra("fragment_postion", 0));
    }

    /**
     * The Joiner tab: one button that opens AudioJoinActivity after the interstitial.
     */
    public static class JoinerFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View views = inflater.inflate(R.layout.fragment_mp3joiner, container, false);
            views.findViewById(R.id.add_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InterstitialAds.getInstance().show(getActivity(), new InterstitialAds.AdsCallback() {
                        @Override
                        public void onAdClosed() {
                            // Runs at once when no ad is loaded, or after a shown ad is dismissed
                            // or fails to show.
                            startActivity(new Intent(getActivity(), AudioJoinActivity.class));
                        }
                    }, true);
                }
            });
            return views;
        }
    }
}
