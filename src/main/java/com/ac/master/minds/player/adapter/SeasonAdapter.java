/*
 * Binds the Season items of one series to rows showing each season's name and a cover picture
 * loaded by Glide. The series is passed in at construction, so its cover can stand in for any
 * season that has none. Rows are recycled through a ViewHolder stored in each view's tag.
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
import com.ac.master.minds.player.model.serie.Season;
import com.ac.master.minds.player.model.serie.Serie;
import com.bumptech.glide.Glide;

import java.util.List;

public class SeasonAdapter extends ArrayAdapter<Season> {

    int Resource;

    LayoutInflater vi;

    ViewHolder holder;

    List<Season> seasonList;

    Context contextt;

    /**
     * Series whose cover replaces a missing season cover, read on every bind.
     */
    Serie serie;

    public SeasonAdapter(Context context, int resource, List<Season> objects, Serie serie) {

        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resource = resource;

        seasonList = objects;

        contextt = context;

        this.serie = serie;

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

            holder = (ViewHolder) v.getTag();

        }


        holder.txtName.setText(seasonList.get(position).getName());

        try {

            String cover;

            // A null or empty season cover falls back to the series cover. A cover of only spaces
            // is not empty and is kept. A null serie at this point throws inside the try, so the
            // exception is printed and no picture is loaded.
            if (seasonList.get(position).getCover() != null && !seasonList.get(position).getCover().equalsIgnoreCase(""))
                cover = seasonList.get(position).getCover();
            else
                cover = serie.getCover();

            // Whichever cover was chosen, a failed load shows icon_picture.
            Glide.with(contextt).load(cover).error(R.drawable.icon_picture).into(holder.icon);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

}
