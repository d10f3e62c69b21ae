/*
 * Declares an activity that adds nothing to SherlockFragmentActivity's behavior.
 */
package com.obranex.ethanol.activities;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class AddRemoveStationActivity extends SherlockFragmentActivity {
}
