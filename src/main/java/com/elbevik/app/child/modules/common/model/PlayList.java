package com.elbevik.app.child.modules.common.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Videos to play in order; from names the page that asked (1 and 2 are resource pages).
 */
public class PlayList implements Serializable {

    private ArrayList<Video> playlist;
    private int from;

    public ArrayList<Video> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(ArrayList<Video> playlist) {
        this.playlist = playlist;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
