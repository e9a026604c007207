/*
 * Actions a rich editor's host handles: inserting video, image, link or file, and clearing
 * content.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

public interface RichEditCallback {

    void insertVideo(String s);

    void insertImage(String path);
    
    void insertLink(String str);
    
    void insertFile(String str);
    
    void clearContent();
    
}
