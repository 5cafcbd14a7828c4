/*
 * Renders each VodCategory in the list it was given as a row of the layout resource, showing only
 * the category name in txtName. A recycled row keeps its ViewHolder in its tag, so only newly
 * inflated rows call findViewById.
 */
package com.ac.master.minds.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.model.VodCategory;

import java.util.List;

/**
 * Movie and series categories by name; getItem gives the VodCategory.
 */
public class CategoryMovieAdapter extends ArrayAdapter<VodCategory> {

    int Resource;
    LayoutInflater vi;
    ViewHolder holder;
    /**
     * getView reads names from this list, not from the adapter's own items, so both must hold the
     * same items in the same order.
     */
    List<VodCategory> categorielist;

    public CategoryMovieAdapter(Context context, int resource, List<VodCategory> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.categorielist = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A null convertView means no row can be recycled: a row is inflated and its TextView
        // cached in the tag for later calls.
        if (v == null) {
            holder = new ViewHolder();
            // With a null parent, the layout parameters on the layout's root are not applied to
            // the row.
            v = vi.inflate(Resource, null);
            holder.txtName = (TextView) v.findViewById(R.id.txtName);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        // A position outside categorielist throws IndexOutOfBoundsException.
        holder.txtName.setText(categorielist.get(position).getCategory_name());
        return v;
    }

    static class ViewHolder {
        TextView txtName;
    }
}
