/*
 * Shows FavoritesFragment inside the generic container layout. The layout is set first so that
 * fragment_container exists when the transaction runs.
 */
package com.obranex.ethanol.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obranex.ethanol.R;
import com.obranex.ethanol.fragments.FavoritesFragment;

public class FavoritesActivity extends SherlockFragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.generic_container);
		
		initFragment();
	}
	
	private void initFragment (){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FavoritesFragment fragment = new FavoritesFragment();
		// Replace swaps out any fragment already in the container, so a recreated activity never
		// holds two stacked fragments.
		ft.replace(R.id.fragment_container, fragment);
		ft.commit();
	}
}
