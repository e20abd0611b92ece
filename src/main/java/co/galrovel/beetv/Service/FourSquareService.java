/*
 * Declares the app's HTTP calls as one Retrofit interface and builds the Retrofit instances they
 * are created from: one for the app's REST server, one for the log server, and clients for
 * Instagram. A caller picks the instance whose base URL serves the endpoint group it needs and
 * calls create(FourSquareService.class) on it; relative paths in the annotations resolve against
 * that base URL. The base URLs are read from system properties once, when the interface's static
 * fields are initialised, so any override must be set before the interface is first used. Every
 * callback is delivered through MAIN_THREAD, which posts it to the main looper.
 */
package co.galrovel.beetv.Service;

import android.os.Handler;
import android.os.Looper;

import co.galrovel.beetv.Model.ActivityVO;
import co.galrovel.beetv.Model.AnnouncementVO;
import co.galrovel.beetv.Model.AstroDto;
import co.galrovel.beetv.Model.BorsaVO;
import co.galrovel.beetv.Model.BreakingNewsVO;
import co.galrovel.beetv.Model.CampaignVO;
import co.galrovel.beetv.Model.CinemaDTO;
import co.galrovel.beetv.Model.Credentials;
import co.galrovel.beetv.Model.GroupVO;
import co.galrovel.beetv.Model.HashtagVO;
import co.galrovel.beetv.Model.HistoryDto;
import co.galrovel.beetv.Model.InstagramRequestVO;
import co.galrovel.beetv.Model.PhiLogDto;
import co.galrovel.beetv.Model.PhiRSToken;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Model.PushToken;
import co.galrovel.beetv.Model.StoryVO;
import co.galrovel.beetv.Model.Token;
import co.galrovel.beetv.Model.Venue;
import co.galrovel.beetv.Model.Visitor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * A method only works when it is created from the Retrofit instance whose server owns its path.
 * For example, oauth/token exists on both servers but returns a different type on each.
 */
public interface FourSquareService {

