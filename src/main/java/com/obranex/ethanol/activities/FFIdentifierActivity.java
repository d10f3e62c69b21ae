/*
 * Hosts FFIdentifierFragment in the generic container layout and creates it through its factory
 * with an empty parameter map.
 */
package com.obranex.ethanol.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obranex.ethanol.R;
import com.obranex.ethanol.fragments.FFIdentifierFragment;

import java.util.HashMap;
import java.util.Map;

public class FFIdentifierActivity extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_container);

		initFragment();
    }

	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// The map is left empty, so newInstance receives no entries.
		HashMap<String,String> params = new HashMap<String,String>();
		FFIdentifierFragment fragment = FFIdentifierFragment.newInstance(params);
		// Using replace rather than add keeps a single fragment in the container even when
		// onCreate runs again after a configuration change.
		ft.replace(R.id.fragment_container, fragment);

		ft.commit();
	}
}
