/*
 * Binds Serie items to rows showing each series' name and its cover picture, loaded by Glide. A
 * row is inflated only when the list passes no recycled view. Its views are then cached in a
 * ViewHolder tag, so later binds skip the lookups.
 */
package com.ac.master.minds.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.model.serie.Serie;
import com.bumptech.glide.Glide;

import java.util.List;

public class SerieAdapter extends ArrayAdapter<Serie> {

    int Resource;

    LayoutInflater vi;

    /**
     * Holder of the row bound most recently; each getView call overwrites it.
     */
    ViewHolder holder;

    List<Serie> serieList;

    Context contextt;

    public SerieAdapter(Context context, int resource, List<Serie> objects) {

        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resource = resource;

        serieList = objects;

        contextt = context;

    }


    // Caches the views
    static class ViewHolder {

        TextView txtName;
        ImageView icon;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            holder = new ViewHolder();

            // Reset to the adapter's own context, which the Glide call below uses.
            contextt = getContext();

            v = vi.inflate(Resource, null);

            holder.txtName = (TextView) v.findViewById(R.id.txtName);

            holder.icon = (ImageView) v.findViewById(R.id.icon);

            v.setTag(holder);

        } else {

            // The tag holds the ViewHolder set when this adapter inflated the row.
            holder = (ViewHolder) v.getTag();

        }


        holder.txtName.setText(serieList.get(position).getName());

        try {

            // A failed or empty cover load shows icon_picture. Any exception is only printed, so
            // the name stays shown.
            Glide.with(contextt).load(serieList.get(position).getCover()).error(R.drawable.icon_picture).into(holder.icon);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

}
