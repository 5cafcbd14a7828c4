/*
 * Binds live channels to numbered rows with a name, a Glide-loaded stream icon and a favourite
 * marker. The marker appears when the channel's stream id is in the favourites list given to the
 * constructor. When that list is not null, the adapter also casts its context to
 * ListChannelLiveActivity and highlights the row whose position equals that activity's lastPos.
 */
package com.ac.master.minds.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.live.channels.ListChannelLiveActivity;
import com.ac.master.minds.player.model.Channel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends ArrayAdapter<Channel> {

    int Resource;
    LayoutInflater vi;
    ViewHolder holder;
    List<Channel> channelList;
    Context contextt;
    /**
     * May be replaced by null through the constructor, which turns off both the favourite marker
     * and the highlight.
     */
    List<Integer> listFavoris = new ArrayList<>();

    public ChannelAdapter(Context context, int resource, List<Channel> objects, List<Integer> favoris) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.channelList = objects;
        contextt = context;
        this.listFavoris = favoris;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            holder = new ViewHolder();
            contextt = getContext();
            v = vi.inflate(Resource, null);
            holder.txtName = (TextView) v.findViewById(R.id.txtName);
            holder.txtId = (TextView) v.findViewById(R.id.txtId);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.favorits = (ImageView) v.findViewById(R.id.favorits);
            v.setTag(holder);

        } else
            holder = (ViewHolder) v.getTag();

        // Numbers rows from one, so position 0 shows "1".
        holder.txtId.setText(String.valueOf(position +1));
        holder.txtName.setText(channelList.get(position).getName());

        try {
        	Glide.with(contextt)
                    .load(channelList.get(position).getStream_icon())
                    .error(R.drawable.icon_picture)
                    .into(holder.icon);
		}catch (Exception  e){
			e.printStackTrace();
		}
        // A null favourites list hides the marker and skips the highlight code below, so txtId
        // keeps whatever background its layout or an earlier bind gave it.
        if(listFavoris ==null)
            holder.favorits.setVisibility(View.GONE);
        else {
            // indexOf returns -1 when the stream id is absent, which hides the marker.
            if (listFavoris.indexOf(channelList.get(position).getStream_id()) == -1)
                holder.favorits.setVisibility(View.GONE);
            else
                holder.favorits.setVisibility(View.VISIBLE);
            try {
                // Only Resources.NotFoundException is caught, so with a non-null favourites list
                // the context must be a ListChannelLiveActivity. Either background is set on every
                // bind, which clears the selected look from recycled rows.
                if (((ListChannelLiveActivity) contextt).lastPos == position) {
					holder.txtId.setBackground(contextt.getResources().getDrawable(R.drawable.roundcorner_selected));
                } else
					holder.txtId.setBackground(contextt.getResources().getDrawable(R.drawable.roundcorner));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    static class ViewHolder {
        TextView txtName;
        TextView txtId;
        ImageView icon, favorits;
    }
}
