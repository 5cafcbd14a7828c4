/*
 * Renders each Category as a tile of the layout resource, with its name in txtName and its
 * drawable in icon. Both views are looked up once, when the row is inflated, and are kept in a
 * ViewHolder in the row's tag. When a recycled row comes back, its tag is read instead of
 * searching the views again.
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
import com.ac.master.minds.player.model.Category;

import java.util.List;

/**
 * Menu tiles of the settings, extras and parental screens: each Category's name and icon.
 */
public class SettingsAdapter extends ArrayAdapter<Category> {

    int Resource;
    LayoutInflater vi;
    /**
     * The holder is replaced on every getView call, so it is only valid within the current call.
     */
    ViewHolder holder;
    List<Category> categorielist;

    public SettingsAdapter(Context context, int resource, List<Category> objects) {
        super(context, resource, objects);
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        this.categorielist = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A new row is inflated only when no convertView is passed, and both views are cached in
        // its tag for later calls.
        if (v == null) {
            holder = new ViewHolder();
            v = vi.inflate(Resource, null);
            holder.txtName = (TextView) v.findViewById(R.id.txtName);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            v.setTag(holder);
        } else
            holder = (ViewHolder) v.getTag();

        holder.txtName.setText(categorielist.get(position).getName());
        // getIcon must be a drawable resource id, and Category's int is 0 when setIcon was never
        // called.
        holder.icon.setImageResource(categorielist.get(position).getIcon());
        return v;
    }

    static class ViewHolder {
        TextView txtName;
        ImageView icon;
    }
}
