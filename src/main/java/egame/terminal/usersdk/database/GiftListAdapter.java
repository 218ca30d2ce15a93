/*
 * Backs a gift list in which each row shows an icon, a title, content and one of three states held
 * in GiftItem.state: 0 running shows the remaining ratio and a get button, 1 search shows a
 * get-times count and a retry button, 2 got shows the detail and disables the button. The get
 * button sends GiftRequest action 0 and retry sends action 1. Their callbacks call handleResult or
 * showRetry, which change the item's state and redraw the same holder. Rows are recycled through a
 * GiftViewHolder kept as the view tag, and every bind reattaches listeners for the current item.
 */
package egame.terminal.usersdk.database;

import android.content.Context;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class GiftListAdapter extends BaseAdapter {
	/**
	 * Package-visible so GiftItemClickListener can reach the activity for its singletons.
	 */
	Activity activity;
	private List items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Format string from the gift_remain resource; showRunning fills it with the remaining
	 * percentage.
	 */
	private String remainFormat;

	/**
	 * The button labels are static, so each new adapter reloads them in loadStrings and all
	 * instances share the most recently loaded text.
	 */
	private static String getNumText;
	private static String searchNumText;
	private static String gotAlreadyText;

	public GiftListAdapter(Activity activity, String activityPrefix) {
		// loadStrings can run before this.activity is assigned because it takes the context as a
		// parameter.
		loadStrings(activity);
		this.activity = activity;
		this.inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
		this.remainFormat = this.activity.getResources().getString(
				ResourceHelper.getStringId("gift_remain", activity));

		// The list starts empty and has no setter; callers fill the list that getItems returns.
		this.items = new ArrayList();
	}

	private void loadStrings(Context context) {
		getNumText = context
				.getString(ResourceHelper.getStringId("egame_get_num", context));
		searchNumText = context.getString(ResourceHelper.getStringId("egame_search_num",
				context));
		gotAlreadyText = context.getString(ResourceHelper.getStringId(
				"egame_got_already", context));
	}

	/**
	 * The icon is loaded through the shared ImageLoader with AccountPrefs.imageOptions. The state
	 * layout is then chosen by updateState.
	 */
	private void bindItem(GiftItem item, GiftViewHolder holder) {
		imageLoader.displayImage(item.imageUrl, holder.icon, AccountPrefs.imageOptions);
		holder.title.setText(item.title);
		holder.content.setText(item.content);
		updateState(item, holder);
	}

	final void handleResult(GiftItem item, GiftViewHolder holder,
			int error_no) {

		// A result code of 1 sends the row to the search state with zero get times. Any other
		// code, 0 included, marks the item got (state 2) and shows the got layout.
		if (error_no == 1) {
			showRetry(item, holder);
		} else {
			item.state = 2;
			showGot(holder);
		}
	}

	/**
	 * The got layout disables the button, so a gift already got cannot be requested again from
	 * this row.
	 */
	private void showGot(GiftViewHolder holder) {
		holder.detail.setVisibility(View.VISIBLE);
		holder.getNumLayout.setVisibility(View.GONE);
		holder.remainLayout.setVisibility(View.GONE);
		holder.getButton.setText(gotAlreadyText);
		holder.getButton.setEnabled(false);
		holder.getButton.setBackgroundResource(ResourceHelper.getDrawableId(
				"egame_list_wait_selector", activity));

		holder.getButton.setEnabled(false);
	}

	/**
	 * An unknown state falls through to default and leaves whatever layout the recycled holder
	 * last showed.
	 */
	private void updateState(GiftItem item, GiftViewHolder holder) {
		switch (item.state) {
		case 0:
			showRunning(item, holder);
			break;
		case 2:
			showGot(holder);
			break;
		case 1:
			showSearch(item, holder);
			break;
		default:
			break;
		}
	}

	private void showRunning(GiftItem item, GiftViewHolder holder) {

		holder.detail.setVisibility(View.GONE);
		holder.getNumLayout.setVisibility(View.GONE);
		holder.remainLayout.setVisibility(View.VISIBLE);
		holder.getButton.setText(getNumText);
		holder.getButton.setEnabled(true);
		holder.getButton.setBackgroundResource(ResourceHelper.getDrawableId(
				"egame_list_run_selector", activity));
		holder.progressBar.setMax(100);
		// remainRatio is a fraction. For 0.375 the bar gets 37 because the cast truncates, while
		// the label shows 38 because Math.round rounds, so bar and text can differ by one.
		holder.progressBar.setProgress((int) (item.remainRatio * 100));
		holder.remainText.setText(String.format(remainFormat,
				String.valueOf(Math.round(item.remainRatio * 100))));

		// A new listener is created on every bind, so a recycled holder does not keep a listener
		// for an older item.
		holder.getButton.setOnClickListener(new GiftGetClickListener(this, item, holder));

	}

	final void startGet(GiftItem item, GiftViewHolder holder) {
		// Action 0 is the get request; its callback reports back through handleResult or
		// showRetry.
		GiftRequest.request(activity, item.id, 0, new GiftGetCallback(this, item,
				holder));
	}

	final void showRetry(GiftItem item, GiftViewHolder holder) {
		// Every entry into the search state through this path resets the shown get times to 0.
		item.state = 1;
		item.getTimes = 0;
		showSearch(item, holder);
	}

	private void showSearch(GiftItem item, GiftViewHolder holder) {
		holder.detail.setVisibility(View.GONE);
		holder.getNumLayout.setVisibility(View.VISIBLE);
		holder.remainLayout.setVisibility(View.GONE);
		holder.getButton.setText(searchNumText);
		holder.getButton.setEnabled(true);
		holder.getButton.setBackgroundResource(ResourceHelper.getDrawableId(
				"egame_list_retry_selector", activity));
		// The get-times count is shown as a plain integer.
		holder.getTimesText.setText(String.valueOf(item.getTimes));
		holder.getButton.setOnClickListener(new GiftRetryClickListener(this, item,
				holder));
	}

	final void startSearch(GiftItem item, GiftViewHolder holder) {
		// Action 1 is the search request, answered through GiftSearchCallback.
		GiftRequest.request(activity, item.id, 1, new GiftSearchCallback(this, item, holder));
	}

	public List getItems() {
		return this.items;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report 0 rows.
		return ((this.items == null) || (this.items.isEmpty())) ? 0 : this.items
				.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is null or empty; otherwise an out-of-range position throws
		// from List.get.
		return ((this.items == null) || (this.items.isEmpty())) ? null
				: this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row position, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;

		if (convertView == null) {
			holder = new GiftViewHolder(this);

			convertView = this.inflater.inflate(
					ResourceHelper.getLayoutId("egame_gift_get_item", activity), null);

			holder.icon = ((ImageView) convertView
					.findViewById(ResourceHelper.getViewId("egame_gift_item_img",
							activity)));
			holder.title = ((TextView) convertView
					.findViewById(ResourceHelper
							.getViewId("egame_gift_item_title_textView", activity)));
			holder.progressBar = ((ProgressBar) convertView
					.findViewById(ResourceHelper.getViewId("egame_gift_item_progressbar",
							activity)));
			holder.remainText = ((TextView) convertView
					.findViewById(ResourceHelper.getViewId(
							"egame_gift_item_remain_textView", activity)));
			holder.content = ((TextView) convertView
					.findViewById(ResourceHelper.getViewId(
							"egame_gift_item_content_textView", activity)));
			holder.getButton = ((TextView) convertView
					.findViewById(ResourceHelper.getViewId("egame_gift_item_get_textView",
							activity)));
			holder.getTimesText = ((TextView) convertView
					.findViewById(ResourceHelper.getViewId(
							"egame_gift_item_get_times_textView", activity)));

			holder.remainLayout = ((LinearLayout) convertView
					.findViewById(ResourceHelper.getViewId("egame_gift_item_remain_ll",
							activity)));
			holder.getNumLayout = ((LinearLayout) convertView
					.findViewById(ResourceHelper.getViewId("egame_gift_item_get_num_ll",
							activity)));
			holder.detail = ((TextView) convertView
					.findViewById(ResourceHelper.getViewId("egame_gift_item_detail", activity)));
			// The holder is stored as the tag, so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (GiftViewHolder) convertView.getTag();
		}
		GiftItem item = (GiftItem) this.items.get(position);
		// bindItem redraws every field and the state layout, so nothing from the previous item
		// survives recycling unless the state is unknown.
		bindItem(item, holder);
		// The row click opens this item's detail and is reset on each bind for the same recycling
		// reason.
		convertView.setOnClickListener(new GiftItemClickListener(this, item));
		return convertView;
	}
}
