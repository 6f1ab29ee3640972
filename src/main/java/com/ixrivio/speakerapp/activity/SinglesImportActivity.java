/*
 * Lets the user paste or scan a link to a third-party song list, match it against the server, pick
 * songs from the returned list and import them as a new self-built playlist. Input comes from the
 * text field, from a gallery image decoded for a QR code, or from a scanner activity.
 * matchSongList fills the shared songs list and listInfo, which importSongs later reads together
 * with the adapter's checked states. The select-all box and the adapter's count listener update
 * each other, and isIgnoreChange tells onCheckedChanged whether an unchecked box should clear
 * every row. A successful import opens the playlist detail screen and finishes this one.
 */
package com.ixrivio.speakerapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.zxing.Result;
import com.iflytek.utils.KeyboardLayout;
import com.iflytek.utils.ThreadUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.SystemUtil;
import com.iflytek.vbox.android.util.FileUtil;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SongSummary;
import com.iflytek.vbox.embedded.network.http.entity.response.ThirdSongList;
import com.ixrivio.adapter.ThirdSongAdapter;
import com.ixrivio.speakerapp.BaseActivity;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.SelfBuiltlaylistDetailActivity;
import com.ixrivio.speakerapp.data.StatsReporter;
import com.zxing.CaptureActivity;
import com.zxing.decode.QrImageDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 单曲导入
 */

