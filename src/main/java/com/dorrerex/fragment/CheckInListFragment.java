/*
 * Shows a list of business places as a vertical list of rows, or a no-data message when there are
 * none. onCreateView binds the views and installs a linear layout manager, and the owner then
 * calls displayPostList or noData, both of which need onCreateView to have run. Each call either
 * sets a fresh adapter over the given list or removes the adapter and shows the message.
 */
package com.dorrerex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrerex.Adapter.UserCheckedInPlaceListAadapter;
import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.view.TextViewCustom;

import java.util.ArrayList;

public class CheckInListFragment extends Fragment {


    private static final String TAG = CheckInListFragment.class.getSimpleName().toString();
    private Context mContext;


    private RecyclerView recyclerView;


    private TextViewCustom txt_noData;

    public static CheckInListFragment newInstance() {
        return new CheckInListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewFragment = inflater.inflate(R.layout.fragment_post_list, container, false);
        mContext = getActivity();

        setUpControls(viewFragment);
        initGlobal();
        return viewFragment;
    }

    private void setUpControls(View rootView) {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        txt_noData = (TextViewCustom) rootView.findViewById(R.id.txt_nodata);
        txt_noData.setText(getString(R.string.no_checkin_place));
    }

    private void initGlobal() {

        // A vertical linear layout gives one row per place, in list order, and must be set before
        // any adapter is attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    /**
     * Hides any earlier no-data message and replaces the whole adapter, so rows from a previous
     * list do not linger.
     */
    public void displayPostList(ArrayList<DTObusiness> arrayList) {
        txt_noData.setVisibility(View.GONE);
        //set data and list adapter
        UserCheckedInPlaceListAadapter listAdapter = new UserCheckedInPlaceListAadapter(mContext, arrayList);
        recyclerView.setAdapter(listAdapter);

    }

    /**
     * Shows the message and takes away the rows of an earlier list.
     */
    public void noData() {
        txt_noData.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(null);
    }
}
