/*
 * Lays out the home screen's category tiles in a grid of four columns and four rows sized from the
 * screen. The constructor measures the display through the HomeActivity it receives. It subtracts
 * margins and divides by four, and getView shrinks each tile's image by a further multiple of the
 * R.dimen.dp pixel size. Each tile first shows its bundled icon, then Glide loads a remote icon
 * chosen by the category name from the activity's configuration.
 */
package com.ac.master.minds.player.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.activity.HomeActivity;
import com.ac.master.minds.player.model.Category;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class CategorieAdapter extends ArrayAdapter<Category> {

	int Resource;
	LayoutInflater vi;
	ViewHolder holder;
	ArrayList<Category> categorielist;
	Context contextt;
	int width = 0;
	int height = 0;
	int dp = 1;
	Boolean isBoxTv = false;
	HomeActivity activity;
	public CategorieAdapter(Context context, int resource, ArrayList<Category> objects, HomeActivity activity) {
		super(context, resource, objects);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		this.categorielist = objects;
		contextt = context;
		this.activity =activity;

		// R.dimen.dp resolved to whole pixels; it scales the per-tile insets in getView.
		dp = (int) context.getResources().getDimension(R.dimen.dp);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
		// Tile height is the screen height less 70dp, divided by four; on a 1080-pixel-high screen
		// at density 1 that gives (1080 - 70) / 4 = 252.
		height = height  - dpToPixel(70);
		height = height / 4;
		// Tile width is the screen width less 20dp, divided by four; on a 1920-pixel-wide screen
		// at density 1 that gives (1920 - 20) / 4 = 475.
		width = width  - dpToPixel(20);
		width = width / 4;
	}
	/**
	 * Converts density-independent pixels to pixels with the activity's display metrics and
	 * truncates the fraction.
	 */
	public int dpToPixel(float dip) {
	    Resources r = activity.getResources();
	    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
	    return (int) px;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {

			holder = new ViewHolder();
			contextt = getContext();
			v = vi.inflate(Resource, null);
			holder.iconCategoryLive = (ImageView) v.findViewById(R.id.iconCategoryLive);
			v.setTag(holder);

		} else
			holder = (ViewHolder) v.getTag();
		ViewGroup.LayoutParams lp = holder.iconCategoryLive.getLayoutParams();
		// With dp equal to 1 and the numbers above, the image becomes 475 - 10 = 465 pixels wide
		// and 252 - 6 = 246 pixels high.
		lp.width  = width-(dp*10);
		lp.height = height -(dp*6);

		holder.iconCategoryLive.setLayoutParams(lp);
		// Sets the bundled icon first, so the tile has an image before Glide starts its load.
		holder.iconCategoryLive.setImageResource(categorielist.get(position).getIcon());
		String url_icone = "";
		// Matches exact upper-case names; any other name leaves url_icone empty.
		// activity.configuration must already be set when rows are bound.
		switch (categorielist.get(position).getName()){

			case  "MOVIE":
				url_icone = activity.configuration.getIcons().getMovie();
				break;
			case  "SERIES":
				url_icone = activity.configuration.getIcons().getSeries();
				break;
			case  "CATCHUP":
				url_icone = activity.configuration.getIcons().getCatchup();
				break;
			// Matched as spelled, so the category must carry this exact name to get the settings
			// icon.
			case  "SETTNGS":
				url_icone = activity.configuration.getIcons().getSettings();
				break;
		}
		Log.e("URLICONS",url_icone);
        try {
            // Disk and memory caching are both turned off, so the remote icon is fetched again on
            // each bind and configuration changes to the icons show at once.
            Glide.with(contextt)
                    .load( url_icone)
                    .placeholder(R.drawable.btn_cat)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.skipMemoryCache(true)
                    .into(holder.iconCategoryLive);
        }catch (Exception  e){
            e.printStackTrace();
        }
		return v;
	}

	  static class ViewHolder {

		ImageView iconCategoryLive;
	}
}
