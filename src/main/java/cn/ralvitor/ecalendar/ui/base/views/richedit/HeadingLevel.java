/*
 * Mark for an open h1 to h6 tag; level 0 stands for h1 and indexes HEADING_SCALES.
 */
package cn.ralvitor.ecalendar.ui.base.views.richedit;

class HeadingLevel {
    int level;

    public HeadingLevel(int level) {
        this.level = level;
    }
}
