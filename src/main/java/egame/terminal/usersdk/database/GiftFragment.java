/*
 * Base fragment for gift lists. onCreateView runs the subclass's prepareData and then builds one
 * of two lists: the my-gift list for any type other than 3, which starts loading that list at
 * once, or the general gift list for type 3, which loads from the URL held in
 * ClickTracker.typeParam. Both lists page through results with the url and page fields. Request
 * callbacks and list listeners receive this fragment. The loading, no-data and error layouts are
 * looked up only after the list is built, so showLoading, showError and showList need onCreateView
 * to have passed initStateViews.
 */
package egame.terminal.usersdk.database;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import egame.terminal.usersdk.customview.listview.CustomListView;

import java.util.ArrayList;
import java.util.List;

public abstract  class GiftFragment extends Fragment {
    /**
     * Set by prepareData before the layout choice; 3 selects the gift-list layout, any other value
     * selects the my-gift layout, and the value is also passed to MyGiftAdapter.
     */
    protected int type;
    protected TextView noDataText;
    /**
     * Full request URL: for the gift list it comes from the ClickTracker type parameter, and for
     * my gifts buildUrl rebuilds it on each load.
     */
    protected String url;
    protected int page = 0;
    protected int total;
    protected CustomListView listView;
    protected MyGiftAdapter giftAdapter;
    protected int giftType;
    protected List gifts;
    private boolean isMyGift;
    GiftListAdapter listAdapter;

    protected boolean loadFinished = false;

    public static String giftTypeKey() {
        return "GG";
    }

    public static String myGiftTypeKey() {
        return "GGM";
    }

    final void reload() {
        // listType 0 reloads the gift list and 1 or 2 reloads the my-gift list; any other value
        // does nothing, not even show loading.
        if (ClickTracker.listType == 0) {
            showLoading();
            loadGifts();
        } else if (ClickTracker.listType == 1 || ClickTracker.listType == 2) {
            showLoading();
            loadMyGifts();
        }
    }

    private String getTypeParam(){

        return ClickTracker.typeParam;
    }

    private void bindListViewListener() {
        listView.setListViewListener(new GiftPullListener(this));
    }


    private String getMyGiftUrl() {
        return "https://" + PageTracker.giftHost + "/api/v2/mobile/gift/my_gift.json?game_id=" + PageTracker.gameId;
    }

    final void updatePageParam() {
        // Rewrites every current_page=<digits> with the page field, e.g.
        // current_page=0&rows_of_page=18 with page 2 becomes current_page=2&rows_of_page=18; a URL
        // without the parameter is left unchanged.
        if (url.contains("current_page")) {
            url = url.replaceAll("current_page=[0-9]*", "current_page=" + page);
        }
    }

    protected LinearLayout loadingLayout;
    protected LinearLayout noDataLayout;
    protected LinearLayout errorLayout;

    protected ImageView loadingImage;

    public abstract String getPageName();
    private void initStateViews(View rootView) {
        loadingLayout = (LinearLayout) rootView.findViewById(ResourceHelper.getId("ll_loading", getActivity()));
        noDataLayout = (LinearLayout) rootView.findViewById(ResourceHelper.getId("ll_noData", getActivity()));
        errorLayout = (LinearLayout) rootView.findViewById(ResourceHelper.getId("ll_error", getActivity()));

        // The progress image is searched inside the loading layout, so ll_loading must resolve
        // first.
        loadingImage = (ImageView) loadingLayout.findViewById(ResourceHelper.getId("progressBar", getActivity()));
        noDataText = (TextView) noDataLayout.findViewById(ResourceHelper.getId("tv_noData", getActivity()));

        rootView.findViewById(ResourceHelper.getId("iv_error", getActivity())).setOnClickListener(new ErrorRetryListener(this));
        rootView.findViewById(ResourceHelper.getId("iv_noData", getActivity())).setOnClickListener(new NoDataRetryListener(this));
    }
    /**
     * Clears both adapters and the paging state without sending a request; url is restored from
     * ClickTracker only when the gift-list adapter exists.
     */
    public void reset(){
        if (giftAdapter!= null) {
            giftAdapter.getItems().clear();
            giftAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            url = getTypeParam();
            listAdapter.getItems().clear();
            listAdapter.notifyDataSetChanged();
        }
        page = 0;
        loadFinished = false;
    }

