/*
 * Binds a series' episodes to rows showing each episode's title and an image. The image is the
 * episode's own movie_image when it is present and non-empty, otherwise the Serie cover passed to
 * the constructor. Glide loads the chosen image, with a bundled picture when the load fails, and
 * rows are recycled through a tag-stored ViewHolder.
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
import com.ac.master.minds.player.model.serie.Episode;
import com.ac.master.minds.player.model.serie.Serie;
import com.bumptech.glide.Glide;

import java.util.List;

public class EpisodeAdapter extends ArrayAdapter<Episode> {

    int Resource;
    LayoutInflater vi;
    ViewHolder holder;
    List<Episode> episodeList;
    Context contextt;
    /**
     * Supplies the fallback cover for episodes that have no image of their own.
     */
    Serie serie;

    public EpisodeAdapter(Context context, int resource, List<Episode> objects, Serie serie) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.episodeList = objects;
        contextt = context;
        this.serie = serie;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            holder = new ViewHolder();
            contextt = getContext();
            v = vi.inflate(Resource, null);
            holder.txtName = (TextView) v.findViewById(R.id.txtName);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            v.setTag(holder);

        } else
            holder = (ViewHolder) v.getTag();

        holder.txtName.setText(episodeList.get(position).getTitle());
        // Any exception while choosing or loading the image, such as a null info, is only logged,
        // and the icon keeps whatever it showed before.
        try {
            String url_image = "";
            // Both null and empty image strings count as missing, and either one sends the row to
            // the series cover.
            if(episodeList.get(position).getInfo().getMovie_image() != null && !episodeList.get(position).getInfo().getMovie_image().equalsIgnoreCase(""))
                url_image = episodeList.get(position).getInfo().getMovie_image();
            else
                url_image = serie.getCover();
            // Uses the error drawable when the chosen URL cannot be loaded, including an empty or
            // null cover.
            Glide.with(contextt)
                    .load(url_image)
                    .error(R.drawable.icon_picture)
                    .into(holder.icon);
        }catch (Exception  e){
            e.printStackTrace();
        }
        return v;
    }

    static class ViewHolder {
        TextView txtName;
        ImageView icon;
    }


}
