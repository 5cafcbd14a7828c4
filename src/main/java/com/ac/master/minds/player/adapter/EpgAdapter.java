/*
 * Renders a channel's programme guide as single-line rows that cannot be selected or clicked. Each
 * row shows a bold start-to-end time range followed by the Base64-decoded title. Row 0 is the one
 * given extra space: it uses the normal text appearance, scrolls as a marquee and appends the
 * decoded description in brackets.
 */
package com.ac.master.minds.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.text.Html;
import android.text.TextUtils;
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

public class EpgAdapter extends ArrayAdapter<Epg> {

    int Resource;
    LayoutInflater vi;
    ViewHolder holder;
    Boolean isBox = false;
    List<Epg> epgChannels;
    Context contextt;

    public EpgAdapter(Context context, int resource, List<Epg> epgChannelss) {
        super(context, resource, epgChannelss);


        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource = resource;


        epgChannels = epgChannelss;
    }

    /**
     * Every row reports disabled, so the list ignores taps and focus on guide entries.
     */
    @Override
    public boolean isEnabled(int position) {

            return false;

    }

    /**
     * Matches isEnabled, telling the list that no row is enabled.
     */
    public boolean areAllItemsEnabled() {

            return false;

    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        if (v == null) {

            holder = new ViewHolder();
            contextt = getContext();
            v = vi.inflate(Resource, null);
            holder.txtEpg = (TextView) v.findViewById(R.id.txtEpg);
            v.setTag(holder);

        } else
            holder = (ViewHolder) v.getTag();

        Epg epgChannel = epgChannels.get(position);

        String datefrom = Function.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "hh:mm a", epgChannel.getStart());
        String dateto = Function.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "hh:mm a", epgChannel.getEnd());

        // For example, a programme from 14:30:00 to 15:00:00 gives "<b>02:30 PM => 03:00 PM </b> "
        // followed by the decoded title.
        String title = "<b>" + datefrom + " => " + dateto + " </b> " + decode64String(epgChannel.getTitle());
        // The small appearance, end ellipsis and unselected state are set on every bind before
        // row 0 changes them, so a recycled first-row view does not keep its style or marquee.
        TextViewCompat.setTextAppearance(holder.txtEpg, android.R.style.TextAppearance_Small);
        holder.txtEpg.setEllipsize(TextUtils.TruncateAt.END);
        holder.txtEpg.setSelected(false);
        // Only row 0 gets the marquee, the description and the larger text.
        if (position == 0) {
            holder.txtEpg.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A TextView scrolls its marquee only while selected, so selection is turned on
            // together with the MARQUEE ellipsize.
            holder.txtEpg.setSelected(true);
            title += " [" + decode64String(epgChannel.getDescription()) + "]";
            TextViewCompat.setTextAppearance(holder.txtEpg, android.R.style.TextAppearance);

        }

        // Set after the text appearances because setTextAppearance can change the text color; this
        // keeps every row white.
        holder.txtEpg.setTextColor(Color.WHITE);
        holder.txtEpg.setText(Html.fromHtml(title));

        return v;
    }

    public String decode64String(String mString) {
        String decodeText = "";
        try {
        	decodeText = new String(Base64.decode(mString,
                    Base64.URL_SAFE), "UTF-8");
		}catch (Exception e){
        	e.printStackTrace();
		}
        return decodeText;
    }

    static class ViewHolder {

        TextView txtEpg;
    }


}
