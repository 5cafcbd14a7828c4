/*
 * Binds PersonalStore entries to rows showing name, added date, description, version and an icon
 * loaded by Glide. Rows are recycled through a ViewHolder kept in each view's tag, so the
 * findViewById calls run only when a row is first inflated. The added date is converted from
 * seconds to a calendar and formatted as day/month/year before display.
 */
package com.ac.master.minds.player.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.model.PersonalStore;
import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class PersonalStoreAdapter extends ArrayAdapter<PersonalStore> {

    int Resource;

    LayoutInflater vi;

    ViewHolder holder;

    List<PersonalStore> stores;

    /**
     * Context for Glide, reset to the adapter's own context whenever a new row is inflated.
     */
    Context contextt;

    public PersonalStoreAdapter(Context context, int resource, List<PersonalStore> objects) {

        super(context, resource, objects);

        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resource = resource;

        stores = objects;

        contextt = context;

    }


    // Caches the views
    static class ViewHolder {

        TextView txtName;
        TextView txtDate;
        TextView txtDescription;
        TextView txtVersion;
        ImageView imgIcon;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            holder = new ViewHolder();

            contextt = getContext();

            v = vi.inflate(Resource, null);

            holder.txtName = (TextView) v.findViewById(R.id.txtName);
            holder.txtDate = (TextView) v.findViewById(R.id.txtDate);
            holder.txtDescription = (TextView) v.findViewById(R.id.txtDescription);
            holder.txtVersion = (TextView) v.findViewById(R.id.txtVersion);
            holder.imgIcon = (ImageView) v.findViewById(R.id.imgIcon);

            v.setTag(holder);

        } else {

            holder = (ViewHolder) v.getTag();

        }


        holder.txtName.setText(stores.get(position).getName());

        final Calendar cal = Calendar.getInstance(Locale.getDefault());
        // added_date is read as seconds since the epoch. The long literal makes the product long
        // even if the getter returns an int. Calendar uses the default time zone, so 0 shows as
        // 01/01/1970 in UTC but 31/12/1969 in zones west of it.
        cal.setTimeInMillis(stores.get(position).getAdded_date() * 1000L);

        // The pattern always pads day and month to two digits.
        String date = DateFormat.format("dd/MM/yyyy", cal).toString();

        holder.txtDate.setText(date);
        holder.txtDescription.setText(stores.get(position).getDescription());

        holder.txtVersion.setText(stores.get(position).getVersion());

        try {

            // A failed load shows icon_app. An exception while starting it is only printed, so the
            // text fields stay filled.
            Glide.with(contextt).load(stores.get(position).getIcon()).error(R.drawable.icon_app).into(holder.imgIcon);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;

    }

}
