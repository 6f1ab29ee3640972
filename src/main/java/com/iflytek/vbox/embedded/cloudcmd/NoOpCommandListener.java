/*
 * Implements every CommandListener method with an empty body, so an instance silently drops each
 * event and a subclass overrides only the callbacks it needs. Each @Override makes the compiler
 * check the signature against the interface, and any method added to CommandListener must be added
 * here too or this class stops compiling. Parameter names here often differ from the interface,
 * which Java allows because it matches methods by position and type only.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.iflytek.vbox.android.util.CloudTypeTokens;

import java.util.List;
import java.util.Map;

public class NoOpCommandListener implements CommandListener {
    @Override
    public void onReady() {
		
    }

    /**
     * The parameter name statu has no effect, and callers still pass the status integer from the
     * interface signature.
     */
    @Override
    public void onStatusChanged(int statu) {
		
    }

    @Override
    public void onSessionUpdate(PlayerState state) {

    }

    @Override
    public void onSessionClosed(VboxInfo vboxInfo) {
		
    }

    @Override
    public void onCommandAck(TypedAddition typedAddition) {
		
    }

    /**
     * Renaming reason to svrStatus changes nothing for callers; the second argument is still the
     * interface's reason string.
     */
    @Override
    public void onError(int status, String svrStatus) {
		
    }

    @Override
    public void onWarning(int status, String svrStatus) {
		
    }

    @Override
    public void onNotice(int status, String svrStatus) {
		
    }

    /**
     * The parameters are named method and typeName here, but the arguments arrive in the
     * interface's order, status then message, so an override must read them by position.
     */
    @Override
    public void onListLoaded(String method, String typeName, List<Map<String, Object>> datas) {
		
    }

    @Override
    public void onProgress(CloudTypeTokens result) {
		
    }

    @Override
    public void onMessage(PlaylistResponse msg) {
		
    }

    @Override
    public void onMessageRemoved(PlaylistResponse msg) {
		
    }

    /**
     * Does nothing with the reply, so its returnCode and body are dropped unless a subclass
     * overrides this.
     */
    @Override
    public void onCommonResponse(CommonResponse commonResponse) {
		
    }

    @Override
    public void onPlaybackChanged(WakeupConfig playback) {
		
    }

    @Override
    public void onAlarmUpdate(PlaylistPageResponse alarmPage) {
		
    }

    @Override
    public void onNamesReceived(List<String> methods) {
		
    }

    @Override
    public void onItemsAdded(List<AlarmRecord> items) {
		
    }

    @Override
    public void onSongResult(SongResult songResult) {
		
    }

    @Override
    public void onConfigsReceived(List<ConfigItem> configs) {
		
    }


    @Override
    public void onSleepStatus(SleepStatus sleepStatus) {
		
    }


    @Override
    public void onBluetoothStatus(BluetoothStatus bluetoothStatus) {
		
    }
    
    /**
     * Ignores the text, so null or empty input has the same effect as any other.
     */
    @Override
    public void onTextReceived(String content){

    }

    @Override
    public void onGroupUpdate(ApiResult apiResult) {
		
    }

    @Override
    public void onRoutineUpdate(SleepPeriodInfo routine) {
		
    }

    @Override
    public void onRequestSent(SleepTime request) {
		
    }

    @Override
    public void onActionResult(SongDetailInfo songDetailInfo) {
		
    }

    @Override
    public void onNotification(TtsInfoResponse ttsInfoResponse) {
		
    }

    @Override
    public void onMediaUpdate(ThirdLoginMsg ThirdLoginMsg) {
		
    }

    @Override
    public void onSettingsChanged(TransferProgress transferProgress) {
		
    }

    @Override
    public void onSearchResult(WifiList wifiList) {
		
    }

    /**
     * Ignores the volume value, including zero or negative numbers.
     */
    @Override
    public void onVolumeChanged(int volume) {
		
    }

    /**
     * The boolean corresponds to the interface's isDataSave parameter.
     */
    @Override
    public void onFlagChanged(boolean b) {
		
    }


    /**
     * The four DeviceList callbacks below are all empty, so no device list update is acted on
     * here.
     */
    @Override
    public void onDeviceConnected(DeviceList deviceList) {
		
    }


    @Override
    public void onDeviceListUpdate(DeviceList deviceList) {
		
    }


    @Override
    public void onDeviceAdded(DeviceList deviceList) {
		
    }


    @Override
    public void onDeviceRemoved(DeviceList deviceList) {
		
    }

    @Override
    public void onStateChanged(DeviceState deviceState) {
		
    }
    
    /**
     * Takes List<DeviceInfo>, a different type from the List<DeviceInfo2> that onDevicesFound
     * receives.
     */
    @Override
    public void onEntriesReceived(List<DeviceInfo> records){
        
    }
    
    @Override
    public void onSlotsReceived(List<TagGroup> records) {
		
    }
    
    @Override
    public void onRoutinesReceived(List<SleepPeriodInfo> timers) {
		
    }
    
    @Override
    public void onIdsReceived(List<Integer> ids) {
		
    }
    
    @Override
    public void onTaskUpdate(RegisterState regState) {
		
    }

    @Override
    public void onTracksReceived(List<NameValuePair> tracks) {
		
    }

    @Override
    public void onDevicesFound(List<DeviceInfo2> devices) {
		
    }


    @Override
    public void onSceneList(List<SongItem> records) {
		
    }

    @Override
    public void onMediaAdded(ThirdLoginMsg media){

    }

    @Override
    public void onMediaRemoved(ThirdLoginMsg media) {

    }


    @Override
    public void onRecordsReceived(List<AlarmEntity> records) {
		
    }

    /**
     * The single-line overrides from here on are also empty, so every status-and-reason variant is
     * ignored.
     */
    @Override public void onBandsReceived(List<MiBandProduct> bands) {
    }

    /**
     * The parameter name rekey is arbitrary; it still receives the ResultStatus that the interface
     * declares.
     */
    @Override public void onResultStatus(ResultStatus rekey) {
    }

    /**
     * The untyped data object is discarded without being inspected.
     */
    @Override public void onErrorWithData(int status, String reason, Object data) {
    }

    @Override public void onTimeout(int status, String reason) {
    }

    @Override public void onCancelled(int status, String reason) {
    }

    @Override public void onFailure(int status, String reason) {
    }

    @Override public void onAuthFailure(int status, String reason) {
    }

    @Override public void onLimitReached(int status, String reason) {
    }

    @Override public void onInvalid(int status, String reason) {
    }

    @Override public void onUnavailable(int status, String reason) {
    }

    @Override public void onRejected(int status, String reason) {
    }

    @Override public void onConflict(int status, String reason) {
    }

    @Override public void onRetry(int status, String reason) {
    }

    @Override public void onRecovered(int status, String reason) {
    }

    @Override public void onBindingResult(RandomCodePacket bindingResult) {
    }

    @Override public void onBoxesReceived(List<BoxDevice> boxes) {
    }

    @Override public void onBoxesUpdated(List<BoxDevice> boxes) {
    }
}
