/*
 * Lets the user choose a Wi-Fi network name and password, then starts the speaker linking flow
 * with them. On create it loads the saved SSID-to-password map and shows the password field in
 * plain text. It then either uses cached scan results or enables Wi-Fi and scans; results reach
 * handleScanResults through onResults, which filters them and prefills the name and any saved
 * password. On confirm, onClick matches the typed name against the filtered scan list and may show
 * a warning dialog about 5 GHz or non-ASCII names. openLinkStart then saves the password and name
 * and passes name, password and BSSID to NewLinkStartActivity; scanResults, selectedBssid and
 * errorMessage carry state between these steps.
 */
package com.ixrivio.speakerapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.utils.wifi.LocationUtils;
import com.iflytek.utils.wifi.WifiEnabler;
import com.iflytek.utils.wifi.WifiScanner;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.customDialog.BaseCustomDialog;
import com.iflytek.vbox.customDialog.CustomDialog;
import com.iflytek.vbox.customDialog.DialogListener;
import com.iflytek.vbox.customDialog.ViewHolder;
import com.iflytek.vbox.dialog.ExitDialog2;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is its own listener for clicks, Wi-Fi enabling, scan results and EasyPermissions
 * callbacks, so the helpers created in initWifiScan call straight back into this class.
 */
public class NewEnterWifiActivity extends BaseActivity implements View.OnClickListener, WifiEnabler.EnableListener, WifiScanner.ScanListener, EasyPermissions.PermissionCallbacks {

    private EditText wifiNameEdit;
    private EditText wifiPassEdit;
    private LinearLayout otherNetLayout;
    private TextView enterWifiButton;
    private ImageView passwordToggleIcon;
    private ImageView backIcon;
    /**
     * Maps SSID to the last password confirmed for it; filled from JSON in prefs by
     * loadSavedPasswords and written back on every confirm by savePassword.
     */
    private HashMap<String,String> savedPasswords;
    /**
     * 是否隐藏了密码，默认隐藏
     */
    private boolean passwordHidden = true;

