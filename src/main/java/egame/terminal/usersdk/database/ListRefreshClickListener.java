/*
 * Click handler that asks the given CustomListView to load more through its static
 * triggerLoadMore, whichever view was clicked.
 */
package egame.terminal.usersdk.database;

import android.view.View;

import egame.terminal.usersdk.customview.listview.CustomListView;

public class ListRefreshClickListener implements View.OnClickListener {
    final CustomListView listView;

    public ListRefreshClickListener(CustomListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        CustomListView.triggerLoadMore(listView);
    }
}
