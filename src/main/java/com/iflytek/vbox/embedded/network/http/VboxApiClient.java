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

    public HttpJsonRequest<ColumnResponse> requestColumns(String paramString1, String paramString2, int paramInt, ResponseCallback<ColumnResponse> paramITodo) {
        HttpJsonRequest localRequest;
        try {
            ColumnRequest localColumnRequest = new ColumnRequest(paramString1, paramString2);
            ApiRequest localApiRequest = new ApiRequest<>(localColumnRequest, paramInt, 30);
            localRequest = new HttpJsonRequest<>(ServerUrls.getColumnResInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ColumnResponse>>() {
                @Override
                public void onFailure(ResponseWrapper<ColumnResponse> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<ColumnResponse> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, ColumnResponse.typeToken());
            RequestManager.addWithTag(localRequest, localRequest);
        } catch (Exception localException) {
            localRequest = null;
        }
        return localRequest;
    }

    public void requestDeviceResources(String paramString1, String paramString2, int paramInt, String paramString3, ResponseCallback<ResourceList> paramITodo) {
        try {
            String str = PhoneInfo.getInstance(ChatApplication.getInstance()).getDeviceId();
            DeviceRequest localDeviceRequest = new DeviceRequest(paramString1, str, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localDeviceRequest, paramInt, 30);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ResourceList>>() {
                @Override
                public void onFailure(ResponseWrapper<ResourceList> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<ResourceList> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, ResourceList.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestBind(String paramString1, String paramString2, String paramString3, ResponseCallback<BindInfo> paramITodo) {
        try {
            BindRequest localBindRequest = new BindRequest(paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localBindRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getQryAccIsBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<BindInfo>>() {
                @Override
                public void onFailure(ResponseWrapper<BindInfo> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<BindInfo> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, BindInfo.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestBindWithExtra(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<BindInfo> paramITodo) {
        try {
            BindRequest localBindRequest = new BindRequest(paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localBindRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getQryAccIsBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<BindInfo>>() {
                @Override
                public void onFailure(ResponseWrapper<BindInfo> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<BindInfo> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, BindInfo.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestNewCount(String paramString, ResponseCallback<NewCountResponse> paramITodo) {
        try {
            PlaylistNoRequest localPlaylistNoRequest = new PlaylistNoRequest(paramString);
            ApiRequest localApiRequest = new ApiRequest<>(localPlaylistNoRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getSuperscriptUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NewCountResponse>>() {
                @Override
                public void onFailure(ResponseWrapper<NewCountResponse> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<NewCountResponse> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, NewCountResponse.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestByProcId(String paramString, int paramInt, ResponseCallback<PlaylistResult2> paramITodo) {
        try {
            ProcIdRequest localProcIdRequest = new ProcIdRequest(paramString);
            ApiRequest localApiRequest = new ApiRequest<>(localProcIdRequest, paramInt, 30);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<PlaylistResult2>>() {
                @Override
                public void onFailure(ResponseWrapper<PlaylistResult2> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<PlaylistResult2> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, PlaylistResult2.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestBizParams(String paramString1, String paramString2, List<BizParam> paramString3, ResponseCallback<TypeTokenHolder> paramITodo) {
        try {
            BizParamsRequest localBizParamsRequest = new BizParamsRequest(paramString1, paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localBizParamsRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getOperUserOpenBizUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestImei(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<TypeTokenHolder> paramITodo) {
        try {
            ImeiRequest localImeiRequest = new ImeiRequest(paramString1, paramString2, paramString3, paramString4);
            ApiRequest localApiRequest = new ApiRequest<>(localImeiRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getOpenUserPushUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestColumnResInfo(int paramInt, String paramString, ResponseCallback<ColumnResInfoResponse> paramITodo) {
        ColumnRequest localColumnRequest = new ColumnRequest("", paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localColumnRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getColumnResInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ColumnResInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ColumnResInfoResponse> paramAnonymousResponseWrapper) {
                if (paramAnonymousResponseWrapper != null) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }
            }

            @Override
            public void onSuccess(ResponseWrapper<ColumnResInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ColumnResInfoResponse.typeToken()));
    }

    public void requestSectionAdd(ResponseCallback<TypeTokenHolder> paramITodo, String paramString1, String paramString2) {
        try {
            NullHolder localNullHolder = new NullHolder();
            ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramString1, paramString2);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getVboxBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestSectionUpdate(ResponseCallback<TypeTokenHolder> paramITodo, String paramString1, String paramString2) {
        try {
            NullHolder localNullHolder = new NullHolder();
            ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramString1, paramString2);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getVboxUnbindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestNickname(String paramString, ResponseCallback<TypeTokenHolder> paramITodo) {
        try {
            NicknameRequest localNicknameRequest = new NicknameRequest();
            localNicknameRequest.nickname = paramString;
            ApiRequest localApiRequest = new ApiRequest<>(localNicknameRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getSetNicknameUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestSongs(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt, ResponseCallback<ParamsResponse> paramITodo) {
        SongsQueryRequest localSongsQueryRequest = new SongsQueryRequest(paramString1, paramString2, paramString3, paramString4, 1);
        ApiRequest localApiRequest = new ApiRequest<>(localSongsQueryRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSongsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ParamsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ParamsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ParamsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ParamsResponse.typeToken()));
    }

    public void requestNickNameInfo(ResponseCallback<NickNameInfo> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQueryNicknameUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NickNameInfo>>() {
            @Override
            public void onFailure(ResponseWrapper<NickNameInfo> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<NickNameInfo> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, NickNameInfo.typeToken()));
    }

    public void requestJdProfile(String paramString1, String paramString2, ResponseCallback<JdProfileResponse> paramITodo) {
        try {
            TicketRequest localAuthRequest = new TicketRequest(paramString1, paramString2);
            ApiRequest localApiRequest = new ApiRequest<>(localAuthRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getJdLoginUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<JdProfileResponse>>() {
                @Override
                public void onFailure(ResponseWrapper<JdProfileResponse> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<JdProfileResponse> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, JdProfileResponse.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestRename(String paramString1, String paramString2, String paramString3, ResponseCallback<TypeTokenHolder> paramITodo) {
        try {
            NameRequest localNameRequest = new NameRequest(paramString1);
            ApiRequest localApiRequest = new ApiRequest<>(localNameRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getUpdateUserBaseInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestDetailList(ResponseCallback<DetailListData> paramITodo) {
        try {
            NullHolder localNullHolder = new NullHolder();
            ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getUserVboxUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<DetailListData>>() {
                @Override
                public void onFailure(ResponseWrapper<DetailListData> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<DetailListData> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, DetailListData.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestRadioInfo(int paramInt, ResponseCallback<RadioInfoResult> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getUserCollectRadiosUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioInfoResult>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioInfoResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioInfoResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, RadioInfoResult.typeToken()));
    }

    public void requestEmptyAction(ResponseCallback<TypeTokenHolder> paramITodo) {
        try {
            NullHolder localNullHolder = new NullHolder();
            ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getVboxResetUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
                @Override
                public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, TypeTokenHolder.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestNoeTrans(String paramString, ResponseCallback<NoeTransResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new TidRequest(paramString));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNoeTranslateUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NoeTransResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NoeTransResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<NoeTransResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, NoeTransResponse.typeToken()));
    }

    public void requestGrades(ResponseCallback<GradeResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(null);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNoeStudentGradeUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<GradeResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<GradeResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<GradeResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, GradeResponse.typeToken()));
    }

    public void requestSetGrade(int paramInt, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new GradeRequest(paramInt));
        RequestManager.add(new HttpJsonRequest(ServerUrls.setNoeStudentGradeUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestNoeResList(ResponseCallback<NoeResListResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(NullHolder.EMPTY, 0, 100);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNoeDailyTaskUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NoeResListResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NoeResListResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<NoeResListResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, NoeResListResponse.typeToken()));
    }

    public void requestNoeRes(String paramString1, String paramString2, int paramInt, ResponseCallback<NoeResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new ColumnRequest(paramString1, paramString2), paramInt, 100);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNoeColumnInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NoeResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NoeResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<NoeResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, NoeResponse.typeToken()));
    }

    public void requestPlaylistOper(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistOperRequest(paramString1, paramString2), 0, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getCollectPlaylistUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestPlaylistInfos(int paramInt, ResponseCallback<PlaylistInfos> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getUserPlaylistUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<PlaylistInfos>>() {
            @Override
            public void onFailure(ResponseWrapper<PlaylistInfos> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<PlaylistInfos> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, PlaylistInfos.typeToken()));
    }

    public void requestPlaylistIds(List<String> paramList, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistIdsRequest(paramList), 0, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSortCollectPlaylistUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestRadioResources(String paramString1, String paramString2, int paramInt, PageQuery.SortOrder paramOrder, ResponseCallback<HimalayaRadioResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new RadioResourceRequest(paramString1, paramString2), paramInt, 30, paramOrder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getBroadcastUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<HimalayaRadioResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<HimalayaRadioResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<HimalayaRadioResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, HimalayaRadioResponse.typeToken()));
    }

    public HttpJsonRequest<RadioResInfosResponse> requestModel(ModelRequest paramModelRequest, int paramInt, ResponseCallback<RadioResInfosResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(paramModelRequest, paramInt, 30);
        HttpJsonRequest localRequest = new HttpJsonRequest<>(ServerUrls.getCompetitiveRadioUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioResInfosResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioResInfosResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioResInfosResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, RadioResInfosResponse.typeToken());
        RequestManager.add(localRequest);
        return localRequest;
    }

    public void requestUserMessages(String paramString1, String paramString2, int paramInt, ResponseCallback<UserMessageResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new MessageTypeRequest(paramString1, paramString2), paramInt, 100);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getMessageListUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserMessageResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserMessageResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserMessageResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserMessageResponse.typeToken()));
    }

    public void requestMessageStatus(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new MessageStatusRequest(paramString1, paramString2));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperMessageUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public HttpJsonRequest<RecommendThemesResponse> requestRecommendThemes(int paramInt, ResponseCallback<RecommendThemesResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(NullHolder.EMPTY, paramInt, 100);
        HttpJsonRequest localRequest = new HttpJsonRequest<>(ServerUrls.getRecommendThemesUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RecommendThemesResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<RecommendThemesResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<RecommendThemesResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, RecommendThemesResponse.typeToken());
        RequestManager.add(localRequest);
        return localRequest;
    }

    public void requestMessageType(String paramString, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new MessageTypeQuery(paramString));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOpenUserPushUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestUnreadCount(ResponseCallback<UnreadCount> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder());
        RequestManager.add(new HttpJsonRequest(ServerUrls.getUnreadMsgCountUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UnreadCount>>() {
            @Override
            public void onFailure(ResponseWrapper<UnreadCount> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UnreadCount> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UnreadCount.typeToken()));
    }

    public void requestCategory(String paramString, int paramInt, ResponseCallback<OpenBizListResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new CategoryRequest(paramString), paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBizByCategoryUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizListResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenBizListResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenBizListResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, OpenBizListResult.typeToken()));
    }

    public void requestOpenStatus(ResponseCallback<OpenStatus> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder());
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQueryUserPushUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenStatus>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenStatus> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenStatus> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, OpenStatus.typeToken()));
    }

    public void requestAddSongs(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt1, int paramInt2, ResponseCallback<ParamsResponse> paramITodo) {
        AddSongsRequest localAddSongsRequest = new AddSongsRequest(paramString1, paramString2, paramString3, paramString4, 1, paramInt1);
        ApiRequest localApiRequest = new ApiRequest<>(localAddSongsRequest, paramInt2, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAddSongsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ParamsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ParamsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ParamsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ParamsResponse.typeToken()));
    }

    public void requestResetPassword(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> paramITodo) {
        ResetPasswordRequest localResetPasswordRequest = new ResetPasswordRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localResetPasswordRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getResetPwdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestAccountLogin(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<UserInfoResponse> paramITodo) {
        AccountLoginRequest localAccountLoginRequest = new AccountLoginRequest(paramString1, paramString2, paramString3, paramString4, "", "");
        ApiRequest localApiRequest = new ApiRequest<>(localAccountLoginRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccLoginUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserInfoResponse.typeToken()));
    }

    public void requestRegister(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, ResponseCallback<UserInfoResponse> paramITodo) {
        RegisterRequest localRegisterRequest = new RegisterRequest(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6);
        ApiRequest localApiRequest = new ApiRequest<>(localRegisterRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccRegisterUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserInfoResponse.typeToken()));
    }

    public void requestChangePassword(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<TypeTokenHolder> paramITodo) {
        ChangePasswordRequest localChangePasswordRequest = new ChangePasswordRequest(paramString1, paramString2, "", paramString4);
        localChangePasswordRequest.newPassword = paramString3;
        ApiRequest localApiRequest = new ApiRequest<>(localChangePasswordRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getModifyPwdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestThirdPartyLogin(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, ResponseCallback<UserInfoResponse> paramITodo) {
        LoginRequest localThirdPartyLoginRequest = new LoginRequest(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6, paramString7);
        ApiRequest localApiRequest = new ApiRequest<>(localThirdPartyLoginRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccLoginUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                // With an empty first argument the fifth argument is kept in the preferences
                if (StringUtils.equals((CharSequence) paramString1, (CharSequence) "")) {
                    VboxPrefs.getInstance().setLastPhone(paramString5);
                }
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserInfoResponse.typeToken()));
    }

    public void requestThirdPartyLoginShort(String paramString1, String paramString2, String paramString3, ResponseCallback<UserInfoResponse> paramITodo) {
        ThirdPartyLoginRequest localThirdPartyLoginRequest = new ThirdPartyLoginRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localThirdPartyLoginRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccLoginUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserInfoResponse.typeToken()));
    }

    public void requestSms(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, ResponseCallback<TypeTokenHolder> paramITodo) {
        SmsRequest localSmsRequest = new SmsRequest(paramString1, paramString2, paramString3, paramString4, paramString5);
        ApiRequest localApiRequest = new ApiRequest<>(localSmsRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSendVcodeUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestAccountInfo(ResponseCallback<UserInfoResponse> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryBindAccsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserInfoResponse.typeToken()));
    }

    public void requestSearch(String paramString1, String paramString2, String paramString3, ResponseCallback<OpenBizListResult> paramITodo) {
        SearchRequest localSearchRequest = new SearchRequest(paramString1);
        ApiRequest localApiRequest = new ApiRequest<>(localSearchRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSearchBizListUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizListResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenBizListResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenBizListResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, OpenBizListResult.typeToken()));
    }

    public void requestOpenBiz(String paramString1, String paramString2, String paramString3, ResponseCallback<OpenBizResult> paramITodo) {
        try {
            OpenBizRequest localOpenBizRequest = new OpenBizRequest(paramString1, paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localOpenBizRequest);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBizListUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizResult>>() {
                @Override
                public void onFailure(ResponseWrapper<OpenBizResult> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<OpenBizResult> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, OpenBizResult.typeToken()));
        } catch (Exception localException) {
        }
    }

    public void requestRadioRank(String paramString, int paramInt, ResponseCallback<RadioRankData> paramITodo) {
        RankTypeRequest localRankTypeRequest = new RankTypeRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localRankTypeRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getRadioRankUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioRankData>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioRankData> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioRankData> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, RadioRankData.typeToken()));
    }

    public void requestRadioList(String paramString1, String paramString2, int paramInt, ResponseCallback<RadioListData> paramITodo) {
        RankRequest localRankRequest = new RankRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localRankRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getRadioRankResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioListData>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioListData> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioListData> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, RadioListData.typeToken()));
    }

    public void requestParams(int paramInt, ResponseCallback<ParamsResponse> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getParamsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ParamsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ParamsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ParamsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ParamsResponse.typeToken()));
    }

    public void requestFirstParams(ResponseCallback<ParamsResponse> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, 0, 1);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getParamsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ParamsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ParamsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ParamsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ParamsResponse.typeToken()));
    }

    public void requestFirstRadioInfo(ResponseCallback<RadioInfoResult> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, 0, 1);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getUserCollectRadiosUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioInfoResult>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioInfoResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioInfoResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, RadioInfoResult.typeToken()));
    }

    public void requestAccountBind(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<UserInfoResponse> paramITodo) {
        AccountLoginRequest localAccountLoginRequest = new AccountLoginRequest(paramString1, paramString2, paramString3, paramString4, "", "");
        localAccountLoginRequest.telNo = paramString2;
        localAccountLoginRequest.password = "";
        ApiRequest localApiRequest = new ApiRequest<>(localAccountLoginRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserInfoResponse.typeToken()));
    }

    public void requestProductSubmit(ProductInfo paramProductInfo, ResponseCallback<TypeTokenHolder> paramITodo) {
        ProductRequest localProductRequest = new ProductRequest(paramProductInfo);
        ApiRequest localApiRequest = new ApiRequest<>(localProductRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getProductSubmitUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestProductImages(ResponseCallback<ProductImgs> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryProductImgUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ProductImgs>>() {
            @Override
            public void onFailure(ResponseWrapper<ProductImgs> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ProductImgs> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ProductImgs.typeToken()));
    }

    public void requestUserInfo(ResponseCallback<UserInfoResponse> paramITodo) {
        UserInfoRequest localUserInfoRequest = new UserInfoRequest(VboxPrefs.getInstance().getJdUserId(), VboxPrefs.getInstance().getUserToken());
        ApiRequest localApiRequest = new ApiRequest<>(localUserInfoRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccRefreshTokenUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserInfoResponse.typeToken()));
    }

    public void requestResetPasswordByCode(String paramString1, String paramString2, String paramString3, ResponseCallback<TypeTokenHolder> paramITodo) {
        ResetPasswordRequest localResetPasswordRequest = new ResetPasswordRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localResetPasswordRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getResetPwdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestFeedback(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> paramITodo) {
        FeedbackRequest localFeedbackRequest = new FeedbackRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localFeedbackRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getFeedbackUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestReport(String paramString1, String paramString2, String paramString3, ResponseCallback<TypeTokenHolder> paramITodo) {
        ReportRequest localReportRequest = new ReportRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localReportRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getReportAuthStatusUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestContent(ContentRequest paramContentRequest, ResponseCallback<ContentResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(paramContentRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getContentUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ContentResult>>() {
            @Override
            public void onFailure(ResponseWrapper<ContentResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ContentResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ContentResult.typeToken()));
    }

    public void requestLinkman(String paramString, ResponseCallback<LinkmanResult> paramITodo) {
        LinkmanRequest localLinkmanRequest = new LinkmanRequest(null, paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localLinkmanRequest);
        localApiRequest.param.toString();
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<LinkmanResult>>() {
            @Override
            public void onFailure(ResponseWrapper<LinkmanResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<LinkmanResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, LinkmanResult.typeToken()));
    }

    public void requestSaveLinkman(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<NewNameResponse> paramITodo) {
        LinkmanRequest localLinkmanRequest = new LinkmanRequest(null, paramString1);
        ApiRequest localApiRequest = new ApiRequest<>(localLinkmanRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAddLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NewNameResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NewNameResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<NewNameResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, NewNameResponse.typeToken()));
    }

    public void requestCallLog(ResponseCallback<CallLogResult> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryCallLogUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<CallLogResult>>() {
            @Override
            public void onFailure(ResponseWrapper<CallLogResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<CallLogResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, CallLogResult.typeToken()));
    }

    public void requestCallRecords(String paramString, int paramInt, ResponseCallback<CallLogResult> paramITodo) {
        CallRecordRequest localCallRecordRequest = new CallRecordRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localCallRecordRequest, paramInt, 50);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryCallLogUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<CallLogResult>>() {
            @Override
            public void onFailure(ResponseWrapper<CallLogResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<CallLogResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, CallLogResult.typeToken()));
    }

    public void requestLinkmanInfo(LinkmanInfoRequest paramLinkmanInfoRequest, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(paramLinkmanInfoRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getEditLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestContacts(ResponseCallback<ContactInfo> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, 0, -1);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ContactInfo>>() {
            @Override
            public void onFailure(ResponseWrapper<ContactInfo> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ContactInfo> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ContactInfo.typeToken()));
    }

    public void requestDeviceInstruct(InstructRequest paramInstructRequest, ResponseCallback<DeviceInstructResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(paramInstructRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryProductInstructUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<DeviceInstructResult>>() {
            @Override
            public void onFailure(ResponseWrapper<DeviceInstructResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<DeviceInstructResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, DeviceInstructResult.typeToken()));
    }

    public void requestSaveInstruct(InstructSaveRequest paramInstructSaveRequest, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(paramInstructSaveRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSaveInstructUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestInstruct(InstructRequest paramInstructRequest, ResponseCallback<InstructResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(paramInstructRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getInstructUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<InstructResult>>() {
            @Override
            public void onFailure(ResponseWrapper<InstructResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<InstructResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, InstructResult.typeToken()));
    }

    public void requestHotWords(HotWordRequest paramHotWordRequest, ResponseCallback<HotWordListResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(paramHotWordRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getHotWordsUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<HotWordListResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<HotWordListResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<HotWordListResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, HotWordListResponse.typeToken()));
    }

    public void requestCollect(CollectRequest paramCollectRequest, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(paramCollectRequest, 0, -1);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getColumnCollectUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestInfraredKeys(List<InfraredKey> paramList, ResponseCallback<InfraredDeviceResult> paramITodo) {
        InfraredKeysRequest localInfraredKeysRequest = new InfraredKeysRequest(paramList);
        ApiRequest localApiRequest = new ApiRequest<>(localInfraredKeysRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQrySmartDeviceUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<InfraredDeviceResult>>() {
            @Override
            public void onFailure(ResponseWrapper<InfraredDeviceResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<InfraredDeviceResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, InfraredDeviceResult.typeToken()));
    }

    public void requestVboxInstrs(String paramString1, String paramString2, ResponseCallback<VboxInstrsResponse> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder, paramString1, paramString2);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getNewInstructionUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<VboxInstrsResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<VboxInstrsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<VboxInstrsResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, VboxInstrsResponse.typeToken()));
    }

    public void requestInstructDetail(String paramString, ResponseCallback<InstructDetailResult> paramITodo) {
        InstructRequest localInstructRequest = new InstructRequest();
        ApiRequest localApiRequest = new ApiRequest<>(localInstructRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getInstructDetailUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<InstructDetailResult>>() {
            @Override
            public void onFailure(ResponseWrapper<InstructDetailResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<InstructDetailResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, InstructDetailResult.typeToken()));
    }

    public void requestRegisterBind(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, ResponseCallback<UserInfoResponse> paramITodo) {
        RegisterRequest localRegisterRequest = new RegisterRequest(paramString1, paramString2, paramString3, paramString4, paramString5, paramString6);
        ApiRequest localApiRequest = new ApiRequest<>(localRegisterRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAccBindUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<UserInfoResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<UserInfoResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, UserInfoResponse.typeToken()));
    }

    public void requestVipInfo(String paramString, ResponseCallback<VipInfoResult> paramITodo) {
        VipRequest localVipInfoResult = new VipRequest(paramString, null);
        ApiRequest localApiRequest = new ApiRequest<>(localVipInfoResult);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryVipInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<VipInfoResult>>() {
            @Override
            public void onFailure(ResponseWrapper<VipInfoResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<VipInfoResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, VipInfoResult.typeToken()));
    }

    public void requestOpenBizHead(String paramString1, String paramString2, ResponseCallback<OpenBizHeadResult> paramITodo) {
        OpenBizIdRequest localOpenBizIdRequest = new OpenBizIdRequest(paramString1);
        ApiRequest localApiRequest = new ApiRequest<>(localOpenBizIdRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBizInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizHeadResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenBizHeadResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenBizHeadResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, OpenBizHeadResult.typeToken()));
    }

    public void requestOpenBanner(String paramString, ResponseCallback<OpenBannerResult> paramITodo) {
        BannerRequest localBannerRequest = new BannerRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localBannerRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBannerInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBannerResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenBannerResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenBannerResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, OpenBannerResult.typeToken()));
    }

    public void requestOpenCategories(ResponseCallback<OpenCategoryResponse> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenCategoryInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenCategoryResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenCategoryResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenCategoryResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, OpenCategoryResponse.typeToken()));
    }

    public void requestDeviceProduct(String paramString1, String paramString2, String paramString3, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new DeviceProductRequest("", paramString1, paramString2, paramString3));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getDeviceProductUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestDeviceProductFull(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new DeviceProductRequest(paramString1, paramString2, paramString3, paramString4));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getDeviceProductUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestDeviceProductUpdate(String paramString1, String paramString2, String paramString3, String paramString4, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new DeviceProductRequest(paramString1, paramString2, paramString3, paramString4));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getDeviceProductUpdateUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestProductById(String paramString, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new ProductIdRequest(paramString));
        RequestManager.add(new HttpJsonRequest(ServerUrls.getProductByIdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestSaleProducts(String paramString1, String paramString2, int paramInt, ResponseCallback<SaleProductResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new SaleProductRequest(paramString1, paramString2), paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryProductForSaleUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<SaleProductResult>>() {
            @Override
            public void onFailure(ResponseWrapper<SaleProductResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<SaleProductResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, SaleProductResult.typeToken()));
    }

    public void requestProCategories(ResponseCallback<ProCategoryResult> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryCateForSaleUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ProCategoryResult>>() {
            @Override
            public void onFailure(ResponseWrapper<ProCategoryResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ProCategoryResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ProCategoryResult.typeToken()));
    }

    public void requestTags(String paramString, ResponseCallback<TagList> paramITodo) {
        TagRequest localTagRequest = new TagRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localTagRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getLoveMusicTagUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TagList>>() {
            @Override
            public void onFailure(ResponseWrapper<TagList> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TagList> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TagList.typeToken()));
    }

    public void requestTagResources(int paramInt, String paramString, ResponseCallback<TagResourceList> paramITodo) {
        TagRequest localTagRequest = new TagRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localTagRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getTagResourcesUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TagResourceList>>() {
            @Override
            public void onFailure(ResponseWrapper<TagResourceList> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TagResourceList> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TagResourceList.typeToken()));
    }

    public void requestClientConfig(ResponseCallback<ClientConfigResponse> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getClientConfigUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ClientConfigResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ClientConfigResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ClientConfigResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ClientConfigResponse.typeToken()));
    }

    public void requestKeywordResourcesAll(int paramInt, String paramString, ResponseCallback<TagResourceList> paramITodo) {
        KeywordRequest localKeywordRequest = new KeywordRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localKeywordRequest, paramInt, 1000);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getKeywordResourcesUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TagResourceList>>() {
            @Override
            public void onFailure(ResponseWrapper<TagResourceList> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TagResourceList> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TagResourceList.typeToken()));
    }

    public void requestKeywordResources(int paramInt, String paramString, ResponseCallback<TagResourceList> paramITodo) {
        KeywordRequest localKeywordRequest = new KeywordRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localKeywordRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getKeywordResourcesUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TagResourceList>>() {
            @Override
            public void onFailure(ResponseWrapper<TagResourceList> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TagResourceList> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TagResourceList.typeToken()));
    }

    public void requestOpenAuth(String paramString1, String paramString2, String paramString3, ResponseCallback<OpenAuthResult> paramITodo) {
        OpenAuthRequest localOpenAuthRequest = new OpenAuthRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localOpenAuthRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAuthInfoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenAuthResult>>() {
            @Override
            public void onFailure(ResponseWrapper<OpenAuthResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<OpenAuthResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, OpenAuthResult.typeToken()));
    }

    public void requestRadioResInfos(String paramString1, String paramString2, String paramString3, int paramInt, ResponseCallback<RadioResInfosResponse> paramITodo) {
        RadioInfosRequest localRadioInfosRequest = new RadioInfosRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localRadioInfosRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getHimaRadioByNoUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RadioResInfosResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<RadioResInfosResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<RadioResInfosResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, RadioResInfosResponse.typeToken()));
    }

    public void requestFlagType(String paramString1, String paramString2, ResponseCallback<TypeTokenHolder> paramITodo) {
        FlagTypeRequest localFlagTypeRequest = new FlagTypeRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localFlagTypeRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperMessageUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestCollectBatch(List<CollectedInfo> paramList, ResponseCallback<CollectResult> paramITodo) {
        // "2" marks a batch of several items, "1" a single item
        String str = paramList.size() > 1 ? "2" : "1";
        CollectBatchRequest localCollectBatchRequest = new CollectBatchRequest(paramList, str);
        ApiRequest localApiRequest = new ApiRequest<>(localCollectBatchRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<CollectResult>>() {
            @Override
            public void onFailure(ResponseWrapper<CollectResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<CollectResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, CollectResult.typeToken()));
    }

    public void requestCollectSingle(CollectedInfo paramCollectedInfo, ResponseCallback<CollectResult> paramITodo) {
        CollectSingleRequest localCollectSingleRequest = new CollectSingleRequest(paramCollectedInfo);
        ApiRequest localApiRequest = new ApiRequest<>(localCollectSingleRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<CollectResult>>() {
            @Override
            public void onFailure(ResponseWrapper<CollectResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<CollectResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, CollectResult.typeToken()));
    }

    public void requestUncollect(String paramString, ResponseCallback<TypeTokenHolder> paramITodo) {
        UncollectRequest localUncollectRequest = new UncollectRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localUncollectRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getOperUserPlaylistResUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestThirdSongs(int paramInt, String paramString, ResponseCallback<ThirdSongList> paramITodo) {
        ThirdSongsRequest localThirdSongsRequest = new ThirdSongsRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localThirdSongsRequest, paramInt, 30);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQrySongIdByThirdUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ThirdSongList>>() {
            @Override
            public void onFailure(ResponseWrapper<ThirdSongList> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ThirdSongList> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ThirdSongList.typeToken()));
    }

    public void requestThirdPartyInfo(String paramString1, String paramString2, String paramString3, ResponseCallback<TokenInfo> paramITodo) {
        ThirdPartyInfoRequest localThirdPartyInfoRequest = TextUtils.isEmpty(paramString3) ? new ThirdPartyInfoRequest(paramString1, paramString2) : new ThirdPartyInfoRequest(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localThirdPartyInfoRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQryThirdTokenUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TokenInfo>>() {
            @Override
            public void onFailure(ResponseWrapper<TokenInfo> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TokenInfo> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TokenInfo.typeToken()));
    }

    public void requestSwitchInfo(String paramString1, String paramString2, ResponseCallback<SwitchInfo> paramITodo) {
        BindRequest localBindRequest = new BindRequest(paramString1, paramString2);
        ApiRequest localApiRequest = new ApiRequest<>(localBindRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getAllowanceSearchUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<SwitchInfo>>() {
            @Override
            public void onFailure(ResponseWrapper<SwitchInfo> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<SwitchInfo> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, SwitchInfo.typeToken()));
    }

    public void requestSwitch(String paramString, ResponseCallback<TypeTokenHolder> paramITodo) {
        SwitchRequest localSwitchRequest = new SwitchRequest(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localSwitchRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getSwitchUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<TypeTokenHolder>>() {
            @Override
            public void onFailure(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<TypeTokenHolder> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, TypeTokenHolder.typeToken()));
    }

    public void requestConfigUrl(String paramString, ResponseCallback<ConfigUrlResponse> paramITodo) {
        ConfigQuery localConfigQuery = new ConfigQuery(paramString);
        ApiRequest localApiRequest = new ApiRequest<>(localConfigQuery);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getConfigUpdateUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<ConfigUrlResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<ConfigUrlResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<ConfigUrlResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, ConfigUrlResponse.typeToken()));
    }

    public void requestVboxProfiles(ResponseCallback<VboxProfileList> paramITodo) {
        NullHolder localNullHolder = new NullHolder();
        ApiRequest localApiRequest = new ApiRequest<>(localNullHolder);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getQueryNicknameBatchUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<VboxProfileList>>() {
            @Override
            public void onFailure(ResponseWrapper<VboxProfileList> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<VboxProfileList> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, VboxProfileList.typeToken()));
    }

    public void requestNewName(String paramString1, String paramString2, String paramString3, ResponseCallback<NewNameResponse> paramITodo) {
        NickNameQuery localNickNameQuery = new NickNameQuery(paramString1, paramString2, paramString3);
        ApiRequest localApiRequest = new ApiRequest<>(localNickNameQuery);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getEditLinkmanUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<NewNameResponse>>() {
            @Override
            public void onFailure(ResponseWrapper<NewNameResponse> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<NewNameResponse> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, NewNameResponse.typeToken()));
    }

    public void requestVipOrder(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, ResponseCallback<VipOrderResult> paramITodo) {
        VipRequest localVipRequest = new VipRequest(paramString1, null);
        ApiRequest localApiRequest = new ApiRequest<>(localVipRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getVipOrderUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<VipOrderResult>>() {
            @Override
            public void onFailure(ResponseWrapper<VipOrderResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<VipOrderResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, VipOrderResult.typeToken()));
    }

    public void requestSortThemes(String paramString, List<RecommendTheme> paramList, ResponseCallback<RecommendThemesResult> paramITodo) {
        RecommendThemesRequest localRecommendThemesRequest = new RecommendThemesRequest(paramString, paramList);
        ApiRequest localApiRequest = new ApiRequest<>(localRecommendThemesRequest);
        RequestManager.add(new HttpJsonRequest(ServerUrls.getResSortUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<RecommendThemesResult>>() {
            @Override
            public void onFailure(ResponseWrapper<RecommendThemesResult> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<RecommendThemesResult> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, RecommendThemesResult.typeToken()));
    }

    public void requestCategoryContent(String paramString1, String paramString2, String paramString3, int paramInt, ResponseCallback<OpenBizListResult> paramITodo) {
        try {
            CategoryContentRequest localCategoryContentRequest = new CategoryContentRequest(paramString1, paramString2, paramString3);
            ApiRequest localApiRequest = new ApiRequest<>(localCategoryContentRequest, paramInt, 30);
            RequestManager.add(new HttpJsonRequest(ServerUrls.getQryOpenBizByCategoryUrl(), localApiRequest, new ErrorAwareResponseListener(new ErrorAwareResponseListener.Callback<ResponseWrapper<OpenBizListResult>>() {
                @Override
                public void onFailure(ResponseWrapper<OpenBizListResult> paramAnonymousResponseWrapper) {
                    paramITodo.onResult(paramAnonymousResponseWrapper);
                }

                @Override
                public void onSuccess(ResponseWrapper<OpenBizListResult> paramAnonymousResponseWrapper) {
                    paramITodo.onSuccess(paramAnonymousResponseWrapper);
                }
            }), new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                    paramITodo.onError(paramAnonymousVolleyError);
                }
            }, OpenBizListResult.typeToken()));
        } catch (Exception localException) {
        }
    }

    // Requests the screens make that the methods above do not cover. Each builds its ApiRequest
    // as the methods above do and hands it to postRequest.

    private <T> void postRequest(String url, ApiRequest localApiRequest, TypeToken<ResponseWrapper<T>> typeToken, ResponseCallback<T> paramITodo) {
        RequestManager.add(new HttpJsonRequest<T>(url, localApiRequest, new ErrorAwareResponseListener<T>(new ErrorAwareResponseListener.Callback<ResponseWrapper<T>>() {
            @Override
            public void onFailure(ResponseWrapper<T> paramAnonymousResponseWrapper) {
                paramITodo.onResult(paramAnonymousResponseWrapper);
            }

            @Override
            public void onSuccess(ResponseWrapper<T> paramAnonymousResponseWrapper) {
                paramITodo.onSuccess(paramAnonymousResponseWrapper);
            }
        }), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError paramAnonymousVolleyError) {
                paramITodo.onError(paramAnonymousVolleyError);
            }
        }, typeToken));
    }

    // ---- account ----

    // Login without a verification code.
    public void requestThirdPartyLogin(String type, String openId, String token, String refreshToken, String telNo, String password, ResponseCallback<UserInfoResponse> paramITodo) {
        requestThirdPartyLogin(type, openId, token, refreshToken, telNo, password, "", paramITodo);
    }

    public void requestAccountBind(String type, String openId, String token, String refreshToken, String telNo, String password, String vcode, ResponseCallback<UserInfoResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new LoginRequest(type, openId, token, refreshToken, telNo, password, vcode));
        postRequest(ServerUrls.getAccBindUrl(), localApiRequest, UserInfoResponse.typeToken(), paramITodo);
    }

    // Bind by an authorization code (token code).
    public void requestAccountBind(String type, String osType, String tokenCode, ResponseCallback<UserInfoResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new LoginRequest(type, osType, tokenCode));
        postRequest(ServerUrls.getAccBindUrl(), localApiRequest, UserInfoResponse.typeToken(), paramITodo);
    }

    public void requestAccountUnbind(String type, String openId, String token, String telNo, String password, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new LoginRequest2(type, openId, token, telNo, password));
        postRequest(ServerUrls.getAccUnbindUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestRegister(String telNo, String password, String vcode, String type, ResponseCallback<UserInfoResponse> paramITodo) {
        requestRegister(type, "", "", telNo, password, vcode, paramITodo);
    }

    // The account type has no field in ResetPasswordRequest and is not sent.
    public void requestResetPassword(String telNo, String password, String vcode, String type, ResponseCallback<UserInfoResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new ResetPasswordRequest(telNo, password, vcode));
        postRequest(ServerUrls.getResetPwdUrl(), localApiRequest, UserInfoResponse.typeToken(), paramITodo);
    }

    public void requestVcode(String telNo, String type, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new VerifyCodeRequest(telNo, type));
        postRequest(ServerUrls.getSendVcodeUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    public void verifyVcode(String telNo, String type, String vcode, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new VerifyCodeRequest(telNo, type, vcode));
        postRequest(ServerUrls.getAccCheckVcodeUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestSms(SmsRequest smsRequest, ResponseCallback<TypeTokenHolder> paramITodo) {
        postRequest(ServerUrls.getSendVcodeUrl(), new ApiRequest<>(smsRequest), TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestMappedIds(String type, String isCreateNew, String vboxIds, ResponseCallback<MappedInfo> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new VboxRequest(type, isCreateNew, vboxIds));
        postRequest(ServerUrls.getQryMappedIdUrl(), localApiRequest, MappedInfo.typeToken(), paramITodo);
    }

    public void requestVipInfo(String type, List<VipReq> vipReqs, ResponseCallback<VipInfoResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new VipRequest(type, vipReqs));
        postRequest(ServerUrls.getQryVipInfoUrl(), localApiRequest, VipInfoResult.typeToken(), paramITodo);
    }

    public void requestMemberKey(String type, String source, String cdKey, String password, String secretKey, ResponseCallback<KeyCode> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new MemberKeyRequest(type, source, cdKey, password, secretKey));
        postRequest(ServerUrls.getQryUserMemberKeyUrl(), localApiRequest, KeyCode.typeToken(), paramITodo);
    }

    // ---- speakers ----

    public void requestVboxProfiles(VboxIdsRequest vboxIdsRequest, ResponseCallback<VboxProfileList> paramITodo) {
        postRequest(ServerUrls.getQueryNicknameBatchUrl(), new ApiRequest<>(vboxIdsRequest), VboxProfileList.typeToken(), paramITodo);
    }

    // The speaker is named in the request base, as requestSectionAdd does.
    public void requestVboxOpenBizs(String physicalAddress, String vboxId, ResponseCallback<UserOpenBizResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), physicalAddress, vboxId);
        postRequest(ServerUrls.getQryOpenBizByUserIdUrl(), localApiRequest, UserOpenBizResult.typeToken(), paramITodo);
    }

    public void requestVboxInstrs(ResponseCallback<VboxInstrsResponse> paramITodo) {
        postRequest(ServerUrls.getNewInstructionUrl(), new ApiRequest<>(new NullHolder()), VboxInstrsResponse.typeToken(), paramITodo);
    }

    public void requestInstrRead(String uuid, String isNew, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new ReadStatusRequest(uuid, isNew));
        postRequest(ServerUrls.getSetVoiceInstructionReadUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestPoiList(ResponseCallback<PoiList> paramITodo) {
        postRequest(ServerUrls.getQryDevicePoiUrl(), new ApiRequest<>(new NullHolder()), PoiList.typeToken(), paramITodo);
    }

    public void savePoi(AddressInfo addressInfo, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new PoiRequest(addressInfo));
        postRequest(ServerUrls.getSetDevicePoiUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    // ---- collections and playlists ----

    public void requestCollect(String opType, String resNo, String resType, String resName, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new CollectRequest(opType, resNo, resType, resName));
        postRequest(ServerUrls.getColumnCollectUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestCollectState(String resNo, String playlistNo, String resType, ResponseCallback<CollectedInfo> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new CollectRequest(resNo, playlistNo, resType));
        postRequest(ServerUrls.getQryResIsCollectedUrl(), localApiRequest, CollectedInfo.typeToken(), paramITodo);
    }

    // Adds or removes songs of a user playlist; songIds holds all ids in one string.
    public void requestUserPlaylistResOper(String opType, String playlistNo, String songIds, ResponseCallback<TypeTokenHolder> paramITodo) {
        PlaylistOperationRequest localPlaylistOperationRequest = new PlaylistOperationRequest(opType, null, playlistNo);
        localPlaylistOperationRequest.songIds = songIds;
        postRequest(ServerUrls.getOperUserPlaylistResUrl(), new ApiRequest<>(localPlaylistOperationRequest), TypeTokenHolder.typeToken(), paramITodo);
    }

    // Saves a user playlist's songs in the order given (the playlist's modify operation).
    public void saveSonglistSongs(String opType, String playlistNo, String songIds, ResponseCallback<TypeTokenHolder> paramITodo) {
        PlaylistOperationRequest localPlaylistOperationRequest = new PlaylistOperationRequest(opType, null, playlistNo);
        localPlaylistOperationRequest.songIds = songIds;
        postRequest(ServerUrls.getOperUserPlaylistUrl(), new ApiRequest<>(localPlaylistOperationRequest), TypeTokenHolder.typeToken(), paramITodo);
    }

    // Creates, renames or deletes a user playlist.
    public void requestUserPlaylistOper(String opType, String playlistName, String playlistNo, ResponseCallback<PlaylistResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistOperationRequest(opType, playlistName, playlistNo));
        postRequest(ServerUrls.getOperUserPlaylistUrl(), localApiRequest, PlaylistResult.typeToken(), paramITodo);
    }

    // Creates a user playlist from imported songs.
    public void requestUserPlaylistOper(String opType, String playlistName, String source, String songIds, ResponseCallback<PlaylistResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistOperationRequest(opType, playlistName, source, songIds));
        postRequest(ServerUrls.getOperUserPlaylistUrl(), localApiRequest, PlaylistResult.typeToken(), paramITodo);
    }

    public void requestCollectedPlaylists(int start, ResponseCallback<PlaylistInfos> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), start, 30);
        postRequest(ServerUrls.getQryCollectPlaylistUrl(), localApiRequest, PlaylistInfos.typeToken(), paramITodo);
    }

    public void requestPlaylistInfo(String playlistNo, int start, ResponseCallback<PlaylistInfoResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new PlaylistQueryRequest(playlistNo), start, 30);
        postRequest(ServerUrls.getPlaylistInfoByNoUrl(), localApiRequest, PlaylistInfoResponse.typeToken(), paramITodo);
    }

    public void requestXwSongs(String type, String source, String playlistNo, int start, ResponseCallback<PlaylistInfoResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new XwSongsRequest(type, source, playlistNo), start, 30);
        postRequest(ServerUrls.getQryXwSongsUrl(), localApiRequest, PlaylistInfoResponse.typeToken(), paramITodo);
    }

    public void requestThirdSongs(String content, ResponseCallback<ThirdSongList> paramITodo) {
        postRequest(ServerUrls.getQrySongIdByThirdUrl(), new ApiRequest<>(new ThirdSongsRequest(content)), ThirdSongList.typeToken(), paramITodo);
    }

    public void requestTags(ResponseCallback<TagList> paramITodo) {
        postRequest(ServerUrls.getLoveMusicTagUrl(), new ApiRequest<>(new NullHolder()), TagList.typeToken(), paramITodo);
    }

    public void requestWakeWord(String wakeWord, String pinyin, String type, ResponseCallback<RecommendTheme> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new WakeWordRequest(wakeWord, pinyin, type));
        postRequest(ServerUrls.getAddWakeWordUrl(), localApiRequest, RecommendTheme.typeToken(), paramITodo);
    }

    // ---- radios and broadcasts ----

    // hot: 0 for all stations, 1 for the hot list.
    public void requestLiveRadios(String name, String content, String province, String city, int hot, int start, ResponseCallback<LiveRadioInfosResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new BroadcastRequest(name, content, province, city, 0, hot), start, 30);
        postRequest(ServerUrls.getLiveRadioUrl(), localApiRequest, LiveRadioInfosResponse.typeToken(), paramITodo);
    }

    public void requestLiveRadios(String name, String content, String province, String city, int start, ResponseCallback<LiveRadioInfosResponse> paramITodo) {
        requestLiveRadios(name, content, province, city, 0, start, paramITodo);
    }

    public void requestCollectBroadcasts(int start, ResponseCallback<LiveRadioInfosResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), start, 30);
        postRequest(ServerUrls.getUserCollectBroadcastUrl(), localApiRequest, LiveRadioInfosResponse.typeToken(), paramITodo);
    }

    public void requestFirstCollectBroadcast(ResponseCallback<LiveRadioInfosResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new NullHolder(), 0, 1);
        postRequest(ServerUrls.getUserCollectBroadcastUrl(), localApiRequest, LiveRadioInfosResponse.typeToken(), paramITodo);
    }

    // ---- web pages ----

    public void requestShareInfo(String type, String url, ResponseCallback<ShareInfoResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new TypeValueRequest(type, url));
        postRequest(ServerUrls.getSharePromptUrl(), localApiRequest, ShareInfoResponse.typeToken(), paramITodo);
    }

    public void requestAuthUrl(String url, ResponseCallback<UrlResult> paramITodo) {
        postRequest(ServerUrls.getCheckWebUrl(), new ApiRequest<>(new UrlRequest(url)), UrlResult.typeToken(), paramITodo);
    }

    // ---- contacts and call log ----

    public void requestLinkman(int start, String type, ResponseCallback<LinkmanResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new LinkmanRequest(null, type), start, 30);
        postRequest(ServerUrls.getQryLinkmanUrl(), localApiRequest, LinkmanResult.typeToken(), paramITodo);
    }

    public void requestAddLinkman(List<ContactInfo> contactInfos, ResponseCallback<NewNameResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new LinkmanRequest(contactInfos, null));
        postRequest(ServerUrls.getAddLinkmanUrl(), localApiRequest, NewNameResponse.typeToken(), paramITodo);
    }

    public void requestEditLinkman(ContactInfo contactInfo, ResponseCallback<NewNameResponse> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new LinkmanInfoRequest(contactInfo));
        postRequest(ServerUrls.getEditLinkmanUrl(), localApiRequest, NewNameResponse.typeToken(), paramITodo);
    }

    public void requestDeleteLinkman(String uids, ResponseCallback<TypeTokenHolder> paramITodo) {
        postRequest(ServerUrls.getDelLinkmanUrl(), new ApiRequest<>(new UidsRequest(uids)), TypeTokenHolder.typeToken(), paramITodo);
    }

    // The first two arguments have no field in CallRecordRequest; the caller passes them empty.
    public void requestCallRecords(String paramString1, String paramString2, String userId, int start, ResponseCallback<CallLogResult> paramITodo) {
        requestCallRecords(userId, start, paramITodo);
    }

    public void requestDeleteCallLog(String uids, String mappedId, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new UidsBindRequest(uids, mappedId));
        postRequest(ServerUrls.getDelCallLogUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    // ---- custom dialogs (cuts sessions) ----

    public void requestCutsSessionAdd(String title, String content, String flag, String type, String newContent, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new MessageRequest(title, content, flag, type, newContent));
        postRequest(ServerUrls.getCutsSessionAddUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestCutsSessionAdd(String title, String newContent, String type, ResponseCallback<TypeTokenHolder> paramITodo) {
        requestCutsSessionAdd(title, "", "", type, newContent, paramITodo);
    }

    public void requestCutsSessionEdit(String tid, String title, String type, String newContent, ResponseCallback<TypeTokenHolder> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new MessageRequest(tid, title, type, newContent));
        postRequest(ServerUrls.getCutsSessionEditUrl(), localApiRequest, TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestCutsSessionList(String flag, String type, int start, ResponseCallback<CutsSessionList> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new FlagTypeRequest(flag, type), start, 30);
        postRequest(ServerUrls.getCutsSessionQryUrl(), localApiRequest, CutsSessionList.typeToken(), paramITodo);
    }

    public void requestCutsSessionDelete(String tid, ResponseCallback<TypeTokenHolder> paramITodo) {
        postRequest(ServerUrls.getCutsSessionDelUrl(), new ApiRequest<>(new TidRequest(tid)), TypeTokenHolder.typeToken(), paramITodo);
    }

    // ---- open platform ----

    public void requestOpenBizOper(BizParamsRequest bizParamsRequest, ResponseCallback<ConfigUrlResponse> paramITodo) {
        postRequest(ServerUrls.getOperUserOpenBizUrl(), new ApiRequest<>(bizParamsRequest), ConfigUrlResponse.typeToken(), paramITodo);
    }

    public void requestOpenBizParams(OpenBizIdRequest openBizIdRequest, ResponseCallback<ParamsResponse> paramITodo) {
        postRequest(ServerUrls.getParamsUrl(), new ApiRequest<>(openBizIdRequest), ParamsResponse.typeToken(), paramITodo);
    }

    public void requestModifyBizParams(ModifyBizParamsRequest modifyBizParamsRequest, ResponseCallback<TypeTokenHolder> paramITodo) {
        postRequest(ServerUrls.getModifyUserOpenConfUrl(), new ApiRequest<>(modifyBizParamsRequest), TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestReportAuth(AuthCommitRequest authCommitRequest, ResponseCallback<TypeTokenHolder> paramITodo) {
        postRequest(ServerUrls.getReportAuthStatusV2Url(), new ApiRequest<>(authCommitRequest), TypeTokenHolder.typeToken(), paramITodo);
    }

    public void requestOpenAuth(OpenBizIdRequest openBizIdRequest, ResponseCallback<OpenAuthResult> paramITodo) {
        postRequest(ServerUrls.getAuthInfoUrl(), new ApiRequest<>(openBizIdRequest), OpenAuthResult.typeToken(), paramITodo);
    }

    public void requestOpenBizInfo(String openBizId, ResponseCallback<OpenBizResult> paramITodo) {
        postRequest(ServerUrls.getQryOpenBizInfoUrl(), new ApiRequest<>(new OpenBizIdRequest(openBizId)), OpenBizResult.typeToken(), paramITodo);
    }

    public void requestOpenBizHead(ResponseCallback<OpenBizHeadResult> paramITodo) {
        postRequest(ServerUrls.getQryOpenBizInfoUrl(), new ApiRequest<>(new NullHolder()), OpenBizHeadResult.typeToken(), paramITodo);
    }

    public void requestOpenBanner(ResponseCallback<OpenBannerResult> paramITodo) {
        postRequest(ServerUrls.getQryOpenBannerInfoUrl(), new ApiRequest<>(new NullHolder()), OpenBannerResult.typeToken(), paramITodo);
    }

    public void requestOpenCategories(String categoryNo, ResponseCallback<OpenCategoryResponse> paramITodo) {
        postRequest(ServerUrls.getQryOpenCategoryInfoUrl(), new ApiRequest<>(new CategoryRequest(categoryNo)), OpenCategoryResponse.typeToken(), paramITodo);
    }

    public void requestUserOpenBizList(int start, String keyword, ResponseCallback<OpenBizListResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new SearchRequest(keyword), start, 30);
        postRequest(ServerUrls.getQryUserOpenBizListUrl(), localApiRequest, OpenBizListResult.typeToken(), paramITodo);
    }

    public void requestCategory(int start, String categoryNo, ResponseCallback<OpenBizListResult> paramITodo) {
        requestCategory(categoryNo, start, paramITodo);
    }

    public void requestSearch(int start, String content, ResponseCallback<OpenBizListResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new SearchRequest(content), start, 30);
        postRequest(ServerUrls.getSearchBizListUrl(), localApiRequest, OpenBizListResult.typeToken(), paramITodo);
    }

    public void requestHotWords(ResponseCallback<HotWordListResponse> paramITodo) {
        requestHotWords(new HotWordRequest(), paramITodo);
    }

    // ---- smart home ----

    // source: one device source or several separated by ",".
    public void requestSmartDevices(String source, ResponseCallback<InfraredDeviceResult> paramITodo) {
        postRequest(ServerUrls.getQrySmartDeviceUrl(), new ApiRequest<>(new DeviceProductRequest(source)), InfraredDeviceResult.typeToken(), paramITodo);
    }

    public void requestProductImages(List<ProductInfo> productInfos, ResponseCallback<ProductImgs> paramITodo) {
        postRequest(ServerUrls.getQryProductImgUrl(), new ApiRequest<>(new ProductListRequest(productInfos)), ProductImgs.typeToken(), paramITodo);
    }

    public void requestDeviceInstruct(String source, String productId, String productCid, String deviceName, ResponseCallback<DeviceInstructResult> paramITodo) {
        ApiRequest localApiRequest = new ApiRequest<>(new DeviceProductRequest(source, productId, productCid, deviceName));
        postRequest(ServerUrls.getQryProductInstructUrl(), localApiRequest, DeviceInstructResult.typeToken(), paramITodo);
    }

    // The caller passes the category (procid) of the recommended row it was opened from.
    public void requestSaleProducts(String procId, int start, ResponseCallback<SaleProductResult> paramITodo) {
        requestSaleProducts(procId, "", start, paramITodo);
    }

    public interface ResponseCallback<T> {
        void onError(VolleyError error);

        void onSuccess(ResponseWrapper<T> response);

        void onResult(ResponseWrapper<T> response);
    }
}
