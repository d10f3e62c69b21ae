/*
 * Walks the user through picking a vehicle from the ffvehicles table one column per screen: year,
 * then make, then model, then engine type. Each step is a new instance whose arguments hold the
 * choices made so far. onActivityCreated finds the first unchosen column, queries that column's
 * distinct values filtered by the earlier choices, and lists them. Tapping a row copies the
 * choices and adds the tapped value. It then replaces this fragment in fragment_container with the
 * next step and adds that step to the back stack. At the engine-type step a tap opens nothing
 * further.
 */
package com.obranex.ethanol.fragments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obranex.ethanol.EthanolApplication;
import com.obranex.ethanol.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FFIdentifierFragment extends ListFragment {

    View mainLayout;
    /**
     * The column this step lists; a tap also stores its value under this key.
     */
    String selection;
    /**
     * Choices made so far, keyed by column name, read from the arguments.
     */
    HashMap<String, String> previousSelections;

    /**
     * Copies the map into the fragment's arguments, so later steps never alter an earlier step's
     * choices and a fragment that the system re-creates keeps them.
     */
    public static FFIdentifierFragment newInstance(HashMap<String, String> previousSelections) {
        FFIdentifierFragment fragment = new FFIdentifierFragment();
        Bundle args = new Bundle();
        args.putSerializable("previousSelections", new HashMap<String, String>(previousSelections));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainLayout = inflater.inflate(R.layout.ffv_identifier, null);

        return mainLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from the arguments rather than a field, so a re-created fragment still has its
        // choices.
        previousSelections = (HashMap<String, String>) getArguments().getSerializable("previousSelections");

        String year = previousSelections.get("year");
        String make = previousSelections.get("make");
        String model = previousSelections.get("model");

        /* Build the query */
        StringBuilder query = new StringBuilder("SELECT rowid as _id, ");
        ArrayList<String> queryArgs = new ArrayList<String>();

        // The four blocks below are exclusive, and choices are assumed to be made in order. For
        // example, with year and make set but model absent, model is selected.
        if (year == null) {
            query.append("year ");
            selection = "year";
        }

        if (year != null && make == null) {
            query.append("make ");
            selection = "make";
        }

        if (year != null && make != null && model == null) {
            query.append("model ");
            selection = "model";
        }

        if (year != null && make != null && model != null) {
            query.append("engineType ");
            selection = "engineType";
        }

        query.append(" FROM ffvehicles");
        
        // At the year step nothing has been chosen, so no WHERE is added. At every later step year
        // is set and is appended first, so each following AND has a condition before it. For
        // example, year 2010 and make Ford give "... model FROM ffvehicles WHERE year = ? AND make
        // = ? GROUP BY model ORDER BY upper(model)" with args [2010, Ford].
        if (!selection.equals("year")) {
            query.append(" WHERE ");
        }

        if (year != null) {
            query.append("year = ? ");
            queryArgs.add(year);
        }

        if (make != null) {
            query.append("AND make = ? ");
            queryArgs.add(make);
        }

        if (model != null) {
            query.append("AND model = ? ");
            queryArgs.add(model);
        }

        // GROUP BY makes each value appear once in the list.
        query.append(" GROUP BY ");
        query.append(selection);

        query.append(" ORDER BY upper(");
        query.append(selection);
        query.append(")");

        // Years are listed newest first; the other columns are sorted alphabetically, ignoring
        // case.
        if (selection.equals("year")) {
            query.append(" DESC");
        }

        EthanolApplication app = (EthanolApplication) getActivity().getApplication();
        SQLiteDatabase db = app.getDatabase();
        // Values go in as bind arguments, in the same order as the ? marks they were appended
        // with.
        Cursor c = db.rawQuery(query.toString(), queryArgs.toArray(new String[queryArgs.size()]));
        // SimpleCursorAdapter needs an _id column, which the query supplies as rowid. The chosen
        // column is shown in each row's text1.
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(),
                android.R.layout.simple_list_item_1, c,
                new String[] { selection },
                new int[] { android.R.id.text1 });

        setListAdapter(adapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                /* Get the fragment manager */
                FragmentManager fm = getActivity().getSupportFragmentManager();
                
                // The transaction is begun on every tap but committed only when another step
                // follows.
                FragmentTransaction ft = fm.beginTransaction();

                /* We don't want to create a new fragment if we've selected an engine type, since this is
                 * our last step.
                 */
                if (!selection.equals("engineType")) {
                    // A copy, so this step's map, and so its back-stack entry, keeps its own
                    // choices.
                    HashMap<String, String> previousSelections = new HashMap<String, String>(FFIdentifierFragment.this.previousSelections);
                    // Column 1 is the listed column, since the query selects only _id and that
                    // column.
                    String selected = ((Cursor) adapter.getItem(i)).getString(1);
                    previousSelections.put(FFIdentifierFragment.this.selection, selected);
                    
                    FFIdentifierFragment fragment = FFIdentifierFragment.newInstance(previousSelections);
                    ft.replace(R.id.fragment_container, fragment);
                    // Back returns to the previous step, which rebuilds its list.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        // Closes the cursor opened in onActivityCreated. A recreated view runs onActivityCreated
        // again and opens a new one.
        super.onDestroyView();
        ((SimpleCursorAdapter) getListAdapter()).getCursor().close();
    }
}
