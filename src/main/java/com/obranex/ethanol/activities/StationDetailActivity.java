/*
 * Hosts StationDetailFragment in the generic container layout, and no arguments are set on the
 * fragment here.
 */
package com.obranex.ethanol.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obranex.ethanol.R;
import com.obranex.ethanol.fragments.StationDetailFragment;

/**
 * Activity that hosts the station detail fragment.
 *
 */
public class StationDetailActivity extends SherlockFragmentActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_container);
        initFragment();
    }

    private void initFragment()
    {
        FragmentManager fm 		 = getSupportFragmentManager();
        FragmentTransaction ft 	 = fm.beginTransaction();
		StationDetailFragment fragment = new StationDetailFragment();

		// Using replace rather than add means that re-running onCreate after a configuration
		// change leaves one fragment, not two. The commit takes effect after this method returns.
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
    }
}
