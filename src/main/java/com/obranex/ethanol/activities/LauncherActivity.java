/*
 * Started by the splash screen after station loading finishes, this activity shows
 * LauncherFragment inside the generic container layout.
 */
package com.obranex.ethanol.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.obranex.ethanol.R;
import com.obranex.ethanol.fragments.LauncherFragment;

public class LauncherActivity extends SherlockFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		setContentView(R.layout.generic_container);
		initFragment();
        
    }

	private void initFragment(){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		LauncherFragment fragment = new LauncherFragment();
		// Replace keeps a single fragment in the container even when the system recreates the
		// activity and calls onCreate again.
		ft.replace(R.id.fragment_container,	fragment);
		ft.commit();
	}


}
