package com.ac.master.minds.player.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.ac.master.minds.player.helper.Function;

import java.io.Serializable;

/**
 * A live stream of the panel. Also the Room entity of the favourites, keyed by stream_id (see
 * ChannelDao_Impl for the columns).
 */
@Entity
public class Channel implements Serializable {

    @PrimaryKey
    private int stream_id;
    private int num;
    private String name, stream_type, stream_icon, epg_channel_id;
    private int category_id;
    private int tv_archive;

    /**
     * The panel's live URL of this stream for the user: host/live/username/password/stream_id.ts.
     */
    public String getUrl(User user) {
        return user.getHost_url() + "/live/" + user.getUsername() + "/" + user.getPassword() + "/" + stream_id + ".ts";
    }

    /**
     * The panel's catchup URL of a past programme of this stream:
     * host/timeshift/username/password/minutes/yyyy-MM-dd:HH-mm/stream_id.ts, the minutes being the
     * programme's duration and the date its start.
     */
    public String getTimeshiftUrl(User user, Epg epg) {
        long minutes = (epg.getStop_timestamp() - epg.getStart_timestamp()) / 60;
        String start = Function.formateDateFromstring("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd:HH-mm", epg.getStart());
        return user.getHost_url() + "/timeshift/" + user.getUsername() + "/" + user.getPassword() + "/" + minutes + "/" + start + "/" + stream_id + ".ts";
    }

    public int getStream_id() {
        return stream_id;
    }

    public void setStream_id(int stream_id) {
        this.stream_id = stream_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(int tv_archive) {
        this.tv_archive = tv_archive;
    }
}
