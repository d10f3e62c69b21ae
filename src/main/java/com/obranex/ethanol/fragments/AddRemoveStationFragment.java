/*
 * Declares a fragment that adds nothing to SherlockFragment.
 */
package com.obranex.ethanol.fragments;

import com.actionbarsherlock.app.SherlockFragment;

public class AddRemoveStationFragment extends SherlockFragment {

}
