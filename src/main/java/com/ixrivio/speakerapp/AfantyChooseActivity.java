/*
 * Lets the user pick a speaker to bind, from devices found on the local network and from BLE
 * devices passed in through the intent. initData keeps only the local devices whose sn starts with
 * a fixed prefix and asks the backend for their profiles. localVboxes, bleDevices and vboxInfos
 * feed one VboxFindAdapter, which is notified when the profiles arrive. A click on a local entry
 * binds that device through requestSectionAdd and connects to it; a click on a BLE entry opens
 * AfantyWifiPassActivity with that device.
 */
package com.ixrivio.speakerapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.utils.phone.PhoneUtils;
import com.iflytek.vbox.android.ble.BleDevice;
import com.iflytek.vbox.android.util.DeviceSkinManager;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.local.BroadcastEntity;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.request.VboxIdsRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxProfile;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxProfileList;
import com.ixrivio.adapter.VboxFindAdapter;

import java.util.ArrayList;
import java.util.List;

public class AfantyChooseActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ImageView backButton;

    private TextView titleView;

    private ListView vboxListView;

    private VboxFindAdapter adapter;

    /**
     * Local devices kept by loadLocalVboxes; onItemClick maps list positions to this list before
     * the BLE devices.
     */
    private List<BroadcastEntity> localVboxes;

    /**
     * Read from the BLE_LIST extra of the launching intent.
     */
    private List<BleDevice> bleDevices;

    /**
     * Receives the vboxId of each kept local device and is sent as the profile request.
     */
    private List<String> vboxSnList;

    /**
     * Cleared and refilled by vboxListListener before the adapter is notified.
     */
    private List<VboxProfile> vboxInfos;

    private VboxApiClient requestClient;

    public static boolean isSelecting = false;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_find_vbox_layout );
        initViews();
        initData();
    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() ) {
        case R.id.base_back:
            this.onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position,
            long id )
    {
        LogUtil.debug( "AndroidBlue", "onItemClick pos = " + position );
        // Position 0 is ignored.
        if ( position == 0 )
            return;
        BroadcastEntity local = null;
        BleDevice ble = null;
        // With n local devices, positions 1..n pick localVboxes[position-1], position n+1 gives
        // bleIdx -1 and is ignored, and later positions map to bleDevices. For example, with n=2:
        // 1→local 0, 2→local 1, 3→ignored, 4→BLE 0. With no local devices, position p maps to
        // bleDevices[p-1].
        if ( !localVboxes.isEmpty() ) {
            if ( position < localVboxes.size() + 1 ) {
                local = localVboxes.get( position - 1 );
            }
            else {
                int bleIdx = position - localVboxes.size() - 1 - 1;
                if ( bleIdx < 0 )
                    return;
                ble = bleDevices.get( bleIdx );
            }
        }
        else {
            ble = bleDevices.get( position - 1 );
        }
        // A local device is bound from this screen; a BLE device goes on to Wi-Fi entry and this
        // screen closes.
        if ( local != null ) {
            bindVbox( local.sn, local.vboxId );
        }
        else if ( ble != null ) {
            Intent intent = new Intent( AfantyChooseActivity.this,
                    AfantyWifiPassActivity.class );
            Bundle bundle = new Bundle();
            bundle.putParcelable( "BLE", ble );
            intent.putExtras( bundle );
            startActivity( intent );
            finish();
        }
    }

    private void initViews()
    {
        backButton = (ImageView) findViewById( R.id.base_back );
        backButton.setOnClickListener( this );
        titleView = (TextView) findViewById( R.id.base_title );
        titleView.setText( "选择音箱" );
        vboxListView = (ListView) findViewById( R.id.vbox_sn );
        vboxListView.setOnItemClickListener( this );

        TextView footerView = new TextView( this );
        footerView.setText( "如何选择音箱？" );
        footerView.setTextColor( getResources().getColor(
                R.color.vbox_all_title_bg ) );
        footerView.setGravity( Gravity.CENTER_HORIZONTAL );
        // A top padding of 27dp is converted to pixels for this device.
        footerView.setPadding( 0, PhoneUtils.dipToPx( this, 27.0F ), 0, 0 );
        footerView.setOnClickListener( new View.OnClickListener()
        {

            @Override
            public void onClick( View v )
            {
                ToastUtil.showToast( "如何选择音箱？" );
            }
        } );
        // The footer only shows a toast with the same question text.
        vboxListView.addFooterView( footerView );
    }

    private void initData()
    {
        requestClient = new VboxApiClient();
        // The launching intent must carry extras with a BLE_LIST entry, because getExtras is
        // dereferenced directly.
        bleDevices = getIntent().getExtras()
                .<BleDevice> getParcelableArrayList( "BLE_LIST" );
        localVboxes = new ArrayList<BroadcastEntity>();
        vboxSnList = new ArrayList<String>();
        vboxInfos = new ArrayList<VboxProfile>();
        // Local devices are loaded first so that the request below carries their ids.
        loadLocalVboxes();
        VboxIdsRequest idListRequest = new VboxIdsRequest( vboxSnList );
        requestClient.requestVboxProfiles( idListRequest, vboxListListener );
        adapter = new VboxFindAdapter( this, localVboxes, bleDevices,
                vboxInfos );
        vboxListView.setAdapter( adapter );
    }

    private void loadLocalVboxes()
    {
        List<BroadcastEntity> vboxes = CloudCommandManager.getInstance()
                .getAvailableLocalDevices();
        for ( BroadcastEntity vbox : vboxes ) {
            // Only local devices whose sn has this prefix are offered; all others are dropped.
            if ( vbox.sn.startsWith( "SA02" ) ) {
                localVboxes.add( vbox );
                vboxSnList.add( vbox.vboxId );
            }
        }
    }

    VboxApiClient.ResponseCallback<VboxProfileList> vboxListListener = new VboxApiClient.ResponseCallback<VboxProfileList>() {

        @Override
        public void onSuccess( ResponseWrapper<VboxProfileList> rw )
        {
            // A reply without profiles keeps the current list; onResult and onError change nothing
            // either.
            if ( rw == null || rw.respParam == null
                    || rw.respParam.vboxProfiles == null ) {
                return;
            }
            vboxInfos.clear();
            vboxInfos.addAll( rw.respParam.vboxProfiles );
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResult( ResponseWrapper<VboxProfileList> rw )
        {}

        @Override
        public void onError( VolleyError error )
        {}
    };

    /**
     * Asks the backend to add the device to the account. On success it stores the device as
     * current, connects with the stored JD user id, and opens a success screen chosen by the
     * device's skin code.
     */
    private void bindVbox( final String sn, final String vboxid )
    {
        requestClient.requestSectionAdd(
                new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

                    @Override
                    public void onSuccess( ResponseWrapper<TypeTokenHolder> rw )
                    {
                        dismissDialog();
                        // A success reply is needed before anything is stored; any other outcome
                        // only shows bind_failed.
                        if ( rw.isSuccess() ) {
                            // 绑定成功
                            VboxPrefs.getInstance().setNowLinkVboxId( vboxid );
                            VboxPrefs.getInstance().setLinkVboxName( sn, false );

                            CloudCommandManager.getInstance().connectDevice(
                                    sn,
                                    vboxid,
                                    VboxPrefs.getInstance().getJdUserId(), true );
                            // The link name is written again, this time from the sn that
                            // CloudCommandManager reports after connectDevice.
                            VboxPrefs.getInstance().setLinkVboxName(
                                    CloudCommandManager.getInstance()
                                            .getCurrentDeviceSn(), false );

                            // A skin prefix is resolved from sn and tested; a match opens
                            // SuccessTipActivity with type 3, otherwise LinkNetSuccessActivity
                            // opens.
                            boolean matches = DeviceSkinManager.getInstance()
                                    .matchesCodeA( DeviceSkinManager
                                            .getInstance().resolveSkinPrefix(
                                                    sn ) );
                            if ( matches ) {
                                Intent intent = new Intent(
                                        AfantyChooseActivity.this,
                                        SuccessTipActivity.class );
                                intent.putExtra( "success_vbox_type", 3 );
                                startActivity( intent );
                            }
                            else {
                                Intent intent = new Intent(
                                        AfantyChooseActivity.this,
                                        LinkNetSuccessActivity.class );
                                intent.putExtra( "success_title", getString(
                                        R.string.success_title_dingdong ) );
                                startActivity( intent );
                            }

                            finish();
                        }
                        else {
                            // 绑定失败
                            ToastUtil.showToast( R.string.bind_failed );
                        }
                    }

                    @Override
                    public void onResult( ResponseWrapper<TypeTokenHolder> rw )
                    {
                        dismissDialog();
                        // For a non-success server result, the server message is shown when
                        // present, and bind_failed otherwise.
                        if ( rw == null || rw.respBase == null
                                || rw.respBase.message == null ) {
                            ToastUtil.showToast( R.string.bind_failed );
                        }
                        else
                            ToastUtil.showToast( rw.respBase.message );
                    }

                    @Override
                    public void onError( VolleyError error )
                    {
                        dismissDialog();
                        ToastUtil.showToast( R.string.request_net_error );
                    }
                }, sn, vboxid );
    }

}