public class SinglesImportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
                                                                    CompoundButton.OnCheckedChangeListener {
    private EditText songInput;
    private EditText songNameInput;
    private ListView listView;
    private ImageView clearButton, selectPictureButton;
    private TextView matchButton, importButton;
    private CheckBox selectAllCheckBox;
    private TextView countText;
    private RelativeLayout resultLayout;
    private LinearLayout inputLayout;
    private KeyboardLayout keyboardLayout;
    private ScrollView scrollView;
    private VboxApiClient requestClient;
    /**
     * Backing list shared with the adapter; it is cleared and refilled by each match response, and
     * its positions line up with the adapter's checked states.
     */
    private List<SongSummary> songs;
    private ThirdSongAdapter adapter;//待导入歌单适配器
    /**
     * Set only by a successful match; importSongs reads its source field for the import request.
     */
    private ThirdSongList listInfo;
    /**
     * Stored in the pick dialog's bind callback so popupClickListener can dismiss it; it stays
     * null until that dialog is first bound.
     */
    private BaseCustomDialog popupDialog;
    /**
     * Playlist number returned by a successful import and handed to the detail screen.
     */
    private String songListId;
    private String sourceType;//数据来源
    private String platformType;//歌单导入平台 ，2:QQ,1:其他
    /**
     * When false, unchecking the select-all box leaves the row states alone; code sets it false
     * just before a programmatic setChecked and back to true afterwards.
     */
    private boolean isIgnoreChange = true;
    /**
     * Allows scrolling toward the keyboard only until the first successful match sets it false.
     */
    private boolean isScroll = true;
    /**
     * Read from the launching intent; matchSongList refuses to match when it is 50 or more.
     */
    private int songListCount = 0;//当前歌单数量，用来限制不能大于或等于50张歌单


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singles_import);
        // initViews must run first, because initAdapter and initKeyboardListener use the views it
        // looks up.
        initViews();
        initAdapter();
        initKeyboardListener();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        keyboardLayout = (KeyboardLayout) findViewById(R.id.content);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        inputLayout = (LinearLayout) findViewById(R.id.ll_singles_import_1);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_singles_import_3);
        songInput = (EditText) findViewById(R.id.edit_text);
        clearButton = (ImageView) findViewById(R.id.edit_clear);
        selectPictureButton = (ImageView) findViewById(R.id.iv_select_picture);
        matchButton = (TextView) findViewById(R.id.tv_match_the_song);
        selectAllCheckBox = (CheckBox) findViewById(R.id.sel_checkBox);
        countText = (TextView) findViewById(R.id.tv_count);
        songNameInput = (EditText) findViewById(R.id.tv_song_name);
        listView = (ListView) findViewById(R.id.list_view);
        importButton = (TextView) findViewById(R.id.tv_import);
        selectPictureButton.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        listView.setOnItemClickListener(this);
        importButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        songInput.addTextChangedListener(textWatcher);//在内容改变时，设置匹配歌单按钮背景颜色和显示清除按钮
    }

    //更新ListView高度
    public void updateListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ThirdSongAdapter listAdapter = (ThirdSongAdapter) listView.getAdapter();
        // Measures every row and sums their heights plus the dividers between them, so the
        // ListView gets its full content height instead of a fixed one. Example: 3 rows of 120 px
        // with a 2 px divider give 360 + 2 × 2 = 364 px.
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) {//listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural size.
                listItem.measure(0, 0);  //计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();//统计所有子项的总高度
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int itemHeight = listView.getDividerHeight();
            params.height = totalHeight + itemHeight * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }

    //全选 CheckBox 监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking always selects every row. Unchecking clears every row only when isIgnoreChange
        // is true, which is the case when the user unchecks the box, not when the count listener
        // unchecks it because one row was deselected.
        if (isChecked) {
            adapter.setAllChecked(true);
        } else if (isIgnoreChange) {
            adapter.setAllChecked(false);
        }
        // Refreshes in every case so the rows show the new checked states.
        adapter.notifyDataSetChanged();
    }

    private void initKeyboardListener() {
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            //键盘高度变化监听 isActive 键盘激活/未激活
            @Override
            public void onKeyboardChanged(boolean isActive, int keyboardHeight) {
                LogUtil.debug("gys", "isActive:" + isActive + " keyboardHeight:" + keyboardHeight);
                // While the keyboard is shown and no match has succeeded yet, the view scrolls
                // toward it; when the keyboard hides, the playlist-name field loses focus.
                if (isActive) {//当键盘为激活状态
                    if (isScroll) {
                        scrollToKeyboard(keyboardHeight);
                    }
                } else {
                    songNameInput.clearFocus();
                }
            }
        });
    }


    /**
     * 滚动到键盘上处
     *
     * @param keyboardHeight
     */
    private void scrollToKeyboard(final int keyboardHeight) {
        // Posted with a 100 ms delay so the scroll runs later rather than inside the keyboard
        // callback. The target y is the keyboard height plus the scroll view's bottom edge, and
        // ScrollView clamps it to its scrollable range.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, keyboardHeight + scrollView.getBottom());
                LogUtil.debug("gys", "mScrollView.getBottom()= " + scrollView.getBottom());
            }
        }, 100);
    }

    private void initAdapter() {
        // Number of playlists the user already has, defaulting to 0 when the extra is absent.
        songListCount = getIntent().getIntExtra("songListCount", 0);
        LogUtil.debug("gys", "歌单数量为 = " + songListCount);
        requestClient = new VboxApiClient();
        songs = new ArrayList<>();
        adapter = new ThirdSongAdapter(songs);
        listView.setAdapter(adapter);
        // The adapter reports how many rows are checked; this callback keeps the count text and
        // the select-all box in step with that number.
        adapter.setOnCheckedCountListener(new ThirdSongAdapter.CountListener() {
            @Override
            public void onCheckedCountChanged(int isCheckedSize) {
                LogUtil.debug("gys", "isCheckedSize = " + isCheckedSize);
                countText.setText(String.format(getString(R.string.choose_num), isCheckedSize, songs.size()));
                // At 200 or more checked rows the box is only checked, and only when every row is
                // checked. Below 200 it is checked when all rows are checked; otherwise it is
                // unchecked with isIgnoreChange false, so onCheckedChanged leaves the rows alone.
                // Example: 5 of 6 checked unchecks the box and keeps the five.
                if (isCheckedSize >= 200) {
                    if (isCheckedSize == songs.size()) {
                        selectAllCheckBox.setChecked(true);
                    }
                } else {
                    if (isCheckedSize != songs.size()) {
                        isIgnoreChange = false;
                        selectAllCheckBox.setChecked(false);
                    } else {
                        selectAllCheckBox.setChecked(true);
                    }
                }
                // Restored after every callback so that a later uncheck by the user clears all
                // rows again.
                isIgnoreChange = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://左上角返回
                onBackPressed();
                break;
            case R.id.edit_clear://清除按钮
                songInput.setText("");
                break;
            case R.id.iv_select_picture://选择图片
                showPickDialog();
                break;
            case R.id.tv_match_the_song://匹配歌单
                matchSongList();
                break;
            case R.id.tv_import://导入
                importSongs();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 导入歌单
     */
    private void importSongs() {
        // Checked positions come from the adapter, and this array's size() is used as the selected
        // count.
        SparseBooleanArray selectedIndexes = adapter.getCheckedStates();
        // Checks run in order: nothing selected, then an empty name, then more than 200 selected.
        // The request is sent only if all three pass.
        if (selectedIndexes.size() == 0) {//再判断是否有选中歌曲
            ToastUtil.showToast(getString(R.string.no_songs_selected));
        } else if (TextUtils.isEmpty(songNameInput.getText().toString().trim())) {//判断歌单名字是否为空
            ToastUtil.showToast(getString(R.string.enter_the_song_name));
        } else if (selectedIndexes.size()> 200){//判断选中歌曲是否超过200首
            showMessageDialog(getString(R.string.to_much_import), getString(R.string.OK));
        }else {
            showLoadingDialog(1);
            //将选中的歌曲ID添加到songIds，并以|拼接形成songid字符串
            List<String> songIds = new ArrayList<>();
            final StringBuffer sb = new StringBuffer();
            // Collects the song ids of checked positions in list order; a position missing from
            // the sparse array reads as false.
            for (int i = 0; i < songs.size(); i++) {
                if (selectedIndexes.get(i)) {
                    songIds.add(songs.get(i).songId);
                }
            }
            // Joins the ids with '|' and no trailing separator; for example, ids a, b, c give
            // "a|b|c".
            for (int i = 0; i < songIds.size(); i++) {
                if (i != songIds.size() - 1) {
                    sb.append(songIds.get(i)).append("|");
                } else {
                    sb.append(songIds.get(i));
                }
            }
            // platformType keeps its previous value when sourceType is empty. Otherwise a source
            // equal to the literal here, ignoring case, maps to "2" and any other source to "1";
            // the value is then sent with the stats report.
            if (!TextUtils.isEmpty(sourceType)) {
                if ("QQ".equalsIgnoreCase(sourceType)) {//fromType为QQ的歌单是QQ平台的
                    platformType = "2";
                } else {
                    platformType = "1";
                }
            }
            LogUtil.debug("gys", "歌曲ID = " + sb.toString());
            // Sends operation "5" with the trimmed name, the matched list's source and the joined
            // ids. Each callback path closes the loading dialog.
            requestClient.requestUserPlaylistOper("5", songNameInput.getText().toString().trim(), listInfo.source, sb.toString(),
                                         new VboxApiClient.ResponseCallback<PlaylistResult>() {
                @Override
                public void onSuccess(ResponseWrapper<PlaylistResult> respWrapper) {
                    dismissDialog();
                    // Only a successful response with a body is reported and opens the detail
                    // screen. An isTotally value other than "0" or "1" shows no toast but still
                    // continues.
                    if (respWrapper.isSuccess() && respWrapper.respParam != null) {
                        //如果导入全部成功，isTotally为1,部分成功为0
                        String isTotally = respWrapper.respParam.isTotally;
                        songListId = respWrapper.respParam.playlistNo;
                        if ("0".equals(isTotally)) {
                            ToastUtil.showToast(getString(R.string.partial_import_success), 1);
                        } else if ("1".equals(isTotally)) {
                            ToastUtil.showToast(getString(R.string.all_import_success), 1);
                        }
                        String succeedSum = respWrapper.respParam.succeedSum;
                        String failNum = respWrapper.respParam.failNum;
                        // Reports "1" with the server's success and failure counts, where onResult
                        // reports "0" with zero counts.
                        StatsReporter.getInstance().reportSonglistInput(platformType, "1", succeedSum, failNum, SinglesImportActivity.this);
                        openDetailActivity();
                    }
                }

                @Override
                public void onResult(ResponseWrapper<PlaylistResult> respWrapper) {
                    // Shows the server's message when the response carries one, and reports "0"
                    // with zero counts.
                    dismissDialog();
                    if (respWrapper.hasReturnDesc()) {
                        showMessageDialog(respWrapper.respBase.message, getString(R.string.OK));
                    }
                    StatsReporter.getInstance().reportSonglistInput(platformType, "0", "0", "0", SinglesImportActivity.this);
                }

                @Override
                public void onError(VolleyError error) {
                    // On a network failure only the dialog is closed and a toast shown; nothing is
                    // reported.
                    dismissDialog();
                    ToastUtil.showToast(R.string.jd_net_error);
                }
            });
        }
    }

    private void openDetailActivity() {
        // Builds the detail entity from the trimmed name, "0" and the returned playlist number,
        // then finishes so that back does not return to the import form.
        PlaylistInfo item = new PlaylistInfo(songNameInput.getText().toString().trim(), "0", songListId);
        Intent intent = new Intent(SinglesImportActivity.this, SelfBuiltlaylistDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MySonglistDetail_entity", item);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void showMessageDialog(final String title, final String btnText) {
        // One-button dialog with the given title and button text; the button only dismisses it.
        CustomDialog.newInstance().setLayoutId(R.layout.dialog_with_title_content_one_button_layout)
                .setListener(new DialogListener() {
                    @Override
                    protected void bind(ViewHolder holder, final BaseCustomDialog dialog) {
                        holder.setText2(R.id.tv_title, title);
                        holder.setText2(R.id.btn_ok, btnText);
                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * 匹配歌单
     */
    private void matchSongList() {
        // Blank input is ignored silently. Text of only spaces enables the match button through
        // the text watcher, but trimming turns it to empty here.
        String commandStr = songInput.getText().toString().trim();
        if (TextUtils.isEmpty(commandStr)) {
            return;
        }
        // Refuses to match when the launching intent reported 50 or more existing playlists.
        if (songListCount >= 50) {
            showMessageDialog(getString(R.string.to_much_song_list), getString(R.string.OK));
        } else {
            showLoadingDialog(0);
            requestClient.requestThirdSongs(commandStr, new VboxApiClient.ResponseCallback<ThirdSongList>() {

                @Override
                public void onSuccess(ResponseWrapper<ThirdSongList> respWrapper) {
                    // Cleared before the response is checked, so a success response without usable
                    // songs empties the shared list.
                    songs.clear();
                    // Both respParam and the song list inside it are guarded.
                    if (respWrapper.isSuccess() && respWrapper.respParam != null && respWrapper.respParam.thirdSongInfos != null) {
                        // Keeps the response for importSongs and switches from the input form to
                        // the result list and import button.
                        listInfo = respWrapper.respParam;
                        resultLayout.setVisibility(View.VISIBLE);
                        inputLayout.setVisibility(View.GONE);
                        importButton.setVisibility(View.VISIBLE);
                        sourceType = respWrapper.respParam.source;
                        songs.addAll(respWrapper.respParam.thirdSongInfos);
                        if (!TextUtils.isEmpty(respWrapper.respParam.songListName)) {
                            String songListName = respWrapper.respParam.songListName;//接口返回的歌单名字
                            // Names longer than 20 characters are cut to their first 20; for
                            // example, a 25-character name keeps 20. The cursor goes to the end.
                            if (songListName.length() > 20) {
                                String sub = songListName.substring(0, 20);
                                songNameInput.setText(sub);//设置输入框内容
                                songNameInput.setSelection(sub.length());//设置光标位置
                            } else {
                                songNameInput.setText(songListName);
                                songNameInput.setSelection(songListName.length());
                            }
                        }
                        // Checks the box with isIgnoreChange false, then checks every row, resizes
                        // the list to its content and shows the count before restoring the flag.
                        isIgnoreChange = false;
                        selectAllCheckBox.setChecked(true);
                        adapter.setAllChecked(true);
                        adapter.notifyDataSetChanged();
                        updateListViewHeight(listView);
                        countText.setText(String.format(getString(R.string.choose_num), adapter.getCheckedStates().size(), songs.size()));
                        isIgnoreChange = true;
                        // After the first successful match the keyboard listener no longer
                        // scrolls.
                        isScroll = false;
                    }
                    dismissDialog();
                }

                @Override
                public void onResult(ResponseWrapper<ThirdSongList> respWrapper) {
                    dismissDialog();
                    if (respWrapper.hasReturnDesc()) {
                        showMessageDialog(respWrapper.respBase.message, getString(R.string.OK));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.jd_net_error);
                }
            });
        }
    }

    /**
     * 选择二维码时显示的弹窗(选择相册和扫一扫二维码)
     */
    private void showPickDialog() {
        // Bottom sheet with a half-dimmed background; bind stores the dialog in popupDialog and
        // routes all three rows to popupClickListener.
        CustomDialog.newInstance().setLayoutId(R.layout.pop_choose_qrcode).setListener(new DialogListener() {
            @Override
            protected void bind(ViewHolder holder, BaseCustomDialog dialog) {
                popupDialog = dialog;
                holder.setOnClick(R.id.ll_pick_photo, popupClickListener);
                holder.setOnClick(R.id.ll_QRCode, popupClickListener);
                holder.setOnClick(R.id.ll_cancel, popupClickListener);
            }
        }).setDimAmount(0.5f).setShowBottom(true).show(getSupportFragmentManager());
    }

    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing until the dialog has been bound; every row, cancel included, dismisses
            // the dialog after its action.
            if(popupDialog != null){
                switch (v.getId()){
                    case R.id.ll_pick_photo:
                        pickPhoto();
                        break;
                    case R.id.ll_QRCode:
                        // Starts the scanner with request code 1002 and a flag naming this screen
                        // as the caller; onActivityResult reads the QRCodeResult extra it returns.
                        Intent intent = new Intent(SinglesImportActivity.this, CaptureActivity.class);
                        intent.putExtra("isFromSinglesImport", true);
                        startActivityForResult(intent, 1002);
                        break;
                    default:
                        break;
                }
                popupDialog.dismiss();
            }
        }
    };

    /**
     * 选择图片
     */
    private void pickPhoto() {
        // Request code 1001 matches the gallery branch of onActivityResult. From KitKat on it asks
        // for any image content; before that it picks from external media images.
        Intent intent = new Intent();
        intent.setType("image/*");// 选择图片
        //根据系统版本选择获取图片的方式
        if (SystemUtil.isKitKatOrLater()) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == RESULT_OK) {
            if (1001 == requestCode) {
                LogUtil.debug("gys", "data = " + data.getData());
                // Resolves the returned Uri to a file path; nothing happens when no path is found.
                final String path = FileUtil.getRealPathFromUri(this, data.getData());
                LogUtil.info("gys", path);
                if (!TextUtils.isEmpty(path)) {
                    // Decodes the image off the UI thread and posts the outcome back, because the
                    // views may only be changed on the UI thread.
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            final Result result = QrImageDecoder.decodeFile(path);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A decoded code fills the field with the cursor after its
                                    // text; an image with no QR code clears the field and shows a
                                    // toast.
                                    if (result != null) {
                                        songInput.setText(result.toString());//设置输入框
                                        songInput.setSelection(result.getText().length());
                                    } else {
                                        // 不是二维码显示内容
                                        songInput.setText("");
                                        Toast.makeText(SinglesImportActivity.this, R.string.scanning_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                }
            } else if (1002 == requestCode) {
                // A null intent does nothing, and a missing QRCodeResult extra shows the
                // scan-failed toast.
                if (data != null) {
                    String result = data.getStringExtra("QRCodeResult");
                    if (result != null) {
                        songInput.setText(result);// 将二维码对应的内容设置到输入框中
                        songInput.setSelection(result.length());// 设置光标位置
                    } else {
                        ToastUtil.showToast(R.string.scanning_failed);
                    }
                }
            }
        }
    }

    //匹配歌单输入框监听
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit. Non-empty text shows the clear button and enables the match
            // button with its active background; empty text reverses all three.
            if (StringUtils.isNotEmpty(s.toString())) {//匹配歌单输入框不为空时显示清除按钮，并使匹配歌单按钮的背景变为可点击样式
                clearButton.setVisibility(View.VISIBLE);
                matchButton.setBackgroundResource(R.drawable.blue_check_btn_click);
                matchButton.setEnabled(true);
            } else {
                clearButton.setVisibility(View.GONE);
                matchButton.setBackgroundResource(R.drawable.gray_check_btn_click);
                matchButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping anywhere on a row toggles that row's own checkbox, as if it had been tapped
        // directly.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        checkBox.toggle();
    }
}
