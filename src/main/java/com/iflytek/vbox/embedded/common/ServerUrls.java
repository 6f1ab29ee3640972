/*
 * Builds the full request URLs the client sends to its servers. updateBaseUrl reads three base
 * addresses from VboxPrefs, falls back to AppStorageConfig for any that is empty, and stores them
 * in static fields. updateApiBaseUrl refreshes only the encrypted base. Each endpoint getter joins
 * one of those fields with a fixed relative path, so an update call has to run before the first
 * getter. Until then getBaseUrl and getEncryptBaseUrl return null, and the built URLs start with
 * the text "null".
 */
package com.iflytek.vbox.embedded.common;

import com.iflytek.vbox.android.util.LogUtil;

/**
 * URL地址
 */
public class ServerUrls {

	/**
	 * 服务器地址
	 */
	private static String baseUrl = null;
	/**
	 * Base used by nearly every endpoint getter below. Both update methods set it, and only after
	 * the new value has passed its blank check.
	 */
	private static String encryptBaseUrl = null;
	/**
	 * Starts with a built-in value, so getImgBaseUrl returns non-null even before updateBaseUrl
	 * runs. updateBaseUrl replaces it once a non-empty value is found.
	 */
	private static String imgBaseUrl="http://images.example/vboxpic/";

	/**
	 * 默认的地址
	 */
	private static String defaultBaseUrl = "http://192.168.13.62:8089/vboxserver/";
	/**
	 * Resolves the three bases in turn: the VboxPrefs value wins, AppStorageConfig is the
	 * fallback, and if both are empty a RuntimeException ends the method. Because the steps run in
	 * order, a failure on the encrypted base leaves imgBaseUrl unchanged. A failure on the image
	 * base comes after encryptBaseUrl has already been replaced.
	 */
	public static void updateBaseUrl() {

		LogUtil.debug("zpp_jm","updateBaseUrl");

		// baseUrl is written directly rather than through a local, so when both sources are empty
		// the field is left holding that empty value when the exception is thrown.
		baseUrl = VboxPrefs.getInstance().getBaseUrl();
		// Uses isEmpty, so a whitespace-only value such as "  " counts as present here. The
		// encrypted base below uses isBlank and would fall back for the same input.
		if (com.iflytek.utils.string.StringUtils.isEmpty((CharSequence) baseUrl)) {
			baseUrl = AppStorageConfig.getInstance().getBaseUrl();
			if (com.iflytek.utils.string.StringUtils.isEmpty((CharSequence) baseUrl)) {
				throw new RuntimeException("BaseUrl is empty!");
			}
		}

		// Kept in a local until it passes validation, so a throw below leaves the previous
		// encryptBaseUrl intact.
		String tempEncrptBaseUrl = VboxPrefs.getInstance().getEncryptBaseUrl();
		LogUtil.debug("zpp_jm","updateBaseUrl encryptBaseUrl 1= " + tempEncrptBaseUrl );
		if (com.iflytek.utils.string.StringUtils.isBlank((CharSequence) tempEncrptBaseUrl)) {
			//若新的加密接口为空时,则取老的接口
			tempEncrptBaseUrl = AppStorageConfig.getInstance().getEncryptBaseUrl();
			LogUtil.debug("zpp_jm","updateBaseUrl encryptBaseUrl 2= " + tempEncrptBaseUrl );
			if (com.iflytek.utils.string.StringUtils.isBlank((CharSequence) tempEncrptBaseUrl)) {
				throw new RuntimeException("EncryptBaseUrl is empty!");
			}
		}
		encryptBaseUrl = tempEncrptBaseUrl;
		LogUtil.debug("zpp_jm","updateBaseUrl EncryptBaseUrl = " + encryptBaseUrl );

		// Same prefs-then-config lookup as baseUrl, also with isEmpty. The local keeps the old
		// imgBaseUrl if both sources are empty and the method throws.
		String tempImgBaseUrl = VboxPrefs.getInstance().getImgBaseUrl();
		if (com.iflytek.utils.string.StringUtils.isEmpty((CharSequence) tempImgBaseUrl)) {
			tempImgBaseUrl = AppStorageConfig.getInstance().getImgBaseUrl();
			if (com.iflytek.utils.string.StringUtils.isEmpty((CharSequence) tempImgBaseUrl)) {
				throw new RuntimeException("imgbaseUrl is empty!");
			}
		}

		imgBaseUrl = tempImgBaseUrl;

	}