    // Retrofit calls back on the main thread only where it detects Android, which it does not under Robolectric, so the executor is set here
    Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    // BeeTV API: the app's own REST server (login, venue, posts, campaigns, ...); token in the Authorization header
    Retrofit rfBeeTV = new Retrofit.Builder()
            .callbackExecutor(MAIN_THREAD)
            .baseUrl(System.getProperty("beetv.api.url", "https://api.beetv.co/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    // PhiRS: the log server, which also hands out its own client-credentials token
    Retrofit rfPhiRS = new Retrofit.Builder()
            .callbackExecutor(MAIN_THREAD)
            .baseUrl(System.getProperty("beetv.phirs.url", "https://phirs.beetv.co/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    // Instagram web endpoints; this one unzips bodies itself when the caller's headers asked for gzip (okhttp then does not)
    Retrofit rfInstaGzip = new Retrofit.Builder()
            .callbackExecutor(MAIN_THREAD)
            .baseUrl(System.getProperty("beetv.instagram.url", "https://www.instagram.com/"))
            .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                // The request is sent unchanged; the decision to unzip is made on the response.
                Request request = chain.request();
                okhttp3.Response response = chain.proceed(request);
                String acceptEncoding = request.header("Accept-Encoding");
                ResponseBody body = response.body();
                // Unzips only when all of these hold: the response has a body, the request's
                // Accept-Encoding mentions gzip (case-insensitively, so "gzip, deflate" matches),
                // and the response's Content-Encoding is exactly gzip. In every other case, such
                // as an uncompressed or "br" answer, the response is passed on as it is.
                if (body == null || acceptEncoding == null || !acceptEncoding.toLowerCase().contains("gzip")
                        || !"gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                    // Returning here leaves the body unread, so it is still there for the
                    // converter.
                    return response;
                }
                // Both headers are dropped because the new body is the decompressed stream: its
                // encoding is gone and its length is unknown, hence -1. The content type is kept.
                // Decompression is lazy and happens as the converter reads the stream.
                return response.newBuilder()
                        .removeHeader("Content-Encoding")
                        .removeHeader("Content-Length")
                        .body(ResponseBody.create(body.contentType(), -1L,
                                Okio.buffer(Okio.source(new GZIPInputStream(body.source().inputStream())))))
                        .build();
            }).build())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    // Instagram web endpoints (graphql queries answered as text)
    Retrofit rfInstaStr = new Retrofit.Builder()
            .callbackExecutor(MAIN_THREAD)
            .baseUrl(System.getProperty("beetv.instagram.url", "https://www.instagram.com/"))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    // Instagram web pages (HTML read as it comes): the same client
    Retrofit rfInsta = rfInstaStr;

    // BeeTV API
    @POST("oauth/token")
    Call<Token> oauthWithCode(@Body Credentials credentials);

    /**
     * Takes the same Credentials and returns the same Token type as oauthWithCode.
     */
    @POST("users")
    Call<Token> createUser(@Body Credentials credentials);

    /**
     * For this and every following BeeTV call, the token string is sent as the full Authorization
     * value; nothing is prefixed here, so the caller must pass the exact header value.
     */
    @POST("venues/validate")
    Call<Venue> validateVenue(@Header("Authorization") String token, @Body Venue venue);

    /**
     * The answer has no body; only the status tells success.
     */
    @POST("devices")
    Call<Void> createDevice(@Header("Authorization") String token, @Body PushToken pushToken);

    @POST("venues/blocked-visitors")
    Call<Void> blockVisitor(@Header("Authorization") String token, @Body Visitor visitor);

    /**
     * date goes into the query string as ?date=...; Retrofit omits the parameter when date is
     * null. venueId is URL-encoded into the path.
     */
    @GET("venues/{venueId}/activities")
    Call<List<ActivityVO>> getActivities(@Header("Authorization") String token, @Path("venueId") String venueId, @Query("date") String date);

    /**
     * Menus are returned as ActivityVO, the same type getActivities uses.
     */
    @GET("venues/{venueId}/menus")
    Call<List<ActivityVO>> getMenus(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/announcements")
    Call<List<AnnouncementVO>> getAnnouncements(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/astro")
    Call<List<AstroDto>> getAstroList(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/borsa")
    Call<List<BorsaVO>> getBorsa(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/bottom-groups")
    Call<List<GroupVO>> getBottomGroups(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/breaking-news")
    Call<List<BreakingNewsVO>> getBreakingNews(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/campaigns")
    Call<List<CampaignVO>> getCampaigns(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/cinema")
    Call<List<CinemaDTO>> getCinemaList(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/hashtags")
    Call<List<HashtagVO>> getHashtags(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/history")
    Call<List<HistoryDto>> getHistoryList(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/posts")
    Call<List<PostVO>> getPosts(@Header("Authorization") String token, @Path("venueId") String venueId);

    @GET("venues/{venueId}/stories")
    Call<List<StoryVO>> getStories(@Header("Authorization") String token, @Path("venueId") String venueId);

    /**
     * Fetches one InstagramRequestVO rather than a list; saveInstaPost posts the same type back.
     */
    @GET("venues/{venueId}/instagram-request")
    Call<InstagramRequestVO> getInstagramRequestData(@Header("Authorization") String token, @Path("venueId") String venueId);

    @POST("venues/instagram-posts")
    Call<Void> saveInstaPost(@Header("Authorization") String token, @Body InstagramRequestVO instagramRequestVO);

    // any file: activity media (BeeTV) and Instagram post media
    @Streaming
    @GET
    Call<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String fileUrl);

    // PhiRS
    @POST("oauth/token")
    Call<PhiRSToken> getPhiRSToken(@Header("Authorization") String basicAuth, @Query("grant_type") String grantType);

    /**
     * Like getPhiRSToken, this path must be called through rfPhiRS.
     */
    @POST("logs")
    Call<Void> savePhiLog(@Header("Authorization") String token, @Body PhiLogDto phiLogDto);

    // Instagram: JSON endpoints
    @GET("api/v1/tags/logged_out_web_info/")
    Call<String> makeRequestForHashtag(@HeaderMap Map<String, String> headers, @Query("tag_name") String tagName);

    /**
     * Headers come from the caller's map. When this is created from rfInstaGzip, a map with
     * Accept-Encoding: gzip makes the interceptor above unzip the answer. The scalars converter,
     * added before Gson, turns the body into a String.
     */
    @GET("api/v1/users/web_profile_info/")
    Call<String> makeRequestForProfile(@HeaderMap Map<String, String> headers, @Query("username") String username);

    /**
     * Both query values are sent as given and URL-encoded by Retrofit.
     */
    @GET("api/v1/web/get_ruling_for_content/")
    Call<String> makeRequestForRulling(@HeaderMap Map<String, String> headers, @Query("content_type") String contentType, @Query("target_id") String targetId);

    /**
     * makeRequest and makeRequestStory hit the same path with the same parameters. Which query
     * runs is set only by queryHash and the variables string, which Retrofit URL-encodes.
     */
    @GET("graphql/query/")
    Call<String> makeRequest(@HeaderMap Map<String, String> headers, @Query("query_hash") String queryHash, @Query("variables") String variables);

    @GET("graphql/query/")
    Call<String> makeRequestStory(@HeaderMap Map<String, String> headers, @Query("query_hash") String queryHash, @Query("variables") String variables);

    /**
     * Returns the raw ResponseBody instead of a String, so the caller reads the body itself and
     * must close it.
     */
    @GET("graphql/query/")
    Call<ResponseBody> makeRequestForLocation(@HeaderMap Map<String, String> headers, @Query("query_hash") String queryHash, @Query("variables") String variables);

    // Instagram: HTML pages
    @GET("p/{code}/")
    Call<ResponseBody> getInstaDetails(@HeaderMap Map<String, String> headers, @Path("code") String code);

    /**
     * The same page as the overload above, sent without extra headers.
     */
    @GET("p/{code}/")
    Call<ResponseBody> getInstaDetails(@Path("code") String code);

    /**
     * An overload of the graphql makeRequest, told apart only by its single path parameter.
     */
    @GET("explore/tags/{tag}/")
    Call<ResponseBody> makeRequest(@Path("tag") String tag);

    @GET("explore/locations/{locationId}/")
    Call<ResponseBody> makeRequestForLocationPage(@Path("locationId") String locationId);

    /**
     * An absolute URL replaces the base URL completely; a relative one resolves against it.
     */
    @GET
    Call<ResponseBody> makeRequestForOwnPage(@Url String instaPage);
}
