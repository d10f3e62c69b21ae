/*
 * Holds the map's station markers in an osmdroid ItemizedIconOverlay and handles their gestures
 * itself; addOverlay and clearOverlays add and remove the markers.
 */
package com.obranex.ethanol.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.obranex.ethanol.EthanolApplication;
import com.obranex.ethanol.activities.StationDetailActivity;
import com.obranex.ethanol.stations.StationOverlayItem;

import java.util.ArrayList;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.views.overlay.ItemizedIconOverlay;

/**
 * The station markers of the map. A tap on a marker makes its station the app's current station
 * and opens the station's details.
 */
public class StationItemizedOverlay extends ItemizedIconOverlay<StationOverlayItem>
        implements ItemizedIconOverlay.OnItemGestureListener<StationOverlayItem> {

    private Context context;

    public StationItemizedOverlay(Drawable marker, Context context) {
        // A null listener goes to super because this cannot be used before the super call returns;
        // the next line installs the overlay as its own listener instead.
        super(new ArrayList<StationOverlayItem>(), marker, null, new DefaultResourceProxyImpl(context));
        mOnItemGestureListener = this;
        this.context = context;
    }

    public void addOverlay(StationOverlayItem item) {
        addItem(item);
    }

    public void clearOverlays() {
        removeAllItems();
    }

    public boolean onItemSingleTapUp(int index, StationOverlayItem item) {
        ((EthanolApplication) context.getApplicationContext()).setCurrentStation(item.getStation());
        context.startActivity(new Intent(context, StationDetailActivity.class));
        // true marks the tap as handled; onItemLongPress returns false, which leaves long presses
        // to other handlers.
        return true;
    }

    public boolean onItemLongPress(int index, StationOverlayItem item) {
        return false;
    }
}
