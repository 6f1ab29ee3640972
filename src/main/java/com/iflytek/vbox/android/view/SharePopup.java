/*
 * Bottom share sheet that sends a song or a notice as a web-page link to a WeChat chat, WeChat
 * Moments or Weibo, drawn over a dimmed backdrop popup. One constructor takes a song (shareType
 * "1") and the other takes a NoticeItem with its own URL (shareType "2"). Both build the view and
 * then fill two sets of texts, one for WeChat and one for Weibo. show must run before any button
 * is tapped, because it hands over the API objects that the send methods call.
 */
package com.iflytek.vbox.android.view;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.entity.response.NoticeItem;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.ixrivio.speakerapp.R;
import com.ixrivio.speakerapp.image.BitmapConverter;

public class SharePopup extends PopupWindow implements View.OnClickListener {

    private Context context = null;
    private IWeiboShareAPI weiboApi = null;
    private IWXAPI wxApi;

    private PopupWindow backdropPopup;
    private TextView wxButton;
    private TextView friendButton;
    private TextView sinaButton;
    private TextView cancelButton;
    /**
     * Image used by every share; it is replaced by the default icon when null and by a 100x100
     * crop on each send.
     */
    private Bitmap thumbnail = null;
    private String songName = "";
    private String songId = "";
    private String artist = "";
    /**
     * With "1", links are built from the stored share URL and the song id; with "2", songUrl and
     * the notice fields are used as given.
     */
    private String shareType = "1";
    private String songUrl = "";

    /**
     * The shareUrl, shareText and shareDescription fields feed the Weibo message.
     */
    private String shareUrl = "";
    private String shareText = "";
    private String shareDescription = "";

    /**
     * The webpageUrl and webDescription fields feed the WeChat message.
     */
    private String webpageUrl = "";
    private String webDescription = "";

    /**
     * Song share: the name, id and singer fill the titles and the link; they must be assigned
     * before prepareShareContent reads them.
     */
    public SharePopup(Context ctx, Bitmap bitmap, String name, String id, String singer) {
        context = ctx;
        thumbnail = bitmap;
        songName = name;
        songId = id;
        artist = singer;
        shareType = "1";
        initView();
        prepareShareContent();
    }

    /**
     * The constructors must set shareType, songUrl and the name fields before this runs, because
     * both initialisers only read them.
     */
    private void prepareShareContent() {
        initShareTexts();
        initWebpageFields();
    }

    private void initWebpageFields(){
        if ("2".equals(shareType)) {
            webpageUrl = songUrl;
            webDescription = songId;
        } else {
            // For example, a stored base URL plus songId 123 gives base?shareType=1&resid=123.
            webpageUrl = VboxPrefs.getInstance().getShareUrl()
                    + "?shareType=1&resid=" + songId;
            // Built from the singer, a string resource, the song name in title brackets, and a
            // second resource.
            webDescription = artist + context.getString(R.string.share_singers) + "《" + songName + "》" + context.getString(R.string.share_title);
        }
    }


    private void initShareTexts(){
        if ("2".equals(shareType)) {
            // For a notice, the given URL is shared directly, and the notice's text serves as both
            // the Weibo text and its description.
            shareUrl = songUrl;
            shareText = artist;
            shareDescription = artist;
        } else {
            shareUrl = VboxPrefs.getInstance().getShareUrl()
                    + "?shareType=1&resid=" + songId;
            shareText = artist + context.getString(R.string.share_singers)
                    + "《" + songName + "》"
                    + context.getString(R.string.share_title);
            shareDescription = artist + context.getString(R.string.share_singers)
                    + "《" + songName + "》"
                    + context.getString(R.string.share_title);
        }
    }

    /**
     * Notice share: title becomes the name, detail becomes the WeChat description and text becomes
     * the Weibo text. The bitmap is copied as an immutable ARGB_8888 bitmap, and a null one leaves
     * the default icon to be used later.
     */
    public SharePopup(Context ctx, String url, Bitmap bg, NoticeItem item) {
        context = ctx;
        songUrl = url;
        thumbnail = bg == null ? null : bg.copy(Bitmap.Config.ARGB_8888, false);
        songName = item.title;
        songId = item.detail;
        artist = item.text;
        shareType = "2";
        initView();
        prepareShareContent();
    }


