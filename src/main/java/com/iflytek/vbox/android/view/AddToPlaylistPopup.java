/*
 * Shows a bottom sheet listing the user's playlists so one song can be added to one of them, drawn
 * above a dimmed full-screen backdrop popup. The constructor builds both popups and at once
 * requests the first page of playlists. loadCallback merges each page into items, drops the
 * excluded playlist, moves the special playlist types to the top and decides whether the list may
 * pull for more. show supplies the song id and remark, and tapping a row or saving a new playlist
 * calls addToPlaylist, which logs an analytics event, shows a toast, closes the sheet and notifies
 * OnAddedListener.
 */
package com.iflytek.vbox.android.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.phone.PhoneInfo;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ResourceList;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.adapter.SongListAdapter;
import com.ixrivio.speakerapp.CreateSonglistDialog;
import com.ixrivio.speakerapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class AddToPlaylistPopup implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<SwipeMenuListView>,
        CreateSonglistDialog.OnSonglistSavedListener {

    private PopupWindow playlistPopup;
    private PopupWindow backdropPopup;
    private View createNewListView;
    private ImageView closeButton;
    private PullToRefreshListView playlistListView;
    private SongListAdapter adapter;

    private Context context;
    private String songId;
    private String remark;
    private List<PlaylistInfo> items;
    private int listHeight;
    /**
     * Playlist to leave out of the list, taken from the first varargs argument and null when none
     * is given; removeCurrentItem matches it by its no field.
     */
    private PlaylistInfo currentItem;
    private OnAddedListener listener;
    private VboxApiClient api;
    /**
     * True when the pending page request came from a pull at the start, which tells loadCallback
     * to clear items before merging; false for pull-from-end and for the constructor's first
     * request, when items is still empty anyway.
     */
    private boolean refreshFromStart;
    private String deviceId;
    private String accessToken;
    /**
     * Chooses which analytics event a successful add logs; onSaved sets it before adding to a
     * freshly created playlist.
     */
    private boolean isCreatingNew;


    /**
     * Optional; addToPlaylist skips the callback when it is null.
     */
    public void setListener(OnAddedListener listener) {
        this.listener = listener;
    }

    public interface OnAddedListener {
        void onAddedToPlaylist();
    }

    /**
     * height fixes the pixel height of the list area, and only excludedItems[0] is used. The first
     * page is requested here, before show, so songId is still null while that page loads.
     */
    public AddToPlaylistPopup(Context contextArg, int height, PlaylistInfo... excludedItems) {
        this.listHeight = height;
        this.context = contextArg;

        if (excludedItems != null && excludedItems.length > 0) {
            this.currentItem = excludedItems[0];
        }
        api = new VboxApiClient();
        items = new ArrayList<PlaylistInfo>();
        initPlaylistPopup();
        deviceId = PhoneInfo.getInstance(this.context).getDeviceId();
        // The stored linked name is kept as accessToken and sent with every page request.
        accessToken = VboxPrefs.getInstance().getLinkVboxName(false);
        // Offset 0 asks for the first page; refreshFromStart is false here, which does no harm
        // because items starts empty.
        api.requestDeviceResources(accessToken, deviceId, 0, "", loadCallback);
    }


    private void initPlaylistPopup() {
        initBackdropPopup();
        final View view = LayoutInflater.from(context).inflate(R.layout.add_to_playlist_pop_layout, null);
        // The content area gets a fixed height of listHeight so the sheet does not grow with the
        // number of playlists, while the popup itself wraps that content.
        view.findViewById(R.id.ll_list_content).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight));
        createNewListView = view.findViewById(R.id.create_new_list);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        createNewListView.setOnClickListener(this);
        playlistListView = (PullToRefreshListView) view.findViewById(R.id.add_to_playlist_listview);
        // The adapter holds this same items list, so every change to items needs
        // notifyDataSetChanged before it shows.
        adapter = new SongListAdapter(context, items, false, false);
        playlistListView.getRefreshableView().setAdapter(adapter);
        playlistListView.setOnRefreshListener(this);
        playlistListView.getRefreshableView().setOnItemClickListener(this);
        // A tap on the sheet's background also reaches onClick, which closes the sheet unless the
        // id matches a case.
        view.setOnClickListener(this);

        playlistPopup = new PopupWindow(view);
        playlistPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        playlistPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        playlistPopup.setAnimationStyle(R.style.IVBoxAnimationFade);
        // Closing the sheet also closes the backdrop; because each listener checks isShowing on
        // the other popup, the pair closes once rather than calling each other again.
        playlistPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (backdropPopup != null && backdropPopup.isShowing()) {
                    backdropPopup.dismiss();
                }
            }
        });
    }


    private void initBackdropPopup() {
        View empty = new View(context);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backdropPopup.dismiss();
            }
        });
        backdropPopup = new PopupWindow(empty);
        backdropPopup.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        backdropPopup.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, so a tap or a back press closes the backdrop, and its
        // listener then closes the sheet.
        backdropPopup.setFocusable(true);
        // Half-transparent black, with alpha 0x80 out of 0xFF, dims the screen behind the sheet.
        backdropPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0, 0)));
        backdropPopup.setOutsideTouchable(true);
        backdropPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (playlistPopup != null && playlistPopup.isShowing()) {
                    playlistPopup.dismiss();
                }
            }
        });
    }


    /**
     * The backdrop is shown first so the sheet lies above it, both at the bottom of the anchor's
     * window. songId and remark are kept for the later add and analytics calls; until this runs
     * songId is null and the create button does nothing.
     */
    public void show(View anchor, String songId, String remarkText) {
        backdropPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        playlistPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        this.songId = songId;
        remark = remarkText;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_new_list:
                // A new playlist is offered only once a song id is set, because onSaved adds that
                // song to it straight away.
                if (StringUtils.isNotEmpty(songId)) {
                    CreateSonglistDialog dialog = new CreateSonglistDialog(context, "");
                    dialog.setListener(this);
                    dialog.show();
                    // Clearing these flags lets the dialog window take focus and keyboard input;
                    // the next two calls then ask for the soft keyboard to appear.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.iv_close:
                playlistPopup.dismiss();
                break;
            // Any other click, such as on the sheet's background, closes the sheet like the close
            // icon does.
            default:
                playlistPopup.dismiss();
                break;
        }
    }

    @Override
    public void onSaved(String playlistId, String name) {
        isCreatingNew = true;
        addToPlaylist(playlistId, songId, name);
    }

    @Override
    public void onRefresh(PullToRefreshBase<SwipeMenuListView> pullToRefreshBase) {
        // Pull from start reloads from offset 0 and replaces the list. Pull from end asks for the
        // next page, using the current item count as the offset, so 20 loaded items give offset
        // 20.
        if (playlistListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            refreshFromStart = true;
            api.requestDeviceResources(accessToken, deviceId, 0, "", loadCallback);
        } else if (playlistListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            refreshFromStart = false;
            api.requestDeviceResources(accessToken, deviceId, items.size(), "", loadCallback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        addToPlaylist(items.get(i - 1).no, songId, items.get(i - 1).name);
    }

    /**
     * Sends the add request for resId into playlistId; playlistName is used only in the analytics
     * map and the toast text.
     */
    private void addToPlaylist(final String playlistId, final String resId, final String playlistName) {
        api.requestUserPlaylistResOper("1", playlistId, resId, new VboxApiClient.ResponseCallback<TypeTokenHolder>() {
            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                // Only a response flagged as success logs, toasts, closes the sheet and calls the
                // listener; otherwise the server message is shown and the sheet stays open for
                // another pick.
                if (response.isSuccess()) {
                    FlowerCollector.setUserID(context, VboxPrefs.getInstance().buildRequestJson(context));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("remark", remark);
                    map.put("songlistID", playlistId);
                    map.put("songlistname", playlistName);
                    // A creation logs songlist_create with the remark, id and name; an add to an
                    // existing playlist logs songlist_edit with an extra type entry.
                    if (isCreatingNew) {
                        FlowerCollector.onEvent(context, "songlist_create", map);
                    } else {
                        isCreatingNew = false;
                        map.put("type", "2");
                        FlowerCollector.onEvent(context, "songlist_edit", map);
                    }
                    ToastUtil.showToast(context.getString(R.string.have_add_to) + playlistName);

                    playlistPopup.dismiss();
                    if (listener != null) {
                        listener.onAddedToPlaylist();
                    }
                } else {
                    ToastUtil.showToast(response.respBase.message);
                }
            }

            @Override
            public void onResult(ResponseWrapper<TypeTokenHolder> response) {
                ToastUtil.showToast(response.respBase.message);
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showToast(context.getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * Shared by the constructor and both refresh directions; refreshFromStart tells it whether the
     * page replaces items or extends them.
     */
    private VboxApiClient.ResponseCallback<ResourceList> loadCallback = new VboxApiClient.ResponseCallback<ResourceList>() {
        @Override
        public void onSuccess(ResponseWrapper<ResourceList> response) {
            int totalCount = 0;
            // A missing query block leaves totalCount at 0, which later allows pulling only from
            // the start.
            if (response != null && response.respQryBase != null) {
                totalCount = response.respQryBase.totalCount;
            }
            if (refreshFromStart) {
                items.clear();
            }
            if (response != null && response.respParam != null && response.respParam.playlistInfos != null) {
                List<PlaylistInfo> resources = response.respParam.playlistInfos.playlistInfos;
                // An empty page still ends the refresh animation, and after a start refresh it
                // shows the cleared list; the pull mode is left as it was.
                if (resources == null || resources.isEmpty()) {
                    playlistListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                } else {
                    addItems(resources);
                    moveSpecialItemsToTop();
                    playlistListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    // When more records exist than this page holds, pulling from the end is
                    // enabled too. For example, totalCount 25 with 20 returned gives Mode.BOTH,
                    // while 20 of 20 allows only pulling from the start.
                    if (totalCount > resources.size()) {
                        playlistListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        playlistListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        }

        @Override
        public void onResult(ResponseWrapper<ResourceList> response) {
            // The failure paths end the animation and drop back to start-only pulling, so a retry
            // reloads from offset 0.
            playlistListView.onRefreshComplete();
            playlistListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(response.respBase.message);
        }

        @Override
        public void onError(VolleyError error) {
            playlistListView.onRefreshComplete();
            playlistListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            ToastUtil.showToast(context.getResources().getString(R.string.request_net_error));
        }
    };

    /**
     * Merges a page into items without duplicates, then takes the excluded playlist back out.
     */
    private void addItems(List<PlaylistInfo> resources) {
        for (PlaylistInfo pl : resources) {
            addItem(pl);
        }
        removeCurrentItem();
    }

    private void removeCurrentItem() {
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index) != null && currentItem != null) {
                if (items.get(index).no.equals(currentItem.no)) {
                    items.remove(index);
                }
            }
        }
    }


    /**
     * Appends info unless an item with the same no is already present, scanning the whole list
     * each time.
     */
    private void addItem(PlaylistInfo info) {
        boolean have = false;
        for (PlaylistInfo my : items) {
            if (my.no.equals(info.no)) {
                have = true;
            }
        }

        if (!have) {
            items.add(info);
        }
    }

    /**
     * Moves the last type-two item and then the last type-one item to index 0, so type-one ends
     * first. For example, [A, B(two), C(one)] becomes [B, A, C] and then [C, B, A]. The > 0 checks
     * skip an item already at index 0.
     */
    private void moveSpecialItemsToTop() {
        int defItemIndex = -1;
        int myCreateIndex = -1;
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).isTypeOne()) {
                defItemIndex = index;
            } else if (items.get(index).isTypeTwo()) {
                myCreateIndex = index;
            }
        }

        if (myCreateIndex > 0) {
            PlaylistInfo info = items.get(myCreateIndex);
            items.remove(myCreateIndex);
            items.add(0, info);
        }

        if (defItemIndex > 0) {
            PlaylistInfo info = items.get(defItemIndex);
            items.remove(defItemIndex);
            items.add(0, info);
        }
    }
}
