/*
 * Declares the app's HTTP calls for Retrofit: registration, login, captcha, user and identity-card
 * data, signing files and documents, version checks and uploads. Nearly every call is a
 * form-encoded POST to the relative path "gateway?". The calls differ only in their fields and in
 * the type the response is converted into, mostly BaseEntity<T>. Methods with explicit @Field
 * parameters always send method, v, timestamp, openid, secret and sign alongside their own fields.
 * The @FieldMap methods send only what the caller puts in the map, so any common fields must be
 * added there. File upload and PDF download are the exceptions: they use a multipart body or a
 * full URL with fixed headers instead of form fields.
 */
package com.solvefen.sealsignbao.http;

import com.solvefen.sealsignbao.bean.LoginBean;
import com.solvefen.sealsignbao.bean.sign.ApkUpdateBean;
import com.solvefen.sealsignbao.bean.sign.PDFinfo;
import com.solvefen.sealsignbao.bean.sign.PactPageBean;
import com.solvefen.sealsignbao.bean.sign.PicRequstBean;
import com.solvefen.sealsignbao.bean.sign.SignBean;
import com.solvefen.sealsignbao.bean.sign.SignCG;
import com.solvefen.sealsignbao.bean.sign.SignCount;
import com.solvefen.sealsignbao.bean.sign.SignData;
import com.solvefen.sealsignbao.bean.sign.SignDetailBean;
import com.solvefen.sealsignbao.bean.sign.SignHomeCountBean;
import com.solvefen.sealsignbao.bean.sign.SignUser;
import com.solvefen.sealsignbao.bean.sign.SignatureDocumentBaseBean;
import com.solvefen.sealsignbao.bean.sign.SingSettingBean;
import com.solvefen.sealsignbao.bean.user.LoginUserInfoBean;
import com.solvefen.sealsignbao.bean.user.RealNameBean;
import com.solvefen.sealsignbao.bean.user.UserIdCardData;
import com.solvefen.sealsignbao.http.requestbase.BaseResponse;
import com.solvefen.sealsignbao.onlyrunone.onlybean.BankBranchBeAN;
import com.solvefen.sealsignbao.onlyrunone.onlybean.EndInfoData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.JiguanData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.MessageData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.ProcessData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations. Calling a method only
 * creates a Call, and nothing is sent until execute() or enqueue(). A Call can run only once, so a
 * retry needs clone(). Relative paths such as "gateway?" and "files/" resolve against the Retrofit
 * base URL. Since all gateway methods share "gateway?", their request target is identical, and
 * only the form fields tell the requests apart.
 */
public interface ApiNormal {

    //userRegist
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<LoginBean>> userRegist(
            @Field("method") String method, @Field("v") String v, @Field("timestamp") String timestamp,
            @Field("openid") String openid, @Field("secret") String secret, @Field("sign") String sign,
            @Field("mobileOrEmail") String mobileOrEmail,//用户创（手机或邮箱）
            @Field("loginName") String loginName,//用户名
            @Field("countryMobilePrefixId") String countryMobilePrefixId,//手机号前缀
            @Field("password") String password,
            @Field("surePassword") String surePassword,
            @Field("userType") String userType//用户类型
    );


    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<BaseResponse>> universal(@FieldMap Map<String, String> params);

    //查询个人信息
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<LoginUserInfoBean>> getUserInfo(
            @FieldMap Map<String, String> params
    );


    //检查密码
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<String>> getCheckPwd(
            @FieldMap Map<String, String> params
    );

    //获取登录用户信息
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<LoginUserInfoBean>> getLoginUserInfo(
            @FieldMap Map<String, String> params
    );

    //获取签署数据
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignData>> getSignData(
            @FieldMap Map<String, String> params
    );

    /**
     * Same map-in, form-out pattern; only the declared result type, BaseEntity<RealNameBean>,
     * tells the converter how to read the response, so any change to it must match what the server
     * sends back for these fields. The other map-based getters, such as getfileCount,
     * getIdcardInfo and getUser, follow the same rule. getIdcardInfo fills a UserIdCardData, whose
     * getters then turn empty fields into "" and trim its dates to 10 characters.
     */
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<RealNameBean>> getUserRealNameStatus(
            @FieldMap Map<String, String> params
    );