    private void initView() {
        initBackdropPopup();
        View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null, false);
        wxButton = (TextView) view.findViewById(R.id.share_wx);
        wxButton.setOnClickListener(this);
        friendButton = (TextView) view.findViewById(R.id.share_friend);
        friendButton.setOnClickListener(this);
        sinaButton = (TextView) view.findViewById(R.id.share_sina);
        sinaButton.setOnClickListener(this);
        cancelButton = (TextView) view.findViewById(R.id.share_cancel);
        cancelButton.setOnClickListener(this);
        view.setOnClickListener(this);
        // The sheet is this PopupWindow itself, with the backdrop held as a separate field.
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.IVBoxAnimationFade);
        setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                if (backdropPopup != null && backdropPopup.isShowing()) {
                    backdropPopup.dismiss();
                }
            }
        });
        update();
    }


    private void initBackdropPopup() {
        View empty = new View(context);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backdropPopup.dismiss();
            }
        });
        backdropPopup = new PopupWindow(empty);
        backdropPopup.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        backdropPopup.setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, so a tap or a back press closes the backdrop and,
        // through its listener, the sheet.
        backdropPopup.setFocusable(true);
        backdropPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(0x80, 0, 0, 0)));
        backdropPopup.setOutsideTouchable(true);
        backdropPopup.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                // The isShowing check ends the mutual dismiss chain between the sheet and the
                // backdrop.
                if (SharePopup.this != null && SharePopup.this.isShowing()) {
                    SharePopup.this.dismiss();
                }
            }
        });
    }

    /**
     * Stores the SDK handles used by the send methods; the backdrop is shown first so the sheet
     * sits on top of it.
     */
    public void show(View anchor, IWeiboShareAPI api, IWXAPI wxApi) {
        weiboApi = api;
        this.wxApi = wxApi;
        backdropPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Each share target sends first and then closes the sheet. A missing app or an unsupported
        // version only shows a toast, and the sheet still closes.
        switch (view.getId()) {
            case R.id.share_wx:
                shareToWechatSession();
                dismiss();
                break;
            case R.id.share_sina:
                shareToWeibo();
                dismiss();
                break;
            case R.id.share_friend:
                shareToWechatMoments();
                dismiss();
                break;
            case R.id.share_cancel:
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    private void shareToWechatSession() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(R.string.uninstall_wx_app);
            return;
        }
        sendWechatMessage(SendMessageToWX.Req.WXSceneSession);
    }

    private void shareToWechatMoments() {
        if (!wxApi.isWXAppInstalled()) {
            ToastUtil.showToast(R.string.uninstall_wx_app);
            return;
        }
        // The Moments scene is sent only when the installed app reports an API level at or above
        // the constant in isWechatTimelineSupported; otherwise a toast is shown.
        if (isWechatTimelineSupported()) {
            sendWechatMessage(SendMessageToWX.Req.WXSceneTimeline);
        } else {
            ToastUtil.showToast(R.string.curr_wx_unsupport);
        }
    }

    private void sendWechatMessage(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Moments shows only a title, so the description goes there; a chat gets the song name as
        // its title and the description below it.
        if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            msg.title = webDescription;
        } else {
            msg.title = songName;
            msg.description = webDescription;
        }
        if (thumbnail == null) {
            thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default_icon);
        }
        // Scales and centre-crops the image to 100x100; running it again on a 100x100 bitmap keeps
        // that size, so repeated shares stay small.
        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 100, 100);
        msg.thumbData = BitmapConverter.toPngBytes(thumbnail, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds.
        req.transaction = generateTransactionId("webpage");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private boolean isWechatTimelineSupported() {
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        return wxSdkVersion >= 0x21020001;
    }

    private String generateTransactionId(String type) {
        // A null type gives only the time digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareToWeibo() {
        if (weiboApi.isWeiboAppSupportAPI()) {
            sendWeiboMessage();
        } else {
            ToastUtil.showToast(R.string.weibosdk_demo_not_support_api_hint);
        }
    }

    /**
     * Sends one multi-part message with text, image and web-page parts; the cast requires the
     * popup's context to be an Activity.
     */
    private void sendWeiboMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = buildTextObject();
        weiboMessage.textObject = textObject;
        ImageObject imageObject = buildImageObject();
        weiboMessage.imageObject = imageObject;
        WebpageObject mediaObject = buildWebpageObject();
        weiboMessage.mediaObject = mediaObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        weiboApi.sendRequest((Activity) context, request);
    }

    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        return textObject;
    }

    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        if (thumbnail == null) {
            thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default_icon);
        }
        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 100, 100);
        imageObject.setImageObject(thumbnail);
        return imageObject;
    }

    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID identifies the web-page object on each send.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = songName;
        mediaObject.description = shareDescription;
        if (thumbnail == null) {
            thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_default_icon);
        }
        thumbnail = ThumbnailUtils.extractThumbnail(thumbnail, 100, 100);
        mediaObject.setThumbImage(thumbnail);
        // The link opened from the card is shareUrl, built in initShareTexts.
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "DINGDONG默认文案";
        return mediaObject;
    }

}
