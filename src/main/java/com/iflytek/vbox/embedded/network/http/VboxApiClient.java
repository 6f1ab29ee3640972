/*
 * Wraps the app's server HTTP API in one method per call. Each method packs its arguments into a
 * request entity, wraps that in an ApiRequest (sometimes with a start and a second number), and
 * queues an HttpJsonRequest for a URL from ServerUrls through RequestManager. Replies come back
 * later through three paths into the caller's ResponseCallback: a reply that
 * ErrorAwareResponseListener reports as a failure goes to onResult, a success goes to onSuccess,
 * and a Volley error goes to onError. The TypeToken passed with each request names the
 * ResponseWrapper type the reply is read into. Later methods share this wiring through the private
 * postRequest helper; the earlier ones spell it out inline, and the class keeps no instance
 * fields, so calls can come in any order.
 */
package com.iflytek.vbox.embedded.network.http;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.iflytek.utils.phone.PhoneInfo;
import com.iflytek.utils.string.StringUtils;
import com.iflytek.vbox.embedded.common.ServerUrls;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;
import com.iflytek.vbox.embedded.network.http.entity.request.AccountLoginRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.AddSongsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.AddressInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.ApiRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.AuthCommitRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.BroadcastRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.LoginRequest2;
import com.iflytek.vbox.embedded.network.http.entity.request.MemberKeyRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.MessageRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ModifyBizParamsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.PlaylistOperationRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.PlaylistQueryRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.PoiRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductListRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ReadStatusRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.TicketRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.BannerRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.BindRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParam;
import com.iflytek.vbox.embedded.network.http.entity.request.BizParamsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.CallRecordRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.CategoryContentRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.CategoryRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ChangePasswordRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.CollectBatchRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.CollectRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.CollectSingleRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ColumnRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ContentRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.DeviceProductRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.DeviceRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.FeedbackRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.FlagTypeRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.GradeRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.HotWordRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ImeiRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.InfraredKey;
import com.iflytek.vbox.embedded.network.http.entity.request.InfraredKeysRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.InstructRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.InstructSaveRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.KeywordRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.LinkmanInfoRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.LinkmanRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.LoginRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ModelRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.NameRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.NicknameRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.NullHolder;
import com.iflytek.vbox.embedded.network.http.entity.request.OpenAuthRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.OpenBizIdRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.OpenBizRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.PageQuery;
import com.iflytek.vbox.embedded.network.http.entity.request.PlaylistIdsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.PlaylistNoRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.PlaylistOperRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ProcIdRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductIdRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductInfo;
import com.iflytek.vbox.embedded.network.http.entity.request.ProductRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.RadioInfosRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.RadioResourceRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.RankRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.RankTypeRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.RegisterRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ReportRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ResetPasswordRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.SaleProductRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.SearchRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.SmsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.SongsQueryRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.SwitchRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.TagRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ThirdPartyInfoRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ThirdPartyLoginRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.ThirdSongsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.TidRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.TypeValueRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.UidsBindRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.UidsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.UncollectRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.UrlRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.UserInfoRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.VboxIdsRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.VboxRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.VerifyCodeRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.WakeWordRequest;
import com.iflytek.vbox.embedded.network.http.entity.request.XwSongsRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.BindInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.CutsSessionList;
import com.iflytek.vbox.embedded.network.http.entity.response.HimalayaRadioResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.CallLogResult;
import com.iflytek.vbox.embedded.network.http.entity.response.KeyCode;
import com.iflytek.vbox.embedded.network.http.entity.response.LiveRadioInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.MappedInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizListResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ClientConfigResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.CollectResult;
import com.iflytek.vbox.embedded.network.http.entity.response.CollectedInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ColumnResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ConfigQuery;
import com.iflytek.vbox.embedded.network.http.entity.response.ConfigUrlResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ContactInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ContentResult;
import com.iflytek.vbox.embedded.network.http.entity.response.DetailListData;
import com.iflytek.vbox.embedded.network.http.entity.response.DeviceInstructResult;
import com.iflytek.vbox.embedded.network.http.entity.response.GradeResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.HotWordListResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.InfraredDeviceResult;
import com.iflytek.vbox.embedded.network.http.entity.response.InstructDetailResult;
import com.iflytek.vbox.embedded.network.http.entity.response.InstructResult;
import com.iflytek.vbox.embedded.network.http.entity.response.JdProfileResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.LinkmanResult;
import com.iflytek.vbox.embedded.network.http.entity.response.NewCountResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.NewNameResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.NickNameInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.NickNameQuery;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeResListResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.NoeTransResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenAuthResult;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBannerResult;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizHeadResult;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenBizResult;
import com.iflytek.vbox.embedded.network.http.entity.response.OpenCategoryResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.ParamsResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistInfos;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult;
import com.iflytek.vbox.embedded.network.http.entity.response.PlaylistResult2;
import com.iflytek.vbox.embedded.network.http.entity.response.PoiList;
import com.iflytek.vbox.embedded.network.http.entity.response.ProCategoryResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ProductImgs;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioInfoResult;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioListData;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioRankData;
import com.iflytek.vbox.embedded.network.http.entity.response.RadioResInfosResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.RecommendTheme;
import com.iflytek.vbox.embedded.network.http.entity.response.RecommendThemesRequest;
import com.iflytek.vbox.embedded.network.http.entity.response.RecommendThemesResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.RecommendThemesResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ResourceList;
import com.iflytek.vbox.embedded.network.http.entity.response.ResponseWrapper;
import com.iflytek.vbox.embedded.network.http.entity.response.SaleProductResult;
import com.iflytek.vbox.embedded.network.http.entity.response.ShareInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.SwitchInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.TagList;
import com.iflytek.vbox.embedded.network.http.entity.response.TagResourceList;
import com.iflytek.vbox.embedded.network.http.entity.response.TokenInfo;
import com.iflytek.vbox.embedded.network.http.entity.response.ThirdSongList;
import com.iflytek.vbox.embedded.network.http.entity.response.TypeTokenHolder;
import com.iflytek.vbox.embedded.network.http.entity.response.UrlResult;
import com.iflytek.vbox.embedded.network.http.entity.response.UserInfoResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.UserOpenBizResult;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxInstrsResponse;
import com.iflytek.vbox.embedded.network.http.entity.response.VboxProfileList;
import com.iflytek.vbox.embedded.network.http.entity.response.VipInfoResult;
import com.iflytek.vbox.embedded.network.http.entity.response.VipOrderResult;
import com.iflytek.vbox.embedded.network.http.entity.response.VipReq;
import com.iflytek.vbox.embedded.network.http.entity.response.VipRequest;
import com.ixrivio.speakerapp.ChatApplication;
import com.ixrivio.speakerapp.message.MessageStatusRequest;
import com.ixrivio.speakerapp.message.MessageTypeQuery;
import com.ixrivio.speakerapp.message.MessageTypeRequest;
import com.ixrivio.speakerapp.message.OpenStatus;
import com.ixrivio.speakerapp.message.UnreadCount;
import com.ixrivio.speakerapp.message.UserMessageResponse;

import java.util.List;

/**
 * Holds no per-instance state, so one instance can serve any number of screens at once. Each
 * method returns as soon as its request is handed to RequestManager, before any reply exists, and
 * reports later only through the callback it was given. Most methods return void; requestColumns,
 * requestModel and requestRecommendThemes are the ones that hand the queued HttpJsonRequest back
 * to the caller.
 */
public class VboxApiClient {
    public static String emptyValue = "";
    public static String modeTwo = "2";
    public static String modeThree = "3";
    public static String modeOne = "1";
    public static String modeTwoB = "2";
    public static String modeOneB = "1";
    public static String modeTwoC = "2";
    public static String modeThreeB = "3";
    public static String modeTwoD = "2";
    public static String modeOneC = "1";
    public static String modeOneD = "1";
    public static String modeTwoE = "2";
    public static String modeThreeC = "3";
    public static String modeOneE = "1";
    public static String modeTwoF = "2";

    /**
     * Builds a ColumnRequest from the two strings and queues it for the column-resource URL, with
     * paramInt as the start and 30 as the third ApiRequest argument, the pair most paged calls
     * here use. Unlike most methods it returns the HttpJsonRequest it created. If construction or
     * queueing throws, the exception is caught and null comes back, so a caller must null-check
     * the result before using it.
     */
    public HttpJsonRequest<ColumnResponse> requestColumns(String paramString1, String paramString2, int paramInt, ResponseCallback<ColumnResponse> callback) {
        HttpJsonRequest localRequest;
        try {
            ColumnRequest localColumnRequest = new ColumnRequest(paramString1, paramString2);
            ApiRequest localApiRequest = new ApiRequest<>(localColumnRequest, paramInt, 30);
            // ErrorAwareResponseListener receives the parsed ResponseWrapper and calls one of the
            // two branches of this inner Callback; the branches only forward, so what counts as a
            // failure rather than a success is decided inside that listener, not in this method.
            localRequest = new HttpJsonRequest<>(ServerUrls.getColumnResInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ColumnResponse>>() {
                @Override
                public void onFailure(ResponseWrapper<ColumnResponse> response) {
                    // A failure reported by the listener reaches the caller's onResult, not
                    // onError, so the caller still gets the parsed wrapper with whatever the
                    // server put in it.
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<ColumnResponse> response) {
                    // Success forwards the whole ResponseWrapper, not its payload, so the caller
                    // unwraps the ColumnResponse itself.
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley's ErrorListener fires when the request itself fails, such as a
                    // timeout or an HTTP error status, so this path hands the caller the raw
                    // VolleyError with no ResponseWrapper at all.
                    callback.onError(error);
                }
            }, ColumnResponse.typeToken());
            // Tagged with the request object itself, so the tag is the very object returned to the
            // caller; the other methods in this class queue with plain RequestManager.add and no
            // tag.
            RequestManager.addWithTag(localRequest, localRequest);
        } catch (Exception localException) {
            // Reached only when building or queueing threw; no callback fires in that case, so the
            // null return is the caller's only signal that nothing was sent.
            localRequest = null;
        }
        return localRequest;
    }