	/**
	 * Repeats only the encrypted-base lookup from updateBaseUrl, so that base can be refreshed
	 * without touching baseUrl or imgBaseUrl. It throws the same RuntimeException when both
	 * sources are blank, and the field then keeps its old value.
	 */
	public static void updateApiBaseUrl() {

		LogUtil.debug("zpp_jm","updateApiBaseUrl");

		String tempEncrptBaseUrl = VboxPrefs.getInstance().getEncryptBaseUrl();
		LogUtil.debug("zpp_jm","updateApiBaseUrl encryptBaseUrl 1= " + tempEncrptBaseUrl );
		if (com.iflytek.utils.string.StringUtils.isBlank((CharSequence) tempEncrptBaseUrl)) {
			//若新的加密接口为空时,则取老的接口
			tempEncrptBaseUrl = AppStorageConfig.getInstance().getEncryptBaseUrl();
			LogUtil.debug("zpp_jm","updateApiBaseUrl encryptBaseUrl 2= " + tempEncrptBaseUrl );
			if (com.iflytek.utils.string.StringUtils.isBlank((CharSequence) tempEncrptBaseUrl)) {
				throw new RuntimeException("EncryptBaseUrl is empty!");
			}
		}
		encryptBaseUrl = tempEncrptBaseUrl;
		LogUtil.debug("zpp_jm","updateApiBaseUrl EncryptBaseUrl = " + encryptBaseUrl );

	}



	/**
	 * These getters return the current field values with no check, so the result is null or stale
	 * until the matching update has run.
	 */
	public static String getBaseUrl() {
		return baseUrl;
	}

	public static String getEncryptBaseUrl() {
		return encryptBaseUrl;
	}

	public static String getImgBaseUrl() {
		return imgBaseUrl;
	}

	/**
	 * 栏目中心-栏目收藏/取消收藏提交
	 *
	 * @return
	 */
	public static String getColumnCollectUrl() {
		// Paths have no leading slash and are appended with no separator, so the base must end in
		// "/". For example, a base "X/" gives "X/v1/userres/columncollect.do".
		return getEncryptBaseUrl() + "v1/userres/columncollect.do";
	}

	/**
	 * 添加/删除收藏资源、播放记录、桌面推荐提交
	 *
	 * @return
	 */
	public static String getOperUserPlaylistResUrl() {
		// Every getter reads the field at call time rather than caching a result. A URL obtained
		// before a later update keeps the old base, while new calls pick up the new one.
		return getEncryptBaseUrl() + "v1/userres/operuserplaylistres.do";
	}

	/**
	 * 获取收藏资源、播放记录、桌面推荐请求
	 *
	 * @return
	 */
	public static String getUserPlaylistResUrl() {
		return getEncryptBaseUrl() + "v1/userres/getuserplaylistres.do";
	}

	/**
	 * 获取收藏资源、播放记录、桌面推荐提交
	 *
	 * @return
	 */
	public static String getOperUserPlaylistUrl() {
		return getEncryptBaseUrl() + "v1/userres/operuserplaylist.do";
	}

	/**
	 * 获取收藏资源、播放记录、桌面推荐请求
	 *
	 * @return
	 */
	public static String getUserPlaylistUrl() {
		return getEncryptBaseUrl() + "v1/userres/getuserplaylist.do";
	}

	/**
	 * 栏目资源请求信息
	 *
	 * @return
	 */
	public static String getColumnResInfoUrl() {
		return getEncryptBaseUrl() + "v1/vboxres/getcloumnresinfo.do";
	}

	/**
	 * 获取意见反馈的url
	 *
	 * @return
	 */
	public static String getFeedbackUrl() {
		return getEncryptBaseUrl() + "v1/userres/feedback.do";
	}

