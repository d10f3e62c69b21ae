/*
 * Shows the price layout, inflated without a parent, and has no other logic.
 */
package com.obranex.ethanol.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.obranex.ethanol.R;

public class PriceFragment extends SherlockFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.price, null);

    }

}
