/*
 * Binds a list of Channel objects to rows that show each channel's name and its stream icon. It
 * uses the view-holder pattern: a newly inflated row stores its TextView and ImageView in a tag,
 * and a recycled row reads them back. Glide loads the icon and shows a bundled picture when the
 * load fails.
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
import com.ac.master.minds.player.model.Channel;
import com.bumptech.glide.Glide;

import java.util.List;

public class CatchupChannelAdapter extends ArrayAdapter<Channel> {

	int Resource;
	LayoutInflater vi;
	ViewHolder holder;
	List<Channel> categorielist;
	Context contextt;

	public CatchupChannelAdapter(Context context, int resource, List<Channel> objects) {
		super(context, resource, objects);
		// The inflater is taken once here and reused for every new row.
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		this.categorielist = objects;
		contextt = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A null convertView means no row is free for reuse, so a new one is inflated and its
		// child views are looked up once.
		if (v == null) {

			holder = new ViewHolder();
			contextt = getContext();
			v = vi.inflate(Resource, null);
			holder.txtName = (TextView) v.findViewById(R.id.txtName);
			holder.icon = (ImageView) v.findViewById(R.id.icon);
			v.setTag(holder);

		} else
			holder = (ViewHolder) v.getTag();

		holder.txtName.setText(categorielist.get(position).getName());

        try {
            // Errors raised while starting the load are only logged, so the row still shows its
            // name.
            Glide.with(contextt)
                    .load(categorielist.get(position).getStream_icon())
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
