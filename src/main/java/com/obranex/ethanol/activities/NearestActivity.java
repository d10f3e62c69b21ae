/*
 * Hosts NearestFragment in the generic container layout. The layout must be set before
 * initFragment so that fragment_container exists.
 */
package com.obranex.ethanol.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obranex.ethanol.R;
import com.obranex.ethanol.fragments.NearestFragment;

public class NearestActivity extends SherlockFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.generic_container);
		initFragment();
    }

	private void initFragment () {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		NearestFragment fragment = new NearestFragment();
		// Because replace is used, a recreated activity ends with one fragment rather than a
		// restored one plus a new one.
		ft.replace(R.id.fragment_container,	fragment);
		ft.commit();
	}

}
