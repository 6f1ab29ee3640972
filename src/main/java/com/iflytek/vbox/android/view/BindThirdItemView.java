/*
 * A settings row for one linked account that shows the account's name and a bind or unbind label.
 * The account type comes only from the bindType layout attribute, so the view has to be declared
 * in XML. The constructor picks the name from that type, and each tap sends one listener callback,
 * chosen by the type and by the state last passed to setAccountState.
 */
package com.iflytek.vbox.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivio.speakerapp.R;

/**
 * 第三方账号绑定行：显示账号名称和绑定状态，点击后按账号类型和当前状态回调绑定或解绑。
 * 账号类型由布局属性 bindType 给出（见 attrs.xml）。
 */
public class BindThirdItemView extends LinearLayout implements View.OnClickListener {
    /** bindType 的取值，与 attrs.xml 中的枚举一致 */
    private static final int TYPE_WX = 0;
    private static final int TYPE_WEIBO = 1;
    private static final int TYPE_QQ = 2;
    private static final int TYPE_JD = 3;
    private static final int TYPE_PHONE = 4;
    private static final int TYPE_MIDEA = 5;
    private static final int TYPE_MIBAND = 6;
    private static final int TYPE_MIHOME = 7;
    private static final int TYPE_BOSCH = 8;
    private static final int TYPE_BROADLINK = 9;

    /**
     * NAMES is indexed by the type value, so its order must match the constants above: type 3
     * shows NAMES[3]. A bindType outside 0–9 would index past the array in the constructor.
     */
    private static final int[] NAMES = {R.string.bind_name_wx, R.string.bind_name_weibo, R.string.bind_name_qq,
            R.string.bind_name_jd, R.string.bind_name_phone, R.string.bind_name_midea, R.string.bind_name_miband,
            R.string.bind_name_mihome, R.string.bind_name_bosch, R.string.bind_name_broadlink};

    private int type;
    private boolean bound;
    private TextView stateView;
    private BindThirdAccountListener listener;

    public BindThirdItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BindThirdItemView);
        // With no bindType in the layout, the row falls back to type 0.
        type = array.getInt(R.styleable.BindThirdItemView_bindType, TYPE_WX);
        array.recycle();
        View.inflate(context, R.layout.bind_third_item_layout, this);
        ((TextView) findViewById(R.id.bind_third_name)).setText(NAMES[type]);
        stateView = (TextView) findViewById(R.id.bind_third_state);
        // Every row starts as unbound until the owner reports the real state.
        setAccountState(false);
        setOnClickListener(this);
    }

    public void setBindThirdAccountListener(BindThirdAccountListener listener) {
        this.listener = listener;
    }

    /**
     * The label names the action a tap will take, so a bound row shows "unbind". The selected
     * state lets the drawable resources style bound rows differently.
     */
    public void setAccountState(boolean bound) {
        this.bound = bound;
        stateView.setText(bound ? R.string.unbind : R.string.bind);
        stateView.setSelected(bound);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Each case calls the unbind callback of its type when bound, and otherwise that type's
        // login or bind callback. A type with no case does nothing.
        switch (type) {
            case TYPE_WX:
                if (bound) listener.onUnbindWx(); else listener.onWeChatLogin();
                break;
            case TYPE_WEIBO:
                if (bound) listener.onUnbindWeibo(); else listener.onWeiboLogin();
                break;
            case TYPE_QQ:
                if (bound) listener.onUnbindQq(); else listener.onQqLogin();
                break;
            case TYPE_JD:
                if (bound) listener.onUnbindJd(); else listener.onDeviceAuth();
                break;
            case TYPE_PHONE:
                // 已绑定手机号时进入更换手机号流程
                if (bound) listener.onPhoneBindAlt(); else listener.onPhoneBind();
                break;
            case TYPE_MIDEA:
                if (bound) listener.onUnbindMidea(); else listener.onMeijuLogin();
                break;
            case TYPE_MIBAND:
                if (bound) listener.onUnbindMiBand(); else listener.onMiHomeLogin();
                break;
            case TYPE_MIHOME:
                if (bound) listener.onUnbindMiHome(); else listener.onDingdongLogin();
                break;
            case TYPE_BOSCH:
                if (bound) listener.onUnbindBosch(); else listener.onBoschLogin();
                break;
            case TYPE_BROADLINK:
                if (bound) listener.onUnbindBroadLink(); else listener.onBroadLinkLogin();
                break;
            default:
                break;
        }
    }

    public interface BindThirdAccountListener {
        void onWeChatLogin();

        void onUnbindWx();

        void onWeiboLogin();

        void onUnbindWeibo();

        void onQqLogin();

        void onUnbindQq();

        void onDeviceAuth();

        void onUnbindJd();

        void onPhoneBind();

        void onPhoneBindAlt();

        void onMeijuLogin();

        void onUnbindMidea();

        void onMiHomeLogin();

        void onUnbindMiBand();

        void onDingdongLogin();

        void onUnbindMiHome();

        void onBoschLogin();

        void onUnbindBosch();

        void onBroadLinkLogin();

        void onUnbindBroadLink();
    }
}
