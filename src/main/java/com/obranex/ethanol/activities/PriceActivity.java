/*
 * Shows PriceFragment in the generic container and creates the fragment and commits the
 * transaction directly inside onCreate.
 */
package com.obranex.ethanol.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obranex.ethanol.R;
import com.obranex.ethanol.fragments.PriceFragment;

public class PriceActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_container);

		FragmentManager fm = getSupportFragmentManager();
    	FragmentTransaction ft = fm.beginTransaction();
		// Replace removes any fragment the system restored into the container, leaving only the
		// new one.
		ft.replace(R.id.fragment_container, new PriceFragment()).commit();
    }
}
