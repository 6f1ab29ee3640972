/*
 * Lets the user pick one alarm ring kind from eight checkboxes, starting from the ring type and
 * parameter string in the launching intent, and returns the choice as "ring_type" and
 * "ring_params" with RESULT_OK. The default, surprise and weather rows save at once. The other
 * rows open a picker with startActivityForResult; when the picker returns OK, its result is
 * stored, the matching box is checked and the screen saves and closes. The checked box is the
 * state that saveAndFinish turns back into a type number, so restoreRingSelection and
 * selectRingType leave at most one box checked. The play/pause box asks the connected device to
 * play or stop the default ring, after checks on network and device state, and a 15-second timer
 * unchecks it again.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.util.NetworkMonitor;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.MediaUrl;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.player.model.PlayingListEntity;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.iflytek.vbox.embedded.player.model.SongListEntity;

/**
 * 闹钟铃声设置
 */
public class AlarmRingChooseActivity extends BaseActivity implements OnClickListener {

    /**
     * Type codes handled here are 0 and 2 to 8, each tied to one checkbox; no code 1 is handled,
     * so selectRingType(1) would change nothing.
     */
    private int ringType;

    /**
     * Meaning depends on ringType: JSON of the picked song for 6, a fresh SongListEntity JSON for
     * 2, empty for 0 and 5, and the string returned by the picker for 3, 4, 7 and 8.
     */
    private String ringParams;

    private CheckBox songCheckbox;

    private CheckBox surpriseCheckbox;

    private CheckBox recommendCheckbox;

    private CheckBox fmCheckbox;

    private CheckBox weatherCheckbox;

    private CheckBox diyCheckbox;

    private CheckBox defaultCheckbox;

    private CheckBox playOrPauseCheckbox;

    private ImageView titleOperaView;

    private TextView songText;

    private TextView singerText;

    private LinearLayout songLayout;

    private TextView tipText;

    private CheckBox jblExclusiveCheckbox;

    /**
     * Drives the preview timeout: run10 unchecks the play box 15 seconds after a play command, so
     * the toggle shows stopped once the preview is assumed over.
     */
    private Handler handler10 = new Handler();

