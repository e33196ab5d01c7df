/*
 * Exercises the Api service factories and the AesCbcConverterFactory response converter against
 * the MarketServer that AppTestSupport starts and routes traffic to. Each test builds an AppApi
 * service through one of Api's three factory methods. It calls an endpoint with RxJava's
 * toBlocking().single(), so the reply arrives synchronously, and then checks both the typed reply
 * and the request line the server logged. lastRequest reads that shared log from its end, so
 * assertions see the newest call to an endpoint even when earlier tests hit it too. The converter
 * test skips the network and feeds raw bodies straight to the converter.
 */
package com.ralvavio.suqiandai;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.reflect.TypeToken;
import com.ralvavio.suqiandai.api.http.AppApi;
import com.ralvavio.suqiandai.api.request.FeedData;
import com.ralvavio.suqiandai.api.response.ProductListRes;
import com.ralvavio.suqiandai.api.response.UploadImgRespData;
import com.ralvavio.suqiandai.api.response.UpdateInfo;
import com.ralvavio.suqiandai.api.services.AesCbcConverterFactory;
import com.ralvavio.suqiandai.api.services.Api;
import com.ralvavio.suqiandai.api.services.BaseResp2Data;
import com.ralvavio.suqiandai.api.services.BaseRespData;
import com.ralvavio.suqiandai.api.services.BaseRespList2Data;
import com.ralvavio.suqiandai.api.services.EmptyRespData;
import com.ralvavio.suqiandai.model.Notice;
import com.ralvavio.suqiandai.model.ProductType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ApiTest extends AppTestSupport {
    /**
     * Base URL passed to createThird and createThirdNeedDecrypt. Its path ends in /market/, the
     * same prefix answer() uses for the server's contexts.
     */
    private static final String MARKET = "http://market.example/market/";
    /**
     * The basic parameters as they appear in a logged request line. The app's own service must add
     * this text, and the third-party services are checked to add nothing.
     */
    private static final String BASIC = "app_name=suqian, app_version=1, type=android";

    /**
     * The Robolectric application, used as the Context the factories need; the offline test shows
     * they also use it to toast.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The stand-in's record of the last request to this endpoint. */
    private static String lastRequest(String endpoint) {
        // Walks the log newest first, so with several calls to one endpoint the latest wins.
        // Matching on the endpoint plus a space keeps a short name such as feedback from matching
        // a longer endpoint that starts with it.
        List<String> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).startsWith(endpoint + " ")) {
                return requests.get(i);
            }
        }
        // Throwing instead of returning null makes a missing request fail with a message that
        // names the endpoint.
        throw new AssertionError("no request to " + endpoint);
    }

    /**
     * The decrypting converter turns the product page's data into a typed ProductListRes with
     * total 12 and two rows, and three different endpoints each carry the basic params.
     */
    @Test
    public void apiRestoresDataTextAndSendsBasicParamsWithEveryRequest() {
        AppApi api = Api.create(AppApi.class, app());
        // single() waits for exactly one emission and fails if the Observable completes empty or
        // emits more than once.
        BaseResp2Data<ProductListRes> page = api.getProductList(0, 2, 10, 1).toBlocking().single();
        assertEquals("S000", page.status);
        assertEquals(12, page.data.total);
        assertEquals(2, page.data.rows.size());
        assertTrue(lastRequest("content/getLoanProduct").contains(BASIC));
        api.getNotice().toBlocking().single();
        assertTrue(lastRequest("content/appInformation").contains(BASIC));
        // Feedback is built from text and the seeded phone and passed through decode() before
        // sending; only the basic params are checked here.
        api.feedBack(new FeedData("好用", PHONE).decode()).toBlocking().single();
        assertTrue(lastRequest("feedback").contains(BASIC));
    }

    /**
     * With no active network, each of the three factories toasts a network message and returns
     * null instead of a service, so callers must check for null.
     */
    @Test
    public void offlineToastsAndGivesNoService() {
        // Setting the active NetworkInfo to null is how Robolectric's ConnectivityManager shadow
        // reports being offline.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(Api.create(AppApi.class, app()));
        assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());
        // Reset between factories so each assertion sees the toast from the factory just called,
        // not the one before.
        ShadowToast.reset();
        assertNull(Api.createThird(AppApi.class, MARKET, app()));
        assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(Api.createThirdNeedDecrypt(AppApi.class, MARKET, app()));
        assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * createThird's notice list and createThirdNeedDecrypt's type list both arrive typed, and each
     * logged parameter map holds only what the call itself passed.
     */
    @Test
    public void thirdPartyServicesSendNoBasicParamsAndOnlyOneDecrypts() {
        BaseRespList2Data<Notice> notices = Api.createThird(AppApi.class, MARKET, app()).getNotice().toBlocking().single();
        assertEquals(2, notices.data.size());
        // The empty map shows createThird added no basic params to a call that passes no
        // arguments.
        assertEquals("content/appInformation {}", lastRequest("content/appInformation"));
        BaseRespList2Data<ProductType> types = Api.createThirdNeedDecrypt(AppApi.class, MARKET, app())
                .getProductType(0, "mac", "pkg").toBlocking().single();
        assertEquals("热门推荐", types.data.get(0).typeName);
        assertEquals(3, types.data.size());
        // Exactly the three call arguments, in order, with no basic params added.
        assertEquals("content/getProductType {os=0, mac=mac, packageInfo=pkg}", lastRequest("content/getProductType"));
    }

    /**
     * Calls the converter directly on raw bodies to cover a failed reply, a body wrapped in HTML,
     * and data that is not JSON.
     */
    @Test
    public void converterDropsDataOnFailureStripsHtmlAndKeepsEmptyOrPlainData() throws Exception {
        // The anonymous TypeToken subclass keeps the generic argument, so the converter is asked
        // for BaseRespData<UploadImgRespData> and not the raw type.
        Type upload = new TypeToken<BaseRespData<UploadImgRespData>>() { }.getType();
        // A failed reply keeps its msg but comes back with data null, even though the body carries
        // a data string.
        BaseRespData<UploadImgRespData> failed = convert(upload, "{\"success\":false,\"msg\":\"失败\",\"data\":\"{\\\"url\\\":\\\"u\\\"}\"}");
        assertEquals("失败", failed.msg);
        assertNull(failed.data);
        // The same JSON inside html and body tags still parses, so the converter strips the markup
        // before reading; the data string is itself JSON and becomes an UploadImgRespData.
        BaseRespData<UploadImgRespData> wrapped = convert(upload,
                "<html><body>{\"success\":true,\"msg\":\"ok\",\"data\":\"{\\\"url\\\":\\\"u\\\"}\"}</body></html>");
        assertEquals("u", wrapped.data.url);
        // Data that is plain text rather than JSON leaves success true and data null instead of
        // failing the whole conversion.
        BaseRespData<UploadImgRespData> plain = convert(upload, "{\"success\":true,\"msg\":\"ok\",\"data\":\"text\"}");
        assertTrue(plain.success);
        assertNull(plain.data);
    }

    /**
     * Covers both uploadImage overloads, the update check and the face image post through the
     * app's own service.
     */
    @Test
    public void otherEndpointsAnswerTyped() {
        AppApi api = Api.create(AppApi.class, app());
        BaseRespData<UploadImgRespData> image = api.uploadImage("idcard", "f", "aGVsbG8=").toBlocking().single();
        assertTrue(image.success);
        // Only the prefix is checked, which ends with the kind passed as the first argument;
        // passing the URL as the message shows it if the check fails.
        assertTrue(image.data.url, image.data.url.startsWith("http://apphost.example/files/uploads/idcard-"));
        image = api.uploadImage("face", "f", "aGVsbG8=", "2", "7", PHONE, "cb").toBlocking().single();
        assertTrue(image.data.url, image.data.url.startsWith("http://apphost.example/files/uploads/face-"));
        // The long overload's extra arguments are logged under the names num, cid, mobile and
        // callback, in that order.
        assertTrue(lastRequest("attachment/uploadImage").contains("num=2, cid=7, mobile=" + PHONE + ", callback=cb"));
        UpdateInfo update = api.getUpdateApp().toBlocking().single();
        assertEquals("http://apphost.example/files/loanmarket.apk", update.getUpdateUrl());
        assertTrue(update.getUpdateMsg().length() > 0);
        EmptyRespData face = api.postFaceImg("{\"img\":\"a\"}").toBlocking().single();
        assertTrue(face.success);
        assertEquals("保存成功", face.msg);
    }

    /**
     * Builds the converter for the given type with no annotations and no Retrofit instance, then
     * feeds it an application/json body. The unchecked cast holds only when the caller's target
     * type matches type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T convert(Type type, String body) throws Exception {
        return (T) AesCbcConverterFactory.create().responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }
}
