/*
 * Lists parental-control categories by name, with a lock or an open-lock icon that shows whether
 * each category is active. Rows are recycled through a tag-stored ViewHolder holding the name text
 * and both icons.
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
import com.ac.master.minds.player.model.ParentalCategory;

import java.util.List;

public class CategoryParentalAdapter extends ArrayAdapter<ParentalCategory> {

	int Resource;
	LayoutInflater vi;
	ViewHolder holder;
	List<ParentalCategory> categorielist;
	Context contextt;

	public CategoryParentalAdapter(Context context, int resource, List<ParentalCategory> objects) {
		super(context, resource, objects);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		this.categorielist = objects;
		contextt = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {

			holder = new ViewHolder();
			contextt = getContext();
			v = vi.inflate(Resource, null);
			holder.txtName = (TextView) v.findViewById(R.id.txtName);
			holder.imgLock = (ImageView) v.findViewById(R.id.imgLock);
			holder.imgOpen = (ImageView) v.findViewById(R.id.imgOpen);
			v.setTag(holder);

		} else
			holder = (ViewHolder) v.getTag();

		holder.txtName.setText(categorielist.get(position).getCategory_name());

		// Both icons are set on every bind, one visible and one gone, so a recycled row never
		// keeps the icon state of its earlier category.
		if (categorielist.get(position).getActive()){
			holder.imgOpen.setVisibility(View.VISIBLE);
			holder.imgLock.setVisibility(View.GONE);
		}else{
			holder.imgLock.setVisibility(View.VISIBLE);
			holder.imgOpen.setVisibility(View.GONE);

		}
		return v;
	}

	static class ViewHolder {

		TextView txtName;
		ImageView imgLock;
		ImageView imgOpen;
	}
}