    private Runnable run10 = new Runnable()
    {
        @Override
        public void run()
        {
            playOrPauseCheckbox.setChecked(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_ring_choose);
        bindViews();
        // Must follow bindViews, because restoring the selection writes to the checkboxes and text
        // views found there.
        readIntentParams();
    }

    private void readIntentParams() {
        ringParams = getIntent().getStringExtra("ring_params");
        // A missing extra gives 0, so the default ring box starts checked.
        ringType = getIntent().getIntExtra("ring_type", 0);
        restoreRingSelection(ringType, ringParams);
        updateTipText();
    }

    private void updateTipText() {
        VboxPrefs prefs = VboxPrefs.getInstance();
        // The tip is picked by substring match on the stored default-ring value, tested in this
        // order, and the first match wins; a null or unmatched value falls to the generic
        // description.
        String defaultRing = prefs.getDzMrzz();
        if(StringUtils.contains(defaultRing, "JUXING")) {
            tipText.setText(getString(R.string.word_mby));
        }else if(StringUtils.contains(defaultRing, "MALAOSHI")) {
            tipText.setText(getString(R.string.word_mbs));
        }else if(StringUtils.contains(defaultRing, "ZHAOTIANYU")) {
            tipText.setText(getString(R.string.word_zty));
        }else if(StringUtils.contains(defaultRing, "ZHOUZHENGNAN")) {
            tipText.setText(getString(R.string.word_zzn));
        }else if(StringUtils.contains(defaultRing, "MENGYE")) {
            tipText.setText(getString(R.string.word_mzk));
        }else{
            tipText.setText(getString(R.string.default_ring_descripition));
        }
    }

    private void bindViews() {
        songCheckbox = (CheckBox) findViewById(R.id.alarm_ring_song_checkbox);
        surpriseCheckbox = (CheckBox) findViewById(R.id.alarm_ring_surprise_surprise);
        recommendCheckbox = (CheckBox) findViewById(R.id.alarm_ring_recommend_checkbox);
        fmCheckbox = (CheckBox) findViewById(R.id.alarm_ring_fm_checkbox);
        weatherCheckbox = (CheckBox) findViewById(R.id.alarm_ring_weather_checkbox);
        diyCheckbox = (CheckBox) findViewById(R.id.alarm_ring_diy_checkbox);
        defaultCheckbox = (CheckBox) findViewById(R.id.alarm_ring_default_checkbox);
        playOrPauseCheckbox = (CheckBox) findViewById(R.id.default_ring_play_or_pause);
        // Only this checkbox gets its own listener; the ring checkboxes change through their row
        // layouts below, so a tap flips this box before onClick runs.
        playOrPauseCheckbox.setOnClickListener(this);
        jblExclusiveCheckbox = (CheckBox) findViewById(R.id.jbl_exclusive_ring_checkbox);
        titleOperaView = (ImageView) findViewById(R.id.base_title_opera);
        titleOperaView.setOnClickListener(this);
        
        songText = (TextView) findViewById(R.id.alarm_ring_song_text);
        tipText = (TextView) findViewById(R.id.alarm_ring_tip);
        singerText = (TextView) findViewById(R.id.alarm_ring_singer_text);
        songLayout = (LinearLayout) findViewById(R.id.alarm_ring_song_lay);
        songLayout.setOnClickListener(this);
        
        findViewById(R.id.alarm_ring_weather_lay).setOnClickListener(this);
        findViewById(R.id.alarm_ring_default_lay).setOnClickListener(this);
        findViewById(R.id.alarm_ring_fm_lay).setOnClickListener(this);
        findViewById(R.id.alarm_ring_surprise_lay).setOnClickListener(this);
        findViewById(R.id.alarm_ring_diy_lay).setOnClickListener(this);
        findViewById(R.id.alarm_ring_recommend_lay).setOnClickListener(this);
        findViewById(R.id.base_back).setOnClickListener(this);

        // 隐藏JBL专属铃声入口
        findViewById(R.id.jbl_layout_line).setVisibility(View.GONE);
        findViewById(R.id.jbl_exclusive_ring).setVisibility(View.GONE);
        // The listener stays attached, but a GONE view takes no taps, so request code 5 is reached
        // only if the row is made visible.
        findViewById(R.id.jbl_exclusive_ring).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.base_back:
            // Back returns the current selection as the result instead of cancelling.
            saveAndFinish();
            break;
        case R.id.base_title_opera:
        // Falls through: the title button and the song row both open search with request code 3,
        // handled in onActivityResult.
        case R.id.alarm_ring_song_lay:
        	Intent intent = new Intent(this, PureSearchActivity.class);
        	intent.putExtra("alarm_ring_song", true);
        	startActivityForResult(intent, 3);
            break;
        case R.id.alarm_ring_default_lay:
            // These rows need no picker, so the box is set and the result sent right away.
            selectRingType(0);
            saveAndFinish();
            break;
        case R.id.default_ring_play_or_pause:
            if(!NetworkMonitor.getInstance().isNetworkConnected()) {
                // The tap has already toggled the box; toggling it back undoes the change when no
                // command can be sent. Each rejection branch below does the same before its toast.
                playOrPauseCheckbox.setChecked(playOrPauseCheckbox.isChecked() ? false : true);
                ToastUtil.showToast(getString(R.string.phone_net_unlinked));
                break;
            }
            if(CloudCommandManager.getInstance().isConnected()) {
            	if(CloudCommandManager.getInstance().isPlayingMode) {
                    // 休眠状态
                    playOrPauseCheckbox.setChecked(playOrPauseCheckbox.isChecked() ? false : true);
                    ToastUtil.showToast(getString(R.string.vbox_offline_sleep));
                    break;
                }
                if(CloudCommandManager.getInstance().isWorkingState()) {
                    // 正在学习模式
                    playOrPauseCheckbox.setChecked(playOrPauseCheckbox.isChecked() ? false : true);
                    ToastUtil.showToast(getString(R.string.vbox_is_learning_forbiden));
                    break;
                }
                if(CloudCommandManager.getInstance().isStandbyState()) {
                    // 通话模式
                    playOrPauseCheckbox.setChecked(playOrPauseCheckbox.isChecked() ? false : true);
                    ToastUtil.showToast(getString(R.string.vbox_is_call));
                    break;
                }
                // Checked after the tap means the user asked to start the preview.
                if(playOrPauseCheckbox.isChecked()) {
                    VboxPrefs prefs = VboxPrefs.getInstance();
                    String defaultRing = prefs.getDzMrzz();
                    // An extra toast is shown when the stored default-ring value contains
                    // "NORMAL"; the play command is sent either way.
                    if(StringUtils.contains(defaultRing, "NORMAL")) {
                        ToastUtil.showToast(getString(R.string.play_alarm_default_ring_tip));
                    }
                    CloudCommandManager.getInstance().sendMediaCommand(new MediaUrl(1, ""));
                    // Clearing before posting means repeated plays restart the 15 000 ms window
                    // rather than stacking timers that would uncheck the box early.
                    handler10.removeCallbacks(run10);
                    handler10.postDelayed(run10, 15 * 1000);
                }else{
                    CloudCommandManager.getInstance().stopMediaCommand(new MediaUrl(1, ""));
                    // Dropping the pending runnable keeps it from unchecking the box later, after
                    // a new state was set by hand.
                    handler10.removeCallbacks(run10);
                }
            }else {
                // 离线模式
                playOrPauseCheckbox.setChecked(playOrPauseCheckbox.isChecked() ? false : true);
                ToastUtil.showToast(this.getString(R.string.vbox_offline_forbiden));
            }
            break;
        case R.id.alarm_ring_surprise_lay:
            selectRingType(2);
            saveAndFinish();
            break;
        case R.id.alarm_ring_weather_lay:
            selectRingType(5);
            saveAndFinish();
            break;
        case R.id.alarm_ring_fm_lay:
        	Intent intent1 = new Intent(this, BroadcastActivity.class);
        	intent1.putExtra("alarm_ring_fm", true);
        	startActivityForResult(intent1, 4);
            break;
        case R.id.alarm_ring_recommend_lay:
        	Intent intent3 = new Intent(this, AlarmRecommendListActivity.class);
            // Current params go to the picker only when they belong to that ring kind (3 here, 7
            // and 8 below), so the picker never gets another kind's data.
            if(ringType == 3) {
            	intent3.putExtra("alarm_ring_recommend", ringParams);
            }
	    	startActivityForResult(intent3, 2);
            break;
        case R.id.alarm_ring_diy_lay:
        	Intent intent4 = new Intent(this, AlarmRingDIYActivity.class);
            if(ringType == 7) {
            	intent4.putExtra("alarm_ring_diy", ringParams);
            }
	        startActivityForResult(intent4, 1);
            break;
        case R.id.jbl_exclusive_ring:
            Intent intent5 = new Intent(this, AlarmJblExclusiveListActivity.class);
            if(ringType == 8) {
                intent5.putExtra("alarm_ring_jbl", ringParams);
            }
            startActivityForResult(intent5, 5);
            break;
        default:
            break;
        }
    }

