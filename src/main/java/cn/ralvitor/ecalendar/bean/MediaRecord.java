package cn.ralvitor.ecalendar.bean;

/**
 * A picture upload: local file, server url once uploaded, and its state flag.
 */
public class MediaRecord {
    public String imagePath = "";
    public String localPath = "";
    public String netUrl = "";
    public String mediaId = "";
    public long size;
    public int flag;
}
