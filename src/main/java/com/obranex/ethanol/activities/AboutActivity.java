package com.obranex.ethanol.activities;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.obranex.ethanol.R;

/**
 * Tells what the app does and where its stations come from.
 */
public class AboutActivity extends SherlockActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The about text lives entirely in the layout, and this screen adds no behaviour.
        setContentView(R.layout.about);
    }
}
