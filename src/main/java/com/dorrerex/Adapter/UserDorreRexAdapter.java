/*
 * Feeds a grid of selfie thumbnails that can be collapsed to five cells, the fifth of which then
 * becomes a tile counting the leftover images. The caller hands in the list, switches modes with
 * setLoadMore and marks one cell with setSelectedPosition. getCount and getView both read these
 * fields, so changes show on the next redraw. Thumbnails are fetched with Picasso from the
 * blurred-image base URL plus each item's image name.
 */
package com.dorrerex.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerex.HelperClasses.HelperMethod;
import com.dorrerex.R;
import com.dorrerex.WsHelper.helper.WsConstants;
import com.dorrerex.WsHelper.model.DTOSelfie;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UserDorreRexAdapter extends BaseAdapter {

    private static final String TAG = UserDorreRexAdapter.class.getSimpleName().toString();
    private Context mContext;
    private ArrayList<DTOSelfie> arrayList;
    /**
     * True shows every item; false caps the grid at five cells.
     */
    public boolean isLoadMore = true;
    /**
     * Index of the highlighted cell; -1 matches no position, so nothing is highlighted.
     */
    private int selectedPosition = -1;
    private int cellWidth;

    public UserDorreRexAdapter(Context mContext, ArrayList<DTOSelfie> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        // One fifth of the screen width less the two converted dimensions; a 1080-pixel screen
        // gives 216 minus both.
        cellWidth = HelperMethod.getScreenWidth(mContext) / 5 -
                (HelperMethod.convertDpToPixel(R.dimen.dp40, mContext) +
                        HelperMethod.convertDpToPixel(R.dimen.dp10, mContext));

    }

    /**
     * Only stores the index; the highlight appears when getView next runs for the cells.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        // Collapsed mode shows at most five cells: 8 items give 5, 3 items give 3.
        return isLoadMore ? arrayList.size() : arrayList.size() > 4 ? 5 : arrayList.size();
    }

    public void setLoadMore(boolean status) {
        isLoadMore = status;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows keep their holder in the tag, so the view lookups run once per inflated
        // view.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_grid_userfacetag,
                    null);

            holder.img_post = (ImageView) convertView.findViewById(R.id.img_thumbImage);
            holder.txt_moreImg = (TextView) convertView.findViewById(R.id.txt_moreimgcount);
            holder.rl_outer = (RelativeLayout) convertView.findViewById(R.id.rl_outer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each cell but the fifth loads its own thumbnail and hides the counter, which a recycled
        // fifth cell may have left visible.
        if (position != 4) {
            Picasso.with(mContext).load(WsConstants.BLUR_ICP_IMAGE + arrayList.get(position).getSelfieimg())
                    .placeholder(R.drawable.img_placeholder_grid)
                    .into(holder.img_post);
            holder.txt_moreImg.setVisibility(View.GONE);
        } else if (position == 4) {
            // When collapsed, the fifth cell shows how many more images there are
            if (!isLoadMore) {
                holder.txt_moreImg.setVisibility(View.VISIBLE);
                // Counts the items past the first four; with 8 items it reads 4, covering the
                // fifth item whose picture the tile background replaces.
                String moreImgCount = String.format(mContext.getString(R.string.moreimage_count),
                        String.valueOf((arrayList.size() - 4)));
                holder.txt_moreImg.setText(moreImgCount);
                Picasso.with(mContext)
                        .load(R.drawable.bg_moreimages)
                        .placeholder(R.drawable.img_placeholder_grid).into(holder.img_post);
            } else {
                Picasso.with(mContext).load(WsConstants.BLUR_ICP_IMAGE + arrayList.get(position).getSelfieimg())
                        .into(holder.img_post);
                holder.txt_moreImg.setVisibility(View.GONE);
            }
        }

        // Both branches set the background so a recycled view never keeps an old highlight.
        if (position == selectedPosition) {
            holder.rl_outer.setBackgroundResource(R.drawable.bg_selected_image);
        } else {
            holder.rl_outer.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Takes the caller's list in place of the old one rather than appending, then redraws.
     */
    public void addObj(ArrayList<DTOSelfie> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public ArrayList<DTOSelfie> getAllData() {
        return arrayList;
    }

    class ViewHolder {
        ImageView img_post;
        RelativeLayout rl_outer;
        TextView txt_moreImg;
    }
}
