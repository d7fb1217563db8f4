/*
 * Shows a list of business places as a three-column grid, or a no-data message when there are
 * none. onCreateView inflates the layout, binds the views and installs the grid layout manager.
 * The owner then calls displayPostGrid or noData, and both need that view to exist first. The two
 * calls switch between a fresh adapter over the given list and an empty grid with the message
 * shown.
 */
package com.dorrerex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrerex.Adapter.UserCheckInsGridAdapter;
import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.view.TextViewCustom;

import java.util.ArrayList;

public class CheckInGridFragment extends Fragment {

    private static final String TAG = CheckInGridFragment.class.getSimpleName().toString();
    private Context mContext;

    /**
     * Its layout manager is set once in initGlobal, before displayPostGrid or noData can give it
     * an adapter.
     */
    public RecyclerView gridRecyclerView;


    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, which extends it.
     */
    public LinearLayoutManager gridLayoutManager;

    private View view;

    private RelativeLayout rl_parent;

    private TextViewCustom txt_noData;

    public static CheckInGridFragment newInstance() {
        return new CheckInGridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_post_grid, container, false);
        mContext = getActivity();

        setUpControls(view);
        initGlobal();
        return view;
    }

    private void setUpControls(View rootView) {

        gridRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        txt_noData = (TextViewCustom) rootView.findViewById(R.id.txt_nodata);

        txt_noData.setText(getString(R.string.no_checkin_place));
    }

    private void initGlobal() {
        // Three columns per row: seven places fill two full rows and one cell of a third.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridRecyclerView.setLayoutManager(gridLayoutManager);

    }

    /**
     * The message is hidden first in case noData showed it earlier. A new adapter is built on each
     * call, so the grid shows exactly the given list.
     */
    public void displayPostGrid(ArrayList<DTObusiness> arrayList) {
        txt_noData.setVisibility(View.GONE);
        UserCheckInsGridAdapter adapter = new UserCheckInsGridAdapter(mContext, arrayList);
        gridRecyclerView.setAdapter(adapter);
    }

    /**
     * Shows the message and takes away the places of an earlier list.
     */
    public void noData() {
        txt_noData.setVisibility(View.VISIBLE);
        gridRecyclerView.setAdapter(null);
    }
}
