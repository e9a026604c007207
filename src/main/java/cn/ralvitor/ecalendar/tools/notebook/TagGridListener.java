/*
 * Passes cell events on to the layout's TagGridCallback. A result path goes to onTagClicked. A
 * removal first calls onTagRemoved when a callback is set, then removes the cell from the grid.
 */
package cn.ralvitor.ecalendar.tools.notebook;

final class TagGridListener implements ImageActionListener{

    final TagGridLayout layout;

    TagGridListener(TagGridLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResultReady(String path) {
        layout.tagCallback.onTagClicked(path);
    }

    @Override
    public void onItemAction(ImageItemView sender, int position) {
        if (layout.tagCallback != null) {
            layout.tagCallback.onTagRemoved(position);
        }
        TagGridLayout.removeTagView(layout, sender, position);
    }
}
