/*
 * Groups seven strings from the configuration, one per section named by its field plus a
 * background; Configuration.setupBackgroundActivity passes the background value to Glide as its
 * load source.
 */
package com.ac.master.minds.player.model;

public class Icons {
    private String live,banner,movie,series,catchup,settings , background;

    @Override
    public String toString() {
        // The catchup field is printed under the label extras, so log output shows extras='...'
        // for it.
        return "Icons{" +
                "live='" + live + '\'' +
                ", banner='" + banner + '\'' +
                ", movie='" + movie + '\'' +
                ", series='" + series + '\'' +
                ", extras='" + catchup + '\'' +
                ", settings='" + settings + '\'' +
                ", background='" + background + '\'' +
                '}';
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getMovie() {
        return movie;
    }

    public void setMovie(String movie) {
        this.movie = movie;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getCatchup() {
        return catchup;
    }

    public void setCatchup(String catchup) {
        this.catchup = catchup;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    /**
     * Read by Configuration.setupBackgroundActivity as the Glide load source for the activity
     * background.
     */
    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }
}
