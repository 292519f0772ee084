/*
 * Holds one audio row's media-store values, filled by LoadMusicTask; Duration is milliseconds and
 * _Data the file path.
 */
package com.dorletec.mp3merger.musicalbum;

import java.io.Serializable;

public class MusicData implements Serializable {
    public long Id;
    public String Title;
    public String Artist;
    public String Album;
    public long Duration;
    public int Track;
    public long Artist_id;
    public long Album_id;
    public String _Data;
    public int Year;
    public String Composer;
    public String Display_name;
}
