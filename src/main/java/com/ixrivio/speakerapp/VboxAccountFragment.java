/*
 * Runs the account screen: it shows the current profile's nickname and avatar with a blurred
 * backdrop, an unread-message badge and a message-notification switch, and it opens the
 * account-related screens from a single click handler. The profile comes from the first entry of
 * the RecentDeviceCache device list, and edits to the nickname or avatar are written back into
 * that cached entry. Changing the avatar passes through request codes 1 (camera) or 3 (gallery),
 * then 2 (crop in ClipImageActivity), then an upload that stores the returned image address. The
 * switch state is mirrored in three places that are always set together: notiEnabled, the
 * ToggleButton and VboxPrefs' message type.
 */
package com.ixrivio.speakerapp;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.app.BaseApplication;
import com.iflytek.image.BlurPostprocessor;
import com.iflytek.image.ImageLoader;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.sunflower.entity.UserEntity;
import com.iflytek.utils.json.JsonUtils;
import com.iflytek.vbox.account.AccountManager;
import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.android.util.FileUploader;
import com.iflytek.vbox.android.util.FileUtil;
import com.iflytek.vbox.android.util.LogUtil;
import com.iflytek.vbox.android.util.SystemUtil;
import com.iflytek.vbox.android.util.ToastUtil;
import com.iflytek.vbox.android.view.ToggleButton;
import com.iflytek.vbox.dialog.NicknameEditDialog;
import com.iflytek.vbox.dialog.TipDialog;
import com.iflytek.vbox.embedded.cloudcmd.CloudCommandManager;
import com.iflytek.vbox.embedded.cloudcmd.PicList;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.network.http.VboxApiClient;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.ixrivio.speakerapp.activity.AboutDingdongActivity;
import com.ixrivio.speakerapp.data.StatsReporter;
import com.ixrivio.speakerapp.message.MessageCenter;
import com.ixrivio.speakerapp.message.OpenStatus;
import com.ixrivio.speakerapp.message.UnreadCount;
import com.zxing.camera.CameraManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.droidparts.util.AppUtils;