    @GET
    @Headers({"openid:YOUR_OPENID",
            "secret:YOUR_SECRET"})
    Call<ResponseBody> postPDf(@Url String mUrl);

    //上传文件  正式用
    @POST("files/")
    @Headers({"openid:YOUR_OPENID",
            "secret:YOUR_SECRET"})
    Call<BaseEntity> uploadImageList(@Body MultipartBody multipartBody);

    //上传文件 本地用
    @POST("files/")
    @Headers({"openid:YOUR_OPENID",
            "secret:YOUR_SECRET"})
    Call<BaseEntity<String>> uploadImageList_local(@Body MultipartBody multipartBody);

    //获取验证码
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity> getCaptcha(
            @Field("method") String method,
            @Field("v") String v,
            @Field("timestamp") String timestamp,
            @Field("openid") String openid,
            @Field("secret") String secret,
            @Field("sign") String sign,
            @Field("mobileOrEmail") String mobile,//手机号或邮箱
            @Field("captchaType") String captchaType//验证码类型
    );

    //检查验证码是否正确
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity> checkCaptcha(
            @Field("method") String method,
            @Field("v") String v,
            @Field("timestamp") String timestamp,
            @Field("openid") String openid,
            @Field("secret") String secret,
            @Field("sign") String sign,
            @Field("mobile") String mobile,//校验的手机号
            @Field("captcha") String captcha//验证码
    );

    //更新tuser信息
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<String>> updateTuser(
            @Field("method") String method,
            @Field("v") String v,
            @Field("timestamp") String timestamp,
            @Field("openid") String openid,
            @Field("secret") String secret,
            @Field("sign") String sign,
            @Field("userName") String userName,
            @Field("idCard") String idCard,
            @Field("userId") String userId
    );

    //应用版本更新
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<ApkUpdateBean>> versionUpdate(
            @Field("method") String method,
            @Field("v") String v,
            @Field("timestamp") String timestamp,
            @Field("openid") String openid,
            @Field("secret") String secret,
            @Field("sysId") String sysId,//内部系统标识
            @Field("sign") String sign
    );

    //用户实名认证
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<String>> userCertification(
            @Field("method") String method,
            @Field("v") String v,
            @Field("timestamp") String timestamp,
            @Field("openid") String openid,
            @Field("secret") String secret,
            @Field("sign") String sign,
            @Field("userType") String userType,//用户类型
            @Field("realNameCertification") String realNameCertification,//实名认证状态
            @Field("token") String token,
            @Field("auditStatus") String auditStatus

    );

    //更新tuser信息new
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity> updateTuserNew(
            @FieldMap Map<String, String> params
    );

    //信息的获取 通用
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity> vtPhone(
            @FieldMap Map<String, String> params
    );

    //登录  密码登录
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<LoginBean>> login(
            @Field("method") String method,
            @Field("v") String v,
            @Field("timestamp") String timestamp,
            @Field("openid") String openid,
            @Field("loginNum") String loginNum,
            @Field("password") String password,
            @Field("secret") String secret,
            @Field("sign") String sign,
            @Field("userType") String userType
    );

    //获取文件数量
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignCount>> getfileCount(
            @FieldMap Map<String, String> params
    );

    //获取身份证信息
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<UserIdCardData>> getIdcardInfo(
            @FieldMap Map<String, String> params
    );


    //获取用户
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignUser>> getUser(
            @FieldMap Map<String, String> params
    );

    //获取资源文件list
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<PageBaseEntity<SignDetailBean.CloudFilesBean>>> getYunfileList(
            @FieldMap Map<String, String> params
    );

    //获取签署预览
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<PactPageBean>> getSignPreView(
            @FieldMap Map<String, String> params
    );

    //获取银行网点list
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<List<BankBranchBeAN>>> getBankBranch(
            @FieldMap Map<String, String> params
    );

