/*
 * Holds two tabs, recommended and "my", whose fragments are declared in the layout and looked up
 * by id. setVolume(index) hides both fragments, shows the one at index (0 = recommended, 1 = my),
 * and makes that tab's title white while dimming the other. The recommended tab is shown first,
 * tapping a tab title switches to it, and the back arrow finishes the activity.
 */
package com.ixrivio.speakerapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi")
public class OpenPlatformHomeNewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView myTab;
    private TextView recommendTab;
    private ImageView backButton;
    /**
     * Index 0 holds the fragment_recommend fragment and index 1 the fragment_my fragment;
     * setVolume's index refers to these slots.
     */
    private Fragment[] tabFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_platform_home_new_layout);

        initViews();
        initFragments();
    }

    private void initViews() {
        recommendTab = (TextView) findViewById(R.id.recommend_title);
        myTab = (TextView) findViewById(R.id.my_title);
        recommendTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.base_title_back);
        backButton.setOnClickListener(this);
    }

    private void initFragments() {
        tabFragments = new Fragment[2];
        tabFragments[0] = getSupportFragmentManager().findFragmentById(R.id.fragment_recommend);
        tabFragments[1] = getSupportFragmentManager().findFragmentById(R.id.fragment_my);
        // Starts on the recommended tab so that only one fragment is visible after creation.
        setVolume(0);
    }

    /**
     * index must be 0 or 1, since it indexes tabFragments directly. Calls made while the activity
     * is finishing are ignored.
     */
    private void setVolume(int index) {
        if (!isFinishing()) {
            // Both fragments are hidden first so that exactly one is visible afterwards.
            // commitAllowingStateLoss lets the switch commit even after the activity state has
            // been saved, instead of throwing.
            getSupportFragmentManager().beginTransaction()
                    .hide(tabFragments[0])
                    .hide(tabFragments[1])
                    .show(tabFragments[index])
                    .commitAllowingStateLoss();
            switch (index) {
                case 0:
                    recommendTab.setTextColor(getResources().getColor(R.color.WHITE_color));
                    myTab.setTextColor(getResources().getColor(R.color.white_98));
                    break;
                case 1:
                    recommendTab.setTextColor(getResources().getColor(R.color.white_98));
                    myTab.setTextColor(getResources().getColor(R.color.WHITE_color));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_back:
                finish();
                break;
            case R.id.recommend_title:
                setVolume(0);
                break;
            case R.id.my_title:
                setVolume(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
