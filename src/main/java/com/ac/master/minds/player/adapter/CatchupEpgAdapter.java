/*
 * Binds EPG entries to rows showing a date range, a title and a description. Title and description
 * arrive Base64-encoded; decode64String turns them into UTF-8 text, which is then rendered as
 * HTML. Start and end times are reformatted from the "yyyy-MM-dd HH:mm:ss" form through
 * Function.formateDateFromstring. Row views are recycled through a tag-stored ViewHolder.
 */
package com.ac.master.minds.player.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ac.master.minds.player.R;
import com.ac.master.minds.player.helper.Function;
import com.ac.master.minds.player.model.Epg;

import java.util.List;

public class CatchupEpgAdapter extends ArrayAdapter<Epg> {

    int Resource;
    LayoutInflater vi;
    ViewHolder holder;
    Boolean isBox = false;
    List<Epg> epgChannels;
    Context contextt;

    public CatchupEpgAdapter(Context context, int resource, List<Epg> epgChannelss) {
        super(context, resource, epgChannelss);


        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;
        epgChannels = epgChannelss;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            holder = new ViewHolder();
            // Reads the adapter's context only on this path; it is stored but not used in the
            // binding below.
            contextt = getContext();
            v = vi.inflate(Resource, null);
            holder.txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            holder.txtDate = (TextView) v.findViewById(R.id.txtDate);
            holder.txtDescription = (TextView) v.findViewById(R.id.txtDescription);
            v.setTag(holder);

        } else
            holder = (ViewHolder) v.getTag();

        Epg epgChannel = epgChannels.get(position);

        // The start keeps month and day while the end keeps only the time, since a range is shown
        // as one day; for example an end of 14:30:00 becomes "02:30 PM".
        String datefrom = Function.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "MMM dd : hh:mm a", epgChannel.getStart());
        String dateto = Function.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "hh:mm a", epgChannel.getEnd());

        // Bold markup that Html.fromHtml renders in the date TextView.
        String dateRange = "<b>" + datefrom + " => " + dateto + " </b> ";
        String title = decode64String(epgChannel.getTitle());
        String description = decode64String(epgChannel.getDescription());

        holder.txtDate.setText(Html.fromHtml(dateRange));

        holder.txtTitle.setText(Html.fromHtml(title));
        holder.txtDescription.setText(Html.fromHtml(description));

        return v;
    }

    /**
     * Decodes with the URL-safe alphabet; if decoding or the charset conversion throws, the error
     * is logged and an empty string is returned, so the row shows blank text instead of failing.
     */
    public String decode64String(String mString) {
        String decodeText = "";
        try {
            decodeText = new String(Base64.decode(mString, Base64.URL_SAFE), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeText;
    }

    static class ViewHolder {

        TextView txtTitle;
        TextView txtDate;
        TextView txtDescription;
    }
}
