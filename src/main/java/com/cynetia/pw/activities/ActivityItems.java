package com.cynetia.pw.activities;

import android.os.Bundle;

import com.cynetia.pw.R;
import com.cynetia.pw.fragments.CategoryItemsFragment;
import com.cynetia.pw.utils.ads.RewardedAdManager;

/**
 * A category's channels, for the category_id and category_name extras, under the remove-ads card.
 */
public class ActivityItems extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);

        Bundle extras = getIntent().getExtras();
        setTitle(extras != null ? extras.getString("category_name") : null);

        if (savedInstanceState == null) {
            CategoryItemsFragment fragment = new CategoryItemsFragment();
            fragment.setArguments(extras != null ? extras : new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }

        RewardedAdManager.initRewardedAd(this);
    }
}