public class VboxAccountFragment extends BaseFragment implements View.OnClickListener {
    private ScrollView scrollView;// 账户
    private SimpleDraweeView avatarView;
    private SimpleDraweeView blurBgView;
    private TextView accountNameView;// 账户名称
    private LinearLayout myMessageLayout;// 我的消息
    private TextView messageCountView;
    private LinearLayout messageNotifyLayout; // 消息通知
    private LinearLayout bindOtherAccountLayout;// 绑定其他账户
    private LinearLayout vboxManagerLayout;// 盟主盒子管理
    private TextView changePasswordView;// 修改密码
    private LinearLayout feedbackLayout;// 意见反馈
    private LinearLayout helpLayout;// 帮助
    private LinearLayout aboutUsLayout;// 关于我们
    private LinearLayout quitAccountLayout;// 退出账号
    private ToggleButton notiSwitch;// 消息通知
    private VboxApiClient accountLoader;
    private View rootView;
    private String nickname;
    /**
     * Snapshot of the cached profiles; index 0 is treated as the signed-in account by both
     * loadAccount and the nickname dialog.
     */
    private List<UserProfile> accountList;
    /**
     * The profile whose head image and user account are edited here and written back to
     * RecentDeviceCache. It stays null until a non-empty device list is found, and refreshAvatar
     * does nothing while it is null.
     */
    private UserProfile currentAccount;
    /**
     * Capture target for the camera. It must stay in a field because the camera app writes to this
     * path through EXTRA_OUTPUT, and onActivityResult reads it back for request code 1.
     */
    private File photoFile;// 头像
    private VboxApiClient notiLoader;
    /**
     * Inverted flag: true while the switch shows off, meaning the next tap asks the server to turn
     * notifications on with "1". False while it shows on, meaning the next tap asks for
     * confirmation and then sends "2".
     */
    private boolean notiEnabled = true;
    private LinearLayout aboutDingdongLayout;
    private TextView versionView;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            return false;
        }
    });
    /**
     * Kept in a field so its own click listener can dismiss it before logging out.
     */
    private DeletePopWindow quitDialog;// 退出账号dialog
    /**
     * Kept in a field so the button listener can dismiss it before launching the camera or
     * gallery.
     */
    private ChooseHeadPopWindow avatarPickDialog;

    /**
     * Handles the reply to requestMessageType. Every branch calls dismissDialog to close the
     * progress dialog opened by showDialog(0).
     */
    private VboxApiClient.ResponseCallback<TypeTokenHolder> notiCallback = new VboxApiClient.ResponseCallback<TypeTokenHolder>() {

        @Override
        public void onSuccess(ResponseWrapper<TypeTokenHolder> wrapper) {
            dismissDialog();
            if (wrapper == null || !wrapper.isSuccess()) {
                return;
            }
            // The new state is derived from notiEnabled, not from the response. For example, with
            // notiEnabled true (switch off), the tap sent "1"; on success notiEnabled becomes
            // false, the switch turns on and the preference is saved as true. A failed wrapper
            // returns earlier and leaves all three untouched.
            if (notiEnabled) {
                notiEnabled = false;
                notiSwitch.setToggleOn();
                VboxPrefs.getInstance().setMessageType(true);
            } else {
                notiEnabled = true;
                notiSwitch.setToggleOff();
                VboxPrefs.getInstance().setMessageType(false);
            }
        }

        // Reports the server's message as a toast and leaves the switch state unchanged.
        @Override
        public void onResult(ResponseWrapper<TypeTokenHolder> wrapper) {
            dismissDialog();
            ToastUtil.showToast(wrapper.respBase.message);
        }

        // Network failure: the switch stays as it was. getStringSafe avoids reading a resource
        // after the fragment has detached.
        @Override
        public void onError(VolleyError error) {
            dismissDialog();
            ToastUtil.showToast(getStringSafe(R.string.request_net_error));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views must exist before the next three calls. initData writes versionView, and
        // loadAccount writes accountNameView.
        rootView = inflater.inflate(R.layout.vbox_account_layout, null);
        // At this point nickname is usually still null, so the name view starts empty until
        // loadAccount fills it in.
        initViews();
        initData();
        loadAccount();

        return rootView;
    }

    /**
     * The unread count is fetched only while the fragment is visible. When the fragment is shown
     * again after being hidden, onHiddenChanged does the same fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            new VboxApiClient().requestUnreadCount(messageCountCallback);
        }
    }

    /**
     * When the fragment is shown again, everything that may have changed on other screens is
     * reloaded: password entry visibility, profile, unread count. The scroll position is reset to
     * the top.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 根据修改密码空白
            updateChangePasswordVisibility();
            loadAccount();
            new VboxApiClient().requestUnreadCount(messageCountCallback);
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Dispatches on request code: 1 and 3 lead to the cropper, and 2 is the cropper's result,
     * which is uploaded. Any other code, including 4 from the bind-account screen, only refreshes
     * the password entry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据修改密码空白
        updateChangePasswordVisibility();
        getActivity();
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // 拍照
                    // The camera result intent is not read; the photo is taken from photoFile,
                    // which createPhotoFile set before the capture started.
                    if (photoFile != null) {
                        startCrop(Uri.fromFile(photoFile));
                    }
                    break;
                case 3: // 从相册中选取
                    // For gallery picks, the chosen image's Uri comes back as the intent data and
                    // is passed straight to the cropper.
                    startCrop(data.getData());
                    break;
                case 2: {
                    // ClipImageActivity returns the cropped image as the intent's data Uri.
                    Uri uri = data.getData();
                    if (uri == null) {
                        ToastUtil.showToast("启动图片剪辑失败");
                        return;
                    }
                    LogUtil.debug("zpp", uri.toString());
                    // The upload needs a filesystem path, so the content Uri is resolved to a real
                    // path first.
                    String photoPath = FileUtil.getRealPathFromUri(getActivity(), uri);
                    // The bitmap is decoded only to confirm the crop produced a readable image.
                    // The file at photoPath is what gets uploaded.
                    Bitmap bitmap = loadBitmap(uri);
                    // 检测图像是否已被裁剪
                    if (bitmap == null || bitmap.isRecycled()) {
                        ToastUtil.showToast("裁剪失败，请重试");
                        System.gc();
                        return;
                    }

                    // 上传头像，并更新UI
                    FileUploader.getInstance().uploadFile(new File(photoPath),
                            new org.b.b.a_2.d<String>() {
                                @Override
                                public void a() {

                                }

                                // The overload that receives a Throwable reports the failure to
                                // the user, and the profile is left unchanged.
                                @Override
                                public void a(Throwable paramThrowable, boolean paramBoolean) {
                                    ToastUtil.showToast("上传头像失败");
                                    LogUtil.debug("gys", paramThrowable.getMessage());
                                }

                                @Override
                                public void a(org.b.b.a_2.c paramc) {

                                }

                                // The overload that receives the result string parses it as a
                                // PicList. The first picture address becomes the new head image,
                                // is saved back into the device cache and is then drawn. An empty
                                // or unparsable list changes nothing.
                                @Override
                                public void a(String result, String paramString) {
                                    LogUtil.info("zpp", "上传头像:" + result);
                                    PicList picList = JsonUtils.fromJson(result,
                                            PicList.class);
                                    if (null != picList
                                            && picList.pics.length > 0) {
                                        currentAccount.setHeadImg(picList.pics[0]);
                                        RecentDeviceCache.getInstance()
                                                .addDevice(currentAccount);
                                        refreshAvatar(false);
                                    }

                                }
                            });
                    break;
                }
            }
        }
    }

    /**
     * Decodes the image behind a content Uri at full ARGB_8888 quality and returns null when the
     * source is missing or cannot be decoded. A failed result is reported with a toast.
     */
    public Bitmap loadBitmap(Uri uri) {
        Bitmap bitmap = null;
        InputStream is = null;
        ContentResolver resolver = getActivity().getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            is = resolver.openInputStream(uri);
            // A first try at full resolution; running out of memory here falls through to a second
            // decode at reduced size.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError outMemory) {
            // 内存不足时缩小采样重新解码
            try {
                if (null != is) {
                    // 丢弃原有的流，重新打开
                    is = null;
                    is = resolver.openInputStream(uri);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                // A sample size of 4 keeps every fourth pixel in each direction. A 4000x3000 image
                // decodes as 1000x750, which is one sixteenth of the pixels.
                options.inSampleSize = 4;
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                ToastUtil.showToast("获取图片失败");
                return null;
            }
        } finally {
            // Closes whichever stream is held at this point, so the stream opened for the retry is
            // closed as well.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                is = null;
            }
        }

        // Reached with null when decoding returned null without throwing, for example when the
        // data is not an image.
        if (null == bitmap) {
            ToastUtil.showToast("获取图片失败");
        }
        return bitmap;
    }

    /**
     * Opens ClipImageActivity on the given image. A null Uri, such as a gallery result without
     * data, silently does nothing.
     */
    public void startCrop(final Uri uri) {
        if (uri == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), ClipImageActivity.class);
        intent.setData(uri);
        // Request code 2 routes the cropped result to the upload branch of onActivityResult.
        startActivityForResult(intent, 2);

    }

    /**
     * Dispatches every clickable row registered in initViews. Most rows open another screen; the
     * avatar, nickname, switch and quit rows open dialogs or send requests handled in this class.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 头像
            case R.id.my_image_view:
                onAvatarClick();
                break;
            case R.id.account_name:// 帐号名称
                showNicknameDialog();
                break;
            case R.id.accout_change_password:// 修改密码
                startActivity(new Intent(getActivity(),
                        ChangePassActivity.class));
                break;
            case R.id.accout_my_message:
                startActivity(new Intent(getActivity(),
                        MessageCenterActivity.class));
                break;
            case R.id.account_noti_switch:// 消息通知
                toggleNotification();
                break;
            case R.id.account_bind_otheraccout:// 绑定其他账号
                // Uses request code 4, which no branch of onActivityResult handles, so its result
                // only refreshes the change-password entry.
                startActivityForResult(new Intent(getActivity(),
                        OtherAccountActivity.class), 4);
                break;

            case R.id.vbox_manager:// 管理当前盟主盒子
                startActivity(new Intent(getActivity(), CurrentVboxManagerActivity.class));
                break;
            case R.id.account_us_feedback:// 意见反馈
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.account_new_help:// 帮助
                startActivity(new Intent(getActivity(),  VBOXHelpActivity.class));
                break;
            case R.id.account_about_us:// 关于我们
                startActivity(new Intent(getActivity(),  DINGDONGTeamActivity.class));
                break;
            case R.id.account_about_dingdong:
                startActivity(new Intent(getActivity(), AboutDingdongActivity.class));
                break;
            case R.id.account_more:
                startActivity(new Intent(getActivity(), VBOXSettingActivity.class));
                break;
            case R.id.account_quit_account:// 退出账户
                showQuitDialog();
                break;
            default:
                break;

        }
    }

    /**
     * Builds a new file named after the current time in milliseconds under <external
     * storage>/image/, creating that directory if needed. The file itself is written by the camera
     * app.
     */
    private void createPhotoFile() {
        photoFile = new File(ensureDirectory(Environment
                .getExternalStorageDirectory().getPath()
                + "/image/"), System.currentTimeMillis() + ".jpg");
    }

    /**
     * Returns the path unchanged and creates any missing directories along it. An empty or null
     * path returns "" and touches nothing on disk.
     */
    private static String ensureDirectory(String path) {
        String result = path;
        if (TextUtils.isEmpty(path)) {
            result = "";
        } else {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return result;
    }

    private void onAvatarClick() {
        showAvatarPicker();
    }

    /**
     * Asks for confirmation in a bottom-anchored popup and logs out only when the confirm button
     * is pressed.
     */
    private void showQuitDialog() {
        quitDialog = new DeletePopWindow(getActivity(), getStringSafe(R.string.quit_current_account), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
                logout();
            }

        });
        Drawable drawable = getResources().getDrawable(R.drawable.quit_call_bg);
        quitDialog.setDeleteBackground(drawable);
        // Anchored to the activity's view with the scroll view id, centred at the bottom of the
        // screen.
        quitDialog.showAtLocation((View) getActivity().findViewById(R.id.accout_main_sr), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Offers camera or gallery as the avatar source; both paths end in startCrop through
     * onActivityResult.
     */
    private void showAvatarPicker() {
        avatarPickDialog = new ChooseHeadPopWindow(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                avatarPickDialog.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo:// 拍照
                        // Probes the camera before launching the capture intent, so a device whose
                        // camera cannot be opened gets a toast instead of an empty result.
                        if (!isCameraAvailable()) {
                            ToastUtil.showToast(getString(R.string.start_camera_failed));
                            return;
                        }

                        // photoFile must be created before the intent is built, because its Uri is
                        // passed as EXTRA_OUTPUT.
                        createPhotoFile();
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        startActivityForResult(intent, 1);

                        break;
                    case R.id.btn_pick_photo:// 选择相册
                        Intent i;
                        // Older releases use ACTION_PICK on the external image store, while KitKat
                        // and later use ACTION_GET_CONTENT filtered to image types. Both return
                        // with request code 3.
                        if (!SystemUtil.isKitKatOrLater()) {
                            i = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        } else {
                            i = new Intent(Intent.ACTION_GET_CONTENT, null);
                            i.setType("image/*");
                        }
                        startActivityForResult(i, 3);
                        break;
                }
            }

        });
        avatarPickDialog.showAtLocation((View) getActivity().findViewById(R.id.accout_main_sr), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Signs the user out: it drops the cached profile, reports the event, opens the phone login
     * screen, closes the running activities and resets the analytics user and the stored
     * third-party account preferences.
     */
    private void logout() {
        // The profile has to be read before clearDevices removes it, because its pin is needed for
        // the report below.
        UserProfile profile = RecentDeviceCache.getInstance().findDevice(
                nickname);
        RecentDeviceCache.getInstance().clearDevices(nickname);
        if (profile != null) {
            StatsReporter.getInstance().reportAccountEdit(getActivity(), "2",
                    profile.getPin(), "1", "");
        }
        MessageCenter.getInstance().onMessageEvent("2");
        // The login screen is started before finishAllActivities runs.
        Intent intent = new Intent(getActivity(), PhoneAndJDLoginActivity.class);
        intent.putExtra("login_type", "phone");
        startActivity(intent);
        VBOXMainActivity.isActive = false;
        PhoneAndJDLoginActivity.isCreated = true;

        BaseApplication app = BaseApplication.getInstance();
        app.finishAllActivities();
        CloudCommandManager.getInstance().setCurrentBssidOrSn("");
        UserEntity entity = new UserEntity();
        // The analytics logout keeps the login kind: "0" for phone login and "1" otherwise. The
        // user's mail, id and number are set to empty.
        if (VboxPrefs.getInstance().isPhoneLogin()) {
            entity.setUtype("0");
        } else {
            entity.setUtype("1");
        }
        entity.setuMail("");
        entity.setuId("");
        entity.setUNumber("");
        FlowerCollector
                .bindUser(getActivity(), FlowerCollector.UserState.Logout, entity);
        VboxPrefs.getInstance().setAfantyCallState(false);
        VboxPrefs.getInstance().setVboxBindPhone("");
        VboxPrefs.getInstance().setQqInfo("");
        VboxPrefs.getInstance().setQqVip("");
        VboxPrefs.getInstance().setWxMappid("");// 清除qq信息

    }

    /**
     * Returns whether the default camera can be opened and given a preview surface. The camera is
     * released in each path that opened it, so the real capture app can use it afterwards.
     */
    private boolean isCameraAvailable() {
        Camera camera = null;
        SurfaceView view = new SurfaceView(getActivity());
        try {
            camera = Camera.open();
            // Camera.open returns null when there is no back-facing camera; throwing here sends
            // that case to the false branch.
            if (camera == null) {
                throw new IOException();
            }
            camera.setPreviewDisplay(view.getHolder());
        } catch (Exception e) {
            if (camera != null) {
                camera.release();
            }
            return false;
        } catch (Throwable e) {
            if (camera != null) {
                camera.release();
            }
            return true;
        }

        camera.release();
        return true;
    }

    // 开关通知
    private void toggleNotification() {
        // Turning notifications off needs confirmation through TipDialog, and choosing no sends
        // nothing. Turning them on is sent right away. notiCallback updates the switch only after
        // the server replies.
        if (!notiEnabled) {
            TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setListener(new TipDialog.TipListener() {

                @Override
                public void onYes() {
                    // A progress dialog is shown while the request runs; notiCallback dismisses
                    // it.
                    showDialog(0);
                    notiLoader.requestMessageType("2", notiCallback);
                }

                @Override
                public void onNo() {

                }
            });
            tipDialog.show();
            tipDialog.setContent(getStringSafe(R.string.close_noti_tip),
                    getStringSafe(R.string.submit), getStringSafe(R.string.cancel));
        } else {
            showDialog(0);
            notiLoader.requestMessageType("1", notiCallback);
        }
    }

    /**
     * Looks up and wires every view. The initial switch state comes from the saved preference, so
     * the switch renders at once, and the server's answer to requestOpenStatus may overwrite it
     * later.
     */
    private void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.accout_main_sr);
        // 头像
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.my_image_view);
        avatarView.setOnClickListener(this);

        // 头像模糊背景
        blurBgView = (SimpleDraweeView) rootView.findViewById(R.id.sdv_blur_bg);

        // 账户昵称
        accountNameView = (TextView) rootView.findViewById(R.id.account_name);
        accountNameView.setText(nickname);
        accountNameView.setOnClickListener(this);

        // 我的消息
        myMessageLayout = (LinearLayout) rootView
                .findViewById(R.id.accout_my_message);
        myMessageLayout.setOnClickListener(this);

        // 消息数量
        messageCountView = (TextView) rootView.findViewById(R.id.message_count);

        // 消息通知
        messageNotifyLayout = (LinearLayout) rootView
                .findViewById(R.id.accout_message_notify);
        messageNotifyLayout.setOnClickListener(this);

        // 绑定第三方账码
        bindOtherAccountLayout = (LinearLayout) rootView.findViewById(R.id.account_bind_otheraccout);
        bindOtherAccountLayout.setOnClickListener(this);

        // 盟主盒子管理
        vboxManagerLayout = (LinearLayout) rootView.findViewById(R.id.vbox_manager);
        vboxManagerLayout.setOnClickListener(this);

        // 修改密码
        changePasswordView = (TextView) rootView
                .findViewById(R.id.accout_change_password);
        changePasswordView.setOnClickListener(this);

        // 意见反馈
        feedbackLayout = (LinearLayout) rootView.findViewById(R.id.account_us_feedback);
        feedbackLayout.setOnClickListener(this);

        // 帮助
        helpLayout = (LinearLayout) rootView.findViewById(R.id.account_new_help);
        helpLayout.setOnClickListener(this);

        // 关于我们
        aboutUsLayout = (LinearLayout) rootView.findViewById(R.id.account_about_us);
        aboutUsLayout.setOnClickListener(this);

        // 退出账号
        quitAccountLayout = (LinearLayout) rootView.findViewById(R.id.account_quit_account);
        quitAccountLayout.setOnClickListener(this);
        rootView.findViewById(R.id.account_more).setOnClickListener(this);

        // 开关消息通知
        notiSwitch = (ToggleButton) rootView
                .findViewById(R.id.account_noti_switch);
        notiSwitch.setOnClickListener(this);
        // notiLoader is kept in a field because toggleNotification reuses it for later requests.
        notiLoader = new VboxApiClient();
        notiLoader.requestOpenStatus(notiStatusCallback);
        // Same mapping as the callbacks: a saved true means the switch is on and notiEnabled is
        // false.
        if (VboxPrefs.getInstance().getMessageType()) {// 根据保存的消息通知状态设置开关
            notiSwitch.setToggleOn();
            notiEnabled = false;
        } else {
            notiSwitch.setToggleOff();
            notiEnabled = true;
        }

        // 根据修改密码空白
        updateChangePasswordVisibility();

        aboutDingdongLayout = (LinearLayout) rootView.findViewById(R.id.account_about_dingdong);
        aboutDingdongLayout.setOnClickListener(this);
        versionView = (TextView) rootView.findViewById(R.id.tv_dingdong_version);
    }

    /**
     * Takes the first cached profile as the current account. With a null or empty list, the
     * previous nickname and currentAccount stay as they were.
     */
    private void loadAccount() {
        accountList = RecentDeviceCache.getInstance().getDevices();
        if (accountList != null && !accountList.isEmpty()) {
            currentAccount = accountList.get(0);
            nickname = currentAccount.getUserAccount();
        }
        accountNameView.setText(nickname);
        refreshAvatar(true);
    }

    /**
     * The change-password row is shown only when AccountManager reports auto-join enabled, and
     * removed from the layout otherwise.
     */
    private void updateChangePasswordVisibility() {
        if(AccountManager.getInstance().isAutoJoinEnabled()) {
            changePasswordView.setVisibility(View.VISIBLE);
        } else {
            changePasswordView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initViews, because it writes versionView. The version is shown with a leading
     * "V", for example "V2.3.1".
     */
    private void initData() {
        CameraManager.init(getActivity().getApplication());

        accountLoader = new VboxApiClient();
        // On a new instance, currentAccount is still null here, so nothing is drawn until
        // loadAccount finds a profile.
        refreshAvatar(true);
        // Registers the listener that updates the unread badge when a count arrives outside the
        // request in onResume.
        app.setSelectionListener(this.messageCountListener);
        // 设置版本号
        String version = AppUtils.getVersionName(getActivity(),false);
        versionView.setText("V"+version);
    }

    /**
     * Draws the head image twice: blurred with radius 25 as the header background, and unblurred
     * in the avatar view. It does nothing without a current account, and the flag does not change
     * what is drawn.
     */
    private void refreshAvatar(boolean isFirst) {
        if (currentAccount != null) {
            String avatar = currentAccount.getHeadImg();
            BlurPostprocessor options = new BlurPostprocessor(getActivity(), 25);
            ImageLoader.display(blurBgView, avatar, options);
            ImageLoader.display(avatar, avatarView);
        }
    }

    /**
     * Returns "" when the fragment is detached, because getString needs an attached fragment and
     * network callbacks can arrive after detachment.
     */
    private String getStringSafe(int id) {
        return isAdded()?getString(id):"";
    }

    /**
     * 显示修改昵称对话框
     *
     */
    private void showNicknameDialog() {
        // The dialog starts with the name currently shown, which may be empty if no profile has
        // loaded yet.
        NicknameEditDialog dialog = new NicknameEditDialog(getActivity(), accountNameView
                .getText().toString());
        dialog.setListener(new NicknameEditDialog.NicknameListener() {

            @Override
            public void onNicknameSaved(String data) {
                nickname = data;
                ToastUtil.showToast(R.string.set_nickname_success);
                accountNameView.setText(data);

                // The first cached profile is re-read so the new nickname is saved into the latest
                // cached copy of the current account.
                accountList = RecentDeviceCache.getInstance().getDevices();
                if (accountList != null && !accountList.isEmpty()) {
                    currentAccount = accountList.get(0);
                    currentAccount.setUserAccount(nickname);
                    RecentDeviceCache.getInstance().addDevice(currentAccount);
                }

            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Clearing these flags lets the dialog's window take focus and keyboard input; the next
        // lines then ask for the soft keyboard to be shown.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager m = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 获取通知开关状态
    private VboxApiClient.ResponseCallback<OpenStatus> notiStatusCallback = new VboxApiClient.ResponseCallback<OpenStatus>() {

        // Applies the server's open status to the switch, flag and preference. A missing payload
        // or an error keeps the state loaded from the preference in initViews.
        @Override
        public void onSuccess(ResponseWrapper<OpenStatus> wrapper) {
            if (wrapper == null || wrapper.respParam == null) {
                return;
            }
            if (wrapper.respParam.isOpen()) {
                notiEnabled = false;
                notiSwitch.setToggleOn();
                VboxPrefs.getInstance().setMessageType(true);
            } else {
                notiEnabled = true;
                notiSwitch.setToggleOff();
                VboxPrefs.getInstance().setMessageType(false);
            }

        }

        @Override
        public void onResult(ResponseWrapper<OpenStatus> wrapper) {

        }

        @Override
        public void onError(VolleyError error) {

        }
    };
    /**
     * Shows the exact unread count in the badge and hides the badge when the count is zero or the
     * response is empty. Errors leave the badge as it is.
     */
    private VboxApiClient.ResponseCallback<UnreadCount> messageCountCallback = new VboxApiClient.ResponseCallback<UnreadCount>() {

        @Override
        public void onSuccess(ResponseWrapper<UnreadCount> wrapper) {
            if (wrapper != null && wrapper.respParam != null) {
                int count = wrapper.respParam.unread;
                if (count > 0) {
                    messageCountView.setVisibility(View.VISIBLE);
                    messageCountView.setText(Integer.toString(count));
                } else {
                    messageCountView.setVisibility(View.GONE);
                }
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onResult(ResponseWrapper<UnreadCount> wrapper) {

        }

        @Override
        public void onError(VolleyError error) {

        }
    };
    /**
     * Receives pushed unread counts and caps the badge text, unlike messageCountCallback, which
     * shows the full number.
     */
    private ChatApplication.SelectionListener messageCountListener = new ChatApplication.SelectionListener() {

        @Override
        public void onSelected(int msgCount) {
            if (msgCount > 0) {
                messageCountView.setVisibility(View.VISIBLE);
                // For example, 99 shows as "99" and 150 as "99+".
                String countStr = msgCount > 99 ? "99+" : String.valueOf(msgCount);
                messageCountView.setText(countStr);
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }
    };

}
