/*
 * Hosts FilteredStationListFragment in the generic container layout and installs a new instance
 * each time onCreate runs.
 */
package com.obranex.ethanol.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obranex.ethanol.R;
import com.obranex.ethanol.fragments.FilteredStationListFragment;

public class FilteredStationListActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_container);

		initFragment();
	}

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FilteredStationListFragment fragment = new FilteredStationListFragment();
		ft.replace(R.id.fragment_container, fragment);
		// Commit only schedules the transaction, so the fragment is attached later on the main
		// thread, not before this method returns.
		ft.commit();

	}

}
