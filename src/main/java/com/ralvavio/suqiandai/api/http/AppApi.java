/*
 * Declares the Retrofit service for the app's backend: verification codes, registration and login,
 * password reset, image upload, paged credit card and loan product lists, product categories,
 * update checks, notices, product view logging, feedback and face images. Every method is a POST.
 * Most send form-encoded fields, and two send a single multipart part named data. Each call
 * returns an RxJava Observable of a response envelope type. Api.create builds such services with
 * the base URL, the common request parameters and the response converters, and no request is sent
 * until the Observable is subscribed.
 */
package com.ralvavio.suqiandai.api.http;

import com.ralvavio.suqiandai.api.response.CreditCardListRes;
import com.ralvavio.suqiandai.api.response.ProductListRes;
import com.ralvavio.suqiandai.api.response.UpdateInfo;
import com.ralvavio.suqiandai.api.response.UploadImgRespData;
import com.ralvavio.suqiandai.api.services.BaseResp2Data;
import com.ralvavio.suqiandai.api.services.BaseRespData;
import com.ralvavio.suqiandai.api.services.BaseRespList2Data;
import com.ralvavio.suqiandai.api.services.EmptyResp2Data;
import com.ralvavio.suqiandai.api.services.EmptyRespData;
import com.ralvavio.suqiandai.model.Notice;
import com.ralvavio.suqiandai.model.ProductType;
import com.ralvavio.suqiandai.model.User;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Paths are relative to the base URL given to Retrofit. The two vcSend overloads differ by the
 * extra source field and post to different paths, while both uploadImage overloads share one path.
 * getUpdateApp and getNotice send no fields, so they carry no FormUrlEncoded, which Retrofit
 * rejects on a method without any Field. The list endpoints take page and rows, and their results
 * carry total plus that page's rows.
 */
public interface AppApi {

    /**
     * Integer codes 1 to 6 for the kind of verification code. vcSend declares its type parameter
     * as a String, so these ints are not accepted there as they are.
     */
    int TYPE_REG = 1;
    int TYPE_LOGIN = 2;
    int TYPE_FORGET = 3;
    int TYPE_WITHDRAW = 4;
    int TYPE_FENQI = 5;
    int TYPE_OTHER = 6;

    /**
     * 发送验证码
     *
     * @param phone 手机号
     * @param type  验证码类型
     */
    @FormUrlEncoded
    @POST("verificationCode/send")
    Observable<EmptyResp2Data> vcSend(@Field("phone") String phone, @Field("type") String type);

    /**
     * 发送验证码
     *
     * @param phone  手机号
     * @param type   验证码类型
     * @param source 来源
     */
    @FormUrlEncoded
    @POST("verificationCode/sendNew")
    Observable<EmptyResp2Data> vcSend(@Field("phone") String phone, @Field("type") String type, @Field("source") String source);

    /**
     * 注册及登录
     *
     * @param phone       手机号
     * @param vc          验证码
     * @param source      注册渠道
     * @param channelId   渠道id
     * @param packageInfo 包名
     */
    @FormUrlEncoded
    @POST("user/registerAndLogin")
    Observable<BaseResp2Data<User>> registerAndLogin(
            @Field("phone") String phone,
            @Field("code") String vc,
            @Field("source") String source,
            @Field("channelId") String channelId,
            @Field("packageInfo") String packageInfo,
            @Field("version") String version,
            @Field("mac") String mac);


    /**
     * The image goes as the String form field file inside a url-encoded body, not as a multipart
     * file part, so the caller must already hold it as text. This reply uses the BaseRespData
     * envelope rather than the BaseResp2Data used by most other calls.
     */
    @FormUrlEncoded
    @POST("attachment/uploadImage")
    Observable<BaseRespData<UploadImgRespData>> uploadImage(
            @Field("image_type") String imageType,
            @Field("fuck") String fuck,
            @Field("file") String file);

    /**
     * Same path and encoding as the shorter overload, adding the num, cid, mobile and callback
     * fields; Java picks the overload by the number of arguments.
     */
    @FormUrlEncoded
    @POST("attachment/uploadImage")
    Observable<BaseRespData<UploadImgRespData>> uploadImage(
            @Field("image_type") String imageType,
            @Field("fuck") String fuck,
            @Field("file") String file,
            @Field("num") String num,
            @Field("cid") String cid,
            @Field("mobile") String mobile,
            @Field("callback") String callback);


    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseResp2Data<User>> register(
            @Field("phone") String phone,
            @Field("password") String pwd,
            @Field("source") String source,
            @Field("channelId") String channelId,
            @Field("packageInfo") String packageInfo,
            @Field("code") String vc);

    /**
     * Unlike registerAndLogin, this takes a password instead of a code and sends os as an int
     * field, which Retrofit writes as its decimal text.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseResp2Data<User>> login(
            @Field("phone") String phone,
            @Field("password") String pwd, @Field("version") String version,
            @Field("os") int osType,
            @Field("mac") String mac);

    /**
     * 登出
     */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<EmptyResp2Data> logout(@Field("phone") String phone);

    /**
     * 找回，重置密码
     */
    @FormUrlEncoded
    @POST("user/updatePwd")
    Observable<BaseResp2Data<User>> updatePwd(@Field("phone") String phone,
                                       @Field("newPwd") String pwd, @Field("code") String vc);


    /**
     * 信用卡列表
     */
    @FormUrlEncoded
    @POST("content/getCreditCardProduct")
    Observable<BaseResp2Data<CreditCardListRes>> getCreditCardList(@Field("os") int os, @Field("page") int page,
                                                            @Field("rows") int rows);


    /**
     * 根据类型查询贷款产品
     */
    @FormUrlEncoded
    @POST("content/getLoanProduct")
    Observable<BaseResp2Data<ProductListRes>> getProductList(@Field("os") int os, @Field("page") int page,
                                                      @Field("rows") int rows, @Field("typeId") int typeId);

    /**
     * 产品分类
     */
    @FormUrlEncoded
    @POST("content/getProductType")
    Observable<BaseRespList2Data<ProductType>> getProductType(@Field("os") int os, @Field("mac") String uniqueId, @Field("packageInfo") String packageInfo);

    /**
     * 版本检查
     */
    @POST("version")
    Observable<UpdateInfo> getUpdateApp();

    /**
     * 检查版本
     *
     * @param digitalVersion 当前APP版本
     * @param packageInfo    包名
     */
    @FormUrlEncoded
    @POST("version/updateInfo")
    Observable<BaseResp2Data<UpdateInfo>> checkUpdate(@Field("os") int os, @Field("packageInfo") String packageInfo,
                                               @Field("appInfo") String appInfo, @Field("digitalVersion") int digitalVersion, @Field("viewVersion") String viewVersion);

    /**
     * 应用公告信息查询
     */
    @POST("content/appInformation")
    Observable<BaseRespList2Data<Notice>> getNotice();

    /**
     * 数据埋点
     */
    @FormUrlEncoded
    @POST("log/productView")
    Observable<EmptyResp2Data> productView(@Field("prodId") int prodId, @Field("prodName") String prodName, @Field("url") String url,
                                    @Field("businessType") int businessType, @Field("infoType") int infoType, @Field("os") int os, @Field("userId") int userId);


    /**
     * 反馈
     */
    @Multipart
    @POST("feedback")
    Observable<EmptyRespData> feedBack(@Part("data") String value);


    /**
     * 上传头像
     */
    @Multipart
    @POST("face_save")
    Observable<EmptyRespData> postFaceImg(@Part("data") String value);


}
