/*
 * Holds one post's detail for FeedBackDetailsActivity. Fields start empty or zero.
 * ImageClickListener passes picPaths to the image viewer, and DetailHandler copies id and
 * commentCount into the comment stats.
 */
package cn.ralvitor.ecalendar.tools.life;

final class PostInfo {
    private final FeedBackDetailsActivity activity;

    int id;
    String title;
    String content;
    String nick;
    String avatar;
    String createTime;
    String contentUrl;
    String shareUrl;
    String location;
    String city;
    String summary;
    String uid;
    String[] picPaths;
    String videoUrl;
    String coverUrl;
    int commentCount;
    protected String mediaType;
    protected String mediaUrl;

    PostInfo(FeedBackDetailsActivity activity) {
        this.activity = activity;
        this.id = 0;
        this.title = "";
        this.content = "";
        this.nick = "";
        this.avatar = "";
        this.createTime = "";
        this.contentUrl = "";
        this.shareUrl = "";
        this.location = "";
        this.city = "";
        this.summary = "";
        this.uid = "";
        // picPaths is the only field that starts null rather than empty, so readers must handle a
        // post without pictures.
        this.picPaths = null;
        this.videoUrl = "";
        this.coverUrl = "";
        this.commentCount = 0;
        // The media type defaults to PHOTO, while mediaUrl starts empty.
        this.mediaType = "PHOTO";
        this.mediaUrl = "";
    }
}
