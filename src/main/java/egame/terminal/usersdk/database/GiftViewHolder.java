package egame.terminal.usersdk.database;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A gift row's views, kept in the row's tag.
 */
class GiftViewHolder {
    ImageView icon;
    TextView title;
    TextView remainText;
    TextView content;
    TextView getButton;
    TextView getTimesText;
    TextView detail;
    ProgressBar progressBar;
    LinearLayout remainLayout;
    LinearLayout getNumLayout;
    final GiftListAdapter adapter;

    GiftViewHolder(GiftListAdapter adapter) {
        this.adapter = adapter;
    }
}
