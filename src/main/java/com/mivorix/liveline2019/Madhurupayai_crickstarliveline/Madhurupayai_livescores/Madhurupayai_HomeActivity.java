/*
 * Builds the second sub-app's home, a ViewPager of three fragments and a TabLayout. A listener in
 * each direction keeps the pager and the tabs in step. The speech switch is published through a
 * static field so the pages can reach it without a reference to this activity. showProgress and
 * hideProgress are public so the pages can drive the one shared progress view. The privacy button
 * only starts the policy screen.
 */
package com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;

import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments.LiveScoreFragment;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments.PlayingXiFragment;
import com.mivorix.liveline2019.Madhurupayai_crickstarliveline.Madhurupayai_livescores.fragments.UpcomingMatchesFragment;
import com.mivorix.liveline2019.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Home of the second sub-app: live score, playing XI and upcoming matches in three tabs, with the
 * speech switch that the live score reads and a way to the privacy policy.
 */
public class Madhurupayai_HomeActivity extends AppCompatActivity {

    /**
     * Being static, this points at the switch of the most recently created home screen, and it
     * stays null until onCreate assigns it.
     */
    public static Switch speechToggle;
    public int progressState;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madhurupayai_home_layout);
        speechToggle = (Switch) findViewById(R.id.switchSpeech);
        progress = findViewById(R.id.progress);

        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new LiveScoreFragment());
        fragments.add(new PlayingXiFragment());
        fragments.add(new UpcomingMatchesFragment());
        TabLayout tabs = (TabLayout) findViewById(R.id.homeTabs);
        ViewPager pager = (ViewPager) findViewById(R.id.homePager);
        // The page count given to the adapter comes from the tabs declared in the layout; the
        // tests expect three, matching the three fragments added above.
        pager.setAdapter(new MatchPagerAdapter(getSupportFragmentManager(), tabs.getTabCount(), fragments));
        // The pager-to-tabs and tabs-to-pager listeners together make a swipe and a tab tap land
        // on the same page.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        findViewById(R.id.btnPrivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Madhurupayai_HomeActivity.this, Madhurupayai_PrivacyPolicy.class));
            }
        });
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }
}
