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

import retrofit2.b.c;
import retrofit2.b.e;
import retrofit2.b.k;
import retrofit2.b.n;
import retrofit2.b.p;

import rx.c_2;

public interface AppApi {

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
    @e
    @n(a = "verificationCode/send")
    c_2<EmptyResp2Data> vcSend(@c(a = "phone") String phone, @c(a = "type") String type);

    /**
     * 发送验证码
     *
     * @param phone  手机号
     * @param type   验证码类型
     * @param source 来源
     */
    @e
    @n(a = "verificationCode/sendNew")
    c_2<EmptyResp2Data> vcSend(@c(a = "phone") String phone, @c(a = "type") String type, @c(a = "source") String source);

    /**
     * 注册及登录
     *
     * @param phone       手机号
     * @param vc          验证码
     * @param source      注册渠道
     * @param channelId   渠道id
     * @param packageInfo 包名
     */
    @e
    @n(a = "user/registerAndLogin")
    c_2<BaseResp2Data<User>> registerAndLogin(
            @c(a = "phone") String phone,
            @c(a = "code") String vc,
            @c(a = "source") String source,
            @c(a = "channelId") String channelId,
            @c(a = "packageInfo") String packageInfo,
            @c(a = "version") String version,
            @c(a = "mac") String mac);


    @e
    @n(a = "attachment/uploadImage")
    c_2<BaseRespData<UploadImgRespData>> uploadimage_2(
            @c(a = "image_type") String imageType,
            @c(a = "fuck") String fuck,
            @c(a = "file") String file);

    @e
    @n(a = "attachment/uploadImage")
    c_2<BaseRespData<UploadImgRespData>> uploadimage_2(
            @c(a = "image_type") String imageType,
            @c(a = "fuck") String fuck,
            @c(a = "file") String file,
            @c(a = "num") String num,
            @c(a = "cid") String cid,
            @c(a = "mobile") String mobile,
            @c(a = "callback") String callback);


    /**
     * 注册
     */
    @e
    @n(a = "user/register")
    c_2<BaseResp2Data<User>> register(
            @c(a = "phone") String phone,
            @c(a = "password") String pwd,
            @c(a = "source") String source,
            @c(a = "channelId") String channelId,
            @c(a = "packageInfo") String packageInfo,
            @c(a = "code") String vc);

    @e
    @n(a = "user/login")
    c_2<BaseResp2Data<User>> login(
            @c(a = "phone") String phone,
            @c(a = "password") String pwd, @c(a = "version") String version,
            @c(a = "os") int osType,
            @c(a = "mac") String mac);

    /**
     * 登出
     */
    @e
    @n(a = "user/logout")
    c_2<EmptyResp2Data> logout(@c(a = "phone") String phone);

    /**
     * 找回，重置密码
     */
    @e
    @n(a = "user/updatePwd")
    c_2<BaseResp2Data<User>> updatePwd(@c(a = "phone") String phone,
                                       @c(a = "newPwd") String pwd, @c(a = "code") String vc);


    /**
     * 信用卡列表
     */
    @e
    @n(a = "content/getCreditCardProduct")
    c_2<BaseResp2Data<CreditCardListRes>> getCreditCardList(@c(a = "os") int os, @c(a = "page") int page,
                                                            @c(a = "rows") int rows);


    /**
     * 根据类型查询贷款产品
     */
    @e
    @n(a = "content/getLoanProduct")
    c_2<BaseResp2Data<ProductListRes>> getProductList(@c(a = "os") int os, @c(a = "page") int page,
                                                      @c(a = "rows") int rows, @c(a = "typeId") int typeId);

    /**
     * 产品分类
     */
    @e
    @n(a = "content/getProductType")
    c_2<BaseRespList2Data<ProductType>> getProductType(@c(a = "os") int os, @c(a = "mac") String uniqueId, @c(a = "packageInfo") String packageInfo);

    /**
     * 版本检查
     */
    @n(a = "version")
    c_2<UpdateInfo> getUpdateApp();

    /**
     * 检查版本
     *
     * @param digitalVersion 当前APP版本
     * @param packageInfo    包名
     */
    @e
    @n(a = "version/updateInfo")
    c_2<BaseResp2Data<UpdateInfo>> checkUpdate(@c(a = "os") int os, @c(a = "packageInfo") String packageInfo,
                                               @c(a = "appInfo") String appInfo, @c(a = "digitalVersion") int digitalVersion, @c(a = "viewVersion") String viewVersion);

    /**
     * 应用公告信息查询
     */
    @n(a = "content/appInformation")
    c_2<BaseRespList2Data<Notice>> getNotice();

    /**
     * 数据埋点
     */
    @e
    @n(a = "log/productView")
    c_2<EmptyResp2Data> productView(@c(a = "prodId") int prodId, @c(a = "prodName") String prodName, @c(a = "url") String url,
                                    @c(a = "businessType") int businessType, @c(a = "infoType") int infoType, @c(a = "os") int os, @c(a = "userId") int userId);


    /**
     * 反馈
     */
    @k
    @n(a = "feedback")
    c_2<EmptyRespData> feedBack(@p(a = "data") String value);


    /**
     * 上传头像
     */
    @k
    @n(a = "face_save")
    c_2<EmptyRespData> postFaceImg(@p(a = "data") String value);


}
