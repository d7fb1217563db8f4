/*
 * Displays DTOSelfie items in a three-column RecyclerView grid, fed page by page through
 * disPlayPosts. onCreateView looks up the views and then builds the layout manager and adapter, so
 * public methods that touch txt_noData, adapter or gridRecyclerView need it to have run first.
 * disPlayPosts appends a page and hands the whole accumulated list to the adapter.
 * refreshGridAdapter starts over with an empty list and a new adapter, and updateAdapter swaps in
 * a replacement list. Deletions are passed up to the parent fragment.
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

import com.dorrerex.Adapter.UserImagesGridAdapter;
import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.dorrerex.activity.HomeActivity;
import com.dorrerex.view.SpacesItemDecoration;
import com.dorrerex.view.TextViewCustom;

import java.util.ArrayList;

public class PostGridFragment extends Fragment {

    private static final String TAG = PostGridFragment.class.getSimpleName().toString();
    public LinearLayoutManager gridLayoutManager;
    public UserImagesGridAdapter adapter;
    public RecyclerView gridRecyclerView;
    /**
     * Offset from the latest disPlayPosts call; updateAdapter sends it again when it swaps in a
     * new list.
     */
    public int offset;
    View footerView;
    HomeActivity homeActivity;
    private Context mContext;
    private View view;
    private String noOfPhotoes;
    private TextViewCustom txt_noData;
    private RelativeLayout rl_parent;
    /**
     * Holds every page passed to disPlayPosts and is handed to the adapter until
     * refreshGridAdapter or updateAdapter replaces it.
     */
    ArrayList<DTOSelfie> arrayList = new ArrayList<DTOSelfie>();

    /*
    Factory method to
    create a new instance of this fragment.
    */
    public static PostGridFragment newInstance() {
        return new PostGridFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_post_grid, container, false);
        mContext = getActivity();
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        homeActivity = (HomeActivity) getActivity();
        // setUpControls must run before initGlobal, because initGlobal configures the RecyclerView
        // that setUpControls looks up.
        setUpControls(view);
        initGlobal();
        return view;
    }

    private void setUpControls(View rootView) {
        rl_parent = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        gridRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        gridRecyclerView.addItemDecoration(new SpacesItemDecoration(2));
        txt_noData = (TextViewCustom) rootView.findViewById(R.id.txt_nodata);
        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.footer, null, false);
    }

    private void initGlobal() {
        // Three columns; GridLayoutManager extends LinearLayoutManager, so the wider field type
        // accepts it.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridRecyclerView.setLayoutManager(gridLayoutManager);
        gridRecyclerView.setItemViewCacheSize(20);
        gridRecyclerView.setDrawingCacheEnabled(true);
        gridRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        adapter = new UserImagesGridAdapter(mContext, arrayList, getActivity(), this, homeActivity);
        gridRecyclerView.setAdapter(adapter);
    }

    public void disPlayPosts(ArrayList<DTOSelfie> mArrayList, int mOffset, String totalCount) {
        txt_noData.setVisibility(View.GONE);
        // Appends rather than replaces, so after two pages of 10 the adapter receives all 20 items
        // along with the new offset.
        arrayList.addAll(mArrayList);
        offset = mOffset;
        adapter.addObj(arrayList, offset,totalCount);
    }

    public void noData() {
        txt_noData.setVisibility(View.VISIBLE);
    }

    public void refreshGridAdapter() {
        // A fresh list and adapter drop every held item, so the next disPlayPosts starts from an
        // empty grid.
        arrayList = new ArrayList<DTOSelfie>();
        adapter = new UserImagesGridAdapter(mContext, arrayList, getActivity(), this, homeActivity);
        gridRecyclerView.setAdapter(adapter);
    }

    // Passes the deleted selfie on to the parent PhotoesFragment
    public void removeDeletedSelfie(String selfieId){
        // getParentFragment returns null when this fragment is not nested, and then nothing
        // happens; a parent of another type makes the cast throw.
        PhotoesFragment photoesFragment = (PhotoesFragment) this.getParentFragment();
        if (photoesFragment != null){
            photoesFragment.reflectDeleteSelfie(selfieId);
        }
    }

    public void updateAdapter(ArrayList<DTOSelfie> dtoSelfieArrayList){
        if (adapter != null){
            // Replaces the held list instead of appending, and passes null for the total count
            // while keeping the last offset.
            arrayList = dtoSelfieArrayList;
            adapter.addObj(arrayList, offset,null);
        }
    }
}
