/*
 * Process-wide singleton that relays a selected address, tagged with a PoiCategory, to registered
 * PoiListener objects on the main looper. It also holds the last PoiInfo list handed to
 * setPoiList. The listener list is created on the first addListener call and guarded by
 * synchronizing on itself, and notifyPoiSelected checks for a list that was never created.
 */
package com.iflytek.vbox.android.util;

import android.os.Handler;

import com.baidu.mapapi.search.core.PoiInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;
import com.ixrivio.speakerapp.ChatApplication;

import java.util.ArrayList;
import java.util.List;

public class PoiManager
{
    private static PoiManager instance = null;
    private List<PoiListener> listeners;
    private Handler mainHandler;
    private List<PoiInfo> poiList;

    private PoiManager()
    {
        initHandler();
    }

    public static synchronized PoiManager getInstance()
    {
        if ( instance == null )
        {
            instance = new PoiManager();
        }
        return instance;
    }

    /**
     * Creates the list lazily on the first registration. The contains check keeps a listener from
     * being added twice.
     */
    public void addListener( PoiListener listener )
    {
        if ( listeners == null )
        {
            listeners = new ArrayList<PoiListener>();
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
     * Before any addListener call the list is null, and synchronizing on it throws
     * NullPointerException.
     */
    public void removeListener( PoiListener listener )
    {
        synchronized ( listeners )
        {
            listeners.remove( listener );
        }
    }

    public enum PoiCategory
    {
        HOME, COMPANY, VBOXADD, CHOOSE
    }

    /**
     * Delivery happens later on the main thread. The null check sits inside run because no
     * listener may have registered yet.
     */
    public void notifyPoiSelected( final PoiCategory category, final AddressInfo address )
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
                        for ( PoiListener listener : listeners )
                        {
                            listener.onPoiSelected( category, address );
                        }

                    }
                }
            }
        } );
    }

    public interface PoiListener
    {
        void onPoiSelected( PoiCategory category, AddressInfo address );
    }

    private void initHandler()
    {
        mainHandler = new Handler( ChatApplication.getInstance().getMainLooper() );
    }

    /**
     * Stores the caller's list reference as given.
     */
    public void setPoiList( List<PoiInfo> poiList )
    {
        this.poiList = poiList;
    }

    public List<PoiInfo> getPoiList()
    {
        return poiList;
    }

}
