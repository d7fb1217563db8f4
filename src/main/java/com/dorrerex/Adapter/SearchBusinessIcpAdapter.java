/*
 * Shows every ICP in a ListView row as a checkbox labelled with its name, and mirrors the checked
 * ones in a separate selected list. That list is the caller's own, so it can start with
 * preselected items, the caller sees every change, and selectedICP hands back the same list.
 * Membership is decided by matching id. Each getView ties a row's checkbox to the list in both
 * directions: it sets the box from the item's membership and attaches a listener that adds or
 * removes the item when the user toggles it.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.dorrerex.R;
import com.dorrerex.WsHelper.model.DTOIcp;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;

/**
 * Lists ICP's with a checkbox each and keeps track of the selected ones
 */
public class SearchBusinessIcpAdapter extends BaseAdapter {

    private final String TAG = SearchBusinessIcpAdapter.class.getSimpleName();
    private Context mContext;

    // store all ICP's list
    private ArrayList<DTOIcp> arrayList = new ArrayList<>();

    // store selected ICP's
    private ArrayList<DTOIcp> selecetdList = new ArrayList<>();

    public SearchBusinessIcpAdapter(Context mContext, ArrayList<DTOIcp> arrayList, ArrayList<DTOIcp> selecetdList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.selecetdList = selecetdList;

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final viewHolder holder;
        // Only a new row inflates the layout; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_location, parent, false);
            holder = new viewHolder();
            holder.chb_select = (CheckBox) convertView.findViewById(R.id.chb_switch);
            convertView.setTag(holder);

        } else {
            holder = (viewHolder) convertView.getTag();
        }

        holder.chb_select.setText(arrayList.get(position).getName());


        // The listener for this position is attached before the checked state is synced below.
        // setChecked fires the listener when the state changes, so attaching first stops a
        // recycled checkbox from running its earlier row's listener against the wrong item. This
        // listener only sees a state that already matches the list, so its isContains guards do
        // nothing.
        holder.chb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // The guard keeps an item from being added twice when it is already selected.
                    if (!isContains(arrayList.get(position).getId()))
                    {
                        selecetdList.add(arrayList.get(position));
                        Log.e(TAG, " " + selecetdList.size());


                    }
                } else {

                    if (isContains(arrayList.get(position).getId()))
                    {
                       // remove(Object) drops the first element equal to this item, as judged by
                       // DTOIcp's equals, and returns whether it found one, which the log prints.
                       boolean  isremoved = selecetdList.remove(arrayList.get(position));
                        Log.e(TAG, " " + selecetdList.size());
                        Log.e(TAG, "isremoved : " + isremoved);
                    }


                }
            }
        });

        // select && unselect

        if (isContains(arrayList.get(position).getId())) {

            holder.chb_select.setChecked(true);

        } else {
            holder.chb_select.setChecked(false);
        }


        return convertView;
    }

    /**
     * Returns, as text, the index in the selected list of the first item with this id, or null
     * when none match. For example, selected ids "7","3" and the query "3" give "1".
     */
    public String getSelectedPosition(String selectedICP) {
        String pos = null;
        for (int i = 0; i < selecetdList.size(); i++) {
            String id = selecetdList.get(i).getId();
            if (id.equals(selectedICP)) {
                pos = String.valueOf(i);
                break;
            }

        }
        return pos;
    }

    /**
     * Matches ids case-sensitively against the selected list. Every selected item must have a
     * non-null id, because equals is called on it.
     */
    public boolean isContains(String selectedICP) {

        boolean isdetect = false;

        for (int i = 0; i < selecetdList.size(); i++) {
            String id = selecetdList.get(i).getId();

            if (id.equals(selectedICP)) {
                isdetect = true;
                break;
            }

        }
        return isdetect;
    }

    private class viewHolder {
        CheckBox chb_select;
    }

    /*
    * SElected icp
    * */
    public ArrayList<DTOIcp> selectedICP() {
        return selecetdList;

    }
}
