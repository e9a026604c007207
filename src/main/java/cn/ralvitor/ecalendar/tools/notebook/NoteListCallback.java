/*
 * Receives pages of notes with their type, page index and size, plus refresh requests.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.util.ArrayList;

public interface NoteListCallback {
    void onNotesLoaded(int type, ArrayList<NoteData> notes, int pageIndex, int pageSize);
    
    void refresh();
}
