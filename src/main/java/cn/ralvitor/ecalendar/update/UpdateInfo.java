package cn.ralvitor.ecalendar.update;

/**
 * The server's answer to the version check (XML vc, vn, vd, url, md5, f).
 */
public final class UpdateInfo {
    public int versionCode = 0;
    public String versionName = "";
    public String description = "";
    public String url = "";
    public String md5 = "";
    /** 1 when the update is forced: dismissing the dialog without updating closes the app. */
    public int forceUpdate = 0;
}
