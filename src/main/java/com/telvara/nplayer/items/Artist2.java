package com.telvara.nplayer.items;

import java.util.ArrayList;
import java.util.List;

/**
 * A music folder of the folder grid: its name, the path shown under it, its own path and songs.
 */
public class Artist2 {
    private String name;
    private String displayPath;
    private String folderPath;
    private List<Music> songs = new ArrayList<>();

    public Artist2(String name, String displayPath, String folderPath) {
        this.name = name;
        this.displayPath = displayPath;
        this.folderPath = folderPath;
    }

    public String getName() {
        return name;
    }

    public String getDisplayPath() {
        return displayPath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public List<Music> getSongs() {
        return songs;
    }
}