    /**
     * Queries the user playlist resource URL for this device: the device id read through PhoneInfo
     * sits between paramString1 and paramString3 in the DeviceRequest, and paramInt is the start
     * with 30 as the third ApiRequest argument. Any exception, including one raised while reading
     * the device id, is caught and dropped, in which case the callback never fires.
     */
    public void requestDeviceResources(String paramString1, String paramString2, int paramInt, String paramString3, ResponseCallback<ResourceList> callback) {
        try {
            // Read on every call rather than cached, through the ChatApplication singleton, so
            // this method needs that application instance to exist before it is called.
            String str = PhoneInfo.getInstance(ChatApplication.getInstance()).getDeviceId();
            DeviceRequest localDeviceRequest = new DeviceRequest(paramString1, str, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localDeviceRequest, paramInt, 30);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ResourceList>>() {
                @Override
                public void onFailure(ResponseWrapper<ResourceList> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<ResourceList> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, ResourceList.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Asks the bind-query URL whether an account is bound, sending a BindRequest built from
     * paramString2 and paramString3 and reading the reply as BindInfo. The work sits in a try
     * block whose catch does nothing, so a thrown exception leaves the caller with no callback of
     * any kind.
     */
    public void requestBind(String paramString1, String paramString2, String paramString3, ResponseCallback<BindInfo> callback) {
        try {
            BindRequest localBindRequest = new BindRequest(paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localBindRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getQryAccIsBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<BindInfo>>() {
                @Override
                public void onFailure(ResponseWrapper<BindInfo> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<BindInfo> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, BindInfo.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Builds the same BindRequest from the second and third arguments and posts it to the same
     * bind-query URL as requestBind, reading a BindInfo; the reply reaches the callback through
     * the same three paths.
     */
    public void requestBindWithExtra(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<BindInfo> callback) {
        try {
            BindRequest localBindRequest = new BindRequest(paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localBindRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getQryAccIsBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<BindInfo>>() {
                @Override
                public void onFailure(ResponseWrapper<BindInfo> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<BindInfo> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, BindInfo.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Sends one string as a PlaylistNoRequest to the superscript URL and reads a NewCountResponse.
     * No start or second number is attached, so the ApiRequest carries only the entity; exceptions
     * while building are swallowed.
     */
    public void requestNewCount(String paramString, ResponseCallback<NewCountResponse> callback) {
        try {
            PlaylistNoRequest localPlaylistNoRequest = new PlaylistNoRequest(paramString);
            ApiRequest localApiRequest = new ApiRequest<>(localPlaylistNoRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getSuperscriptUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NewCountResponse>>() {
                @Override
                public void onFailure(ResponseWrapper<NewCountResponse> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<NewCountResponse> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, NewCountResponse.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Pages the user playlist resource URL by a ProcIdRequest, with paramInt as the start and 30
     * as the third argument. The reply is read as PlaylistResult2, a different type from the
     * ResourceList that requestDeviceResources reads from the same URL, so the two must not share
     * a callback type.
     */
    public void requestByProcId(String paramString, int paramInt, ResponseCallback<PlaylistResult2> callback) {
        try {
            ProcIdRequest localProcIdRequest = new ProcIdRequest(paramString);
            ApiRequest localApiRequest = new ApiRequest<>(localProcIdRequest, paramInt, 30);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<PlaylistResult2>>() {
                @Override
                public void onFailure(ResponseWrapper<PlaylistResult2> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<PlaylistResult2> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, PlaylistResult2.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Posts a BizParamsRequest of two strings plus the BizParam list to the open-biz operation URL
     * and reads the plain TypeTokenHolder type. requestOpenBizOper posts a caller-built
     * BizParamsRequest to the same URL but reads a ConfigUrlResponse instead.
     */
    public void requestBizParams(String paramString1, String paramString2, List<BizParam> paramString3, ResponseCallback<TypeTokenHolder> callback) {
        try {
            BizParamsRequest localBizParamsRequest = new BizParamsRequest(paramString1, paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localBizParamsRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getOperUserOpenBizUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * The four strings go in order into an ImeiRequest posted to the open-user-push URL, the same
     * URL requestMessageType feeds with a MessageTypeQuery body. Exceptions during construction
     * are swallowed and no callback follows.
     */
    public void requestImei(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<TypeTokenHolder> callback) {
        try {
            ImeiRequest localImeiRequest = new ImeiRequest(paramString1, paramString2, paramString3, paramString4);
            ApiRequest localApiRequest = new ApiRequest<>(localImeiRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getOpenUserPushUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Fetches one column's resources: the ColumnRequest gets an empty first field and paramString
     * as the second, and paramInt is the start with 30 as the third ApiRequest argument. There is
     * no try block here, so a construction error propagates straight to the caller instead of
     * being dropped.
     */
    public void requestColumnResInfo(int paramInt, String paramString, ResponseCallback<ColumnResInfoResponse> callback) {
        ColumnRequest localColumnRequest = new ColumnRequest("", paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localColumnRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getColumnResInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ColumnResInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ColumnResInfoResponse> response) {
                // A null failure response is dropped rather than forwarded, so for this call
                // onResult only ever receives a non-null wrapper, and a failure that arrives as
                // null produces no callback at all.
                if (response != null) {
                    callback.onResult(response);
                }
            }

            @Override
            public void onSuccess(ResponseWrapper<ColumnResInfoResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ColumnResInfoResponse.typeToken()));
    }

    /**
     * Binds a speaker: the body is an empty NullHolder and both strings go into ApiRequest's
     * three-argument constructor instead of an entity, aimed at the speaker-bind URL. The callback
     * is the first parameter here, unlike most methods where it is last. A thrown exception is
     * swallowed.
     */
    public void requestSectionAdd(ResponseCallback<TypeTokenHolder> callback, String paramString1, String paramString2) {
        try {
            NullHolder localNullHolder = new NullHolder();
            ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramString1, paramString2);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getVboxBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Counterpart of requestSectionAdd aimed at the speaker-unbind URL, with the same empty
     * NullHolder body and the same two strings passed through ApiRequest's constructor; the
     * callback again comes first.
     */
    public void requestSectionUpdate(ResponseCallback<TypeTokenHolder> callback, String paramString1, String paramString2) {
        try {
            NullHolder localNullHolder = new NullHolder();
            ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramString1, paramString2);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getVboxUnbindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Fills the public nickname field of a default-constructed NicknameRequest and posts it to the
     * set-nickname URL. The field is set before ApiRequest wraps the entity; a null paramString is
     * stored as null without any check.
     */
    public void requestNickname(String paramString, ResponseCallback<TypeTokenHolder> callback) {
        try {
            NicknameRequest localNicknameRequest = new NicknameRequest();
            localNicknameRequest.nickname = paramString;
            ApiRequest localApiRequest = new ApiRequest<>(localNicknameRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getSetNicknameUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Queries songs with the four strings and a fixed 1 as the fifth SongsQueryRequest argument,
     * paged with paramInt as the start and 30 as the third ApiRequest argument. There is no try
     * block, so any construction error reaches the caller.
     */
    public void requestSongs(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt, ResponseCallback<ParamsResponse> callback) {
        SongsQueryRequest localSongsQueryRequest = new SongsQueryRequest(paramString1, paramString2, paramString3, paramString4, 1);
        ApiRequest localApiRequest = new ApiRequest<>(localSongsQueryRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSongsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ParamsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ParamsResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ParamsResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ParamsResponse.typeToken()));
    }

    /**
     * Reads the account's nickname info with an empty NullHolder body and no start or second
     * number; requestVboxProfiles reads nicknames for several speakers at once from a batch URL.
     */
    public void requestNickNameInfo(ResponseCallback<NickNameInfo> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQueryNicknameUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NickNameInfo>>() {
            @Override
            public void onFailure(ResponseWrapper<NickNameInfo> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<NickNameInfo> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, NickNameInfo.typeToken()));
    }

    /**
     * Sends a TicketRequest built from the two strings to the login URL given by getJdLoginUrl and
     * reads a JdProfileResponse. Construction sits in a try block, so a failure there ends
     * silently without any callback.
     */
    public void requestJdProfile(String paramString1, String paramString2, ResponseCallback<JdProfileResponse> callback) {
        try {
            TicketRequest localAuthRequest = new TicketRequest(paramString1, paramString2);
            ApiRequest localApiRequest = new ApiRequest<>(localAuthRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getJdLoginUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<JdProfileResponse>>() {
                @Override
                public void onFailure(ResponseWrapper<JdProfileResponse> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<JdProfileResponse> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, JdProfileResponse.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * The NameRequest body is built from paramString1 and posted to the update-user-base-info URL;
     * the reply type is the plain TypeTokenHolder, and a thrown exception is swallowed.
     */
    public void requestRename(String paramString1, String paramString2, String paramString3, ResponseCallback<TypeTokenHolder> callback) {
        try {
            NameRequest localNameRequest = new NameRequest(paramString1);
            ApiRequest localApiRequest = new ApiRequest<>(localNameRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getUpdateUserBaseInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Lists the user's speakers from the user-speaker URL with an empty NullHolder body and reads
     * a DetailListData. Errors thrown while building are caught and dropped, so no callback fires
     * in that case.
     */
    public void requestDetailList(ResponseCallback<DetailListData> callback) {
        try {
            NullHolder localNullHolder = new NullHolder();
            ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getUserVboxUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<DetailListData>>() {
                @Override
                public void onFailure(ResponseWrapper<DetailListData> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<DetailListData> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, DetailListData.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Pages the user's collected radios with paramInt as the start and 30 as the third argument;
     * requestFirstRadioInfo reads the same URL with 0 and 1, and both read RadioInfoResult.
     */
    public void requestRadioInfo(int paramInt, ResponseCallback<RadioInfoResult> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getUserCollectRadiosUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioInfoResult>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioInfoResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioInfoResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, RadioInfoResult.typeToken()));
    }

    /**
     * Posts an empty NullHolder body to the speaker-reset URL, so the call carries nothing beyond
     * what ApiRequest itself adds. A thrown exception is swallowed, leaving the callback silent.
     */
    public void requestEmptyAction(ResponseCallback<TypeTokenHolder> callback) {
        try {
            NullHolder localNullHolder = new NullHolder();
            ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getVboxResetUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Sends a single id as a TidRequest to the translate URL and reads a NoeTransResponse;
     * requestCutsSessionDelete builds the same TidRequest type for its delete URL.
     */
    public void requestNoeTrans(String paramString, ResponseCallback<NoeTransResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new TidRequest(paramString));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNoeTranslateUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NoeTransResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NoeTransResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<NoeTransResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, NoeTransResponse.typeToken()));
    }

    /**
     * Wraps null rather than a NullHolder as the body, so what is sent for the missing entity
     * depends on how ApiRequest handles null; the reply is read as GradeResponse.
     */
    public void requestGrades(ResponseCallback<GradeResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(null);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNoeStudentGradeUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<GradeResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<GradeResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<GradeResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, GradeResponse.typeToken()));
    }

    /**
     * Posts the grade as a GradeRequest to the grade-setter URL; the int is passed through
     * unchanged, with no range check in this method.
     */
    public void requestSetGrade(int paramInt, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new GradeRequest(paramInt));
        RequestManager.add(new HttpJsonRequest(ServerUrls.setNoeStudentGradeUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Reuses the shared NullHolder.EMPTY instance instead of allocating a holder, with 0 as the
     * start and 100 as the third argument, so this call always reads from the beginning of the
     * daily task list.
     */
    public void requestNoeResList(ResponseCallback<NoeResListResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(NullHolder.EMPTY, 0, 100);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNoeDailyTaskUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NoeResListResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NoeResListResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<NoeResListResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, NoeResListResponse.typeToken()));
    }

    /**
     * Pages a column from the column-info URL with paramInt as the start and 100 as the third
     * argument, larger than the 30 that most paged calls here pass; the ColumnRequest takes the
     * two strings in order.
     */
    public void requestNoeRes(String paramString1, String paramString2, int paramInt, ResponseCallback<NoeResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new ColumnRequest(paramString1, paramString2), paramInt, 100);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNoeColumnInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NoeResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NoeResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<NoeResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, NoeResponse.typeToken()));
    }

    /**
     * Operates on a playlist through the collect-playlist URL; the start is fixed at 0 with 30 as
     * the third argument even though this is an operation, and the PlaylistOperRequest takes the
     * two strings in order.
     */
    public void requestPlaylistOper(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistOperRequest(paramString1, paramString2), 0, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getCollectPlaylistUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Pages the user's own playlists with paramInt as the start and 30 as the third argument,
     * using a fresh NullHolder body; requestCollectedPlaylists reads collected playlists from a
     * different URL with the same pair.
     */
    public void requestPlaylistInfos(int paramInt, ResponseCallback<PlaylistInfos> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getUserPlaylistUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<PlaylistInfos>>() {
            @Override
            public void onFailure(ResponseWrapper<PlaylistInfos> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<PlaylistInfos> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, PlaylistInfos.typeToken()));
    }

    /**
     * Sends the id list as given in a PlaylistIdsRequest to the sort-collect-playlist URL, with
     * the fixed 0 and 30 pair as in requestPlaylistOper; a null list is not checked here.
     */
    public void requestPlaylistIds(List<String> paramList, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistIdsRequest(paramList), 0, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSortCollectPlaylistUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * The only inline call that passes a PageQuery.SortOrder: it becomes the fourth ApiRequest
     * argument after the start and 30, while the RadioResourceRequest is built from the two
     * strings. The reply is read as HimalayaRadioResponse from the broadcast URL.
     */
    public void requestRadioResources(String paramString1, String paramString2, int paramInt, PageQuery.SortOrder paramOrder, ResponseCallback<HimalayaRadioResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new RadioResourceRequest(paramString1, paramString2), paramInt, 30, paramOrder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getBroadcastUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<HimalayaRadioResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<HimalayaRadioResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<HimalayaRadioResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, HimalayaRadioResponse.typeToken()));
    }

    /**
     * Takes a caller-built ModelRequest, pages it with paramInt and 30, and returns the queued
     * HttpJsonRequest. Unlike requestColumns it has no try block and adds the request without a
     * tag, so it never returns null but can throw.
     */
    public HttpJsonRequest<RadioResInfosResponse> requestModel(ModelRequest paramModelRequest, int paramInt, ResponseCallback<RadioResInfosResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(paramModelRequest, paramInt, 30);
        HttpJsonRequest localRequest = new HttpJsonRequest<>(ServerUrls.getCompetitiveRadioUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioResInfosResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioResInfosResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioResInfosResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, RadioResInfosResponse.typeToken());
        // Queued before being returned, so the caller receives a request that is already handed to
        // RequestManager rather than one it still has to submit.
        RequestManager.add(localRequest);
        return localRequest;
    }

    /**
     * Lists messages of one type with paramInt as the start and 100 as the third argument; the
     * MessageTypeRequest takes the two strings in order, and the reply type comes from the message
     * package.
     */
    public void requestUserMessages(String paramString1, String paramString2, int paramInt, ResponseCallback<UserMessageResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new MessageTypeRequest(paramString1, paramString2), paramInt, 100);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getMessageListUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserMessageResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserMessageResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserMessageResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserMessageResponse.typeToken()));
    }

    /**
     * Posts a MessageStatusRequest to the operate-message URL; requestFlagType posts a
     * FlagTypeRequest to the same URL, so that endpoint receives two different body shapes from
     * this class.
     */
    public void requestMessageStatus(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new MessageStatusRequest(paramString1, paramString2));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperMessageUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Like requestModel it queues and then returns the HttpJsonRequest; it pages with paramInt and
     * 100 and reuses NullHolder.EMPTY as the body instead of allocating one.
     */
    public HttpJsonRequest<RecommendThemesResponse> requestRecommendThemes(int paramInt, ResponseCallback<RecommendThemesResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(NullHolder.EMPTY, paramInt, 100);
        HttpJsonRequest localRequest = new HttpJsonRequest<>(ServerUrls.getRecommendThemesUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RecommendThemesResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<RecommendThemesResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<RecommendThemesResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, RecommendThemesResponse.typeToken());
        RequestManager.add(localRequest);
        return localRequest;
    }

    /**
     * Sends a MessageTypeQuery built from one string to the open-user-push URL, the same endpoint
     * requestImei feeds with an ImeiRequest; the reply is the plain TypeTokenHolder.
     */
    public void requestMessageType(String paramString, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new MessageTypeQuery(paramString));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOpenUserPushUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Reads the unread message count with a fresh empty NullHolder body; the UnreadCount reply
     * type comes from the message package rather than the response entity package.
     */
    public void requestUnreadCount(ResponseCallback<UnreadCount> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder());
        RequestManager.add(new HttpJsonRequest(ServerUrls.getUnreadMsgCountUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UnreadCount>>() {
            @Override
            public void onFailure(ResponseWrapper<UnreadCount> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UnreadCount> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UnreadCount.typeToken()));
    }

    /**
     * Pages open-biz entries of one category with paramInt as the start and 30 as the third
     * argument. requestCategory(int, String) forwards here with its arguments swapped, and
     * requestCategoryContent uses the same URL with a three-field body.
     */
    public void requestCategory(String paramString, int paramInt, ResponseCallback<OpenBizListResult> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new CategoryRequest(paramString), paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBizByCategoryUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizListResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenBizListResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenBizListResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, OpenBizListResult.typeToken()));
    }

    /**
     * Queries the user's push setting with an empty body and reads OpenStatus, the read side of
     * the open-user-push URL that requestImei and requestMessageType post to.
     */
    public void requestOpenStatus(ResponseCallback<OpenStatus> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder());
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQueryUserPushUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenStatus>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenStatus> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenStatus> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, OpenStatus.typeToken()));
    }

    /**
     * paramInt1 becomes the sixth AddSongsRequest argument after a fixed 1, while paramInt2 is the
     * start passed to ApiRequest with 30. The two ints are easy to swap; swapping them would send
     * the start inside the body and the other value as the start.
     */
    public void requestAddSongs(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt1, int paramInt2, ResponseCallback<ParamsResponse> callback) {
        AddSongsRequest localAddSongsRequest = new AddSongsRequest(paramString1, paramString2, paramString3, paramString4, 1, paramInt1);
        ApiRequest localApiRequest = new ApiRequest<>(localAddSongsRequest, paramInt2, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAddSongsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ParamsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ParamsResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ParamsResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ParamsResponse.typeToken()));
    }

    /**
     * Two-string reset posted to the reset-password URL with a TypeTokenHolder reply;
     * requestResetPasswordByCode adds a third string, and the four-argument requestResetPassword
     * reads the same URL as UserInfoResponse.
     */
    public void requestResetPassword(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> callback) {
        ResetPasswordRequest localResetPasswordRequest = new ResetPasswordRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localResetPasswordRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getResetPwdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * The four strings fill the first four AccountLoginRequest slots and the last two are passed
     * empty, then the body goes to the account-login URL, which both third-party login methods
     * also use.
     */
    public void requestAccountLogin(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<UserInfoResponse> callback) {
        AccountLoginRequest localAccountLoginRequest = new AccountLoginRequest(paramString1, paramString2, paramString3, paramString4, "", "");
        ApiRequest localApiRequest = new ApiRequest<>(localAccountLoginRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccLoginUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserInfoResponse.typeToken()));
    }

    /**
     * All six strings go in order into RegisterRequest for the register URL. The four-argument
     * requestRegister reorders its arguments into this one, and requestRegisterBind sends the same
     * body shape to the bind URL.
     */
    public void requestRegister(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, ResponseCallback<UserInfoResponse> callback) {
        RegisterRequest localRegisterRequest = new RegisterRequest(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6);
        ApiRequest localApiRequest = new ApiRequest<>(localRegisterRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccRegisterUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserInfoResponse.typeToken()));
    }

    /**
     * The ChangePasswordRequest is built with an empty third argument and the new password is
     * assigned to its field afterwards, before ApiRequest wraps it, so paramString3 is what the
     * body carries for newPassword.
     */
    public void requestChangePassword(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<TypeTokenHolder> callback) {
        ChangePasswordRequest localChangePasswordRequest = new ChangePasswordRequest(paramString1, paramString2, "", paramString4);
        // Must stay after the constructor: whatever the constructor left in newPassword is
        // overwritten here; moving this line earlier would lose the new password.
        localChangePasswordRequest.newPassword = paramString3;
        ApiRequest localApiRequest = new ApiRequest<>(localChangePasswordRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getModifyPwdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Seven strings go in order into a LoginRequest posted to the account-login URL. The
     * seven-argument overload calls this one with an empty last string, so both share the
     * preference write in the success branch.
     */
    public void requestThirdPartyLogin(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, ResponseCallback<UserInfoResponse> callback) {
        LoginRequest localThirdPartyLoginRequest = new LoginRequest(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
        ApiRequest localApiRequest = new ApiRequest<>(localThirdPartyLoginRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccLoginUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
                // With an empty first argument the fifth argument is kept in the preferences
                if (StringUtils.equals((CharSequence) paramString1, (CharSequence) "")) {
                    VboxPrefs.getInstance().setLastPhone(paramString5);
                }
                // Runs after the preference write, so a callback that reads the last phone from
                // VboxPrefs already sees paramString5 when the first argument was empty.
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserInfoResponse.typeToken()));
    }

    /**
     * Three-string login through a ThirdPartyLoginRequest to the same account-login URL; unlike
     * requestThirdPartyLogin it writes nothing to VboxPrefs on success.
     */
    public void requestThirdPartyLoginShort(String paramString1, String paramString2, String paramString3, ResponseCallback<UserInfoResponse> callback) {
        ThirdPartyLoginRequest localThirdPartyLoginRequest = new ThirdPartyLoginRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localThirdPartyLoginRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccLoginUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserInfoResponse.typeToken()));
    }

    /**
     * Builds an SmsRequest from five strings for the send-verification-code URL;
     * requestSms(SmsRequest, ...) posts a caller-built one to the same URL, and requestVcode sends
     * a VerifyCodeRequest there.
     */
    public void requestSms(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, ResponseCallback<TypeTokenHolder> callback) {
        SmsRequest localSmsRequest = new SmsRequest(paramString1, paramString2, paramString3, paramString4, paramString5);
        ApiRequest localApiRequest = new ApiRequest<>(localSmsRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSendVcodeUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Reads bound accounts from the query-bound-accounts URL with an empty body; the reply is
     * parsed as UserInfoResponse, the same type the login and register calls read.
     */
    public void requestAccountInfo(ResponseCallback<UserInfoResponse> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryBindAccsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserInfoResponse.typeToken()));
    }

    /**
     * Searches open-biz entries with a SearchRequest built from paramString1 and no start or
     * second number; requestSearch(int, String) sends the same body type to the same URL with a
     * start and 30.
     */
    public void requestSearch(String paramString1, String paramString2, String paramString3, ResponseCallback<OpenBizListResult> callback) {
        SearchRequest localSearchRequest = new SearchRequest(paramString1);
        ApiRequest localApiRequest = new ApiRequest<>(localSearchRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSearchBizListUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizListResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenBizListResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenBizListResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, OpenBizListResult.typeToken()));
    }

    /**
     * Lists open-biz entries with an OpenBizRequest of the three strings in order. The empty catch
     * means a failure to build or queue leaves the caller with no callback.
     */
    public void requestOpenBiz(String paramString1, String paramString2, String paramString3, ResponseCallback<OpenBizResult> callback) {
        try {
            OpenBizRequest localOpenBizRequest = new OpenBizRequest(paramString1, paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localOpenBizRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBizListUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizResult>>() {
                @Override
                public void onFailure(ResponseWrapper<OpenBizResult> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<OpenBizResult> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, OpenBizResult.typeToken()));
        } catch (Exception localException) {
        }
    }

    /**
     * Reads radio ranks of one type with paramInt as the start and 30 as the third argument;
     * requestRadioList then reads the entries inside a rank from its own URL.
     */
    public void requestRadioRank(String paramString, int paramInt, ResponseCallback<RadioRankData> callback) {
        RankTypeRequest localRankTypeRequest = new RankTypeRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localRankTypeRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getRadioRankUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioRankData>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioRankData> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioRankData> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, RadioRankData.typeToken()));
    }

    /**
     * Reads the entries of a rank from a RankRequest built from the two strings, paged with
     * paramInt and 30, and parses RadioListData.
     */
    public void requestRadioList(String paramString1, String paramString2, int paramInt, ResponseCallback<RadioListData> callback) {
        RankRequest localRankRequest = new RankRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localRankRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getRadioRankResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioListData>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioListData> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioListData> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, RadioListData.typeToken()));
    }

    /**
     * Pages the params URL with paramInt and 30. requestFirstParams reads the same URL with 0 and
     * 1, and requestOpenBizParams sends an OpenBizIdRequest body there.
     */
    public void requestParams(int paramInt, ResponseCallback<ParamsResponse> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getParamsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ParamsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ParamsResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ParamsResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ParamsResponse.typeToken()));
    }

    /**
     * Same URL and reply type as requestParams but fixed at start 0 with 1 as the third argument,
     * so it only ever asks for the head of the list.
     */
    public void requestFirstParams(ResponseCallback<ParamsResponse> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, 0, 1);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getParamsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ParamsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ParamsResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ParamsResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ParamsResponse.typeToken()));
    }

    /**
     * Same URL and reply type as requestRadioInfo but fixed at 0 and 1, the head-only variant of
     * that call.
     */
    public void requestFirstRadioInfo(ResponseCallback<RadioInfoResult> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, 0, 1);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getUserCollectRadiosUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioInfoResult>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioInfoResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioInfoResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, RadioInfoResult.typeToken()));
    }

    /**
     * Builds an AccountLoginRequest as requestAccountLogin does, then overwrites telNo with
     * paramString2 and password with an empty string before wrapping, and posts it to the
     * account-bind URL. For arguments a, b, c, d the body ends with telNo b and an empty password
     * whatever the constructor set.
     */
    public void requestAccountBind(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<UserInfoResponse> callback) {
        AccountLoginRequest localAccountLoginRequest = new AccountLoginRequest(paramString1, paramString2, paramString3, paramString4, "", "");
        // These overwrites must follow construction; placed before it, the constructor's own
        // values for telNo and password would remain in the body.
        localAccountLoginRequest.telNo = paramString2;
        localAccountLoginRequest.password = "";
        ApiRequest localApiRequest = new ApiRequest<>(localAccountLoginRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserInfoResponse.typeToken()));
    }

    /**
     * The caller's ProductInfo goes into a ProductRequest as passed for the product-submit URL;
     * nothing here validates it.
     */
    public void requestProductSubmit(ProductInfo paramProductInfo, ResponseCallback<TypeTokenHolder> callback) {
        ProductRequest localProductRequest = new ProductRequest(paramProductInfo);
        ApiRequest localApiRequest = new ApiRequest<>(localProductRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getProductSubmitUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Empty-body variant for the product-image URL; requestProductImages(List) posts a
     * ProductListRequest to the same URL when specific products are wanted.
     */
    public void requestProductImages(ResponseCallback<ProductImgs> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryProductImgUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ProductImgs>>() {
            @Override
            public void onFailure(ResponseWrapper<ProductImgs> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ProductImgs> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ProductImgs.typeToken()));
    }

    /**
     * The stored user id and token are read from VboxPrefs at call time and put into a
     * UserInfoRequest for the refresh-token URL, so a caller must have saved them first; whatever
     * is stored, empty values included, is sent without a check.
     */
    public void requestUserInfo(ResponseCallback<UserInfoResponse> callback) {
        UserInfoRequest localUserInfoRequest = new UserInfoRequest(VboxPrefs.getInstance().getJdUserId(), VboxPrefs.getInstance().getUserToken());
        ApiRequest localApiRequest = new ApiRequest<>(localUserInfoRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccRefreshTokenUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserInfoResponse.typeToken()));
    }

    /**
     * Three-string reset to the reset-password URL with a TypeTokenHolder reply; the four-argument
     * requestResetPassword builds the same three-argument ResetPasswordRequest but reads
     * UserInfoResponse.
     */
    public void requestResetPasswordByCode(String paramString1, String paramString2, String paramString3, ResponseCallback<TypeTokenHolder> callback) {
        ResetPasswordRequest localResetPasswordRequest = new ResetPasswordRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localResetPasswordRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getResetPwdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Posts a FeedbackRequest of two strings to the feedback URL with no start, no second number
     * and no try block, so errors while building reach the caller.
     */
    public void requestFeedback(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> callback) {
        FeedbackRequest localFeedbackRequest = new FeedbackRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localFeedbackRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getFeedbackUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Reports authorization status with a ReportRequest of three strings; requestReportAuth posts
     * a caller-built AuthCommitRequest to the V2 status URL instead.
     */
    public void requestReport(String paramString1, String paramString2, String paramString3, ResponseCallback<TypeTokenHolder> callback) {
        ReportRequest localReportRequest = new ReportRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localReportRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getReportAuthStatusUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Takes a caller-built ContentRequest unchanged, so any filtering the call needs lives in that
     * object rather than in ApiRequest arguments.
     */
    public void requestContent(ContentRequest paramContentRequest, ResponseCallback<ContentResult> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(paramContentRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getContentUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ContentResult>>() {
            @Override
            public void onFailure(ResponseWrapper<ContentResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ContentResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ContentResult.typeToken()));
    }

    /**
     * Queries contacts of a type with a LinkmanRequest whose list is null and whose second field
     * is paramString; no start is attached, unlike requestLinkman(int, String), which sends the
     * same body to the same URL with a start and 30.
     */
    public void requestLinkman(String paramString, ResponseCallback<LinkmanResult> callback) {
        LinkmanRequest localLinkmanRequest = new LinkmanRequest(null, paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localLinkmanRequest);
        localApiRequest.param.toString();
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<LinkmanResult>>() {
            @Override
            public void onFailure(ResponseWrapper<LinkmanResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<LinkmanResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, LinkmanResult.typeToken()));
    }

    /**
     * Posts a LinkmanRequest with a null list and paramString1 to the add-contact URL, reading
     * NewNameResponse; requestAddLinkman posts a list of ContactInfo to the same URL.
     */
    public void requestSaveLinkman(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<NewNameResponse> callback) {
        LinkmanRequest localLinkmanRequest = new LinkmanRequest(null, paramString1);
        ApiRequest localApiRequest = new ApiRequest<>(localLinkmanRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAddLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NewNameResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NewNameResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<NewNameResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, NewNameResponse.typeToken()));
    }

    /**
     * Reads the call log with an empty body and no start; requestCallRecords reads the same URL
     * filtered by a CallRecordRequest and paged.
     */
    public void requestCallLog(ResponseCallback<CallLogResult> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryCallLogUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<CallLogResult>>() {
            @Override
            public void onFailure(ResponseWrapper<CallLogResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<CallLogResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, CallLogResult.typeToken()));
    }

    /**
     * Pages call records for one id with paramInt as the start and 50 as the third argument, the
     * only call here using 50; the five-argument overload forwards its third and fourth arguments
     * here.
     */
    public void requestCallRecords(String paramString, int paramInt, ResponseCallback<CallLogResult> callback) {
        CallRecordRequest localCallRecordRequest = new CallRecordRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localCallRecordRequest, paramInt, 50);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryCallLogUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<CallLogResult>>() {
            @Override
            public void onFailure(ResponseWrapper<CallLogResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<CallLogResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, CallLogResult.typeToken()));
    }

    /**
     * Posts a caller-built LinkmanInfoRequest to the edit-contact URL with a TypeTokenHolder
     * reply; requestEditLinkman builds one from a ContactInfo and reads NewNameResponse from the
     * same URL.
     */
    public void requestLinkmanInfo(LinkmanInfoRequest paramLinkmanInfoRequest, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(paramLinkmanInfoRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getEditLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Reads contacts from the query-contact URL with start 0 and -1 as the third argument, where
     * the other list calls pass a positive number; the reply is parsed as ContactInfo rather than
     * LinkmanResult.
     */
    public void requestContacts(ResponseCallback<ContactInfo> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, 0, -1);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ContactInfo>>() {
            @Override
            public void onFailure(ResponseWrapper<ContactInfo> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ContactInfo> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ContactInfo.typeToken()));
    }

    /**
     * Sends a caller-built InstructRequest to the product-instruction URL; the four-string
     * requestDeviceInstruct builds a DeviceProductRequest for the same URL instead.
     */
    public void requestDeviceInstruct(InstructRequest paramInstructRequest, ResponseCallback<DeviceInstructResult> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(paramInstructRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryProductInstructUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<DeviceInstructResult>>() {
            @Override
            public void onFailure(ResponseWrapper<DeviceInstructResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<DeviceInstructResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, DeviceInstructResult.typeToken()));
    }

    /**
     * Sends a caller-built InstructSaveRequest to the save-instruction URL unchanged and reads the
     * plain TypeTokenHolder type.
     */
    public void requestSaveInstruct(InstructSaveRequest paramInstructSaveRequest, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(paramInstructSaveRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSaveInstructUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Sends a caller-built InstructRequest to the instruction URL, the same body type
     * requestDeviceInstruct sends elsewhere, and reads InstructResult.
     */
    public void requestInstruct(InstructRequest paramInstructRequest, ResponseCallback<InstructResult> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(paramInstructRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getInstructUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<InstructResult>>() {
            @Override
            public void onFailure(ResponseWrapper<InstructResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<InstructResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, InstructResult.typeToken()));
    }

    /**
     * Posts a caller-built HotWordRequest to the hot-words URL; the no-argument overload passes a
     * default-constructed HotWordRequest here.
     */
    public void requestHotWords(HotWordRequest paramHotWordRequest, ResponseCallback<HotWordListResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(paramHotWordRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getHotWordsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<HotWordListResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<HotWordListResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<HotWordListResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, HotWordListResponse.typeToken()));
    }

    /**
     * Posts a caller-built CollectRequest with start 0 and -1 as the third argument, as
     * requestContacts does; the four-string requestCollect sends to the same URL with no start at
     * all.
     */
    public void requestCollect(CollectRequest paramCollectRequest, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(paramCollectRequest, 0, -1);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getColumnCollectUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Wraps the infrared key list in an InfraredKeysRequest for the smart-device URL;
     * requestSmartDevices queries the same URL with a DeviceProductRequest body.
     */
    public void requestInfraredKeys(List<InfraredKey> paramList, ResponseCallback<InfraredDeviceResult> callback) {
        InfraredKeysRequest localInfraredKeysRequest = new InfraredKeysRequest(paramList);
        ApiRequest localApiRequest = new ApiRequest<>(localInfraredKeysRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQrySmartDeviceUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<InfraredDeviceResult>>() {
            @Override
            public void onFailure(ResponseWrapper<InfraredDeviceResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<InfraredDeviceResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, InfraredDeviceResult.typeToken()));
    }

    /**
     * Both strings go into ApiRequest's three-argument constructor with an empty NullHolder body,
     * as in requestSectionAdd; the no-argument requestVboxInstrs sends only the empty body to the
     * same URL.
     */
    public void requestVboxInstrs(String paramString1, String paramString2, ResponseCallback<VboxInstrsResponse> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramString1, paramString2);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNewInstructionUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<VboxInstrsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<VboxInstrsResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<VboxInstrsResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, VboxInstrsResponse.typeToken()));
    }

    /**
     * Posts a default-constructed InstructRequest to the instruction-detail URL and reads
     * InstructDetailResult.
     */
    public void requestInstructDetail(String paramString, ResponseCallback<InstructDetailResult> callback) {
        InstructRequest localInstructRequest = new InstructRequest();
        ApiRequest localApiRequest = new ApiRequest<>(localInstructRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getInstructDetailUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<InstructDetailResult>>() {
            @Override
            public void onFailure(ResponseWrapper<InstructDetailResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<InstructDetailResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, InstructDetailResult.typeToken()));
    }

    /**
     * Builds the same six-string RegisterRequest as requestRegister but posts it to the
     * account-bind URL, reading UserInfoResponse.
     */
    public void requestRegisterBind(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, ResponseCallback<UserInfoResponse> callback) {
        RegisterRequest localRegisterRequest = new RegisterRequest(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6);
        ApiRequest localApiRequest = new ApiRequest<>(localRegisterRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, UserInfoResponse.typeToken()));
    }

    /**
     * Builds a VipRequest from paramString with a null list; requestVipInfo(String, List) fills
     * that list and posts to the same URL.
     */
    public void requestVipInfo(String paramString, ResponseCallback<VipInfoResult> callback) {
        VipRequest localVipInfoResult = new VipRequest(paramString, null);
        ApiRequest localApiRequest = new ApiRequest<>(localVipInfoResult);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryVipInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<VipInfoResult>>() {
            @Override
            public void onFailure(ResponseWrapper<VipInfoResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<VipInfoResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, VipInfoResult.typeToken()));
    }

    /**
     * Posts an OpenBizIdRequest from paramString1 to the open-biz info URL, reading
     * OpenBizHeadResult; requestOpenBizInfo sends the same body type to the same URL but reads
     * OpenBizResult, and the no-argument overload sends an empty body.
     */
    public void requestOpenBizHead(String paramString1, String paramString2, ResponseCallback<OpenBizHeadResult> callback) {
        OpenBizIdRequest localOpenBizIdRequest = new OpenBizIdRequest(paramString1);
        ApiRequest localApiRequest = new ApiRequest<>(localOpenBizIdRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBizInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizHeadResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenBizHeadResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenBizHeadResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, OpenBizHeadResult.typeToken()));
    }

    /**
     * Posts a BannerRequest from paramString to the banner URL; the no-argument requestOpenBanner
     * sends an empty body to the same URL.
     */
    public void requestOpenBanner(String paramString, ResponseCallback<OpenBannerResult> callback) {
        BannerRequest localBannerRequest = new BannerRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localBannerRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBannerInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBannerResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenBannerResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenBannerResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, OpenBannerResult.typeToken()));
    }

    /**
     * Empty-body read of the open category tree; requestOpenCategories(String) narrows it with a
     * CategoryRequest.
     */
    public void requestOpenCategories(ResponseCallback<OpenCategoryResponse> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenCategoryInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenCategoryResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenCategoryResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenCategoryResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, OpenCategoryResponse.typeToken()));
    }

    /**
     * The DeviceProductRequest gets an empty first argument and the three strings in slots two to
     * four; requestDeviceProductFull supplies that first slot itself for the same URL.
     */
    public void requestDeviceProduct(String paramString1, String paramString2, String paramString3, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new DeviceProductRequest("", paramString1, paramString2, paramString3));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getDeviceProductUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * The first four strings go in order into the DeviceProductRequest for the device-product URL,
     * the same URL requestDeviceProduct uses with an empty first slot.
     */
    public void requestDeviceProductFull(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new DeviceProductRequest(paramString1, paramString2, paramString3, paramString4));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getDeviceProductUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Same four-slot DeviceProductRequest as requestDeviceProductFull, aimed at the device-product
     * update URL instead.
     */
    public void requestDeviceProductUpdate(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new DeviceProductRequest(paramString1, paramString2, paramString3, paramString4));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getDeviceProductUpdateUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Sends one product id as a ProductIdRequest to the product-by-id URL and reads the plain
     * TypeTokenHolder type.
     */
    public void requestProductById(String paramString, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new ProductIdRequest(paramString));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getProductByIdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Pages products for sale with paramInt as the start and 30 as the third argument;
     * requestSaleProducts(String, int) forwards here with an empty second string.
     */
    public void requestSaleProducts(String paramString1, String paramString2, int paramInt, ResponseCallback<SaleProductResult> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new SaleProductRequest(paramString1, paramString2), paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryProductForSaleUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<SaleProductResult>>() {
            @Override
            public void onFailure(ResponseWrapper<SaleProductResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<SaleProductResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, SaleProductResult.typeToken()));
    }

    /**
     * Empty-body read of the sale categories, parsed as ProCategoryResult.
     */
    public void requestProCategories(ResponseCallback<ProCategoryResult> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryCateForSaleUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ProCategoryResult>>() {
            @Override
            public void onFailure(ResponseWrapper<ProCategoryResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ProCategoryResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ProCategoryResult.typeToken()));
    }

    /**
     * Sends a TagRequest from paramString to the tag URL; the no-argument requestTags sends an
     * empty body to the same URL.
     */
    public void requestTags(String paramString, ResponseCallback<TagList> callback) {
        TagRequest localTagRequest = new TagRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localTagRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getLoveMusicTagUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TagList>>() {
            @Override
            public void onFailure(ResponseWrapper<TagList> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TagList> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TagList.typeToken()));
    }

    /**
     * Pages one tag's resources with paramInt as the start and 30 as the third argument, reusing
     * the TagRequest body type of requestTags.
     */
    public void requestTagResources(int paramInt, String paramString, ResponseCallback<TagResourceList> callback) {
        TagRequest localTagRequest = new TagRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localTagRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getTagResourcesUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TagResourceList>>() {
            @Override
            public void onFailure(ResponseWrapper<TagResourceList> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TagResourceList> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TagResourceList.typeToken()));
    }

    /**
     * Reads the client configuration with an empty body; nothing here stores the reply, so the
     * caller handles it.
     */
    public void requestClientConfig(ResponseCallback<ClientConfigResponse> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getClientConfigUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ClientConfigResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ClientConfigResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ClientConfigResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ClientConfigResponse.typeToken()));
    }

    /**
     * Same URL and body as requestKeywordResources but with 1000 as the third argument instead of
     * 30.
     */
    public void requestKeywordResourcesAll(int paramInt, String paramString, ResponseCallback<TagResourceList> callback) {
        KeywordRequest localKeywordRequest = new KeywordRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localKeywordRequest, paramInt, 1000);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getKeywordResourcesUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TagResourceList>>() {
            @Override
            public void onFailure(ResponseWrapper<TagResourceList> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TagResourceList> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TagResourceList.typeToken()));
    }

    /**
     * Pages keyword resources with paramInt as the start and 30 as the third argument.
     */
    public void requestKeywordResources(int paramInt, String paramString, ResponseCallback<TagResourceList> callback) {
        KeywordRequest localKeywordRequest = new KeywordRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localKeywordRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getKeywordResourcesUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TagResourceList>>() {
            @Override
            public void onFailure(ResponseWrapper<TagResourceList> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TagResourceList> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TagResourceList.typeToken()));
    }

    /**
     * Builds an OpenAuthRequest from three strings for the auth-info URL;
     * requestOpenAuth(OpenBizIdRequest) sends a different body to the same URL.
     */
    public void requestOpenAuth(String paramString1, String paramString2, String paramString3, ResponseCallback<OpenAuthResult> callback) {
        OpenAuthRequest localOpenAuthRequest = new OpenAuthRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localOpenAuthRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAuthInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenAuthResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenAuthResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenAuthResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, OpenAuthResult.typeToken()));
    }

    /**
     * Reads radio resources by number with a RadioInfosRequest of three strings, paged with
     * paramInt and 30, into RadioResInfosResponse, the same reply type requestModel reads.
     */
    public void requestRadioResInfos(String paramString1, String paramString2, String paramString3, int paramInt, ResponseCallback<RadioResInfosResponse> callback) {
        RadioInfosRequest localRadioInfosRequest = new RadioInfosRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localRadioInfosRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getHimaRadioByNoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioResInfosResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioResInfosResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioResInfosResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, RadioResInfosResponse.typeToken()));
    }

    /**
     * Posts a FlagTypeRequest to the operate-message URL, the same endpoint requestMessageStatus
     * uses with a MessageStatusRequest; requestCutsSessionList sends this body type to its own
     * URL.
     */
    public void requestFlagType(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> callback) {
        FlagTypeRequest localFlagTypeRequest = new FlagTypeRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localFlagTypeRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperMessageUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Posts a CollectBatchRequest to the user-playlist resource operation URL, which
     * requestCollectSingle, requestUncollect and requestUserPlaylistResOper also use.
     */
    public void requestCollectBatch(List<CollectedInfo> paramList, ResponseCallback<CollectResult> callback) {
        // "2" marks a batch of several items, "1" a single item
        String str = paramList.size() > 1 ? "2" : "1";
        // With three items str is "2"; with one item or an empty list it is "1". A null list
        // throws NullPointerException out of this method, since there is no try block.
        CollectBatchRequest localCollectBatchRequest = new CollectBatchRequest(paramList, str);
        ApiRequest localApiRequest = new ApiRequest<>(localCollectBatchRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<CollectResult>>() {
            @Override
            public void onFailure(ResponseWrapper<CollectResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<CollectResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, CollectResult.typeToken()));
    }

    /**
     * Wraps one CollectedInfo in a CollectSingleRequest for the same operation URL as
     * requestCollectBatch, reading CollectResult.
     */
    public void requestCollectSingle(CollectedInfo paramCollectedInfo, ResponseCallback<CollectResult> callback) {
        CollectSingleRequest localCollectSingleRequest = new CollectSingleRequest(paramCollectedInfo);
        ApiRequest localApiRequest = new ApiRequest<>(localCollectSingleRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<CollectResult>>() {
            @Override
            public void onFailure(ResponseWrapper<CollectResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<CollectResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, CollectResult.typeToken()));
    }

    /**
     * Sends an UncollectRequest built from one string to the same operation URL and reads the
     * plain TypeTokenHolder type.
     */
    public void requestUncollect(String paramString, ResponseCallback<TypeTokenHolder> callback) {
        UncollectRequest localUncollectRequest = new UncollectRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localUncollectRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Pages song ids looked up by third-party content with paramInt as the start and 30 as the
     * third argument; requestThirdSongs(String) sends the same body with no start.
     */
    public void requestThirdSongs(int paramInt, String paramString, ResponseCallback<ThirdSongList> callback) {
        ThirdSongsRequest localThirdSongsRequest = new ThirdSongsRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localThirdSongsRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQrySongIdByThirdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ThirdSongList>>() {
            @Override
            public void onFailure(ResponseWrapper<ThirdSongList> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ThirdSongList> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ThirdSongList.typeToken()));
    }

    public void requestThirdPartyInfo(String paramString1, String paramString2, String paramString3, ResponseCallback<TokenInfo> callback) {
        // An empty or null paramString3 (TextUtils.isEmpty) picks the two-argument constructor;
        // for example "" or null sends a body from the first two strings only, while "x" uses all
        // three.
        ThirdPartyInfoRequest localThirdPartyInfoRequest = TextUtils.isEmpty(paramString3) ? new ThirdPartyInfoRequest(paramString1, paramString2) : new ThirdPartyInfoRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localThirdPartyInfoRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryThirdTokenUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TokenInfo>>() {
            @Override
            public void onFailure(ResponseWrapper<TokenInfo> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TokenInfo> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TokenInfo.typeToken()));
    }

    /**
     * Reuses the BindRequest body type of requestBind for the allowance-search URL, with the two
     * strings in order, and reads SwitchInfo.
     */
    public void requestSwitchInfo(String paramString1, String paramString2, ResponseCallback<SwitchInfo> callback) {
        BindRequest localBindRequest = new BindRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localBindRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAllowanceSearchUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<SwitchInfo>>() {
            @Override
            public void onFailure(ResponseWrapper<SwitchInfo> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<SwitchInfo> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, SwitchInfo.typeToken()));
    }

    /**
     * Sends a SwitchRequest from one string to the switch URL; requestSwitchInfo reads the state
     * the other way.
     */
    public void requestSwitch(String paramString, ResponseCallback<TypeTokenHolder> callback) {
        SwitchRequest localSwitchRequest = new SwitchRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localSwitchRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSwitchUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, TypeTokenHolder.typeToken()));
    }

    /**
     * Sends a ConfigQuery from one string to the config-update URL and reads ConfigUrlResponse,
     * the same reply type requestOpenBizOper reads.
     */
    public void requestConfigUrl(String paramString, ResponseCallback<ConfigUrlResponse> callback) {
        ConfigQuery localConfigQuery = new ConfigQuery(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localConfigQuery);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getConfigUpdateUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ConfigUrlResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ConfigUrlResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<ConfigUrlResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, ConfigUrlResponse.typeToken()));
    }

    /**
     * Empty-body read from the batch nickname URL; requestVboxProfiles(VboxIdsRequest) names
     * specific speakers for the same URL.
     */
    public void requestVboxProfiles(ResponseCallback<VboxProfileList> callback) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQueryNicknameBatchUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<VboxProfileList>>() {
            @Override
            public void onFailure(ResponseWrapper<VboxProfileList> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<VboxProfileList> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, VboxProfileList.typeToken()));
    }

    /**
     * Posts a NickNameQuery of three strings to the edit-contact URL, the same URL
     * requestLinkmanInfo and requestEditLinkman use, reading NewNameResponse.
     */
    public void requestNewName(String paramString1, String paramString2, String paramString3, ResponseCallback<NewNameResponse> callback) {
        NickNameQuery localNickNameQuery = new NickNameQuery(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localNickNameQuery);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getEditLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NewNameResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NewNameResponse> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<NewNameResponse> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, NewNameResponse.typeToken()));
    }

    /**
     * Builds a VipRequest from paramString1 with a null list, as requestVipInfo does, and posts it
     * to the order URL, reading VipOrderResult.
     */
    public void requestVipOrder(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, ResponseCallback<VipOrderResult> callback) {
        VipRequest localVipRequest = new VipRequest(paramString1, null);
        ApiRequest localApiRequest = new ApiRequest<>(localVipRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getVipOrderUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<VipOrderResult>>() {
            @Override
            public void onFailure(ResponseWrapper<VipOrderResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<VipOrderResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, VipOrderResult.typeToken()));
    }

    /**
     * Sends the theme list with one string in a RecommendThemesRequest to the resource sort URL;
     * the list is passed as given.
     */
    public void requestSortThemes(String paramString, List<RecommendTheme> paramList, ResponseCallback<RecommendThemesResult> callback) {
        RecommendThemesRequest localRecommendThemesRequest = new RecommendThemesRequest(paramString, paramList);
        ApiRequest localApiRequest = new ApiRequest<>(localRecommendThemesRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getResSortUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RecommendThemesResult>>() {
            @Override
            public void onFailure(ResponseWrapper<RecommendThemesResult> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<RecommendThemesResult> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, RecommendThemesResult.typeToken()));
    }

    /**
     * Pages open-biz entries of a category with a three-string CategoryContentRequest, paramInt as
     * the start and 30, on the same URL as requestCategory; a thrown exception is swallowed.
     */
    public void requestCategoryContent(String paramString1, String paramString2, String paramString3, int paramInt, ResponseCallback<OpenBizListResult> callback) {
        try {
            CategoryContentRequest localCategoryContentRequest = new CategoryContentRequest(paramString1, paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localCategoryContentRequest, paramInt, 30);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBizByCategoryUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizListResult>>() {
                @Override
                public void onFailure(ResponseWrapper<OpenBizListResult> response) {
                    callback.onResult(response);
                }

                @Override
                public void onSuccess(ResponseWrapper<OpenBizListResult> response) {
                    callback.onSuccess(response);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            }, OpenBizListResult.typeToken()));
        } catch (Exception localException) {
        }
    }

    // Requests the screens make that the methods above do not cover. Each builds its ApiRequest
    // as the methods above do and hands it to postRequest.

    private <T> void postRequest(String url, ApiRequest localApiRequest, TypeToken<ResponseWrapper<T>> typeToken, ResponseCallback<T> callback) {
        // Same wiring as the inline methods: a listener failure goes to onResult, success to
        // onSuccess and a Volley error to onError, and the typeToken decides how the reply is
        // read. No try block is used, so construction errors reach the caller.
        RequestManager.add(new HttpJsonRequest<T>(url, localApiRequest, new ErrorAwareResponseListener<T>(new ErrorAwareResponseListener.Callback<ResponseWrapper<T>>() {
            @Override
            public void onFailure(ResponseWrapper<T> response) {
                callback.onResult(response);
            }

            @Override
            public void onSuccess(ResponseWrapper<T> response) {
                callback.onSuccess(response);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, typeToken));
    }

    // ---- account ----

    // Login without a verification code.
    public void requestThirdPartyLogin(String type, String openId, String token, String refreshToken, String telNo, String password, ResponseCallback<UserInfoResponse> callback) {
        // Delegates with an empty last string; since the type is passed through unchanged, an
        // empty type still makes the eight-argument method store telNo as the last phone on
        // success.
        requestThirdPartyLogin(type, openId, token, refreshToken, telNo, password, "", callback);
    }

    /**
     * Seven strings, the verification code last, go into a LoginRequest for the account-bind URL;
     * the earlier four-argument requestAccountBind builds an AccountLoginRequest for the same URL
     * instead.
     */
    public void requestAccountBind(String type, String openId, String token, String refreshToken, String telNo, String password, String vcode, ResponseCallback<UserInfoResponse> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new LoginRequest(type, openId, token, refreshToken, telNo, password, vcode));
        postRequest(ServerUrls.getAccBindUrl(), localApiRequest, UserInfoResponse.typeToken(), callback);
    }

    // Bind by an authorization code (token code).
    public void requestAccountBind(String type, String osType, String tokenCode, ResponseCallback<UserInfoResponse> callback) {
        // Three strings go into LoginRequest's three-argument constructor for the same
        // account-bind URL as the seven-string overload.
        ApiRequest localApiRequest = new ApiRequest<>(new LoginRequest(type, osType, tokenCode));
        postRequest(ServerUrls.getAccBindUrl(), localApiRequest, UserInfoResponse.typeToken(), callback);
    }

    /**
     * Builds a LoginRequest2 from five strings for the account-unbind URL and reads the plain
     * TypeTokenHolder type.
     */
    public void requestAccountUnbind(String type, String openId, String token, String telNo, String password, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new LoginRequest2(type, openId, token, telNo, password));
        postRequest(ServerUrls.getAccUnbindUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    public void requestRegister(String telNo, String password, String vcode, String type, ResponseCallback<UserInfoResponse> callback) {
        // Reorders into the six-string requestRegister: type first, two empty strings, then telNo,
        // password and vcode; for example ("p", "w", "c", "t") sends ("t", "", "", "p", "w", "c").
        requestRegister(type, "", "", telNo, password, vcode, callback);
    }

    // The account type has no field in ResetPasswordRequest and is not sent.
    public void requestResetPassword(String telNo, String password, String vcode, String type, ResponseCallback<UserInfoResponse> callback) {
        // Sends the same body type to the same URL as requestResetPasswordByCode, but the reply is
        // read as UserInfoResponse, so its callback must expect that type.
        ApiRequest localApiRequest = new ApiRequest<>(new ResetPasswordRequest(telNo, password, vcode));
        postRequest(ServerUrls.getResetPwdUrl(), localApiRequest, UserInfoResponse.typeToken(), callback);
    }

    /**
     * Asks for a verification code with a two-field VerifyCodeRequest, posted to the same
     * send-code URL as requestSms.
     */
    public void requestVcode(String telNo, String type, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new VerifyCodeRequest(telNo, type));
        postRequest(ServerUrls.getSendVcodeUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    /**
     * Sends the code back with a three-field VerifyCodeRequest to the check-code URL, the pair to
     * requestVcode.
     */
    public void verifyVcode(String telNo, String type, String vcode, ResponseCallback<TypeTokenHolder> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new VerifyCodeRequest(telNo, type, vcode));
        postRequest(ServerUrls.getAccCheckVcodeUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    /**
     * Posts a caller-built SmsRequest unchanged to the send-code URL, the same target as the
     * five-string requestSms.
     */
    public void requestSms(SmsRequest smsRequest, ResponseCallback<TypeTokenHolder> callback) {
        postRequest(ServerUrls.getSendVcodeUrl(), new ApiRequest<>(smsRequest), TypeTokenHolder.typeToken(), callback);
    }

    /**
     * Builds a VboxRequest from three strings in order for the mapped-id URL and reads MappedInfo.
     */
    public void requestMappedIds(String type, String isCreateNew, String vboxIds, ResponseCallback<MappedInfo> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new VboxRequest(type, isCreateNew, vboxIds));
        postRequest(ServerUrls.getQryMappedIdUrl(), localApiRequest, MappedInfo.typeToken(), callback);
    }

    /**
     * Fills the VipRequest list that requestVipInfo(String) leaves null; both go to the same URL.
     */
    public void requestVipInfo(String type, List<VipReq> vipReqs, ResponseCallback<VipInfoResult> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new VipRequest(type, vipReqs));
        postRequest(ServerUrls.getQryVipInfoUrl(), localApiRequest, VipInfoResult.typeToken(), callback);
    }

    /**
     * Five strings go in order into a MemberKeyRequest for the member-key URL, reading KeyCode.
     */
    public void requestMemberKey(String type, String source, String cdKey, String password, String secretKey, ResponseCallback<KeyCode> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new MemberKeyRequest(type, source, cdKey, password, secretKey));
        postRequest(ServerUrls.getQryUserMemberKeyUrl(), localApiRequest, KeyCode.typeToken(), callback);
    }

    // ---- speakers ----

    public void requestVboxProfiles(VboxIdsRequest vboxIdsRequest, ResponseCallback<VboxProfileList> callback) {
        // Posts the caller's VboxIdsRequest unchanged to the batch nickname URL, the same URL the
        // empty-body requestVboxProfiles reads.
        postRequest(ServerUrls.getQueryNicknameBatchUrl(), new ApiRequest<>(vboxIdsRequest), VboxProfileList.typeToken(), callback);
    }

    // The speaker is named in the request base, as requestSectionAdd does.
    public void requestVboxOpenBizs(String physicalAddress, String vboxId, ResponseCallback<UserOpenBizResult> callback) {
        // Reads a speaker's enabled open-biz entries, with the two strings passed through
        // ApiRequest's constructor and an empty body.
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), physicalAddress, vboxId);
        postRequest(ServerUrls.getQryOpenBizByUserIdUrl(), localApiRequest, UserOpenBizResult.typeToken(), callback);
    }

    public void requestVboxInstrs(ResponseCallback<VboxInstrsResponse> callback) {
        // Empty-body variant of requestVboxInstrs: no strings go into the request base.
        postRequest(ServerUrls.getNewInstructionUrl(), new ApiRequest<>(new NullHolder()), VboxInstrsResponse.typeToken(), callback);
    }

    public void requestInstrRead(String uuid, String isNew, ResponseCallback<TypeTokenHolder> callback) {
        // Builds a ReadStatusRequest from the two strings for the instruction-read URL.
        ApiRequest localApiRequest = new ApiRequest<>(new ReadStatusRequest(uuid, isNew));
        postRequest(ServerUrls.getSetVoiceInstructionReadUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    public void requestPoiList(ResponseCallback<PoiList> callback) {
        // Empty-body read of the device locations, the read side of savePoi.
        postRequest(ServerUrls.getQryDevicePoiUrl(), new ApiRequest<>(new NullHolder()), PoiList.typeToken(), callback);
    }

    public void savePoi(AddressInfo addressInfo, ResponseCallback<TypeTokenHolder> callback) {
        // Wraps the caller's AddressInfo in a PoiRequest for the set-location URL.
        ApiRequest localApiRequest = new ApiRequest<>(new PoiRequest(addressInfo));
        postRequest(ServerUrls.getSetDevicePoiUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    // ---- collections and playlists ----

    public void requestCollect(String opType, String resNo, String resType, String resName, ResponseCallback<TypeTokenHolder> callback) {
        // Four strings go in order into a CollectRequest for the column-collect URL, with no
        // start, unlike the CollectRequest overload.
        ApiRequest localApiRequest = new ApiRequest<>(new CollectRequest(opType, resNo, resType, resName));
        postRequest(ServerUrls.getColumnCollectUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    /**
     * Uses CollectRequest's three-string constructor for the is-collected query URL and reads
     * CollectedInfo.
     */
    public void requestCollectState(String resNo, String playlistNo, String resType, ResponseCallback<CollectedInfo> callback) {
        ApiRequest localApiRequest = new ApiRequest<>(new CollectRequest(resNo, playlistNo, resType));
        postRequest(ServerUrls.getQryResIsCollectedUrl(), localApiRequest, CollectedInfo.typeToken(), callback);
    }

    // Adds or removes songs of a user playlist; songIds holds all ids in one string.
    public void requestUserPlaylistResOper(String opType, String playlistNo, String songIds, ResponseCallback<TypeTokenHolder> callback) {
        // Null is passed for the playlist name, since this operation concerns songs, not naming.
        PlaylistOperationRequest localPlaylistOperationRequest = new PlaylistOperationRequest(opType, null, playlistNo);
        // Set after construction, so the songIds field carries the caller's string whatever the
        // constructor left there.
        localPlaylistOperationRequest.songIds = songIds;
        postRequest(ServerUrls.getOperUserPlaylistResUrl(), new ApiRequest<>(localPlaylistOperationRequest), TypeTokenHolder.typeToken(), callback);
    }

    // Saves a user playlist's songs in the order given (the playlist's modify operation).
    public void saveSonglistSongs(String opType, String playlistNo, String songIds, ResponseCallback<TypeTokenHolder> callback) {
        // Builds the same body as requestUserPlaylistResOper but posts it to the playlist
        // operation URL rather than the playlist resource URL.
        PlaylistOperationRequest localPlaylistOperationRequest = new PlaylistOperationRequest(opType, null, playlistNo);
        localPlaylistOperationRequest.songIds = songIds;
        postRequest(ServerUrls.getOperUserPlaylistUrl(), new ApiRequest<>(localPlaylistOperationRequest), TypeTokenHolder.typeToken(), callback);
    }

    // Creates, renames or deletes a user playlist.
    public void requestUserPlaylistOper(String opType, String playlistName, String playlistNo, ResponseCallback<PlaylistResult> callback) {
        // Three strings go into PlaylistOperationRequest for the playlist operation URL, reading
        // PlaylistResult.
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistOperationRequest(opType, playlistName, playlistNo));
        postRequest(ServerUrls.getOperUserPlaylistUrl(), localApiRequest, PlaylistResult.typeToken(), callback);
    }

    // Creates a user playlist from imported songs.
    public void requestUserPlaylistOper(String opType, String playlistName, String source, String songIds, ResponseCallback<PlaylistResult> callback) {
        // Uses the four-string PlaylistOperationRequest constructor for the same URL as the
        // three-string overload, reading PlaylistResult.
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistOperationRequest(opType, playlistName, source, songIds));
        postRequest(ServerUrls.getOperUserPlaylistUrl(), localApiRequest, PlaylistResult.typeToken(), callback);
    }

    public void requestCollectedPlaylists(int start, ResponseCallback<PlaylistInfos> callback) {
        // Pages collected playlists from their own query URL with start and 30.
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), start, 30);
        postRequest(ServerUrls.getQryCollectPlaylistUrl(), localApiRequest, PlaylistInfos.typeToken(), callback);
    }

    public void requestPlaylistInfo(String playlistNo, int start, ResponseCallback<PlaylistInfoResponse> callback) {
        // Pages one playlist's contents with start and 30, reading PlaylistInfoResponse.
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistQueryRequest(playlistNo), start, 30);
        postRequest(ServerUrls.getPlaylistInfoByNoUrl(), localApiRequest, PlaylistInfoResponse.typeToken(), callback);
    }

    public void requestXwSongs(String type, String source, String playlistNo, int start, ResponseCallback<PlaylistInfoResponse> callback) {
        // Three strings go into XwSongsRequest and are paged with start and 30, reading the same
        // PlaylistInfoResponse type as requestPlaylistInfo.
        ApiRequest localApiRequest = new ApiRequest<>(new XwSongsRequest(type, source, playlistNo), start, 30);
        postRequest(ServerUrls.getQryXwSongsUrl(), localApiRequest, PlaylistInfoResponse.typeToken(), callback);
    }

    public void requestThirdSongs(String content, ResponseCallback<ThirdSongList> callback) {
        // Unpaged variant of the int-and-string requestThirdSongs on the same URL.
        postRequest(ServerUrls.getQrySongIdByThirdUrl(), new ApiRequest<>(new ThirdSongsRequest(content)), ThirdSongList.typeToken(), callback);
    }

    public void requestTags(ResponseCallback<TagList> callback) {
        // Empty-body variant of requestTags(String) on the same URL.
        postRequest(ServerUrls.getLoveMusicTagUrl(), new ApiRequest<>(new NullHolder()), TagList.typeToken(), callback);
    }

    public void requestWakeWord(String wakeWord, String pinyin, String type, ResponseCallback<RecommendTheme> callback) {
        // Builds a WakeWordRequest from three strings for the add-wake-word URL, reading
        // RecommendTheme.
        ApiRequest localApiRequest = new ApiRequest<>(new WakeWordRequest(wakeWord, pinyin, type));
        postRequest(ServerUrls.getAddWakeWordUrl(), localApiRequest, RecommendTheme.typeToken(), callback);
    }

    // ---- radios and broadcasts ----

    // hot: 0 for all stations, 1 for the hot list.
    public void requestLiveRadios(String name, String content, String province, String city, int hot, int start, ResponseCallback<LiveRadioInfosResponse> callback) {
        // BroadcastRequest gets the four strings, a fixed 0, then hot; ApiRequest gets start and
        // 30.
        ApiRequest localApiRequest = new ApiRequest<>(new BroadcastRequest(name, content, province, city, 0, hot), start, 30);
        postRequest(ServerUrls.getLiveRadioUrl(), localApiRequest, LiveRadioInfosResponse.typeToken(), callback);
    }

    public void requestLiveRadios(String name, String content, String province, String city, int start, ResponseCallback<LiveRadioInfosResponse> callback) {
        // Delegates with hot fixed to 0, so this overload never asks for the hot list.
        requestLiveRadios(name, content, province, city, 0, start, callback);
    }

    public void requestCollectBroadcasts(int start, ResponseCallback<LiveRadioInfosResponse> callback) {
        // Pages collected broadcasts with start and 30.
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), start, 30);
        postRequest(ServerUrls.getUserCollectBroadcastUrl(), localApiRequest, LiveRadioInfosResponse.typeToken(), callback);
    }

    public void requestFirstCollectBroadcast(ResponseCallback<LiveRadioInfosResponse> callback) {
        // Same URL as requestCollectBroadcasts, fixed at 0 and 1, so only the head of the list is
        // requested.
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), 0, 1);
        postRequest(ServerUrls.getUserCollectBroadcastUrl(), localApiRequest, LiveRadioInfosResponse.typeToken(), callback);
    }

    // ---- web pages ----

    public void requestShareInfo(String type, String url, ResponseCallback<ShareInfoResponse> callback) {
        // Sends the type and URL strings as a TypeValueRequest to the share-prompt URL.
        ApiRequest localApiRequest = new ApiRequest<>(new TypeValueRequest(type, url));
        postRequest(ServerUrls.getSharePromptUrl(), localApiRequest, ShareInfoResponse.typeToken(), callback);
    }

    public void requestAuthUrl(String url, ResponseCallback<UrlResult> callback) {
        // Wraps the URL string in a UrlRequest for the check-web URL, reading UrlResult.
        postRequest(ServerUrls.getCheckWebUrl(), new ApiRequest<>(new UrlRequest(url)), UrlResult.typeToken(), callback);
    }

    // ---- contacts and call log ----

    public void requestLinkman(int start, String type, ResponseCallback<LinkmanResult> callback) {
        // Paged variant of requestLinkman(String) on the same URL with start and 30.
        ApiRequest localApiRequest = new ApiRequest<>(new LinkmanRequest(null, type), start, 30);
        postRequest(ServerUrls.getQryLinkmanUrl(), localApiRequest, LinkmanResult.typeToken(), callback);
    }

    public void requestAddLinkman(List<ContactInfo> contactInfos, ResponseCallback<NewNameResponse> callback) {
        // Sends the contact list with a null second field to the add-contact URL, the same target
        // as requestSaveLinkman.
        ApiRequest localApiRequest = new ApiRequest<>(new LinkmanRequest(contactInfos, null));
        postRequest(ServerUrls.getAddLinkmanUrl(), localApiRequest, NewNameResponse.typeToken(), callback);
    }

    public void requestEditLinkman(ContactInfo contactInfo, ResponseCallback<NewNameResponse> callback) {
        // Builds a LinkmanInfoRequest from one ContactInfo for the edit-contact URL, reading
        // NewNameResponse.
        ApiRequest localApiRequest = new ApiRequest<>(new LinkmanInfoRequest(contactInfo));
        postRequest(ServerUrls.getEditLinkmanUrl(), localApiRequest, NewNameResponse.typeToken(), callback);
    }

    public void requestDeleteLinkman(String uids, ResponseCallback<TypeTokenHolder> callback) {
        // Sends the id string as a UidsRequest to the delete-contact URL.
        postRequest(ServerUrls.getDelLinkmanUrl(), new ApiRequest<>(new UidsRequest(uids)), TypeTokenHolder.typeToken(), callback);
    }

    // The first two arguments have no field in CallRecordRequest; the caller passes them empty.
    public void requestCallRecords(String paramString1, String paramString2, String userId, int start, ResponseCallback<CallLogResult> callback) {
        // Forwards only userId and start to the three-argument requestCallRecords.
        requestCallRecords(userId, start, callback);
    }

    public void requestDeleteCallLog(String uids, String mappedId, ResponseCallback<TypeTokenHolder> callback) {
        // Builds a UidsBindRequest from the ids and mapped id for the delete-call-log URL.
        ApiRequest localApiRequest = new ApiRequest<>(new UidsBindRequest(uids, mappedId));
        postRequest(ServerUrls.getDelCallLogUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    // ---- custom dialogs (cuts sessions) ----

    public void requestCutsSessionAdd(String title, String content, String flag, String type, String newContent, ResponseCallback<TypeTokenHolder> callback) {
        // Five strings go in order into a MessageRequest for the add URL.
        ApiRequest localApiRequest = new ApiRequest<>(new MessageRequest(title, content, flag, type, newContent));
        postRequest(ServerUrls.getCutsSessionAddUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    public void requestCutsSessionAdd(String title, String newContent, String type, ResponseCallback<TypeTokenHolder> callback) {
        // Delegates with empty content and flag, passing newContent through as the fifth argument.
        requestCutsSessionAdd(title, "", "", type, newContent, callback);
    }

    public void requestCutsSessionEdit(String tid, String title, String type, String newContent, ResponseCallback<TypeTokenHolder> callback) {
        // Uses MessageRequest's four-string constructor with tid first for the edit URL.
        ApiRequest localApiRequest = new ApiRequest<>(new MessageRequest(tid, title, type, newContent));
        postRequest(ServerUrls.getCutsSessionEditUrl(), localApiRequest, TypeTokenHolder.typeToken(), callback);
    }

    public void requestCutsSessionList(String flag, String type, int start, ResponseCallback<CutsSessionList> callback) {
        // Pages with start and 30 using a FlagTypeRequest body.
        ApiRequest localApiRequest = new ApiRequest<>(new FlagTypeRequest(flag, type), start, 30);
        postRequest(ServerUrls.getCutsSessionQryUrl(), localApiRequest, CutsSessionList.typeToken(), callback);
    }

    public void requestCutsSessionDelete(String tid, ResponseCallback<TypeTokenHolder> callback) {
        // Sends one tid as a TidRequest to the delete URL.
        postRequest(ServerUrls.getCutsSessionDelUrl(), new ApiRequest<>(new TidRequest(tid)), TypeTokenHolder.typeToken(), callback);
    }

    // ---- open platform ----

    public void requestOpenBizOper(BizParamsRequest bizParamsRequest, ResponseCallback<ConfigUrlResponse> callback) {
        // Posts the caller's BizParamsRequest unchanged to the same URL as requestBizParams but
        // reads ConfigUrlResponse.
        postRequest(ServerUrls.getOperUserOpenBizUrl(), new ApiRequest<>(bizParamsRequest), ConfigUrlResponse.typeToken(), callback);
    }

    public void requestOpenBizParams(OpenBizIdRequest openBizIdRequest, ResponseCallback<ParamsResponse> callback) {
        // Sends an OpenBizIdRequest to the params URL, the same target as requestParams.
        postRequest(ServerUrls.getParamsUrl(), new ApiRequest<>(openBizIdRequest), ParamsResponse.typeToken(), callback);
    }

    public void requestModifyBizParams(ModifyBizParamsRequest modifyBizParamsRequest, ResponseCallback<TypeTokenHolder> callback) {
        // Posts the caller's request unchanged to the modify-config URL.
        postRequest(ServerUrls.getModifyUserOpenConfUrl(), new ApiRequest<>(modifyBizParamsRequest), TypeTokenHolder.typeToken(), callback);
    }

    public void requestReportAuth(AuthCommitRequest authCommitRequest, ResponseCallback<TypeTokenHolder> callback) {
        // Posts the AuthCommitRequest to the V2 status URL, where requestReport uses the older
        // one.
        postRequest(ServerUrls.getReportAuthStatusV2Url(), new ApiRequest<>(authCommitRequest), TypeTokenHolder.typeToken(), callback);
    }

    public void requestOpenAuth(OpenBizIdRequest openBizIdRequest, ResponseCallback<OpenAuthResult> callback) {
        // Sends an OpenBizIdRequest to the auth-info URL, where the three-string overload sends an
        // OpenAuthRequest.
        postRequest(ServerUrls.getAuthInfoUrl(), new ApiRequest<>(openBizIdRequest), OpenAuthResult.typeToken(), callback);
    }

    public void requestOpenBizInfo(String openBizId, ResponseCallback<OpenBizResult> callback) {
        // Sends an OpenBizIdRequest to the same info URL as requestOpenBizHead but reads
        // OpenBizResult.
        postRequest(ServerUrls.getQryOpenBizInfoUrl(), new ApiRequest<>(new OpenBizIdRequest(openBizId)), OpenBizResult.typeToken(), callback);
    }

    public void requestOpenBizHead(ResponseCallback<OpenBizHeadResult> callback) {
        // Empty-body variant on the open-biz info URL, reading OpenBizHeadResult.
        postRequest(ServerUrls.getQryOpenBizInfoUrl(), new ApiRequest<>(new NullHolder()), OpenBizHeadResult.typeToken(), callback);
    }

    public void requestOpenBanner(ResponseCallback<OpenBannerResult> callback) {
        // Empty-body variant of requestOpenBanner(String).
        postRequest(ServerUrls.getQryOpenBannerInfoUrl(), new ApiRequest<>(new NullHolder()), OpenBannerResult.typeToken(), callback);
    }

    public void requestOpenCategories(String categoryNo, ResponseCallback<OpenCategoryResponse> callback) {
        // Narrows the category read with a CategoryRequest.
        postRequest(ServerUrls.getQryOpenCategoryInfoUrl(), new ApiRequest<>(new CategoryRequest(categoryNo)), OpenCategoryResponse.typeToken(), callback);
    }

    public void requestUserOpenBizList(int start, String keyword, ResponseCallback<OpenBizListResult> callback) {
        // Pages the user's own open-biz list with a SearchRequest body.
        ApiRequest localApiRequest = new ApiRequest<>(new SearchRequest(keyword), start, 30);
        postRequest(ServerUrls.getQryUserOpenBizListUrl(), localApiRequest, OpenBizListResult.typeToken(), callback);
    }

    public void requestCategory(int start, String categoryNo, ResponseCallback<OpenBizListResult> callback) {
        // Swaps the arguments into requestCategory(String, int).
        requestCategory(categoryNo, start, callback);
    }

    public void requestSearch(int start, String content, ResponseCallback<OpenBizListResult> callback) {
        // Paged search on the same URL as the three-string requestSearch.
        ApiRequest localApiRequest = new ApiRequest<>(new SearchRequest(content), start, 30);
        postRequest(ServerUrls.getSearchBizListUrl(), localApiRequest, OpenBizListResult.typeToken(), callback);
    }

    public void requestHotWords(ResponseCallback<HotWordListResponse> callback) {
        // Passes a default-constructed HotWordRequest.
        requestHotWords(new HotWordRequest(), callback);
    }

    // ---- smart home ----

    // source: one device source or several separated by ",".
    public void requestSmartDevices(String source, ResponseCallback<InfraredDeviceResult> callback) {
        // One-string DeviceProductRequest for the smart-device URL.
        postRequest(ServerUrls.getQrySmartDeviceUrl(), new ApiRequest<>(new DeviceProductRequest(source)), InfraredDeviceResult.typeToken(), callback);
    }

    public void requestProductImages(List<ProductInfo> productInfos, ResponseCallback<ProductImgs> callback) {
        // Wraps the product list in a ProductListRequest.
        postRequest(ServerUrls.getQryProductImgUrl(), new ApiRequest<>(new ProductListRequest(productInfos)), ProductImgs.typeToken(), callback);
    }

    public void requestDeviceInstruct(String source, String productId, String productCid, String deviceName, ResponseCallback<DeviceInstructResult> callback) {
        // Four-string DeviceProductRequest for the product-instruction URL.
        ApiRequest localApiRequest = new ApiRequest<>(new DeviceProductRequest(source, productId, productCid, deviceName));
        postRequest(ServerUrls.getQryProductInstructUrl(), localApiRequest, DeviceInstructResult.typeToken(), callback);
    }

    // The caller passes the category (procid) of the recommended row it was opened from.
    public void requestSaleProducts(String procId, int start, ResponseCallback<SaleProductResult> callback) {
        // Delegates with an empty second string.
        requestSaleProducts(procId, "", start, callback);
    }

    /**
     * Three outcomes of a request: a Volley error, a success, or a failure the listener reports
     * with a parsed wrapper.
     */
    public interface ResponseCallback<T> {
        /**
         * Called from Volley's ErrorListener with no parsed wrapper.
         */
        void onError(VolleyError error);

        /**
         * Called with the whole parsed wrapper when the listener reports success.
         */
        void onSuccess(ResponseWrapper<T> response);

        /**
         * Called when ErrorAwareResponseListener reports a failure; the wrapper is passed through.
         */
        void onResult(ResponseWrapper<T> response);
    }
}
