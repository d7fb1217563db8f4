/*
 * Displays DTOSelfie items in a single-column RecyclerView list, fed page by page through
 * displayPostList. onCreateView looks up the views before building the layout manager and adapter,
 * and the public methods depend on both steps having run. refreshListAdapter restarts with an
 * empty list and a new adapter, and updateAdapter replaces the list.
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

import com.dorrerex.Adapter.UserImagesListAdapter;
import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.view.TextViewCustom;

import java.util.ArrayList;

public class PostListFragment extends Fragment {

    private static final String TAG = PostListFragment.class.getSimpleName().toString();
    HomeActivity homeActivity;
    public LinearLayoutManager listViewLayoutManager;
    UserImagesListAdapter adapter;
    public RecyclerView listRecyclerView;
    /**
     * Offset from the latest displayPostList call; updateAdapter sends it again.
     */
    public int offset;
    private Context mContext;
    private View view;
    private TextViewCustom txt_noData;
    ArrayList<DTOSelfie> arrayList = new ArrayList<DTOSelfie>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_post_list, container, false);
        mContext = getActivity();
        // Throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        setUpControls(view);
        initGlobal();
        return view;
    }

    private void setUpControls(View rootView) {
        listRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        txt_noData = (TextViewCustom) rootView.findViewById(R.id.txt_nodata);
    }

    private void initGlobal() {
        listViewLayoutManager = new LinearLayoutManager(mContext);
        listRecyclerView.setLayoutManager(listViewLayoutManager);
        listRecyclerView.setItemViewCacheSize(20);
        listRecyclerView.setDrawingCacheEnabled(true);
        adapter = new UserImagesListAdapter(mContext, arrayList, homeActivity);
        listRecyclerView.setAdapter(adapter);
    }

    public void displayPostList(ArrayList<DTOSelfie> mArrayList, int mOffset, String totalCount) {
       txt_noData.setVisibility(View.GONE);
       // Pages accumulate, so the adapter receives every item held since the last refresh, not
       // just this page.
       arrayList.addAll(mArrayList);
       offset = mOffset;
       adapter.addObj(arrayList,offset,totalCount);
    }

    public void noData() {
        txt_noData.setVisibility(View.VISIBLE);
    }

    public void refreshListAdapter() {
        // Discards all held items and the old adapter, so the next displayPostList starts from an
        // empty list.
        arrayList = new ArrayList<DTOSelfie>();
        adapter = new UserImagesListAdapter(mContext, arrayList, homeActivity);
        listRecyclerView.setAdapter(adapter);
    }

    public void updateAdapter(ArrayList<DTOSelfie> dtoSelfieArrayList){
        if (adapter != null){
            // Swaps in the caller's list instead of appending, and passes null for the total
            // count.
            arrayList = dtoSelfieArrayList;
            adapter.addObj(arrayList, offset,null);
        }
    }
}
