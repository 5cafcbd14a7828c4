/*
 * Binds a list of Movie items to rows of one inflated layout, each row showing the item's name and
 * a picture that Glide loads from the item's stream icon. The constructor keeps the inflater, the
 * layout id and the item list. getView either reuses a recycled row or inflates a new one and
 * stores a ViewHolder in its tag, so later binds skip the view lookups.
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
import com.ac.master.minds.player.model.Movie;
import com.bumptech.glide.Glide;

import java.util.List;

public class MovieAdapter extends ArrayAdapter<Movie> {

    /**
     * Layout id that is inflated for each new row.
     */
    int Resource;

    LayoutInflater vi;

    ViewHolder holder;

    /**
     * The same list handed to the superclass, which getView indexes by position.
     */
    List<Movie> movieList;

    Context contextt;

    public MovieAdapter(Context context, int resource, List<Movie> objects) {

        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resource = resource;

        movieList = objects;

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

            // Replaced with the adapter's own context, which then serves the Glide load below.
            contextt = getContext();

            v = vi.inflate(Resource, null);

            holder.txtName = (TextView) v.findViewById(R.id.txtName);

            holder.icon = (ImageView) v.findViewById(R.id.icon);

            v.setTag(holder);

        } else {

            // A recycled row carries the ViewHolder set in the branch above, because each row this
            // adapter inflates is tagged there.
            holder = (ViewHolder) v.getTag();

        }


        holder.txtName.setText(movieList.get(position).getName());

        try {

            // A failed load shows icon_picture. An exception while starting the load is only
            // printed, so the row still shows its name.
            Glide.with(contextt).load(movieList.get(position).getStream_icon()).error(R.drawable.icon_picture).into(holder.icon);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

}
