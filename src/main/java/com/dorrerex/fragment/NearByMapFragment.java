/*
 * Supplies a fragment whose only behavior is inflating the nearby-map layout when its view is
 * created; the map, toolbar, database and business-list fields are declared but not set by
 * anything in this class, so they stay null or empty.
 */
package com.dorrerex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrerex.HelperClasses.TinyDB;
import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOUser;
import com.dorrerex.WsHelper.model.DTObusiness;
import com.dorrerex.activity.NearByMapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import io.realm.Realm;

import java.util.ArrayList;

public class NearByMapFragment extends Fragment {

    private ImageView img_back, img_search;
    /**
     * The log tag is taken from the activity class's name, not from this fragment's.
     */
    private static final String TAG = NearByMapActivity.class.getName();
    private MapView mMapView;
    private GoogleMap mMap;
    private String businessId;
    private RelativeLayout rl_toolBar, rl_parent;
    private Realm realm;
    private Context mContext;
    private DTOUser dtoUser;
    /**
     * Created empty at construction, so it starts non-null even though nothing here fills it.
     */
    private ArrayList<DTObusiness> arrayList = new ArrayList<>();
    private TinyDB tinyDB;

    /**
     * Takes no arguments and puts nothing into an arguments Bundle.
     */
    public static NearByMapFragment newInstance() {
        return new NearByMapFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to the container.
        return inflater.inflate(R.layout.activity_near_by_map, container, false);

    }


}