    //获取签署pdf
    @FormUrlEncoded
    @POST("gateway?")
    Call<PDFinfo> getSignPDf(
            @Field("method") String method,
            @Field("v") String v,
            @Field("timestamp") String timestamp,
            @Field("openid") String openid,
            @Field("secret") String secret,
            @Field("processId") String processId,
            @Field("token") String token,
            @Field("sign") String sign
    );

    //获取图签的list
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<List<SignBean>>> getSignPic(
            @FieldMap Map<String, String> params
    );

    //pdf转图片
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<PicRequstBean.DataBean>> getPDFToPicRequst(
            @FieldMap Map<String, String> params
    );

    //获取文件详情
    @FormUrlEncoded
    @POST("gateway?")
    Call<String> getfileDeil(
            @FieldMap Map<String, String> params
    );

    //删除云文件
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<Integer>> delYun(
            @FieldMap Map<String, String> params
    );

    //保存签章图片
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<String>> saveSign(
            @FieldMap Map<String, String> params
    );

    //获取提示语 getMessageData
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<MessageData>> getMessageData(
            @FieldMap Map<String, String> params
    );

    //获取当前进度
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<List<ProcessData>>> getNowFLow(
            @FieldMap Map<String, String> params
    );

    //做模板 保存用户的设置
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignatureDocumentBaseBean>> makeTemplates(
            @FieldMap Map<String, String> params
    );

    //查询用户定义的图片
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignatureDocumentBaseBean>> getCG(
            @FieldMap Map<String, String> params
    );

    //签章设置
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<BaseResponse>> postcode(@FieldMap Map<String, String> params);

    //签章拒绝
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<BaseResponse>> refuse(@FieldMap Map<String, String> params);

    //检查企业名称
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity> checkEntName(@FieldMap Map<String, String> params);

    //查询机关
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<List<JiguanData>>> searchOrganization(@FieldMap Map<String, String> params);

    //获取Tuserprivacy
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<String>> getTUserPrivacy(@FieldMap Map<String, String> params);

    //获取结束信息
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<EndInfoData>> getTheEndInfo(
            @FieldMap Map<String, String> params
    );


    //签署的文件详情 requestSignDetail
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignatureDocumentBaseBean>> requestSignDetail(
            @FieldMap Map<String, String> params
    );

    //获取是否签署 getPre 签署 2 预览 1
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<ArrayList<String>>> getPre(
            @FieldMap Map<String, String> params
    );

    //approve签章
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignCG>> agreeSign(@FieldMap Map<String, String> params);

    //首页数量
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignHomeCountBean>> geSignHomeCount(
            @FieldMap Map<String, String> params
    );

    //首页根据类型的集合
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<List<SingSettingBean>>> getSignList(
            @FieldMap Map<String, String> params
    );

    //设置签章密码和登录密码
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity> setSingAndLoginPwd(@FieldMap Map<String, String> params);

    //验证码登录
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<LoginBean>> getCodeLogin(@FieldMap Map<String, String> params);

    //通过userId登录
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<LoginBean>> loginByUserID(@FieldMap Map<String, String> params);

    //asyncSaveSignerAppPic  根据pdf文件名称生成pic
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignatureDocumentBaseBean>> asyncSaveSignerAppPic(@FieldMap Map<String, String> params);

    //getPicRequst  根据pdf文件名称生成pic
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignatureDocumentBaseBean>> getPicRequst(@FieldMap Map<String, String> params);

    //cleanAllData  删除进度列表中的数据
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity> cleanAllData(@FieldMap Map<String, String> params);

    //signToPageFileByFileName  根据签章文件,签章页码签章
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<SignatureDocumentBaseBean>> signToPageFileByFileName(@FieldMap Map<String, String> params);


    //添加云文件 addYunfile
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<String>> addYunfile(@FieldMap Map<String, String> params);

    //一次都不跑 个人签章 sendSign
    @FormUrlEncoded
    @POST("gateway?")
    Call<BaseEntity<String>> sendSign(@FieldMap Map<String, String> params);

}
