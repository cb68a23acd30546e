package com.cynetia.pw.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cynetia.pw.R;
import com.cynetia.pw.api.ApiClient;
import com.cynetia.pw.api.models.Config;
import com.cynetia.pw.config.AppConfig;
import com.cynetia.pw.fragments.CategoriesFragment;
import com.cynetia.pw.fragments.FavoritesFragment;
import com.cynetia.pw.motd.MotdDisplayer;
import com.cynetia.pw.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher: fetches and stores the config, shows the message of the day, then the
 * categories and favourites tabs.
 */
public class MainActivity extends BaseActivity {

    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        request = ApiClient.getService().getApps(2, getPackageName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    Config config = response.config;
                    AppConfig.setConfig(config);
                    MotdDisplayer.show(this, config.motd, this::setupTabs);
                }, e -> AppUtils.showError(this, e));
    }

    private void setupTabs() {
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new CategoriesFragment() : new FavoritesFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_categories : R.string.tab_favorites);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    protected void onDestroy() {
        if (request != null)
            request.dispose();
        super.onDestroy();
    }
}
