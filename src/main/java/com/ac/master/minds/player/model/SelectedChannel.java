/*
 * Records a channel selection as its URL plus two list positions. SharedPreferenceHelper saves it
 * into three separate keys and rebuilds it through the no-argument constructor and setters, so
 * positions come back as 0 when their keys are missing.
 */
package com.ac.master.minds.player.model;

public class SelectedChannel {


    private  String url;
    private int posChannel;
    private int posCategoryLive;

    /**
     * Used by SharedPreferenceHelper when rebuilding; leaves url null and both positions 0.
     */
    public SelectedChannel() {
    }

    public SelectedChannel(String url, int posChannel, int posCategoryLive) {
        this.url = url;
        this.posChannel = posChannel;
        this.posCategoryLive = posCategoryLive;
    }

    @Override
    public String toString() {
        return "SelectedChannel{" +
                "url='" + url + '\'' +
                ", posChannel=" + posChannel +
                ", posCategoryLive=" + posCategoryLive +
                '}';
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosChannel() {
        return posChannel;
    }

    public void setPosChannel(int posChannel) {
        this.posChannel = posChannel;
    }

    public int getPosCategoryLive() {
        return posCategoryLive;
    }

    public void setPosCategoryLive(int posCategoryLive) {
        this.posCategoryLive = posCategoryLive;
    }
}