    /**
     * 输入变化时更新确认按钮状态
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is enabled only when the changed text s and the trimmed name field are
            // both non-empty; clearing either disables it.
            if (StringUtils.isNotEmpty(s) && StringUtils.isNotEmpty(wifiNameEdit.getText().toString().trim())) {
                enterWifiButton.setEnabled(true);
            } else {
                enterWifiButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns true only when fine location is already granted; otherwise it asks for it with
     * request code 1001 and returns false at once, and the answer arrives later through
     * onRequestPermissionsResult.
     */
    private  boolean checkLocationPermission(){

        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        //有权限
        if(EasyPermissions.hasPermissions(this,perms)){

        }else {//没有权限
            EasyPermissions.requestPermissions(this,"需要定位权限",1001,perms);
            return false;
        }
        return true;
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Shown when location permission is granted but location services are off; "去打开" opens the
     * system location settings with request code 1002, which onActivityResult handles by rerunning
     * initWifiScan.
     */
    private void showLocationSettingsDialog() {
        ExitDialog2 exitDialog2=new ExitDialog2(this,"获取无线网络名失败 , 请先打开位置服务","取消","去打开");
        exitDialog2.setListener(new ExitDialog2.ExitDialogListener() {
            @Override
            public void onStandOn() {

            }
            @Override
            public void onLeaveOut() {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent,1002);
                exitDialog2.dismiss();
            }
        });
        // Not cancelable, so the dialog can only be closed through one of its two buttons.
        exitDialog2.setCancelable(false);
        exitDialog2.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions so it can dispatch to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void bindViews(){
        wifiNameEdit = (EditText) findViewById(R.id.wifi_name);
        wifiPassEdit = (EditText) findViewById(R.id.wifi_pass);
        otherNetLayout = (LinearLayout) findViewById(R.id.step2_other_net);
        enterWifiButton = (TextView) findViewById(R.id.enter_wifi);
        passwordToggleIcon = (ImageView) findViewById(R.id.step2_pass_hidden);
        backIcon = (ImageView) findViewById(R.id.soundwave_two_back);

        backIcon.setOnClickListener(this);
        passwordToggleIcon.setOnClickListener(this);
        otherNetLayout.setOnClickListener(this);
        enterWifiButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_enter_wifi_pass_layout);
        // Must run before initWifiScan, which reads wifiPassEdit and passwordToggleIcon through
        // togglePasswordVisibility and the name field through handleScanResults.
        bindViews();
        initWifiScan();

    }

    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }

    /**
     * 无线网络工具类
     */
    private WifiManager wifiManager;
    /**
     * WifiEnabler reports back through onEnabled, onDisabled, onEnableFailed and onUnavailable.
     */
    private WifiEnabler wifiMonitor;
    /**
     * WifiScanner reports back through onResults, onError and onUnavailable.
     */
    private WifiScanner wifiScanner;
    /**
     * 消息处理
     */
    private Handler handler18;
    /**
     * 无线网络名
     */
    private String currentWifiName;

    /**
     * 扫描的无线网络结果
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    /**
     * 无线网络扫描
     */
    private void initWifiScan(){
        // Loaded first so that fillSavedPassword has a map when scan results are handled below.
        loadSavedPasswords();
        // passwordHidden starts true, so the first run switches the field to plain text; a rerun
        // from onActivityResult flips it back to hidden.
        togglePasswordVisibility();
        // Created on the UI thread, so it posts to the main looper; both helpers share it.
        handler18 = new Handler();
        /**
         * 获取WifiManager
         */
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        /**
         * 如果 WiFi 已关闭，则启动 WiFi
         */
        wifiMonitor = new WifiEnabler();
        wifiMonitor.init(this,handler18, wifiManager, this);
        wifiScanner = new WifiScanner();
        wifiScanner.init(this,handler18, wifiManager, this);

        /**
         * 找出信号最强的wifi
         */
        if (wifiMonitor.isWifiEnabled()) {
            // Cached results are used when non-empty, which skips a new scan; an empty or null
            // list falls through to the permission check and a fresh scan.
            List<ScanResult> results = wifiScanner.getScanResults();
            if (results != null && results.isEmpty() == false) {
                handleScanResults(results);
            } else {

                // The location-services check only runs when permission is already granted; when
                // it is not, the permission request is shown instead.
                if (checkLocationPermission()) {
                    if (!LocationUtils.isLocationEnabled(this)) {
                        showLocationSettingsDialog();
                    }
                }
                LogUtil.debug("ggg","是否获得权限："+ checkLocationPermission());
                // The scan starts whatever the permission outcome; its results come back through
                // onResults.
                wifiScanner.startScan();
            }
        } else {
            // Wi-Fi is off: enabling it leads to onEnabled, which starts the scan.
            wifiMonitor.setEnabled();
        }
    }

    /**
     * 当前wifi无线网络对应的信号最强ScanResult
     */
    private ScanResult selectedResult;

    /**
     * 处理无线网络扫描结果
     * @param results
     */
    private void handleScanResults(List<ScanResult> results) {
        // A null list is ignored, so the previous scanResults and field contents stay as they
        // were.
        if(results!= null){
            scanResults.clear();

            /**
             * 过滤空SSID及DingDong开头的网络
             */
            for(ScanResult result : results){
                if(StringUtils.isNotEmpty(result.SSID) && !result.SSID.startsWith("DingDong")){
                    scanResults.add(result);
                }
            }

            /**
             * 获得连接wifi
             *
             */
            currentWifiName = VboxPrefs.getInstance().getTheWifiName();

            /**
             * 若链接的无线网络未扫描到：找信号最好的填充，未填充SSID字段
             * else 填充连接无线网络
             */
            if(isSsidUnscanned(currentWifiName)){
                ScanResult bestScanResult = findStrongestResult();
                if (bestScanResult != null && StringUtils.isNotEmpty(bestScanResult.SSID)) {
                    wifiNameEdit.setText(bestScanResult.SSID);
                    fillSavedPassword(bestScanResult.SSID.toString());
                }
            }else{
                wifiNameEdit.setText(currentWifiName);
                fillSavedPassword(currentWifiName);
            }
        }

    }

    /**
     * 填充已保存的密码
     * @param selectedSsid
     */
    private void fillSavedPassword(String selectedSsid) {
        // An SSID with no saved entry gives null, which clears the password field.
        if(savedPasswords != null){
            String password = savedPasswords.get(selectedSsid);
            wifiPassEdit.setText(password);
            // Puts the cursor after the last character of the filled password.
            wifiPassEdit.setSelection(wifiPassEdit.getText().length());
        }
    }

    /**
     * 获得信号最强的wifi
     * @return
     */
    private ScanResult findStrongestResult() {
        // Starting at 0 means results at or below -100 dBm (0 percent) are never picked, and on a
        // tie the first result wins; for example -70 dBm scores 66 and beats -80 dBm at 44.
        int maxLevel = 0;
        // This local shadows the selectedResult field, which is left untouched here.
        ScanResult selectedResult = null;
        for (ScanResult result : scanResults) {
            int level = calculateSignalPercent(result.level, 100);
            // frequency is in MHz, so below 4000 keeps only 2.4 GHz networks.
            if (level > maxLevel && result.frequency < 4000) {
                selectedResult = result;
                maxLevel = level;
            }
        }
        return selectedResult;
    }


    /**
     * 根据信号强度计算百分比
     *
     * @param signalLevel
     *            信号强度
     * @param numLevels
     *            信号等级
     * @return
     */
    private static int calculateSignalPercent(int signalLevel, int numLevels) {
        // Maps dBm linearly from -100..-55 onto 0..100, clamping outside; for example -77 dBm
        // gives 100 * 23 / 45 = 51.
        int min = -100;
        int max = -55;
        if (signalLevel <= min){
            return 0;
        }else if (signalLevel < max){
            return (int) (100 * (float) (signalLevel - min) / (float) (max - min));
        }
        return 100;
    }

    /**
     * 判断SSID是否在未扫描到的SSID
     * @param currentSsid
     * @return
     */
    private boolean isSsidUnscanned(String currentSsid) {
        // A blank name counts as not scanned, so the caller falls back to the strongest network.
        if(StringUtils.isBlank(currentSsid)){
            return true;
        }
        for(ScanResult result : scanResults){
            // The match ignores case, unlike the exact equals used when the confirm button is
            // pressed.
            if(currentSsid.equalsIgnoreCase(result.SSID)){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onEnabled() {
        // Guards against the enable callback arriving when the scanner does not exist.
        if(wifiScanner != null){
            wifiScanner.startScan();
        }

    }

    @Override
    public void onDisabled() {
    }

    @Override
    public void onResults(List<ScanResult> results) {
        // Scan results from WifiScanner take the same path as the cached results used in
        // initWifiScan.
        handleScanResults(results);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onEnableFailed() {
    }


    @Override
    public void onUnavailable() {
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.soundwave_two_back:
                exitPage();
                break;
            case R.id.step2_other_net:
                // The chosen name is read back in onActivityResult, which checks for result code
                // 39.
                Intent chooseWIFIIntent = new Intent(this,LinkNetChooseWIFI.class);
                startActivityForResult(chooseWIFIIntent,39);
                break;
            case R.id.step2_pass_hidden:
                togglePasswordVisibility();
                break;
            case R.id.enter_wifi:
                // The name is used untrimmed, so a trailing space will not match any SSID in
                // scanResults.
                final String ssid = wifiNameEdit.getText().toString();
                // Reset on every click so a match or warning from an earlier press does not carry
                // over.
                selectedResult = null;
                errorMessage = "";
                if(StringUtils.isNotEmpty(ssid)){
                    // Takes the first scan result whose SSID equals the name exactly, case
                    // included.
                    for(ScanResult result : scanResults){
                        if(ssid.equals(result.SSID)){
                            selectedResult = result;
                            break;
                        }
                    }
                    if(selectedResult != null){
                        int frequency = selectedResult.frequency;
                        String ssidName = selectedResult.SSID;
                        // Flags 5 GHz when the frequency is above 4000 MHz or the name contains
                        // -5G, _5G, -5g or _5g; so "Home_5G" at 2437 MHz is flagged, but "Home5G"
                        // is not.
                        if (frequency > 4000 || ssidName.contains("-5G") || ssidName.contains("_5G") || ssidName.contains("-5g") || ssidName.contains("_5g")){
                            errorMessage = getString(R.string.your_wifi_maybe_5G);
                        }else{
                            // SSID乱码的情况
                            if (com.iflytek.vbox.android.util.StringUtils.isNotAscii(ssid)){
                                errorMessage = getString(R.string.ssid_garbage);
                            }
                        }
                    }else{
                        // SSID乱码的情况
                       if(com.iflytek.vbox.android.util.StringUtils.isNotAscii(ssid)){
                           errorMessage = getString(R.string.ssid_garbage);
                       }
                    }
                    // A warning does not block linking: OK in the dialog still calls
                    // openLinkStart, and cancel just closes it.
                    if(StringUtils.isNotEmpty(errorMessage)){
                        CustomDialog.newInstance().setLayoutId(R.layout.dialog_content_with_two_button_layout).setListener(new DialogListener() {
                                    @Override
                                    public void bind(final ViewHolder holder, final BaseCustomDialog dialog) {
                                        holder.setText2(R.id.btn_cancel, getString(R.string.cancel));
                                        holder.setText2(R.id.btn_ok, getString(R.string.submit));
                                        holder.setText2(R.id.tv_content, errorMessage);
                                        holder.setOnClick(R.id.btn_ok, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Converts the matching result's BSSID to colon-free
                                                // hex with each part padded to two characters, e.g.
                                                // "0:1a:2b:3c:4d:5e" becomes "001a2b3c4d5e"; with no
                                                // match, selectedBssid keeps its previous value.
                                                for(ScanResult result : scanResults){
                                                    if(ssid.equals(result.SSID)){
                                                        String bssid = result.BSSID.toString();

                                                        String[] str = bssid.split(":");
                                                        StringBuffer buffer = new StringBuffer();
                                                        for(String s:str){

                                                            if(s.length()==1){
                                                                s= "0"+s;
                                                            }
                                                            buffer.append(s);
                                                        }

                                                        selectedBssid = buffer.toString();
                                                        break;
                                                    }
                                                }
                                                openLinkStart(ssid);
                                                dialog.dismiss();
                                            }
                                        });
                                        holder.setOnClick(R.id.btn_cancel, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();

                                            }
                                        });
                                    }
                                }
                        ).show(getSupportFragmentManager());

                    }else{
                        // When no warning was raised, the BSSID is always sent empty; only the
                        // dialog path sends one.
                        selectedBssid = "";
                        openLinkStart(ssid);
                    }
                }else{
                    // Reached only when the name field is empty.
                    ToastUtil.showToast(getString(R.string.select_one_wifi));
                }
                break;
        }
    }

    /**
     * 无线网络链接BSSID
     */
    private String selectedBssid;
    /**
     * 错误提醒文字
     */
    private String errorMessage = "";

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        finish();
    }

    /**
     * 跳转到链接流程开始页
     * @param wifiName
     */

    private void openLinkStart(String wifiName){
        /**
         * 保存密码
         */
        savePassword(wifiName);
        // Stored so that handleScanResults prefers this name the next time the screen opens.
        VboxPrefs.getInstance().setTheWifiName(wifiName);
        Intent toNextIntent = new Intent(this,NewLinkStartActivity.class);
        // The extra keys "wifiName", "wifiPassw" and "wifibssid" are the ones NewLinkStartActivity
        // reads.
        toNextIntent.putExtra("wifiName", wifiName);
        toNextIntent.putExtra("wifiPassw", wifiPassEdit.getText().toString());
        toNextIntent.putExtra("wifibssid", selectedBssid);
        startActivity(toNextIntent);
    }

    /**
     * 显示或隐藏密码
     */
    private void togglePasswordVisibility(){
        // passwordHidden describes the state before this call; it is flipped only after the new
        // transformation and icon are applied.
        if(passwordHidden){
            /**
             * 从隐藏修改为显示密码
             */
            wifiPassEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            /**
             * 显示密码，对应图标
             */
            passwordToggleIcon.setImageResource(R.drawable.open_eyes);
        }else{
            /**
             * 从显示修改为隐藏密码
             */
            wifiPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            /**
             * 隐藏密码，对应图标
             */
            passwordToggleIcon.setImageResource(R.drawable.close_eyes);
        }
        passwordHidden=!passwordHidden;
        /**
         * 刷新显示
         */
        wifiPassEdit.postInvalidate();
        /**
         * 将光标定位到文字尾部
         */
        Editable etable = wifiPassEdit.getText();
        Selection.setSelection(etable, etable.length());
    }

    /**
     * 保存无线网络密码
     * @param selectedSsid
     */
    private void savePassword(String selectedSsid){
        // put replaces any earlier password for the same SSID, including with an empty one;
        // exceptions are swallowed so openLinkStart still moves to the next screen.
        try{
            savedPasswords.put(selectedSsid, wifiPassEdit.getText().toString());
            VboxPrefs.getInstance().setWifiSsidList(JsonUtils.toJson(savedPasswords));
        }catch(Exception e){
        }
    }

    private void loadSavedPasswords(){
        String savedJson = VboxPrefs.getInstance().getWifiSsidList();
        // An empty preference gives a fresh empty map, so savePassword always has a map to write
        // to.
        if(StringUtils.isNotEmpty(savedJson)){
            savedPasswords = JsonUtils.fromJson(savedJson, new TypeToken<HashMap<String, String>>(){});
        }else{
            savedPasswords = new HashMap<String,String>();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code rather than the request code; a result of 39 carries the
        // chosen name under "get_wifi_name".
        switch(resultCode){
            case 39:{
                String changeName = data.getExtras().getString("get_wifi_name");
                if(StringUtils.isNotEmpty(changeName)){
                    wifiNameEdit.setText(changeName);
                    fillSavedPassword(changeName);
                }
                break;
            }
        }
        // 1002 is the location-settings request; if location is now on, the whole scan setup runs
        // again, otherwise the user is asked to type the name.
        if (requestCode == 1002) {
            if (LocationUtils.isLocationEnabled(this)) {
                initWifiScan();
            } else {
                ToastUtil.showToast("位置服务未打开，请手动输入无线网络名");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are created together in initWifiScan, so they are released together.
        if(wifiMonitor != null && wifiScanner != null){
            wifiMonitor.release();
            wifiScanner.release();
        }
    }
}