    /**
     * Checks the box for the given type and unchecks the other seven. An unhandled type leaves
     * every box as it was, unlike restoreRingSelection, which clears all boxes first.
     */
    private void selectRingType(int type) {
        switch (type) {
        case 0:
            defaultCheckbox.setChecked(true);
            surpriseCheckbox.setChecked(false);
            diyCheckbox.setChecked(false);
            fmCheckbox.setChecked(false);
            recommendCheckbox.setChecked(false);
            songCheckbox.setChecked(false);
            weatherCheckbox.setChecked(false);
            jblExclusiveCheckbox.setChecked(false);
            break;
        case 2:
            defaultCheckbox.setChecked(false);
            surpriseCheckbox.setChecked(true);
            diyCheckbox.setChecked(false);
            fmCheckbox.setChecked(false);
            recommendCheckbox.setChecked(false);
            songCheckbox.setChecked(false);
            weatherCheckbox.setChecked(false);
            jblExclusiveCheckbox.setChecked(false);
            break;
        case 3:
            defaultCheckbox.setChecked(false);
            surpriseCheckbox.setChecked(false);
            diyCheckbox.setChecked(false);
            fmCheckbox.setChecked(false);
            recommendCheckbox.setChecked(true);
            songCheckbox.setChecked(false);
            weatherCheckbox.setChecked(false);
            jblExclusiveCheckbox.setChecked(false);
            break;
        case 4:
            defaultCheckbox.setChecked(false);
            surpriseCheckbox.setChecked(false);
            diyCheckbox.setChecked(false);
            fmCheckbox.setChecked(true);
            recommendCheckbox.setChecked(false);
            songCheckbox.setChecked(false);
            weatherCheckbox.setChecked(false);
            jblExclusiveCheckbox.setChecked(false);
            break;
        case 5:
            defaultCheckbox.setChecked(false);
            surpriseCheckbox.setChecked(false);
            diyCheckbox.setChecked(false);
            fmCheckbox.setChecked(false);
            recommendCheckbox.setChecked(false);
            songCheckbox.setChecked(false);
            weatherCheckbox.setChecked(true);
            jblExclusiveCheckbox.setChecked(false);
            break;
        case 6:
            defaultCheckbox.setChecked(false);
            surpriseCheckbox.setChecked(false);
            diyCheckbox.setChecked(false);
            fmCheckbox.setChecked(false);
            recommendCheckbox.setChecked(false);
            songCheckbox.setChecked(true);
            weatherCheckbox.setChecked(false);
            jblExclusiveCheckbox.setChecked(false);
            break;
        case 7:
            defaultCheckbox.setChecked(false);
            surpriseCheckbox.setChecked(false);
            diyCheckbox.setChecked(true);
            fmCheckbox.setChecked(false);
            recommendCheckbox.setChecked(false);
            songCheckbox.setChecked(false);
            weatherCheckbox.setChecked(false);
            jblExclusiveCheckbox.setChecked(false);
            break;
        case 8:
            defaultCheckbox.setChecked(false);
            surpriseCheckbox.setChecked(false);
            diyCheckbox.setChecked(false);
            fmCheckbox.setChecked(false);
            recommendCheckbox.setChecked(false);
            songCheckbox.setChecked(false);
            weatherCheckbox.setChecked(false);
            jblExclusiveCheckbox.setChecked(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        saveAndFinish();
        // saveAndFinish has already set the result and called finish, so the caller still gets
        // RESULT_OK with the current choice.
        super.onBackPressed();
    }

    private void uncheckAll() {
        songCheckbox.setChecked(false);
        surpriseCheckbox.setChecked(false);
        recommendCheckbox.setChecked(false);
        fmCheckbox.setChecked(false);
        weatherCheckbox.setChecked(false);
        diyCheckbox.setChecked(false);
        defaultCheckbox.setChecked(false);
        jblExclusiveCheckbox.setChecked(false);
    }

    /**
     * The first checked box in this order decides the type. Surprise replaces ringParams with a
     * new SongListEntity JSON; weather, default and the no-box case clear it; the other kinds keep
     * ringParams as onActivityResult or the launching intent left it. Example: opened with type 6
     * and a song's JSON, then back pressed: the song box is still checked, so 6 and the same JSON
     * are returned.
     */
    private void saveAndFinish() {
        if(songCheckbox.isChecked()) {
            ringType = 6;
        }else if(surpriseCheckbox.isChecked()) {
            ringType = 2;
            SongListEntity songList = new SongListEntity(getString(R.string.editors_recommend),
                    getString(R.string.editors_recommend), 1, 0, "");
            ringParams = JsonUtils.toJson(songList);
        }else if(recommendCheckbox.isChecked()) {
            ringType = 3;
        }else if(fmCheckbox.isChecked()) {
            ringType = 4;
        }else if(weatherCheckbox.isChecked()) {
            ringType = 5;
            ringParams = "";
        }else if (diyCheckbox.isChecked()) {
            ringType = 7;
        }else if(defaultCheckbox.isChecked()) {
            ringType = 0;
            ringParams = "";
        }else if (jblExclusiveCheckbox.isChecked()) {
            ringType = 8;
        }else{
            // Reached when no box is checked, such as after an intent type outside 0 and 2 to 8;
            // it falls back to the default ring.
            ringType = 0;
            ringParams = "";
        }
        Intent intent = new Intent();
        intent.putExtra("ring_type", ringType);
        intent.putExtra("ring_params", ringParams);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Clears every box, then checks the one for type. An unhandled type leaves all boxes clear,
     * which saveAndFinish reads as type 0.
     */
    private void restoreRingSelection(int type, String params) {
    	uncheckAll();
        switch (type) {
        case 0:
            defaultCheckbox.setChecked(true);
            break;
        case 2:
            surpriseCheckbox.setChecked(true);
            break;
        case 3:
            recommendCheckbox.setChecked(true);
            break;
        case 4:
            fmCheckbox.setChecked(true);
            break;
        case 5:
            weatherCheckbox.setChecked(true);
            break;
        case 6:
            // For type 6 the params are parsed as a SongEntity only to fill the song and singer
            // labels; if parsing yields null the labels keep their layout text, but the box is
            // still checked.
            SongEntity entity = JsonUtils.fromJson(params, SongEntity.class);
            if(entity != null) {
                songText.setText(entity.songName);
                singerText.setText(entity.singerName);
            }
            songCheckbox.setChecked(true);
            break;
        case 7:
            diyCheckbox.setChecked(true);
            break;
        case 8:
            jblExclusiveCheckbox.setChecked(true);
            break;
        default:
            break;
        }
    }
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled picker leaves the selection unchanged and this screen open.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // Each successful picker stores its returned extra as the params, sets the matching
            // type, checks its box and saves, so one pick also closes this screen.
            case 1:
                ringParams = intent.getStringExtra("alarm_ring_diy");
                ringType = 7;
                selectRingType(ringType);
                saveAndFinish();
                break;
            case 4:
                ringParams = intent.getStringExtra("alarm_ring_fm");
                ringType = 4;
                selectRingType(ringType);
                saveAndFinish();
                break;
            case 5:
                ringParams = intent.getStringExtra("alarm_ring_jbl");
                ringType = 8;
                selectRingType(ringType);
                saveAndFinish();
                break;
            case 2:
                ringParams = intent.getStringExtra("alarm_ring_recommend");
                ringType = 3;
                selectRingType(ringType);
                saveAndFinish();
                break;
            case 3:
                // The song search returns a serializable PlayingListEntity. It is stored as JSON,
                // the form restoreRingSelection parses for type 6. A null entity changes nothing
                // and the screen stays open.
                PlayingListEntity elem = (PlayingListEntity) intent.getSerializableExtra("alarm_ring_song");
                if (elem != null) {
                    ringParams = JsonUtils.toJson(elem);
                    songText.setText(elem.songName);
                    singerText.setText(elem.singerName);
                    ringType = 6;
                    selectRingType(ringType);
                    saveAndFinish();
                }
                break;
            default:
                break;
            }
        }
    }

	@Override
	protected void onDestroy() {
	    // Removes a pending uncheck so run10 does not run against this activity after it is
	    // destroyed.
	    handler10.removeCallbacks(run10);
		super.onDestroy();
	}
}
