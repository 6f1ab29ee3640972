/*
 * Callback contract for the outcomes of cloud commands: each method receives one parsed payload
 * type, a list of parsed items, or an integer status with a string reason. A class implementing it
 * directly must define every method, and NoOpCommandListener supplies empty bodies for all of
 * them.
 */
package com.iflytek.vbox.embedded.cloudcmd;

import com.iflytek.vbox.android.util.CloudTypeTokens;

import java.util.List;
import java.util.Map;

public interface CommandListener {

    void onReady();

    void onStatusChanged(int status);

    /**
     * The same (int status, String reason) shape recurs in many callbacks below, so the arguments
     * alone do not say which outcome occurred.
     */
    void onError(int status, String reason);

    /**
     * Like onError, but adds an untyped Object payload that a receiver must cast before use.
     */
    void onErrorWithData(int status, String reason, Object data);

    void onProgress(CloudTypeTokens response);

    void onMessage(PlaylistResponse response);

    void onCommandAck(TypedAddition typedAddition);

    void onGroupUpdate(ApiResult apiResult);

    void onRoutineUpdate(SleepPeriodInfo currentIdentity);

    void onRequestSent(SleepTime request);

    void onActionResult(SongDetailInfo songDetailInfo);

    void onAlarmUpdate(PlaylistPageResponse alarmPage);

    void onNotification(TtsInfoResponse ttsInfoResponse);

    void onMediaUpdate(ThirdLoginMsg ThirdLoginMsg);

    void onSettingsChanged(TransferProgress transferProgress);

    void onSessionClosed(VboxInfo vboxInfo);

    void onSessionUpdate(PlayerState state);

    void onTaskUpdate(RegisterState regState);

    void onPlaybackChanged(WakeupConfig playback);

    void onSearchResult(WifiList wifiList);

    /**
     * The explicit public modifier is redundant, since every interface method is already public.
     */
    public void onCommonResponse(CommonResponse commonResponse);
    
    void onBluetoothStatus(BluetoothStatus bluetoothStatus);
    
    /**
     * onDeviceListUpdate, onDeviceAdded, onDeviceRemoved and onDeviceConnected all take a
     * DeviceList, so a receiver gets whole lists rather than a single entry.
     */
    void onDeviceListUpdate(DeviceList deviceList);

    void onStateChanged(DeviceState deviceState);
    
    void onSleepStatus(SleepStatus sleepStatus);
    
    void onResultStatus(ResultStatus resultStatus);

    void onBindingResult(RandomCodePacket bindingResult);

    void onSongResult(SongResult songResult);
    
    void onTextReceived(String text);
    
    /**
     * Mirrors ListResponse: a string status and message plus raw maps whose values need casting.
     */
    void onListLoaded(String status, String msg, List<Map<String, Object>> datas);

    void onNamesReceived(List<String> names);

    void onFlagChanged(boolean isDataSave);

    void onVolumeChanged(int vol);

    void onMessageRemoved(PlaylistResponse returnedAlarm);

    void onMediaRemoved(ThirdLoginMsg returnedMedia);

    void onDeviceAdded(DeviceList deviceList);

    void onItemsAdded(List<AlarmRecord> unsyncedAlarms);

    void onWarning(int status, String svrStatus);

    /**
     * onMediaAdded, onMediaUpdate and onMediaRemoved all take the same ThirdLoginMsg type.
     */
    void onMediaAdded(ThirdLoginMsg media);

    void onNotice(int status, String svrStatus);

    void onDeviceRemoved(DeviceList deviceList);

    void onConfigsReceived(List<ConfigItem> configItems);

    void onFailure(int status, String reason);

    void onDeviceConnected(DeviceList deviceList);

    void onRecordsReceived(List<AlarmEntity> records);

    void onTimeout(int status, String reason);

    void onDevicesFound(List<DeviceInfo2> devices);

    void onRejected(int status, String reason);
    
    void onEntriesReceived(List<DeviceInfo> records);
    
    void onSlotsReceived(List<TagGroup> slots);

    void onUnavailable(int status, String reason);
    
    void onRoutinesReceived(List<SleepPeriodInfo> timers);
    
    void onIdsReceived(List<Integer> ids);

    void onTracksReceived(List<NameValuePair> tracks);

    void onConflict(int status, String reason);

    void onBandsReceived(List<MiBandProduct> bands);
    
    void onRecovered(int status, String reason);
    
    void onRetry(int status, String reason);
    
    void onSceneList(List<SongItem> scenes);

    void onAuthFailure(int status, String reason);

    /**
     * Both box callbacks take the same List<BoxDevice> type.
     */
    void onBoxesReceived(List<BoxDevice> boxes);

    void onCancelled(int status, String reason);

    void onBoxesUpdated(List<BoxDevice> boxes);

    void onInvalid(int status, String reason);

    void onLimitReached(int status, String reason);
}
