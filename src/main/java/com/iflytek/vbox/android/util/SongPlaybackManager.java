/*
 * Singleton that tracks what the device player is doing and tells PlaybackListener objects about
 * the playing flag and an image or URL string for the current song. Player state arrives from
 * CloudCommandManager through playerListener. handlePlayerState updates the playing flag and, for
 * a new song id, does one of three things: asks for song detail (answered in onActionResult),
 * queries singer info through TextUnderstander (answered in understandListener), or takes the
 * song's play URL directly. Both kinds of notification are posted to the main looper, and the last
 * URL is kept in lastSongUrl so addListenerAndNotify can replay it. A dropped connection resets
 * the song id, the URL and the playing flag.
 */
package com.iflytek.vbox.android.util;

import android.os.Handler;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.android.http.msc.Request2;
import com.iflytek.vbox.android.http.msc.SearchParams;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.CommandListener;
import com.iflytek.vbox.embedded.cloudcmd.NoOpCommandListener;
import com.iflytek.vbox.embedded.cloudcmd.PlayerState;
import com.iflytek.vbox.embedded.cloudcmd.SongDetailInfo;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.ImageSizes;
import com.iflytek.vbox.embedded.network.http.entity.response.ParamResult;
import com.iflytek.vbox.embedded.network.http.entity.response.SingerListData;
import com.iflytek.vbox.embedded.player.model.SongEntity;
import com.ixrivio.speakerapp.ChatApplication;

import java.util.ArrayList;
import java.util.List;

public class SongPlaybackManager
{
    private static SongPlaybackManager instance;
    /**
     * Id of the song last seen by handlePlayerState, used to detect a song change; onActionResult
     * only accepts detail for this id.
     */
    private String currentSongId = "";
    /**
     * Holds whichever value was last chosen for listeners: a play URL, a singer picture, or
     * resultInfo.lyric from onActionResult.
     */
    public String songUrl = "";
    private TextUnderstander understander = null;
    private Handler mainHandler;
    private boolean playing = false;
    private List<PlaybackListener> listeners;
    /**
     * Updated by every notifySongUrl call, before delivery is posted.
     */
    private String lastSongUrl = "";
    /**
     * restype of the current song; 1 sends handlePlayerState down the singer-lookup path.
     */
    private int currentSongType;

    private SongEntity currentSong;
    public int playIndex;
    /**
     * Latest PlayerState received; getCurrentSongType reads its entity.
     */
    private PlayerState songState;
    /**
     * Singer id sent in the last lookup. A lookup result is delivered only if its first singerName
     * equals this value.
     */
    private String lastQuery = "";