    /**
     * Unlike reset, this keeps the adapters' items and requests page 0 right away from the
     * ClickTracker URL.
     */
    public void refresh() {
        page = 0;
        loadFinished = false;
        url = getTypeParam();
        loadGifts();
    }

    private void initListView(View rootView){
        gifts = new ArrayList();
         listView = (CustomListView) rootView.findViewById(ResourceHelper.getId("egame_gift_get_listView",getActivity()));
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setFooterProgressBarDrawable(getActivity().getResources().getDrawable(ResourceHelper.getDrawableId("egame_footer_windmill_anim", getActivity())));
        // The item key given to the adapter follows isMyGift: GGM when it is set, GG otherwise.
        listAdapter = new GiftListAdapter(getActivity(),isMyGift?myGiftTypeKey():giftTypeKey());
        listView.setAdapter(listAdapter);
        listView.setListViewListener(new GiftLoadListener(this));
        // Starts the first load while onCreateView is still running, before the state views are
        // looked up.
        refresh();

    }
    public void loadGifts() {
        gifts.clear();
        RequestConfig requestConfig = new RequestConfigBuilder()
                .setParams(GiftRequest.getParams(getActivity()))
                .setMethod(0)
                .setTimeout(2000)
                .setRetryCount(2)
                .build();
        // Sends url exactly as it stands, so refresh or updatePageParam must have set it; the
        // retry count is 2.
        HttpRequester.getInstance().request(url, requestConfig, new GiftListCallback(this));
    }
    public void loadMyGifts() {
        gifts.clear();
        // The URL is always rebuilt from page and giftType here, which overwrites any change made
        // by updatePageParam.
        url = buildUrl();
        RequestConfig requestConfig = new RequestConfigBuilder()
                .setMethod(0)
                .setTimeout(2000)
                .setParams(GiftRequest.getParams(getActivity()))
                .setRetryCount(2)
                .build();
        HttpRequester.getInstance().request(url, requestConfig, new MyGiftListCallback(this));
    }
    public String buildUrl() {
        // With page 1 and giftType 2 this gives .../my_gift.json?game_id=<game
        // id>&current_page=1&rows_of_page=18&type=2, which is also stored in url.
        url = getMyGiftUrl() + "&current_page=" + page + "&rows_of_page=18&type=" + giftType;
        return url;
    }
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImage.setBackgroundResource(ResourceHelper.getAnimId("egame_play_anim_set", getActivity()));
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.start();
        noDataLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }
    /**
     * Leaves the loading animation running and the no-data and error layouts as they were.
     */
    public void showList() {
        loadingLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
    }
    public void showError() {
        // The cast relies on showLoading having set the animation background earlier.
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.stop();
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    protected abstract void prepareData();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        prepareData();
        // prepareData must have set type before this check.
        if (type!= 3) {
            rootView = inflater.inflate(ResourceHelper.getLayoutId("egame_my_gift_fragment", getActivity()), null);
            bindView(rootView);
        }else{
            rootView = inflater.inflate(ResourceHelper.getLayoutId("egame_gift_get", getActivity()), null);
            initListView(rootView);
        }
        initStateViews(rootView);
        // The list stays hidden behind the loading view until showList is called.
        listView.setVisibility(View.GONE);
        showLoading();
        return rootView;
    }

    /**
     * Runs prepareData a second time and starts the first my-gift load before onCreateView looks
     * up the state views.
     */
    public  void bindView(View rootView){
        gifts = new ArrayList();
        listView = (CustomListView) rootView.findViewById(ResourceHelper.getId("egame_my_gift_fragment_listView",getActivity()));
        rootView.findViewById(ResourceHelper.getId("egame_user_gfload",getActivity()));
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setFooterProgressBarDrawable(getActivity().getResources().getDrawable(ResourceHelper.getDrawableId("egame_footer_windmill_anim", getActivity())));
        giftAdapter = new MyGiftAdapter(getActivity(),type);
        listView.setAdapter(giftAdapter);
        prepareData();
        bindListViewListener();
        loadMyGifts();
    }


}