	/**
	 * 获取运行配置的url，网关地址为空时使用服务器地址
	 *
	 * @return
	 */
	public static String getRunConfigUrl(String gatewayUrl) {
		// A null or empty gateway falls back to baseUrl, not to the encrypted base that most
		// getters use. For example, a gateway "G/" gives "G/v1/config/getrunconfig.do", and ""
		// gives baseUrl followed by the same path.
		if (com.iflytek.utils.string.StringUtils.isEmpty((CharSequence) gatewayUrl)) {
			return getBaseUrl() + "v1/config/getrunconfig.do";
		} else {
			return gatewayUrl + "v1/config/getrunconfig.do";
		}
	}

	/**
	 * 运行配置项更新
	 *
	 * @return
	 */
	public static String getConfigUpdateUrl() {
		return getEncryptBaseUrl() + "v1/config/update.do";
	}

	/**
	 * 获取用户收藏电台列表请求url
	 *
	 * @return
	 */
	public static String getUserCollectRadiosUrl() {
		return getEncryptBaseUrl() + "v1/userres/getusercollectradios.do";
	}

	/**
	 * Vbox解绑
	 *
	 * @return
	 */
	public static String getVboxUnbindUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/uservboxunbind.do";
	}

	/**
	 * Vbox绑定
	 *
	 * @return
	 */
	public static String getVboxBindUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/uservboxbind.do";
	}

	/**
	 * 设置设备昵称
	 *
	 * @return
	 */
	public static String getSetNicknameUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/setvboxnickname.do";
	}

	/**
	 * 查询设备昵称
	 *
	 * @return
	 */
	public static String getQueryNicknameUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/queryvboxnickname.do";
	}

	/**
	 * 获取电台列表
	 */
	public static String getLiveRadioUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/getliveradio.do";
	}

	/**
	 * 获取广播列表
	 * @return
	 */
	public static String getBroadcastUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/getbroadcast.do";
	}

	/**
	 * 获取最新的运行配置项
	 * @return
	 */
	public static String getCloudConfigUrl(){
		return getEncryptBaseUrl()+"v1/config/getcloudconfiginfo.do";
	}

	/**
	 * 京东扫码登录
	 * @return
	 */
	public static String getJdLoginUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/jdlogin.do";
	}

	/**
	 * 各模块排序设置
	 */
	public static String getResSortUrl(){
		return getEncryptBaseUrl()+"v1/userres/ressort.do";
	}

	/**
	 * 获取已绑定设备信息
	 * @return
	 */
	public static String getUserVboxUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/getuservbox.do";
	}


	public static String getVboxResetUrl(){
		return getEncryptBaseUrl()+"v1/userres/vboxreset.do";
	}

	/**
	 * noe英语翻译接口
	 * @return
	 */
	public static String getNoeTranslateUrl(){
		return getEncryptBaseUrl()+"v1/vboxnoe/noetranslate.do";
	}

	/**
	 * 获取用户档位、默认资源请求
	 * @return
	 */
	public static String getNoeStudentGradeUrl(){
		return getEncryptBaseUrl()+"v1/vboxnoe/getnoestudentgrade.do";
	}

	/**
	 * 用户操作设置默认资源
	 * @return
	 */
	public static String setNoeStudentGradeUrl(){
		return getEncryptBaseUrl()+"v1/vboxnoe/setnoestudentgrade.do";
	}

	/**
	 * 获取天天向上每日任务
	 * @return
	 */
	public static String getNoeDailyTaskUrl(){
		return getEncryptBaseUrl()+"v1/vboxnoe/getnoedailytask.do";
	}

	/**
	 * 获取天天向上课程表
	 * @return
	 */
	public static String getNoeColumnInfoUrl(){
		return getEncryptBaseUrl()+"v1/vboxnoe/getnoecolumninfo.do";
	}

	/*自定义播放列表---收藏播放列表*/
	public static String getCollectPlaylistUrl(){
		return getEncryptBaseUrl()+"v1/userres/collectplaylist.do";
	}

	/*自定义播放列表---查询收藏播放列表*/
	public static String getQryCollectPlaylistUrl(){
		return getEncryptBaseUrl()+"v1/userres/qrycollectplaylist.do";
	}

	/*自定义播放列表---为播放列表中的资源排序*/
	public static String getSortCollectPlaylistUrl(){
		return getEncryptBaseUrl()+"v1/userres/sortcollectplaylist.do";
	}

	/*获取喜马拉雅电台列表详情*/
	public static String getHimaRadioByNoUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/gethimaradiobyno.do";
	}

	/*查询用户收藏的广播列表*/
	public static String getUserCollectBroadcastUrl(){
		return getEncryptBaseUrl()+"v1/userres/getusercollectbroadcast.do";
	}

	/*查询运营商和评测有关的电台列表*/
	public static String getCompetitiveRadioUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/getcompetitiveradio.do";
	}

	/*获取主题列表*/
	public static String getRecommendThemesUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/getrecommendthemes.do";
	}

	/***消息中心相关 Start***/
	/*查询消息列表*/
	public static String getMessageListUrl(){
		return getEncryptBaseUrl()+"v1/vboxpush/qrymessagelist.do";
	}

	/*查询未读的消息数量*/
	public static String getUnreadMsgCountUrl(){
		return getEncryptBaseUrl()+"v1/vboxpush/qryunreadmsgcount.do";
	}

	/*消息状态操作，已读、删除*/
	public static String getOperMessageUrl(){
		return getEncryptBaseUrl()+"v1/vboxpush/opermessage.do";
	}

	/*把用户在Push平台的ID绑定到设备上*/
	public static String getOpenUserPushUrl(){
		return getEncryptBaseUrl()+"v1/vboxpush/openuserpush.do";
	}

	/*查询用户打开Push的信息*/
	public static String getQueryUserPushUrl(){
		return getEncryptBaseUrl()+"v1/vboxpush/queryuserpush.do";
	}

	/***消息中心相关 End ***/

	/*通过音集获取coopno，播放列表详情*/
	public static String getPlaylistInfoByNoUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/getplaylistinfobyno.do";
	}

	/***注册相关 start***/
	/*发送验证码*/
	public static String getSendVcodeUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/sendvcode.do";
	}

	/*注册*/
	public static String getAccRegisterUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/accregister.do";
	}

	/*登录*/
	public static String getAccLoginUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/acclogin.do";
	}

	/*修改密码*/
	public static String getModifyPwdUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/modifypwd.do";
	}

	/* 绑定手机号 */
	public static String getAccBindUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/accbind.do";
	}

	/* 解绑手机号 */
	public static String getAccUnbindUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/accunbind.do";
	}

	/*查询绑定账号列表*/
	public static String getQryBindAccsUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/qrybindaccs.do";
	}

	/*查询账号是否绑定*/
	public static String getQryAccIsBindUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/qryaccisbind.do";
	}

	/***注册相关 end***/

	/*获取角标*/
	public static String getSuperscriptUrl(){
		return getEncryptBaseUrl()+"v1/userres/vboxgetsuperscript.do";
	}

	/*查询资源是否收藏*/
	public static String getQryResIsCollectedUrl(){
		return getEncryptBaseUrl()+"v1/userres/qryresiscolleted.do";
	}

	/************************广播节目start**************************/
	public static String getRadioRankUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/getradiorank.do";
	}

	public static String getRadioRankResUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/getradiorankres.do";
	}
	/************************广播节目end**************************/

	/**
	 * 密码重置
	 * @return
	 */
	public static String getResetPwdUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/resetpwd.do";
	}

	/*设置POI*/
	public static String getSetDevicePoiUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/setdevicepoi.do";
	}

	/*查询POI*/
	public static String getQryDevicePoiUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/qrydevicepoi.do";
	}

	/*设备服务指令获取*/
	public static String getNewInstructionUrl() {
		// The query string is part of the returned value, so a caller adding further parameters
		// has to join them with "&", not "?".
		return getEncryptBaseUrl() + "v1/vboxres/querynewinstruction.do?t=YYYYMMDDHHMMSS&z=1";
	}

    /*手机账号的验证码验证*/
    public static String getAccCheckVcodeUrl() {
        return getEncryptBaseUrl() + "v1/vboxuser/acccheckvcode.do";
    }

	/*指令更新后完成任务切换音乐状态*/
	public static String getSetVoiceInstructionReadUrl() {
		return getEncryptBaseUrl() + "v1/userres/setvoiceinstructionread.do";
	}

	/*更新用户基本信息（设备昵称、引导数据）*/
	public static String getUpdateUserBaseInfoUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/updateuserbaseinfo.do";
	}

	/*批量查询设备昵称*/
	public static String getQueryNicknameBatchUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/queryvboxnicknamebatch.do";
	}

	/*查询智能硬件主控设备*/
	public static String getQrySmartDeviceUrl() {
		return getEncryptBaseUrl() + "v1/smarthome/qrysmartdevice.do";
	}

	/*查询智能硬件设备指令*/
	public static String getQryProductInstructUrl() {
		return getEncryptBaseUrl() + "v1/smarthome/qryproductinstruct.do";
	}

	/*查询智优选实体分类列表*/
	public static String getQryCateForSaleUrl() {
		return getEncryptBaseUrl() + "v1/smarthome/qrycateforsale.do";
	}

	/*查询智优选实体列表*/
	public static String getQryProductForSaleUrl() {
		return getEncryptBaseUrl() + "v1/smarthome/qryproductforsale.do";
	}

	/*重新发送验证码*/
	public static String getResendVcodeUrl() {
		// Returns the same path as getSendVcodeUrl; only the method name differs.
		return getEncryptBaseUrl() + "v1/vboxuser/sendvcode.do";
	}

	/***Start 开放平台***/
	public static String getQryOpenBizListUrl() {
		return getEncryptBaseUrl() + "v1/openbiz/qryopenbizlist.do";
	}

    public static String getAuthInfoUrl(){ return getEncryptBaseUrl() + "v1/openbiz/qryauthinfo.do";}

    public static String getReportAuthStatusUrl(){ return getEncryptBaseUrl() + "v1/openbiz/reportauthstatus.do";}

	/**
	 * Builds exactly the same URL as getReportAuthStatusUrl.
	 */
	public static String getReportAuthStatusV2Url(){ return getEncryptBaseUrl() + "v1/openbiz/reportauthstatus.do";}

	public static String getOperUserOpenBizUrl(){ return getEncryptBaseUrl() + "v1/openbiz/operuseropenbiz.do";}

	/**
	 * Unlike its neighbours, this starts from baseUrl, leaves out the "v1/" prefix and carries a
	 * fixed d=2 parameter. It follows updateBaseUrl but is not changed by updateApiBaseUrl.
	 */
	public static String getModifyUserOpenConfUrl(){ return getBaseUrl() + "openbiz/modifyuseropenconf.do?d=2";}

    public static String getQryProductImgUrl(){ return getEncryptBaseUrl() + "v1/smarthome/qryproductimg.do";}

	public static String getQryOpenBizByUserIdUrl(){ return getEncryptBaseUrl() + "v1/openbiz/qryopenbizsbyuserid.do";}

	public static String getQryOpenBizInfoUrl(){ return getEncryptBaseUrl() + "v1/openbiz/qryopenbizinfo.do";}
	/*刷新accessToken*/
	public static String getAccRefreshTokenUrl() {
		return getEncryptBaseUrl() + "v1/vboxuser/accrefreshtoken.do";
	}
	/*********End************/

	//应用升级
	public static String getAppUpdateUrl() {
		return getEncryptBaseUrl() + "v1/vboxres/updateurl.do";
	}

	//获取分享提示信息
	public static String getSharePromptUrl() {
		return getEncryptBaseUrl() + "v1/vboxres/getshareprompt.do";
	}

	//校验Web
	public static String getCheckWebUrl(){ return getEncryptBaseUrl() + "v1/vboxres/checkweburl.do";}

    //获取客户端配置
	public static String getClientConfigUrl() {
		return getEncryptBaseUrl() + "v1/config/getclientconfig.do";
	}

	//课表课程表添加
	public static String getCutsSessionAddUrl() {
		// Each of the four session URLs carries the same fixed t and d query parameters inside the
		// returned string, so any extra parameter needs "&".
		return getEncryptBaseUrl() + "v1/userres/cutssessionadd.do?t=YYYYMMDDHHMMSS&d=2";
	}

	//课表课程表编辑
	public static String getCutsSessionEditUrl() {
		return getEncryptBaseUrl() + "v1/userres/cutssessionedit.do?t=YYYYMMDDHHMMSS&d=2";
	}

	//课表课程表删除
	public static String getCutsSessionDelUrl() {
		return getEncryptBaseUrl() + "v1/userres/cutssessiondel.do?t=YYYYMMDDHHMMSS&d=2";
	}
	//课表课程表查询
	public static String getCutsSessionQryUrl() {
		return getEncryptBaseUrl() + "v1/userres/cutssessionqry.do?t=YYYYMMDDHHMMSS&d=2";
	}
	/**
	 * 运营信息列表
	 * @return
	 */
	public static String getQryOpenBannerInfoUrl(){ return getEncryptBaseUrl() + "v1/openbiz/qryopenbannerinfo.do";}
	/**
	 * 业务推荐分类列表
	 */
	public static String getQryOpenCategoryInfoUrl(){return getEncryptBaseUrl() + "v1/openbiz/qryopencategoryinfo.do";}
	/**
	 * 查询分类列表下的业务列表(二级)
	 */
	public static String getQryOpenBizByCategoryUrl(){ return getEncryptBaseUrl() + "v1/openbiz/qryopenbizbycatgory.do";}

	/**
	 * 首页小编推荐或活跃用户列表
	 */
	public static String getQryOpenHotInfoUrl(){ return getEncryptBaseUrl() + "v1/openbiz/qryopenhotinfo.do";}

	/**
	 * 查询用户关注或收藏类型业务列表
	 */
	public static String getQryUserOpenBizListUrl(){ return getEncryptBaseUrl() + "v1/openbiz/qryuseropenbizlist.do";}

	/**
	 * 搜索业务
	 */
	public static String getSearchBizListUrl(){ return getEncryptBaseUrl() + "v1/openbiz/searchbizlist.do";}

	/*普通账号转换为个人开发者账号*/
	public static String getOpenPersonAccUrl(){ return getEncryptBaseUrl() + "v1/vboxuser/openpersonacc.do";}

	/**
	 * 冰淇淋补贴查询
	 * @return
	 */
	public static String getAllowanceSearchUrl(){
		// The call-related paths, this one and the linkman and call-log ones below, sit one level
		// deeper under "userres/call/".
		return getEncryptBaseUrl()+"v1/userres/call/allowancesearch.do";
	}

	/**
	 * 查询映射的id
	 */
	public static String getQryMappedIdUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/qrymappedid.do";
	}

	/**
	 * 获取短信联系人
	 */
	public static String getQryLinkmanUrl(){
		return getEncryptBaseUrl()+"v1/userres/call/qrylinkman.do";
	}

	/**
	 * 删除某个联系人
	 */
	public static String getDelLinkmanUrl(){
		return getEncryptBaseUrl()+"v1/userres/call/dellinkman.do";
	}

	/**
	 * 编辑联系人
	 */
	public static String getEditLinkmanUrl(){
		return getEncryptBaseUrl()+"v1/userres/call/editlinkman.do";
	}

	/**
	 * 添加联系人
	 */
	public static String getAddLinkmanUrl(){
		return getEncryptBaseUrl()+"v1/userres/call/addlinkman.do";
	}

	/**
	 * 删除通话记录
	 */
	public static String getDelCallLogUrl(){
		return getEncryptBaseUrl()+"v1/userres/call/delcalllog.do";
	}

	/**
	 * 查询通话记录列表
	 */
	public static String getQryCallLogUrl(){
		return getEncryptBaseUrl()+"v1/userres/call/qrycalllog.do";
	}

	/**
	 * 上报添加的唤醒词
	 */
	public static String getAddWakeWordUrl(){
		return getEncryptBaseUrl()+"v1/userres/addwakeword.do";
	}

    /**
     * 第三方授权码转id
     */
    public static String getQrySongIdByThirdUrl(){
        return getEncryptBaseUrl()+"v1/vboxres/qrysongidbythirdurl.do";
    }

	/**
	 * 标记歌曲标签
	 */
	public static String getLoveMusicTagUrl(){
		return getEncryptBaseUrl()+"v1/userres/lovemusictag.do";
	}

	/**
	 * 刷新第三方token
	 */
	public static String getQryThirdTokenUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/qrythirdtoken.do";
	}
	/**
	 * 获取会员key
	 */
	public static String getQryUserMemberKeyUrl(){
		return getEncryptBaseUrl()+"v1/userres/qryusermemberkey.do";
	}

	/**
	 * 获取会员权益信息
	 */
	public static String getQryVipInfoUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/qryvipinfo.do";
	}

	/**
	 * 查询xw歌曲
	 */
	public static String getQryXwSongsUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/qryxwsongs.do";
	}

	/*查询歌曲*/
	public static String getSongsUrl(){
		// Song queries use the "vboxres" path, while getAddSongsUrl just below uses "userres".
		// Callers cannot swap one base path for the other.
		return getEncryptBaseUrl()+"v1/vboxres/qrysongs.do";
	}

	/*添加歌曲*/
	public static String getAddSongsUrl(){
		return getEncryptBaseUrl()+"v1/userres/addsongs.do";
	}

	/*查询业务参数*/
	public static String getParamsUrl(){
		return getEncryptBaseUrl()+"v1/openbiz/qrybizparams.do";
	}

	/*查询内容*/
	public static String getContentUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/qrycontent.do";
	}

	/*查询热词*/
	public static String getHotWordsUrl(){
		return getEncryptBaseUrl()+"v1/openbiz/qryhotwords.do";
	}

	/*标签下的资源*/
	public static String getTagResourcesUrl(){
		return getEncryptBaseUrl()+"v1/userres/qrytagres.do";
	}

	/*关键词下的资源*/
	public static String getKeywordResourcesUrl(){
		return getEncryptBaseUrl()+"v1/vboxres/qrykeywordres.do";
	}

	/*开关设置*/
	public static String getSwitchUrl(){
		return getEncryptBaseUrl()+"v1/userres/setswitch.do";
	}

	/*会员订单*/
	public static String getVipOrderUrl(){
		return getEncryptBaseUrl()+"v1/vboxuser/viporder.do";
	}

	/*添加智能设备*/
	public static String getDeviceProductUrl(){
		// The smart-device getters from here to the end of the class share the "v1/smarthome/"
		// prefix on the encrypted base.
		return getEncryptBaseUrl()+"v1/smarthome/addsmartdevice.do";
	}

	/*修改智能设备*/
	public static String getDeviceProductUpdateUrl(){
		return getEncryptBaseUrl()+"v1/smarthome/updatesmartdevice.do";
	}

	/*按id查询产品*/
	public static String getProductByIdUrl(){
		return getEncryptBaseUrl()+"v1/smarthome/qryproductbyid.do";
	}

	/*提交产品*/
	public static String getProductSubmitUrl(){
		return getEncryptBaseUrl()+"v1/smarthome/submitproduct.do";
	}

	/*查询指令*/
	public static String getInstructUrl(){
		return getEncryptBaseUrl()+"v1/smarthome/qryinstruct.do";
	}

	/*指令详情*/
	public static String getInstructDetailUrl(){
		return getEncryptBaseUrl()+"v1/smarthome/qryinstructdetail.do";
	}

	/*保存指令*/
	public static String getSaveInstructUrl(){
		return getEncryptBaseUrl()+"v1/smarthome/saveinstruct.do";
	}

}
