/*
 * Holds the data for one row of the folder list: name, picture count and cover path. name starts
 * as an empty string rather than null.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

final class PictureFolder {
    final SelectLocalPicturesActivity activity;
    int count;
    String cover;
    long dateAdded;
    String name;
    int position;

    PictureFolder(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
        this.name = "";
    }
}
