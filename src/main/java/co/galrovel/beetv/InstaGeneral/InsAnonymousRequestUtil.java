/*
 * Gathers Instagram posts for a venue display. searchInTags stores the request's query hash, base
 * headers and identifier lists in static fields. It then fetches the venue's profile timeline,
 * then each hashtag's media page, and finally downloads media bytes for every post in the output
 * list. Both page fetches pass their media edges to convertEdgesToPosts. That method requests each
 * post's details by shortcode and turns them into one PostVO per image or video, skipping posts
 * already seen, already held by the caller or owned by blocked accounts. The cookie and csrftoken
 * come from the profile cookie request's Set-Cookie headers and are added to later page and detail
 * requests.
 */
package co.galrovel.beetv.InstaGeneral;

import android.annotation.SuppressLint;

import co.galrovel.beetv.MainActivity;
import co.galrovel.beetv.Model.HashtagVO;
import co.galrovel.beetv.Model.InstagramRequestVO;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Model.StoryVO;
import co.galrovel.beetv.Model.Venue;
import co.galrovel.beetv.Service.FourSquareService;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class InsAnonymousRequestUtil {
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    /**
     * Set from the request at the start of each run and passed with every post-detail request in
     * getDetails.
     */
    private static String queryHashShortCut;
    /**
     * Base headers copied into each request. searchInTags must set it before any request, because
     * copying a null map fails.
     */
    private static Map<String, String> headersStatic;
    /**
     * Cookie header value built once from Set-Cookie headers. It is never cleared here, so it
     * carries over to later runs.
     */
    private static String cookie;
    /**
     * Sent as x-csrftoken, and taken from the same Set-Cookie values as the cookie.
     */
    private static String csrftoken;
    /**
     * Identifiers of PostVOs added during the current run, cleared when a run starts. It spans the
     * profile and all hashtag requests, so a post reached twice is added once.
     */
    private static final Set<String> addedPostIdentifiers = new HashSet<>();

    /**
     * Expands each media edge into posts, in order. An edge is skipped before any network call
     * when its node id was already added, is listed by the caller as existing, or belongs to a
     * blocked owner. Otherwise its shortcode is fetched, and any returned post whose identifier
     * was already added is dropped. Example: a carousel with id 123 and three children yields 123,
     * 123_0 and 123_1; if the same media later appears under a hashtag, the edge check on 123
     * skips it.
     */
    private static void convertEdgesToPosts(Edge[] posts, List<PostVO> result) {
        for (Edge edge : posts) {
            if (addedPostIdentifiers.contains(edge.getNode().getId())
                    || existingPostIdentifiers.contains(edge.getNode().getId())
                    || blockedPostAccountIdentifiers.contains(edge.getNode().getOwner().getId()))
                continue;

            List<PostVO> postVOs = generatePostFromResponse(edge.getNode().getShortcode());
            if(postVOs == null || postVOs.isEmpty())
                continue;

            List<PostVO> postVOsToAdd = new ArrayList<>();

            for(PostVO postVO : postVOs) {
                if(addedPostIdentifiers.contains(postVO.getIdentifier())) {
                    continue;
                }
                postVOsToAdd.add(postVO);
            }
            result.addAll(postVOsToAdd);

            // Identifiers are recorded only after the posts are added, and the next edge sees
            // them.
            for(PostVO postVO : postVOsToAdd) {
                addedPostIdentifiers.add(postVO.getIdentifier());
            }
        }
    }

    /**
     * Returns a fresh copy of the base headers, so each caller can put its own referer without
     * changing headersStatic. Cookie and x-csrftoken are added only when non-empty.
     */
    private static Map<String, String> createStaticHeaders() {
        Map<String, String> headers = new HashMap<>(headersStatic);
        if (cookie != null && !cookie.isEmpty())
            headers.put("cookie", cookie);
        if (csrftoken != null && !csrftoken.isEmpty())
            headers.put("x-csrftoken", csrftoken);
        return headers;
    }

    /**
     * Fetches the post's media URL synchronously and stores the body bytes on the post. Every
     * failure is logged and swallowed, leaving the media content unset. The three tags distinguish
     * a body read failure, a non-success status and a failed call.
     */
    private static void downloadPostMedia(PostVO postVO) {
        Call<ResponseBody> call = FourSquareService.rfInstaGzip.create(FourSquareService.class)
                .downloadFileWithDynamicUrlAsync(postVO.getPostMediaUrl());

        try {
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                try {
                    postVO.setMediaContent(response.body().bytes());
                } catch (Exception e) {
                    logWarn("InsAnonymousRequestUtil downloadPostMedia failed! Url: " + postVO.getPostMediaUrl(), e, "downloadPostMedia 1");
                }
            } else {
                logWarn("InsAnonymousRequestUtil downloadPostMedia failed! Url: " + postVO.getPostMediaUrl(), "downloadPostMedia 2");
            }
        } catch (Exception e) {
            logWarn("InsAnonymousRequestUtil downloadPostMedia failed! Url: " + postVO.getPostMediaUrl() + " Exc: " + e.getMessage(), "downloadPostMedia 3");
        }
    }

    /**
     * Turns one post's detail response into PostVOs: one per child for a carousel, otherwise one.
     * Returns null when the details can't be fetched or hold no shortcode_media. Connection resets
     * and malformed JSON return null without logging; other errors are logged first and then also
     * end in null.
     */
    private static List<PostVO> generatePostFromResponse(String codeDetailPage) {
        InsResponse insResponse = null;
        try {
            insResponse = getDetails(codeDetailPage);
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("Connection reset"))
                return null;
            else if (e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")) {
                return null;
            } else if(e.getCause() instanceof MalformedJsonException) {
                return null;
            }
            logWarn("InsAnonymousRequestUtil generatePostFromResponse getDetails failed! code : " + codeDetailPage, e, "generatePostFromResponse");
        }

        if (insResponse == null || insResponse.getData() == null || insResponse.getData().getShortcode_media() == null) return null;

        List<PostVO> postVOs = new ArrayList<>();
        ShortcodeMedia shortcodeMedia = insResponse.getData().getShortcode_media();
        PostVO postVO;
        // Owner fields stay null when the response has no owner.
        String postAccountId = null;
        String postAccountName = null;
        String postAccountImageUrl = null;
        // Stays zero when the like count is missing.
        int likes = 0;

        if (shortcodeMedia.getOwner() != null) {
            // A blank or missing full name falls back to the username.
            if(shortcodeMedia.getOwner().getFull_name()!=null && !shortcodeMedia.getOwner().getFull_name().trim().isEmpty())
                postAccountName = shortcodeMedia.getOwner().getFull_name();
            else
                postAccountName = shortcodeMedia.getOwner().getUsername();
            postAccountImageUrl = shortcodeMedia.getOwner().getProfile_pic_url();
            postAccountId = shortcodeMedia.getOwner().getId();
        }

        if (shortcodeMedia.getEdge_media_preview_like() != null && shortcodeMedia.getEdge_media_preview_like().getCount() != null)
            likes = shortcodeMedia.getEdge_media_preview_like().getCount();

        // A carousel with at least one child produces one post per child; an empty child array
        // goes to the single-media branch.
        if (shortcodeMedia.getEdge_sidecar_to_children() != null &&
                shortcodeMedia.getEdge_sidecar_to_children().getEdges().length > 0) {
            int childIndex = 0;
            // The first child keeps the plain media id, the following ones get an index suffix
            String idSuffix = "";
            String previewUrl = null;
            String desc = null;
            for (Edge edge : shortcodeMedia.getEdge_sidecar_to_children().getEdges()) {
                Node node = edge.getNode();
                String postUrl;
                String postMediaType;
                // A video child uses its video URL as media and its display image as preview; a
                // photo child uses the display image and no preview. The media type is null when
                // the chosen URL is missing.
                if (node.isIs_video()) {
                    postUrl = node.getVideo_url();
                    postMediaType = postUrl == null ? null : "video";
                    previewUrl = node.getDisplay_url();
                } else {
                    postUrl = node.getDisplay_url();
                    postMediaType = postUrl == null ? null : "photo";
                    previewUrl = null;
                }

                // The description comes from the parent post, so every child gets the same text.
                // It is the first caption, or else the first comment, but only when that comment's
                // author is the post owner.
                EdgeMediaToCaption edgeMediaToCaption = shortcodeMedia.getEdge_media_to_caption();
                if (edgeMediaToCaption != null && edgeMediaToCaption.getEdges() != null && edgeMediaToCaption.getEdges().length > 0)
                    desc = edgeMediaToCaption.getEdges()[0].getNode().getText();
                else if (shortcodeMedia.getEdge_media_to_comment() != null && shortcodeMedia.getEdge_media_to_comment().getEdges().length > 0) {
                    Edge descriptionEdge = shortcodeMedia.getEdge_media_to_comment().getEdges()[0];
                    if (shortcodeMedia.getOwner() != null && descriptionEdge.getNode().getOwner().getId().equals(shortcodeMedia.getOwner().getId()))
                        desc = descriptionEdge.getNode().getText();
                }

                // Clearing the calendar puts it at the epoch. Setting SECOND to the full timestamp
                // lets the lenient calendar roll the excess into larger fields, so 86400 becomes
                // midnight UTC one day after the epoch.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.clear();
                calendar.set(Calendar.SECOND, shortcodeMedia.getTaken_at_timestamp());
                postVO = new PostVO(shortcodeMedia.getId() + idSuffix, postAccountId, postAccountImageUrl, postAccountName, null, desc, postUrl,
                        formatter.format(calendar.getTime()), "Instagram", postMediaType, previewUrl, likes, codeDetailPage);

                postVOs.add(postVO);
                // The suffix changes only after the post is built, so the first child keeps the
                // bare id.
                idSuffix = "_" + childIndex;
                childIndex++;
            }
        } else {
            // A single photo or video follows the same rules as a child, with the post id left
            // unsuffixed.
            String postUrl = null;
            String postMediaType = null;
            String previewUrl = null;
            String desc = null;

            if (shortcodeMedia.isIs_video()) {
                postUrl = shortcodeMedia.getVideo_url();
                postMediaType = postUrl == null ? null : "video";
                previewUrl = shortcodeMedia.getDisplay_url();
            } else {
                postUrl = shortcodeMedia.getDisplay_url();
                postMediaType = postUrl == null ? null : "photo";
            }

            EdgeMediaToCaption edgeMediaToCaption = shortcodeMedia.getEdge_media_to_caption();
            if (edgeMediaToCaption != null && edgeMediaToCaption.getEdges() != null && edgeMediaToCaption.getEdges().length > 0)
                desc = edgeMediaToCaption.getEdges()[0].getNode().getText();
            else if (shortcodeMedia.getEdge_media_to_comment()!=null && shortcodeMedia.getEdge_media_to_comment().getEdges().length > 0) {
                Edge descriptionEdge = shortcodeMedia.getEdge_media_to_comment().getEdges()[0];
                if (shortcodeMedia.getOwner() != null && descriptionEdge.getNode().getOwner().getId().equals(shortcodeMedia.getOwner().getId()))
                    desc = descriptionEdge.getNode().getText();
            }

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.clear();
            calendar.set(Calendar.SECOND, shortcodeMedia.getTaken_at_timestamp());
            postVO = new PostVO(shortcodeMedia.getId(), postAccountId, postAccountImageUrl, postAccountName, null, desc, postUrl,
                    formatter.format(calendar.getTime()), "Instagram", postMediaType, previewUrl, likes, codeDetailPage);

            postVOs.add(postVO);
        }

        return postVOs;
    }

    /**
     * Requests one post's details, passing queryHashShortCut and a variables JSON that holds the
     * shortcode and comment counts. Returns null when the body is null, as Retrofit leaves it on
     * an error status. Network and parse errors propagate to generatePostFromResponse.
     */
    private static InsResponse getDetails(String code) throws Exception {
        Map<String, String> headers = createStaticHeaders();
        // The referer is the post's own page on the site, built from the shortcode.
        String referer = "https://www.instagram.com/p/" + code + "/";
        headers.put("referer", referer);

        JSONObject jo = new JSONObject();
        jo.put("shortcode", code);
        jo.put("child_comment_count", 3);
        jo.put("fetch_comment_count", 40);
        jo.put("parent_comment_count", 20);
        jo.put("has_threaded_comments", true);

        Call<String> call = FourSquareService.rfInstaGzip.create(FourSquareService.class)
                        .makeRequest(headers, queryHashShortCut, jo.toString());

        Response<String> response = call.execute();
        String responseString = response.body();
        if(responseString==null)
            return null;

        JsonReader reader = new JsonReader(new StringReader(responseString));
        // Lenient reading accepts JSON that strict Gson parsing would reject.
        reader.setLenient(true);
        TypeToken<InsResponse> typeToken = new TypeToken<InsResponse>() {
        };
        return new GsonBuilder().create().fromJson(reader, typeToken.getType());
    }

    /**
     * Sends a profile request for the account and keeps only its Set-Cookie headers; the body is
     * ignored. A failure here propagates out of makeRequestForOwnPage before the profile page is
     * fetched.
     */
    private static void getRulingForContent(String instaAccountId, String instaPageUrl) throws IOException {
        Map<String, String> headers = createStaticHeaders();
        headers.put("referer", instaPageUrl);

        Call<String> call = FourSquareService.rfInstaGzip.create(FourSquareService.class)
                .makeRequestForRulling(headers, "PROFILE", instaAccountId);
        Response<String> response = call.execute();
        readAndCombineSetCookie(response.headers());
    }

    /**
     * Replaced at each run with a copy of the caller's identifiers for posts it already holds;
     * edges with these node ids are skipped.
     */
    private static Set<String> existingPostIdentifiers = new HashSet<>();
    /**
     * Owner account ids whose posts are skipped, copied from the request at each run.
     */
    private static Set<String> blockedPostAccountIdentifiers = new HashSet<>();

    /**
     * True only while searchInTags runs, and reset in its finally block.
     */
    private static boolean isRunning;

    public static boolean isRunning() {
        return isRunning;
    }

    /**
     * Prints the stack trace to standard error and also appends it to the logged message.
     */
    private static void logWarn(String message, Exception e, String tag) {
        StringWriter errors = new StringWriter();
        e.printStackTrace();
        e.printStackTrace(new PrintWriter(errors));
        logWarn(message + " Ex: " + errors, tag);
    }

    /**
     * Needs MainActivity.mainActivity to be set; otherwise the logging call itself throws.
     */
    private static void logWarn(String message, String tag) {
        MainActivity.mainActivity.phiLogWarn(message, tag);
    }

    /**
     * Fetches the hashtag page, with the tag page as referer, and passes its media edges to
     * convertEdgesToPosts. Parse errors, a non-ok status and a failed response are logged and end
     * the call without adding posts. Exceptions from the call itself propagate to searchInTags.
     */
    private static void makeRequestForHashtag(HashtagVO hashtagVO, List<PostVO> postVOs) throws Exception {
        InsResponse insResponse;
        Map<String, String> headers = createStaticHeaders();
        String referer = "https://www.instagram.com/explore/tags/" + hashtagVO.getHashtag() + "/";
        headers.put("referer", referer);
        Response<String> response = FourSquareService.rfInstaGzip.create(FourSquareService.class)
                        .makeRequestForHashtag(headers, hashtagVO.getHashtag()).execute();
        if (response.isSuccessful()) {
            try {
                String json = response.body();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                TypeToken<InsResponse> typeToken = new TypeToken<InsResponse>() {
                };
                insResponse = new GsonBuilder().create().fromJson(reader, typeToken.getType());
            } catch (Exception e) {
                // Connection resets and malformed JSON end the call without a log; other parse
                // errors are logged.
                if(e.getMessage().contains("Connection reset"))
                    return;
                else if (e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")) {
                    return;
                } else if(e.getCause() instanceof MalformedJsonException) {
                    return;
                }
                logWarn("InsAnonymousRequestUtil makeRequestForHashtag Parse response Json failed! tagName: " + hashtagVO.getHashtag(), e, "makeRequestForHashtag 1");
                return;
            }
            if (insResponse == null) return;

            // Only a status of ok, in any letter case, is read; a missing status counts as
            // failure.
            if (insResponse.getStatus() != null && insResponse.getStatus().equalsIgnoreCase("ok")) {
                InsData insData = insResponse.getData();
                if (insData != null) {
                    InsHashtag tag = insData.getHashtag();
                    if (tag != null) {
                        if (tag.getEdge_hashtag_to_media() != null && tag.getEdge_hashtag_to_media().getEdges() != null)
                            convertEdgesToPosts(tag.getEdge_hashtag_to_media().getEdges(), postVOs);
                    }
                }
            } else {
                logWarn("InsAnonymousRequestUtil makeRequestForHashtag failed!  tagName: " + hashtagVO.getHashtag() + "  insResponse.getStatus( ): " + insResponse.getStatus(), "makeRequestForHashtag 2");
            }
        } else {
            logWarn("InsAnonymousRequestUtil makeRequestForHashtag failed!  tagName: " + hashtagVO.getHashtag() + " resCode: " + response.code(), "makeRequestForHashtag 3");
        }
    }

    /**
     * Fetches the venue's profile by username and passes its timeline edges to
     * convertEdgesToPosts. Failures end the same way as in makeRequestForHashtag.
     */
    private static void makeRequestForOwnPage(Venue venue, List<PostVO> postVOs) throws Exception {
        // Collects the session cookies used by the following requests
        getRulingForContent(venue.getInstaAccountId(), venue.getInstaPage());

        InsResponse insResponse;
        // Built after the cookie request, so the headers carry any cookie and csrftoken it just
        // set.
        Map<String, String> headers = createStaticHeaders();
        headers.put("referer", venue.getInstaPage());
        Response<String> response = FourSquareService.rfInstaGzip.create(FourSquareService.class)
                        .makeRequestForProfile(headers, venue.getInstaUsername()).execute();

        if (response.isSuccessful()) {
            try {
                String json = response.body();
                JsonReader reader = new JsonReader(new StringReader(json));
                reader.setLenient(true);
                TypeToken<InsResponse> typeToken = new TypeToken<InsResponse>() {
                };
                insResponse = new GsonBuilder().create().fromJson(reader, typeToken.getType());
            } catch (Exception e) {
                if(e.getMessage().contains("Connection reset"))
                    return;
                else if (e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")) {
                    return;
                } else if(e.getCause() instanceof MalformedJsonException) {
                    return;
                }
                logWarn("InsAnonymousRequestUtil makeRequestForOwnPage Parse response Json failed! instagramId: " + venue.getInstaAccountId(), e, "makeRequestForOwnPage 1");
                return;
            }
            if (insResponse == null) return;

            if (insResponse.getStatus() != null && insResponse.getStatus().equalsIgnoreCase("ok")) {
                InsData insData = insResponse.getData();
                if (insData != null) {
                    InsUser insUser = insData.getUser();
                    if (insUser != null) {
                        if (insUser.getEdge_owner_to_timeline_media() != null && insUser.getEdge_owner_to_timeline_media().getEdges() != null)
                            convertEdgesToPosts(insUser.getEdge_owner_to_timeline_media().getEdges(), postVOs);
                    }
                }
            } else {
                logWarn("InsAnonymousRequestUtil makeRequestForOwnPage failed! instagramId: " + venue.getInstaAccountId() + "  insResponse.getStatus( ): " + insResponse.getStatus(), "makeRequestForOwnPage 2");
            }
        } else {
            logWarn("InsAnonymousRequestUtil makeRequestForOwnPage failed! instagramId: " + venue.getInstaAccountId() + " resCode: " + response.code(), "makeRequestForOwnPage 3");
        }
    }

    /**
     * Builds the cookie only while it is still null, so the first response with a non-empty
     * Set-Cookie list sets it for the rest of the process. The value starts with ig_nrcb=1 and
     * keeps five named cookies, each cut at its first semicolon; other attributes and cookies are
     * dropped. Example: csrftoken=xyz; Path=/; Secure adds csrftoken=xyz; and csrftoken becomes
     * xyz.
     */
    private static void readAndCombineSetCookie(Headers headers) {
        List<String> rulingSetCookie = headers.toMultimap().get("Set-Cookie"); //These will be added to the cookie variable below
        if (cookie == null && rulingSetCookie != null && !rulingSetCookie.isEmpty()) {
            StringBuilder newValue = new StringBuilder();
            newValue.append("ig_nrcb=1; ");
            for (String text : rulingSetCookie) {
                // The checks run in this order, and each header adds at most one cookie: the first
                // listed name it contains.
                if (text.contains("ig_did=")) {
                    newValue.append("ig_did=");
                    newValue.append(text.split("ig_did=")[1].split(";")[0]);
                    newValue.append("; ");
                } else if (text.contains("dpr=")) {
                    newValue.append("dpr=");
                    newValue.append(text.split("dpr=")[1].split(";")[0]);
                    newValue.append("; ");
                } else if (text.contains("datr=")) {
                    newValue.append("datr=");
                    newValue.append(text.split("datr=")[1].split(";")[0]);
                    newValue.append("; ");
                } else if (text.contains("mid=")) {
                    newValue.append("mid=");
                    newValue.append(text.split("mid=")[1].split(";")[0]);
                    newValue.append("; ");
                } else if (text.contains("csrftoken=")) {
                    newValue.append("csrftoken=");
                    newValue.append(text.split("csrftoken=")[1].split(";")[0]);
                    newValue.append("; ");
                }
            }
            // csrftoken stays null when no csrftoken cookie arrived. The cookie is still set, so
            // later responses are not read again.
            csrftoken = newValue.toString().contains("csrftoken=") ? newValue.toString().split("csrftoken=")[1].split(";")[0] : null;
            cookie = newValue.toString();
        }
    }

    /**
     * Runs one collection pass that appends to postVOs. The own profile comes first when an
     * account id is given, then each hashtag in list order. Media is then downloaded for every
     * post in postVOs, including any the caller put there earlier. Each profile or hashtag failure
     * is logged, and the pass goes on.
     */
    public static void searchInTags(List<PostVO> postVOs, List<StoryVO> storyVOs, InstagramRequestVO instagramRequestVO) {
        try {
            isRunning = true;
            // Cleared so duplicate checks cover only this pass.
            addedPostIdentifiers.clear();
            Venue venue = instagramRequestVO.getVenue();

            queryHashShortCut = instagramRequestVO.getQueryHashShortCut();
            headersStatic = instagramRequestVO.getHeadersStatic();
            List<HashtagVO> hashtags = instagramRequestVO.getHashtags();
            // The copies leave the caller's lists unchanged and give hash lookups for the edge
            // checks.
            existingPostIdentifiers = new HashSet<>(instagramRequestVO.getExistingPostIdentifiers());
            blockedPostAccountIdentifiers = new HashSet<>(instagramRequestVO.getBlockedPostAccountIdentifiers());

            if (venue.getInstaAccountId() != null) {
                try {
                    makeRequestForOwnPage(venue, postVOs);
                } catch (Exception e) {
                    logWarn("InsAnonymousRequestUtil makeRequestForOwnPage failed! InstaAccountId: " + venue.getInstaAccountId(), e, "makeRequestForOwnPage");
                }
            }
            for (HashtagVO tag : hashtags) {
                try {
                    makeRequestForHashtag(tag, postVOs);
                } catch (Exception e) {
                    logWarn("InsAnonymousRequestUtil makeRequestForHashtag failed! tagName: " + tag.getHashtag(), e, "makeRequestForHashtag");
                }
            }
            // Downloads run one at a time, only after all posts are gathered.
            for (PostVO postVO : postVOs) {
                downloadPostMedia(postVO);
            }
        } catch (Exception e) {
            logWarn("InsAnonymousRequestUtil searchInTags failed" + instagramRequestVO, e, "searchInTags");
        } finally {
            // Reset even when the pass fails, so the flag is not left true.
            isRunning = false;
        }
    }
}
