/*
 * Process-wide singleton that holds the fields of the selected device account and derives a
 * DeviceSkin from them. setEntry copies a VboxAccountInfo into the string fields, writes appId and
 * bizId through to VboxPrefs, and sets deviceModel. Setting deviceModel posts onSkinChanged to the
 * registered SkinListener objects on the main looper, and setEntry then picks the skin field. The
 * isDeviceModel* predicates compare deviceModel against fixed literals, and isAnyDeviceModel and
 * isAllowedRegion combine them. The resolve* methods map a version code's prefix or one digit to a
 * prefix string or an enum constant. The listener list is shared between callers and the
 * main-thread delivery and is guarded by synchronizing on the list itself.
 */
package com.iflytek.vbox.android.util;

import android.os.Handler;

import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxAccountInfo;
import com.ixrivio.speakerapp.ChatApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceSkinManager
{
    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance.
     */
    private static DeviceSkinManager instance = null;
    /**
     * Starts as DEFAULT and keeps it until setEntry runs; inside this class only setEntry and
     * applySkinFromCode assign it.
     */
    public DeviceSkin skin = DeviceSkin.DEFAULT;
    /**
     * Despite its name, setEntry fills this with entry.appId; getUserCityName falls back to
     * VboxPrefs while it is empty.
     */
    private String userCityName = "";
    /**
     * Despite its name, setEntry fills this with entry.bizId; getUserDistrictName falls back to
     * VboxPrefs while it is empty.
     */
    private String userDistrictName = "";
    /**
     * Filled by setEntry with entry.vboxId.
     */
    private String userProvince = "";
    /**
     * Filled by setEntry with entry.vboxName.
     */
    private String userRegion = "";
    /**
     * Holds entry.publishVersion after setEntry. It starts as a non-null literal so the
     * isDeviceModel* predicates can call equals before any entry is set.
     */
    private String deviceModel = "";
    /**
     * Created eagerly, so addListener and removeListener can lock on it from the first call.
     */
    private List<DeviceSkinManager.SkinListener> listeners = new ArrayList<DeviceSkinManager.SkinListener>();
    /**
     * Bound to the application's main looper so that skin-change callbacks run on the UI thread.
     */
    private Handler mainHandler;
    private VboxAccountInfo currentEntry;
    private List<VboxAccountInfo> entries;
    /**
     * Filled through putCache, keyed by id.
     */
    public HashMap<String, String> cache = new HashMap<String, String>();

    /**
     * initHandler runs here, so the handler uses the looper that ChatApplication.getInstance()
     * returns on the first getInstance call.
     */
    private DeviceSkinManager()
    {
        initHandler();
    }

    /**
     * contains uses equals, so registering the same listener twice leaves a single entry and it is
     * notified once.
     */
    public void addListener( DeviceSkinManager.SkinListener listener )
    {
        if ( !listeners.contains( listener ) )
        {
            synchronized ( listeners )
            {
                listeners.add( listener );
            }
        }
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener( DeviceSkinManager.SkinListener listener )
    {
        synchronized ( listeners )
        {
            listeners.remove( listener );
        }
    }

    /**
     * Class-level synchronization makes concurrent first calls create a single instance.
     */
    public static synchronized DeviceSkinManager getInstance()
    {
        if ( instance == null )
        {
            instance = new DeviceSkinManager();
        }
        return instance;
    }

    /**
     * True when id equals any of three fixed literals; a null id throws NullPointerException from
     * equals.
     */
    public boolean matchesCodeA( String id )
    {
        return ( id.equals( "" ) || id.equals( "" ) || id.equals( "" ) );
    }

    /**
     * matchesCodeB through matchesCodeP follow the same form, each testing id against its own one
     * or two literals.
     */
    public boolean matchesCodeB( String id )
    {
        return ( id.equals( "" ) || id.equals( "" ) );
    }

    public boolean matchesCodeC( String id )
    {
        return ( id.equals( "" ) || id.equals( "" ) );
    }

    public boolean matchesCodeD( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeE( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeF( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeG( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeH( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeI( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeJ( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeK( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeL( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeM( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeN( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeO( String id )
    {
        return ( id.equals( "" ) );
    }

    public boolean matchesCodeP( String id )
    {
        return ( id.equals( "" ) );
    }

    /**
     * Reads deviceModel, so the result follows the last setDeviceModel or setEntry call. The
     * predicates from here through isDeviceModelP share this form, each with its own one to three
     * literals.
     */
    public boolean isDeviceModelB()
    {
        return ( deviceModel.equals( "" ) || deviceModel.equals( "" ) || deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelC()
    {
        return ( deviceModel.equals( "" ) || deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelD()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelE()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelF()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelG()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelH()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelI()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelJ()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelK()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelL()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelM()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelN()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelO()
    {
        return ( deviceModel.equals( "" ) );
    }

    public boolean isDeviceModelP()
    {
        return ( deviceModel.equals( "" ) );
    }

    /**
     * Called on the main looper. The argument is the value passed to setDeviceModel, which is
     * entry.publishVersion when setEntry drives it, not a device name.
     */
    public interface SkinListener
    {
        void onSkinChanged( String vboxName );
    }

    /**
     * Constants produced by setEntry, applySkinFromCode and the resolve* methods. DEFAULT is the
     * starting skin, and setEntry also picks it when deviceModel matches none of its three
     * literals.
     */
    public enum DeviceSkin
    {
        YOUTH_RED,
        YOUTH_GOLD, YOUTH_BLUE, YOUTH_ROSEGOLD, YOUTH_ORANGE, DINGDONG_WHITE,
        DINGDONG_BLACK, DINGDONG_PURPLE, DINGDONG_RED, PHILIPS_BLACK,
        YOUTH_TF_BLUE,
        YOUTH_TH_ORANGE, HL01_RED, HL01_BLUE, HL01_BLACK, HL02_WRITE,
        EDIFIER_WRITE, CL01_RED, A3_BLACK, BATMAN_BLACK, BATMAN_WHITE,
        BATMAN_RED, BATMAN_BLUE, AFANTY_GRAY, AFANTY_BLUE, AFANTY_RED,
        SONY_RED,
        SONY_WRITE,
        SONY_BLACK,
        EDIFIER_S2000_BLACK,
        XINCHENG_BLACK,
        DEFAULT
    }

    public List<VboxAccountInfo> getEntries()
    {
        return entries;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes show through
     * getEntries.
     */
    public void setEntries( List<VboxAccountInfo> entries )
    {
        this.entries = entries;
    }


    /**
     * Returns the stored field, or VboxPrefs.getVboxAppid() when the field is empty by
     * StringUtils.isEmpty.
     */
    public String getUserCityName()
    {
        return StringUtils.isEmpty( userCityName ) ? com.iflytek.vbox.embedded.common.VboxPrefs.getInstance().getVboxAppid()
                : userCityName;
    }

    /**
     * Returns the stored field, or VboxPrefs.getVboxBizid() when the field is empty.
     */
    public String getUserDistrictName()
    {
        return StringUtils.isEmpty( userDistrictName ) ? com.iflytek.vbox.embedded.common.VboxPrefs.getInstance().getVboxBizid()
                : userDistrictName;
    }

    /**
     * Writes both the field and the VboxPrefs appid, so both sources the getter reads hold the
     * same value.
     */
    public void setUserCityName( String name )
    {
        userCityName = name;
        com.iflytek.vbox.embedded.common.VboxPrefs.getInstance().setVboxAppid( name );
    }

    /**
     * Writes both the field and the VboxPrefs bizid, keeping them in step for getUserDistrictName.
     */
    public void setUserDistrictName( String name )
    {
        userDistrictName = name;
        com.iflytek.vbox.embedded.common.VboxPrefs.getInstance().setVboxBizid( name );
    }

    public String getDeviceModel()
    {
        return deviceModel;
    }

    /**
     * The field is updated right away, but listeners hear about it later on the main thread. The
     * post happens only if listeners is non-empty at call time, and the loop then walks whatever
     * the list holds when it runs. Because model is captured as final, a later call cannot change
     * what this post delivers.
     */
    public void setDeviceModel( final String model )
    {
        deviceModel = model;

        if ( !listeners.isEmpty() )
        {
            mainHandler.post( new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized ( listeners )
                    {
                        for ( SkinListener listener : listeners )
                        {
                            listener.onSkinChanged( model );
                        }
                    }
                }
            } );
        }

    }

    public String getUserProvince()
    {
        return userProvince;
    }

    public void setUserProvince( String userProvince )
    {
        this.userProvince = userProvince;
    }

    public String getUserRegion()
    {
        return userRegion;
    }

    public void setUserRegion( String userRegion )
    {
        this.userRegion = userRegion;
    }

    /**
     * Mutates the caller's entry. A blank appId or bizId makes both ids be replaced together, and
     * a blank publishVersion is replaced before it reaches setDeviceModel, so deviceModel is never
     * set to null here. A null entry throws NullPointerException at the first blank check.
     */
    public void setEntry( VboxAccountInfo entry )
    {
        this.currentEntry = entry;
        if ( StringUtils.isBlank( entry.appId ) || StringUtils.isBlank( entry.bizId ) )
        {
            entry.appId = "";
            entry.bizId = "";
        }
        setUserCityName( entry.appId );
        setUserDistrictName( entry.bizId );
        if ( StringUtils.isBlank( entry.publishVersion ) )
        {
            entry.publishVersion = "";
        }
        setDeviceModel( entry.publishVersion );
        setUserProvince( entry.vboxId );
        setUserRegion( entry.vboxName );
        // This test reads deviceModel, so it must come after setDeviceModel. A model matching none
        // of the three literals gets DEFAULT; otherwise the skin is taken from entry.vboxName
        // rather than from publishVersion.
        if ( !deviceModel.equals( "" ) && !deviceModel.equals( "" ) && !deviceModel.equals( "" ) )
        {
            skin = DeviceSkin.DEFAULT;
        }
        else
        {
            applySkinFromCode( entry.vboxName );
        }
    }

    /**
     * Tests prefixes in order and the first match wins; a null code passes no branch and reaches
     * the final return. The first branch needs at least 4 characters and returns characters 2 and
     * 3, so "AB12CD" gives "12". A shorter code with that prefix falls through to the later
     * branches.
     */
    public String resolveSkinPrefix( String code )
    {
        if ( code != null && code.startsWith( "" ) && code.length() >= 4 )
        {
            return code.substring( 2, 4 );
        }
        else if ( code != null && code.startsWith( "" ) )
        {
            return "";
        }
        else if ( code != null && code.startsWith( "" ) )
        {
            return "";
        }
        else if ( code != null && code.startsWith( "" ) )
        {
            return "";

        }
        else if ( code != null && code.startsWith( "" ) )
        {
            // Inside this branch, a further prefix test chooses between two results.
            if ( code.startsWith( "" ) )
            {
                return "";
            }
            else
            {
                return "";
            }

        }
        else if ( code != null && code.startsWith( "" ) )
        {
            return "";

        }
        else if ( code != null && code.startsWith( "" ) )
        {
            return "";

        }
        else if ( code != null && ( code.startsWith( "" ) || code.startsWith( "" ) ) )
        {
            return "";

        }
        else if ( code != null && code.startsWith( "" ) )
        {
            return "";

        }
        else if ( code != null && code.startsWith( "" ) )
        {
            return "";
        }
        else if ( code != null && code.startsWith( "" ) )
        {
            return "";
        }

        return "";
    }

    /**
     * Reads the fifth character (index 4) as a digit: "ABCD7" gives 7, which selects YOUTH_BLUE.
     * Null or codes shorter than 5 give YOUTH_GOLD, as do digits outside 5–9. A non-digit there
     * makes Integer.valueOf throw NumberFormatException, which propagates to the caller.
     */
    public DeviceSkin resolveYouthSkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.YOUTH_GOLD;

        if ( code == null || code.length() < 5 )
        {
            return colorTag;
        }
        String tag = code.substring( 4, 5 );

        switch ( Integer.valueOf( tag ) )
        {
            case 5:
                colorTag = DeviceSkin.YOUTH_RED;
                break;
            case 6:
                colorTag = DeviceSkin.YOUTH_GOLD;
                break;
            case 7:
                colorTag = DeviceSkin.YOUTH_BLUE;
                break;
            case 8:
                colorTag = DeviceSkin.YOUTH_ROSEGOLD;
                break;
            case 9:
                colorTag = DeviceSkin.YOUTH_ORANGE;
                break;
            default:
                colorTag = DeviceSkin.YOUTH_GOLD;
                break;
        }

        return colorTag;
    }

    /**
     * Same index-4 digit as resolveYouthSkin: 1 selects YOUTH_TH_ORANGE and any other digit
     * selects YOUTH_TF_BLUE. A non-digit throws NumberFormatException.
     */
    public DeviceSkin resolveYouthTfSkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.YOUTH_TF_BLUE;

        if ( code == null || code.length() < 5 )
        {
            return colorTag;
        }

        String tag = code.substring( 4, 5 );

        switch ( Integer.valueOf( tag ) )
        {

            case 1:
                colorTag = DeviceSkin.YOUTH_TH_ORANGE;
                break;
            case 2:
                colorTag = DeviceSkin.YOUTH_TF_BLUE;
                break;
            default:
                colorTag = DeviceSkin.YOUTH_TF_BLUE;
                break;
        }

        return colorTag;
    }

    /**
     * Reads index 4 like the resolvers above, but catches the parse failure. A non-digit leaves
     * tagInt at 0 and falls to the default black constant; digits 1–4 pick black, white, red and
     * purple.
     */
    public DeviceSkin resolveDingdongSkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.DINGDONG_BLACK;

        if ( code == null || code.length() < 5 )
        {
            return colorTag;
        }

        String tag = code.substring( 4, 5 );
        int tagInt = 0;
        try
        {
            tagInt = Integer.valueOf( tag );
        }
        catch ( Exception e )
        {
        }

        switch ( tagInt )
        {

            case 1:
                colorTag = DeviceSkin.DINGDONG_BLACK;
                break;
            case 2:
                colorTag = DeviceSkin.DINGDONG_WHITE;
                break;
            case 3:
                colorTag = DeviceSkin.DINGDONG_RED;
                break;
            case 4:
                colorTag = DeviceSkin.DINGDONG_PURPLE;
                break;
            default:
                colorTag = DeviceSkin.DINGDONG_BLACK;
                break;
        }

        return colorTag;
    }

    /**
     * Uses the sixth character (index 5) and needs length 6. '0' gives HL01_RED, '1' HL01_BLUE and
     * '3' HL01_BLACK; '2' and other digits fall back to red. A non-digit throws
     * NumberFormatException.
     */
    public DeviceSkin resolveHl01Skin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.HL01_RED;

        if ( code == null || code.length() < 6 )
        {
            return colorTag;
        }

        String tag = code.substring( 5, 6 );

        switch ( Integer.valueOf( tag ) )
        {
            case 0:
                colorTag = DeviceSkin.HL01_RED;
                break;
            case 1:
                colorTag = DeviceSkin.HL01_BLUE;
                break;
            case 3:
                colorTag = DeviceSkin.HL01_BLACK;
                break;
            default:
                colorTag = DeviceSkin.HL01_RED;
                break;
        }
        return colorTag;

    }

    /**
     * Uses the eighth character (index 7) and needs length 8. '1' selects the white constant, '2'
     * the red one, and '0' or other digits black. A non-digit throws NumberFormatException.
     */
    public DeviceSkin resolveSonySkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.SONY_BLACK;

        if ( code == null || code.length() < 8 )
        {
            return colorTag;
        }

        String tag = code.substring( 7, 8 );

        switch ( Integer.valueOf( tag ) )
        {
            case 0:
                colorTag = DeviceSkin.SONY_BLACK;
                break;
            case 1:
                colorTag = DeviceSkin.SONY_WRITE;
                break;
            case 2:
                colorTag = DeviceSkin.SONY_RED;
                break;
            default:
                colorTag = DeviceSkin.SONY_BLACK;
                break;
        }

        return colorTag;
    }

    /**
     * Ignores code and returns a fixed constant; the next five resolvers do the same with their
     * own constants.
     */
    public DeviceSkin resolveHl02Skin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.HL02_WRITE;

        return colorTag;

    }

    public DeviceSkin resolvePhilipsSkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.PHILIPS_BLACK;
        return colorTag;

    }

    public DeviceSkin resolveEdifierSkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.EDIFIER_WRITE;
        return colorTag;

    }

    public DeviceSkin resolveEdifierS2000Skin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.EDIFIER_S2000_BLACK;
        return colorTag;
    }

    public DeviceSkin resolveCl01Skin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.CL01_RED;

        return colorTag;

    }

    public DeviceSkin resolveA3Skin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.A3_BLACK;

        return colorTag;

    }

    /**
     * Index-4 digit with the parse failure caught, as in the resolver at 476. Digits 1–4 select
     * black, white, red and blue; a non-digit or any other digit selects black.
     */
    public DeviceSkin resolveBatmanSkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.BATMAN_BLACK;

        if ( code == null || code.length() < 5 )
        {
            return colorTag;
        }
        String tag = code.substring( 4, 5 );
        int tagInt = 0;
        try
        {
            tagInt = Integer.valueOf( tag );
        }
        catch ( Exception e )
        {
        }

        switch ( tagInt )
        {

            case 1:
                colorTag = DeviceSkin.BATMAN_BLACK;
                break;
            case 2:
                colorTag = DeviceSkin.BATMAN_WHITE;
                break;
            case 3:
                colorTag = DeviceSkin.BATMAN_RED;
                break;
            case 4:
                colorTag = DeviceSkin.BATMAN_BLUE;
                break;
            default:
                colorTag = DeviceSkin.BATMAN_BLACK;
                break;
        }

        return colorTag;

    }

    /**
     * Index-4 digit with the parse failure caught. 1–3 select gray, blue and red; anything else,
     * including a non-digit, selects gray.
     */
    public DeviceSkin resolveAfantySkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.AFANTY_GRAY;

        if ( code == null || code.length() < 5 )
        {
            return colorTag;
        }
        String tag = code.substring( 4, 5 );
        int tagInt = 0;
        try
        {
            tagInt = Integer.valueOf( tag );
        }
        catch ( Exception e )
        {
        }

        switch ( tagInt )
        {

            case 1:
                colorTag = DeviceSkin.AFANTY_GRAY;
                break;
            case 2:
                colorTag = DeviceSkin.AFANTY_BLUE;
                break;
            case 3:
                colorTag = DeviceSkin.AFANTY_RED;
                break;

            default:
                colorTag = DeviceSkin.AFANTY_GRAY;
                break;
        }

        return colorTag;

    }

    /**
     * Ignores code and always returns the same constant.
     */
    public DeviceSkin resolveXinchengSkin( String code )
    {
        DeviceSkin colorTag = DeviceSkin.XINCHENG_BLACK;

        return colorTag;

    }

    /**
     * The != test compares references. A stored value equal in content but a different object is
     * still removed and re-put, which leaves the same mapping a plain put would.
     */
    public void putCache( String id, String res )
    {
        if ( cache.containsKey( id ) )
        {
            if ( cache.get( id ) != res )
            {
                cache.remove( id );
                cache.put( id, res );
            }
        }
        else
        {
            cache.put( id, res );
        }
    }

    private void initHandler()
    {
        mainHandler = new Handler( ChatApplication.getInstance().getMainLooper() );
    }

    /**
     * Only a non-empty code with the expected prefix is examined. Its fifth character (index 4) is
     * compared case-insensitively against five literals, and a code with the prefix but fewer than
     * 5 characters throws StringIndexOutOfBoundsException. Every path that matches no literal sets
     * YOUTH_GOLD.
     */
    private void applySkinFromCode( String versionCode )
    {
        if ( StringUtils.isNotEmpty( versionCode ) && versionCode.startsWith( "" ) )
        {
            final String tag = versionCode.substring( 4, 5 );

            if ( "".equalsIgnoreCase( tag ) )
            {
                skin = DeviceSkin.YOUTH_RED;
            }
            else if ( "".equalsIgnoreCase( tag ) )
            {
                skin = DeviceSkin.YOUTH_GOLD;
            }
            else if ( "".equalsIgnoreCase( tag ) )
            {
                skin = DeviceSkin.YOUTH_BLUE;
            }
            else if ( "".equalsIgnoreCase( tag ) )
            {
                skin = DeviceSkin.YOUTH_ROSEGOLD;
            }
            else if ( "".equalsIgnoreCase( tag ) )
            {
                skin = DeviceSkin.YOUTH_ORANGE;
            }
            else
            {
                skin = DeviceSkin.YOUTH_GOLD;
            }

        }
        else
        {
            skin = DeviceSkin.YOUTH_GOLD;
        }
    }

    public boolean isAnyDeviceModel()
    {
        return isDeviceModelM() || isDeviceModelC() || isDeviceModelL() || isDeviceModelI();
    }

    public boolean isAllowedRegion()
    {
        String version;
        boolean allowed = true;
        try
        {
            version = com.iflytek.vbox.android.util.StringUtils
                    .stripNonDigits( com.iflytek.vbox.embedded.common.VboxPrefs.getInstance().getVboxVersion() );

            if ( !DeviceSkinManager.getInstance().isDeviceModelM()
                    && !DeviceSkinManager.getInstance().isDeviceModelL()
                    && !DeviceSkinManager.getInstance().isDeviceModelN() )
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

}