    /**
     * Registered with CloudCommandManager in the constructor, so it receives every player session
     * update and action result.
     */
    CommandListener playerListener = new NoOpCommandListener()
    {
        @Override
        public void onSessionUpdate( PlayerState state )
        {
            super.onSessionUpdate( state );

            songState = state;
            handlePlayerState( state );
        }

        @Override
        public void onActionResult( SongDetailInfo resultInfo )
        {
            super.onActionResult( resultInfo );
            try
            {
                LogUtil.debug( "", "mCurrSongId = " + currentSongId + "" + resultInfo.songId );
                // Detail for a song other than the tracked one is dropped. Recording pendingSongId
                // stops handlePlayerState from requesting detail again for the same id.
                if ( StringUtils.equals( currentSongId, resultInfo.songId ) )
                {
                    pendingSongId = resultInfo.songId;
                    notifySongUrl( resultInfo.lyric );
                    songUrl = resultInfo.lyric;
                }

            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }

    };

    /**
     * initHandler runs before the listener is registered and the state is requested, so any
     * callback these trigger finds mainHandler already set.
     */
    private SongPlaybackManager()
    {

        initHandler();
        CloudCommandManager.getInstance().addCommandListener( playerListener );
        CloudCommandManager.getInstance().requestCurrentVboxState();
        CloudCommandManager.getInstance().addConnectionStateListener( connectionListener );
    }

    public static synchronized SongPlaybackManager getInstance()
    {
        if ( instance == null )
        {
            instance = new SongPlaybackManager();
        }
        return instance;
    }

    public void addListener( PlaybackListener listener )
    {
        if ( listeners == null )
        {
            listeners = new ArrayList<PlaybackListener>();
        }
        if ( !listeners.contains( listener ) )
        {
            synchronized ( listeners )
            {
                listeners.add( listener );
            }
        }
    }

    /**
     * With notify true, lastSongUrl is re-posted to every registered listener, not just the new
     * one.
     */
    public void addListenerAndNotify( PlaybackListener listener, boolean notify )
    {
        if ( listeners == null )
        {
            listeners = new ArrayList<PlaybackListener>();
        }
        if ( !listeners.contains( listener ) )
        {
            synchronized ( listeners )
            {
                listeners.add( listener );
            }
        }
        if ( notify )
        {
            notifySongUrl( lastSongUrl );
        }
    }

    /**
     * Before any add call the list is null, and synchronizing on it throws NullPointerException.
     */
    public void removeListener( PlaybackListener listener )
    {
        synchronized ( listeners )
        {
            listeners.remove( listener );
        }
    }

    /**
     * lastSongUrl changes at once on the caller's thread; listeners receive url later on the main
     * thread.
     */
    private void notifySongUrl( final String url )
    {
        lastSongUrl = url;
        mainHandler.post( new Runnable()
        {
            @Override
            public void run()
            {
                if ( listeners != null )
                {
                    synchronized ( listeners )
                    {
                        for ( PlaybackListener listener : listeners )
                        {
                            listener.onSongUrlChanged( url );
                        }
                    }
                }
            }
        } );
    }

    private void notifyPlaying( final boolean playing )
    {
        mainHandler.post( new Runnable()
        {
            @Override
            public void run()
            {
                if ( listeners != null )
                {
                    synchronized ( listeners )
                    {
                        for ( PlaybackListener listener : listeners )
                        {
                            listener.onPlayingChanged( playing );
                        }
                    }
                }
            }
        } );
    }

    CloudCommandManager.ConnectionStateListener connectionListener = new CloudCommandManager.ConnectionStateListener()
    {

        @Override
        public void onBindSuccess( boolean succeed )
        {
        }

        // Clearing currentSongId means the same song, reported again after reconnecting, counts as
        // new and its URL is fetched again.
        @Override
        public void onConnectStateChanged( boolean connected )
        {
            if ( !connected )
            {
                currentSongId = "";
                notifySongUrl( "" );
                playing = false;
                notifyPlaying( playing );
            }
        }

    };


    /**
     * Play state 3 counts as playing and every other value as not playing. notifyPlaying fires on
     * every update, even when the flag has not changed.
     */
    private void handlePlayerState( PlayerState state )
    {
        currentSong = state.getSongEntity();
        if ( state.getPlayState() == 3 )
        {
            playing = true;
            notifyPlaying( playing );

        }
        else
        {
            playing = false;
            notifyPlaying( playing );
        }
        if ( currentSong != null )
        {
            currentSongType = currentSong.restype;
            // The URL is cleared before currentSongId moves on, so listeners drop the previous
            // song's value before the new one arrives.
            if ( StringUtils.isNotEmpty( currentSong.songId ) && !currentSong.songId.equals( currentSongId ) )
            {
                songUrl = "";
                notifySongUrl( songUrl );
                currentSongId = currentSong.songId;
                LogUtil.debug( "", "" + currentSongType );
                // When the getQqVip preference equals "1", restype is 1 and isPlaybackAllowed is
                // false, detail is requested from the device instead of running a lookup.
                if ( StringUtils.equals( "1", VboxPrefs.getInstance().getQqVip() ) && 1 == currentSong.restype
                        && !isPlaybackAllowed() )
                {
                    // Skips the request when detail for this id has already arrived.
                    if ( !StringUtils.equals( pendingSongId, currentSongId ) )
                    {
                        CloudCommandManager.getInstance().requestSongDetailInfo();
                    }
                }
                else
                {
                    // restype 1 looks up singer info, using currentSong.picture as the singer-id
                    // text. Any other type sends the play URL straight to listeners.
                    switch ( currentSongType )
                    {
                        case 1:
                            requestSongInfo( currentSong.picture );
                            break;

                        default:
                            songUrl = currentSong.getPlayUrl();
                            LogUtil.debug( "", "" + songUrl );
                            notifySongUrl( songUrl );
                            break;
                    }

                }
            }
        }
        else
        {
            songUrl = "";
            notifySongUrl( songUrl );
        }
    }

    /**
     * Uses the same thresholds as DeviceSkinManager.isAllowedRegion, except that isDeviceModelN is
     * left out of the first test. A version that fails to parse leaves the result true.
     */
    public boolean isPlaybackAllowed()
    {
        String version;
        boolean allowed = true;
        try
        {
            version = com.iflytek.vbox.android.util.StringUtils
                    .stripNonDigits( VboxPrefs.getInstance().getVboxVersion() );

            if ( !DeviceSkinManager.getInstance().isDeviceModelM()
                    && !DeviceSkinManager.getInstance().isDeviceModelL() )
            {
                if ( ( DeviceSkinManager.getInstance().isDeviceModelC()
                        || DeviceSkinManager.getInstance().isDeviceModelI() )
                        && Integer.parseInt( version ) >= 325000 )
                {
                    allowed = false;
                }
            }
            else if ( Integer.parseInt( version ) >= 320000 )
            {
                allowed = false;
            }

        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return allowed;
    }

    /**
     * An empty text sends no request, so the URL cleared earlier stays empty. Commas are tested
     * before slashes, so "12,34" and "12/34" both give "12", while "1/2,3" gives "1/2".
     */
    private void requestSongInfo( String text )
    {
        if ( StringUtils.isEmpty( text ) )
        {
            return;
        }

        String[] singerIds = null;
        if ( text.contains( "," ) )
        {
            singerIds = text.split( "," );
        }
        else if ( text.contains( "/" ) )
        {

            singerIds = text.split( "/" );


        }

        if ( singerIds != null && singerIds.length > 0 )
        {
            text = singerIds[0];
        }

        lastQuery = text;
        SearchParams param = new SearchParams();
        param.setSingerIds( text );
        param.setPlayResLevel( ChatApplication.channelId );
        Request2 req = new Request2( param, "4.0" );

        String queryString = JsonUtils.toJson( req );
        // A new understander is created for each request. All results arrive at the shared
        // understandListener, which checks them against lastQuery.
        understander = TextUnderstander.createTextUnderstander( ChatApplication.getInstance(), null );
        understander.setParameter( "domain", "" );
        understander.setParameter( "params", "doit=" + "qrysingerinfo" );
        understander.understandText( queryString, understandListener );
    }

    TextUnderstanderListener understandListener = new TextUnderstanderListener()
    {

        @Override
        public void onResult( final UnderstanderResult result )
        {
            // An empty result string is ignored, and listeners keep their current value.
            if ( !StringUtils.isNotEmpty( result.getResultString() ) )
            {
                return;
            }

            ParamResult parameters = JsonUtils.fromJson( result.getResultString(), ParamResult.class );
            SingerListData getap = parameters.respParam;
            String existSingerName = "";

            if ( getap != null && getap.singerInfoList != null && getap.singerInfoList.singerInfos != null
                    && getap.singerInfoList.singerInfos.size() > 0 )
            {
                existSingerName = getap.singerInfoList.singerInfos.get( 0 ).singerName;
                String url = getap.singerInfoList.singerInfos.get( 0 ).singerPic;
                // Removes each pair of backslash characters from the picture value before the http
                // test.
                url = url.replace( "\\\\", "" );

                // Non-http values hold a JSON object with several image sizes
                if ( !url.startsWith( "http" ) )
                {
                    // If the JSON parse yields null, the raw string stays as url; otherwise the
                    // large size is used.
                    String url_object = url;
                    ImageSizes objects = JsonUtils.fromJson( url_object, ImageSizes.class );

                    if ( objects != null )
                    {
                        LogUtil.debug( "", "" + objects.large );
                        LogUtil.debug( "", "歌曲url：MEDIUM = " + objects.medium );
                        LogUtil.debug( "", "" + objects.small );
                        LogUtil.debug( "", "歌曲url_objects=null" );
                        url = objects.large;
                    }

                }

                songUrl = url;
            }
            else
            {
                songUrl = "";
            }

            // songUrl is updated even when this check fails, but listeners are only told when the
            // first singer's name equals lastQuery.
            if ( existSingerName.equals( lastQuery ) )
            {
                LogUtil.debug( "", "" + songUrl );

                notifySongUrl( songUrl );
            }
        }

        // A failed lookup clears the listeners' URL.
        @Override
        public void onError( SpeechError error )
        {
            notifySongUrl( "" );
        }

    };

    /**
     * Reads the stored PlayerState rather than currentSongType, and returns 1 when no state or
     * song has arrived yet.
     */
    public int getCurrentSongType()
    {
        if ( songState != null && songState.getSongEntity() != null )
        {
            return songState.getSongEntity().restype;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Id whose detail came back through onActionResult.
     */
    private String pendingSongId = "";

    public boolean isPlaying()
    {
        return playing;
    }

    private void initHandler()
    {
        mainHandler = new Handler( ChatApplication.getInstance().getMainLooper() );
    }

    /**
     * Both callbacks run on the main looper, posted by notifySongUrl and notifyPlaying.
     */
    public interface PlaybackListener
    {
        void onSongUrlChanged( String url );

        void onPlayingChanged( boolean playing );
    }

}
