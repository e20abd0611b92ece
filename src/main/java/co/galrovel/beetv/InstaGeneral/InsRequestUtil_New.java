/*
 * Collects Instagram posts for a venue. It fetches hashtag, profile and location pages, cuts out
 * the JSON embedded after "window._sharedData =" in each page, and turns every listed post into
 * PostVO objects through a second fetch of that post's own page. searchInTags is the only public
 * entry point: it resets the shared static identifier set, runs the hashtag request once per
 * hashtag, then runs the profile and location requests when the venue has those ids, and all of
 * them append into one list. Each page method drops unpublished posts and blocked owners before
 * the per-post fetch. It also drops any PostVO whose identifier is already in the shared set, so a
 * post reached from two sources is kept once. Connection resets and malformed JSON end a step
 * silently, while other failures are logged through MainActivity and skipped.
 */
package co.galrovel.beetv.InstaGeneral;

import co.galrovel.beetv.MainActivity;
import co.galrovel.beetv.Model.HashtagVO;
import co.galrovel.beetv.Model.InstagramRequestVO;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Model.Venue;
import co.galrovel.beetv.Service.FourSquareService;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * All members are static; the only state between calls is the identifier set below.
 */
public class InsRequestUtil_New {


    /**
     * Holds the identifiers of PostVOs already appended during the current searchInTags call. It
     * is replaced with a fresh set at the start of each call. Every page method both checks and
     * extends it, so it must be assigned before any of them runs, because they use it directly.
     */
    private static Set<String> addedPostVOIdentifiers;



    /**
     * Fetches one post's page by its URL code and converts it into PostVOs: one per child for a
     * sidecar post, one for a plain post. Returns null when the fetch ends in a connection reset
     * or malformed JSON, when shortcode_media is missing, or when a hashtag is given and the
     * caption lacks it. Returns an empty list when a plain post's video URL contains "0_0_0_".
     * Every caller treats null and empty alike and skips the post.
     */
    private static List<PostVO>  generatePostVOFromResponse(String postUrlIdentifier,HashtagVO hashtagVO){

        List<PostVO> postVOs = new ArrayList<PostVO>();

        // No time zone is set on this formatter, so dates are written in the device's default zone
        // and carry no offset suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");


        InsResponse insResponse = null;
        // Any exception not matched below is logged, and insResponse stays null, which leads to
        // the final null return.
        try {
            insResponse = getDetails(postUrlIdentifier);
        } catch (Exception e) {
            // A reset can arrive directly or wrapped as the cause, so both are checked. Resets and
            // malformed JSON end this post without a log entry.
            if (e instanceof SocketException && e.getMessage().contains("Connection reset")) {
                return null;
            }
            if (e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")) {
                return null;
            }
            if(e instanceof MalformedJsonException || e.getCause() instanceof MalformedJsonException) {
                return null;
            }
            logWarn("generatePostVOFromResponse getDetails failed! code : " + postUrlIdentifier, e, "generatePostVOFromResponse_new");
        }

        // Every later step reads shortcode_media; without it the method falls through to return
        // null.
        if(insResponse!=null && insResponse.getGraphql() != null && insResponse.getGraphql().getShortcode_media() != null ) {


            ShortcodeMedia shortcodeMedia = insResponse.getGraphql().getShortcode_media();
            String fullName = null;
            String profilePicUrl = null;
            String ownerIdentifier = null;

            // The display name falls back to the username when the full name is null or blank.
            // With no owner, all three owner fields stay null.
            if (shortcodeMedia.getOwner() != null) {
                fullName = shortcodeMedia.getOwner().getFull_name();
                if (fullName == null || fullName.trim().isEmpty())
                    fullName = shortcodeMedia.getOwner().getUsername();

                profilePicUrl = shortcodeMedia.getOwner().getProfile_pic_url();
                ownerIdentifier = shortcodeMedia.getOwner().getId();
            }

            // A missing like edge or a null count leaves the like count at 0.
            int likeCount = 0;
            if (shortcodeMedia.getEdge_media_preview_like() != null
                    && shortcodeMedia.getEdge_media_preview_like().getCount() != null) {
                likeCount = shortcodeMedia.getEdge_media_preview_like().getCount();
            }

            //sidecar
            //this is the case where we have sides cards, Instagram calls them like this. All available images or videos are in the children
            if (shortcodeMedia.getEdge_sidecar_to_children() != null && shortcodeMedia.getEdge_sidecar_to_children().getEdges().length > 0) {

                // The caption is recomputed from the parent post on each pass, so every child
                // carries the same caption.
                Edge[] childs = shortcodeMedia.getEdge_sidecar_to_children().getEdges();

                String mediaUrl = null;
                String caption = null;
                String previewPictUrl = null;
                // The suffix changes only after a PostVO is added, and count starts at 0. Worked
                // example: three kept children of post 42 get ids "42", "42_0" and "42_1". A
                // skipped child uses up no suffix.
                String idSuffix = "";
                int count=0;
                for (Edge child : childs) {
                    Node child_node = child.getNode();


                    String type = null;
                    // When the chosen URL is null, type stays null, and the PostVO is still built
                    // with a null media URL and type.
                    if (child_node.isIs_video()) {

                        mediaUrl = child_node.getVideo_url();
                        if (mediaUrl != null) {
                            type = "video";
                        }
                        // A video child carries its display image as the preview picture; a photo
                        // child has no preview, so the value left by an earlier video child is
                        // cleared.
                        previewPictUrl = child_node.getDisplay_url();
                    } else {
                        mediaUrl = child_node.getDisplay_url();
                        previewPictUrl = null;

                        if (mediaUrl != null) {
                            type = "photo";
                        }
                    }

                    // The caption comes from the first caption edge. Failing that, it comes from
                    // the first comment, but only when that comment's author id equals the post
                    // owner's id.
                    EdgeMediaToCaption mediaToCaption = shortcodeMedia.getEdge_media_to_caption();
                    if (mediaToCaption != null && mediaToCaption.getEdges() != null && mediaToCaption.getEdges().length > 0) {
                        caption = mediaToCaption.getEdges()[0].getNode().getText();
                    }else if (shortcodeMedia.getEdge_media_to_comment() != null && shortcodeMedia.getEdge_media_to_comment().getEdges().length > 0) {
                        Edge edge = shortcodeMedia.getEdge_media_to_comment().getEdges()[0];
                        if(edge.getNode().getOwner().getId().equals(shortcodeMedia.getOwner().getId())) {
                            caption = edge.getNode().getText();
                        }
                    }


                    // skip the post if its caption lacks the requested hashtag
                    if (hashtagVO != null && caption != null && !caption.contains("#" + hashtagVO.getHashtag())) {
                        // One mismatch rejects the whole post and discards children already built
                        // in this loop, while a null caption always passes. The test is a
                        // substring match. Worked example: hashtag "pizza" accepts a caption
                        // holding "#pizzatime", because "#pizza" occurs inside it.
                        return null;
                    }

                    // Video children whose URL contains "0_0_0_" are left out; this happens after
                    // the hashtag check.
                    if(child_node.isIs_video() && child_node.getVideo_url() != null && child_node.getVideo_url().contains("0_0_0_")) {
                        continue;
                    }

                    // A cleared calendar in the default zone starts at local midnight of
                    // 1970-01-01, which lies the zone's epoch offset away from the epoch. Adding
                    // that offset back gives epoch plus the timestamp. Worked example in a UTC+2
                    // zone with timestamp 3600: start at -7200000 ms, plus 3600 s gives -3600000,
                    // plus 7200000 gives 3600000 ms, which is 01:00 UTC and is printed as 03:00.
                    Calendar cal = Calendar.getInstance();
                    cal.clear();
                    cal.add(Calendar.SECOND, shortcodeMedia.getTaken_at_timestamp());
                    cal.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(0)); // the offset the cleared calendar started with
                    Date date = cal.getTime();

                    // All children share the owner fields, caption, date, like count and post
                    // code; only the id, media URL, type and preview differ.
                    PostVO postVO = new PostVO(
                            shortcodeMedia.getId() + idSuffix, ownerIdentifier, profilePicUrl, fullName,
                            null, caption, mediaUrl,
                            sdf.format(date), "Instagram", type, previewPictUrl, likeCount, postUrlIdentifier
                    );
                    postVOs.add(postVO);
                    idSuffix = "_" + count;
                    count++;

                }
            }else{
                // A plain post produces exactly one PostVO unless it is rejected below.
                String mediaUrl = null;
                String caption = null;
                String type = null;
                String previewPictUrl = null;
                //single images or videos
                if (shortcodeMedia.isIs_video()) {
                    mediaUrl = shortcodeMedia.getVideo_url();
                    if (mediaUrl != null) {
                        type = "video";
                    }
                    previewPictUrl = shortcodeMedia.getDisplay_url();
                } else {
                    mediaUrl = shortcodeMedia.getDisplay_url();
                    if (mediaUrl != null) {
                        type = "photo";
                    }
                }

                // Same caption rule as for sidecar children: the first caption edge, else the
                // first comment if the post owner wrote it.
                EdgeMediaToCaption mediaToCaption = shortcodeMedia.getEdge_media_to_caption();
                if (mediaToCaption != null && mediaToCaption.getEdges() != null && mediaToCaption.getEdges().length > 0) {
                    caption = mediaToCaption.getEdges()[0].getNode().getText();
                }else if (shortcodeMedia.getEdge_media_to_comment() != null && shortcodeMedia.getEdge_media_to_comment().getEdges().length > 0) {
                    Edge edge = shortcodeMedia.getEdge_media_to_comment().getEdges()[0];
                    if(edge.getNode().getOwner().getId().equals(shortcodeMedia.getOwner().getId())) {
                        caption = edge.getNode().getText();
                    }
                }


                // skip the post if its caption lacks the requested hashtag
                if (hashtagVO != null && caption != null && !caption.contains("#" + hashtagVO.getHashtag())) {
                    // As in the sidecar path, a null caption passes and the match is a substring
                    // test.
                    return null;
                }


                // The UTC calendar is cleared to the epoch, and SECOND is then set to the whole
                // timestamp. The default lenient calendar carries the excess into minutes, hours
                // and days, giving the same instant as the sidecar path. Worked example: a
                // timestamp of 90 becomes 1970-01-01 00:01:30 UTC.
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                cal.clear();
                cal.set(Calendar.SECOND, shortcodeMedia.getTaken_at_timestamp());
                Date date = cal.getTime();


                // This returns the still-empty list, which callers skip just as they skip null.
                if(shortcodeMedia.getVideo_url() != null && shortcodeMedia.getVideo_url().contains("0_0_0_")) {
                    return postVOs;
                }


                // A plain post keeps the bare media id as its identifier, with no suffix.
                PostVO postVO = new PostVO(
                        shortcodeMedia.getId(), ownerIdentifier, profilePicUrl, fullName,
                        null, caption, mediaUrl,
                        sdf.format(date), "Instagram", type, previewPictUrl, likeCount,postUrlIdentifier
                );

                postVOs.add(postVO);

                return postVOs;
            }

            // Reached after the sidecar loop; the list is empty when every child was skipped.
            return postVOs;
        }


        return null;
    }


    /**
     * Synchronously fetches the post page on the calling thread, extracts the shared-data JSON and
     * maps entry_data.PostPage[0] onto InsResponse. Returns null for a non-success response (with
     * a warning) or when parseFromScript finds no markers. A missing "entry_data" or "PostPage"
     * key makes org.json throw, and that exception goes to the caller's catch.
     */
    private static InsResponse getDetails(String code) throws Exception {

        Response<ResponseBody> response = FourSquareService.rfInsta.create(FourSquareService.class).getInstaDetails(code).execute();
        if (response.isSuccessful()) {
            String responseBody = response.body().string();

            String entryDatesStr = parseFromScript(responseBody);

            if(entryDatesStr == null) {
                return null;
            }

            JSONObject sharedData = new JSONObject(entryDatesStr);
            JSONObject entryData = (JSONObject) sharedData.get("entry_data");
            JSONArray postPageArr = entryData.getJSONArray("PostPage");

            Gson gson = new GsonBuilder()
                    .create();

            // org.json locates the first PostPage entry, and its text is handed to Gson, which
            // fills the typed InsResponse.
            JsonReader reader = new JsonReader(new StringReader(postPageArr.get(0).toString().trim()));

            // Lenient mode lets Gson accept input that strict parsing rejects, such as unquoted
            // names or single-quoted strings.
            reader.setLenient(true);

            return gson.fromJson(reader, new TypeToken<InsResponse>() {
            }.getType());

        } else {
            logWarn("getDetails failed! code : " + code, "getDetails_new");
        }

        return null;
    }


    /**
     * Logs a message with the exception's stack trace appended. A SocketTimeoutException is sent
     * as a warning and anything else as an error. The trace is also printed to standard error. The
     * else branch calls the two-argument logFailure overload, not this method.
     */
    private static void  logFailure(String message, Exception ex,String desc) {
        StringWriter errors = new StringWriter();
        ex.printStackTrace();
        ex.printStackTrace(new PrintWriter(errors));
        if(ex instanceof SocketTimeoutException) {
            logWarn(message + " Ex: " + errors.toString(), desc);
        } else {
            logFailure(message + " Ex: " + errors.toString(),desc);
        }
    }

    /**
     * Every warning goes through the static MainActivity.mainActivity instance, so that field must
     * be set before any request runs.
     */
    private static void logWarn(String message,String desc) {
        MainActivity.mainActivity.phiLogWarn(message, desc);
    }


    /**
     * Fetches the hashtag page and walks three edge lists in order: recent media, top posts and
     * content advisory. Each edge passes through the same filter, fetch and deduplicate step
     * before its PostVOs are appended to postVOs. Request failures are thrown to searchInTags;
     * parse failures are handled here.
     */
    private static void makeRequestForHashtag(HashtagVO hashtagVO, List<PostVO> postVOs, Set<String> notPublishPostIdentifiers, Set<String> blockedPostAccountIdentifiers ) throws Exception {

        Response<ResponseBody> response = FourSquareService.rfInsta.create(FourSquareService.class).makeRequest(hashtagVO.getHashtag()).execute();
        if (response.isSuccessful()) {


            InsResponse insResponse = null;
            try {
                String responseBody = response.body().string();

                String entryDatesStr = parseFromScript(responseBody);

                // If parseFromScript returned null (and already logged it), this line fails, and
                // the catch below logs the failure and leaves insResponse null.
                JsonReader reader = new JsonReader(new StringReader(entryDatesStr.trim()));

                reader.setLenient(true);

                Gson gson = new GsonBuilder()
                        .create();

                insResponse = gson.fromJson(reader, new TypeToken<InsResponse>() {
                }.getType());

            } catch (Exception ex) {
                if (ex instanceof SocketException && ex.getMessage().contains("Connection reset")) {
                    return;
                }
                if (ex.getCause() instanceof SocketException && ex.getCause().getMessage().contains("Connection reset")) {
                    return;
                }
                if(ex instanceof MalformedJsonException || ex.getCause() instanceof MalformedJsonException) {
                    return;
                }
                logWarn("InsRequestUtil makeRequest Parse response Json failed! tagName: " + hashtagVO.getHashtag(), ex, "makeRequestForHashtag_new 1");
            }

            // A null here means parsing failed, which is already logged or deliberately ignored.
            if (insResponse == null) {
                return;
            }

            if (insResponse.getEntry_data() != null && insResponse.getEntry_data().getTagPage() != null && insResponse.getEntry_data().getTagPage().length > 0) {

                TagPage tagPage = insResponse.getEntry_data().getTagPage()[0];
                if (tagPage != null) {
                    if (tagPage.getGraphql() != null) {
                        InsHashtag hashtag = tagPage.getGraphql().getHashtag();
                        if (hashtag != null) {
                            if (hashtag.getEdge_hashtag_to_media() != null) {
                                if (hashtag.getEdge_hashtag_to_media().getEdges() != null) {
                                    Edge[] edges = hashtag.getEdge_hashtag_to_media().getEdges();
                                    for (int i = 0; i < edges.length; i++) {

                                        // Post ids and owner ids are checked before the detail
                                        // fetch, so filtered posts cost no extra request.
                                        if (notPublishPostIdentifiers.contains(edges[i].getNode().getId()) || blockedPostAccountIdentifiers.contains(edges[i].getNode().getOwner().getId())) {
                                            continue;
                                        }

                                        // Passing the hashtag lets the per-post step reject posts
                                        // whose caption lacks it.
                                        List<PostVO> tempPostVOs = generatePostVOFromResponse(edges[i].getNode().getShortcode(),hashtagVO);

                                        if (tempPostVOs == null || tempPostVOs.isEmpty()) {
                                            continue;
                                        }

                                        // Worked example: a sidecar post first found under recent
                                        // media adds "42" and "42_0". When it appears again under
                                        // top posts, both ids are already in the set, so nothing
                                        // is appended.
                                        List<PostVO> toAddPostVOs = new ArrayList<>();

                                        for (PostVO postVO : tempPostVOs) {
                                            if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                                continue;
                                            }
                                            toAddPostVOs.add(postVO);
                                        }


                                        // Recording the identifiers here makes later edges, later
                                        // hashtags, and the profile and location pages skip these
                                        // posts.
                                        postVOs.addAll(toAddPostVOs);
                                        for (PostVO postVO : toAddPostVOs) {
                                            addedPostVOIdentifiers.add(postVO.getIdentifier());
                                        }
                                    }
                                }
                            }




                            // Top posts go through the same steps as recent media, so a post
                            // present in both lists is added only once.
                            if (hashtag.getEdge_hashtag_to_top_posts() != null) {
                                if (hashtag.getEdge_hashtag_to_top_posts().getEdges() != null) {
                                    Edge[] edges = hashtag.getEdge_hashtag_to_top_posts().getEdges();
                                    for (int i = 0; i < edges.length; i++) {

                                        if (notPublishPostIdentifiers.contains(edges[i].getNode().getId()) || blockedPostAccountIdentifiers.contains(edges[i].getNode().getOwner().getId())) {
                                            continue;
                                        }

                                        List<PostVO> tempPostVOs = generatePostVOFromResponse(edges[i].getNode().getShortcode(),hashtagVO);

                                        if (tempPostVOs == null || tempPostVOs.isEmpty()) {
                                            continue;
                                        }

                                        List<PostVO> toAddPostVOs = new ArrayList<>();

                                        for (PostVO postVO : tempPostVOs) {
                                            if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                                continue;
                                            }
                                            toAddPostVOs.add(postVO);
                                        }


                                        postVOs.addAll(toAddPostVOs);
                                        for (PostVO postVO : toAddPostVOs) {
                                            addedPostVOIdentifiers.add(postVO.getIdentifier());
                                        }
                                    }
                                }
                            }




                            // The content-advisory edges go through the same steps a third time.
                            if (hashtag.getEdge_hashtag_to_content_advisory() != null) {
                                if (hashtag.getEdge_hashtag_to_content_advisory().getEdges() != null) {
                                    Edge[] edges = hashtag.getEdge_hashtag_to_content_advisory().getEdges();
                                    for (int i = 0; i < edges.length; i++) {

                                        if (notPublishPostIdentifiers.contains(edges[i].getNode().getId()) || blockedPostAccountIdentifiers.contains(edges[i].getNode().getOwner().getId())) {
                                            continue;
                                        }

                                        List<PostVO> tempPostVOs = generatePostVOFromResponse(edges[i].getNode().getShortcode(),hashtagVO);

                                        if (tempPostVOs == null || tempPostVOs.isEmpty()) {
                                            continue;
                                        }

                                        List<PostVO> toAddPostVOs = new ArrayList<>();

                                        for (PostVO postVO : tempPostVOs) {
                                            if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                                continue;
                                            }
                                            toAddPostVOs.add(postVO);
                                        }


                                        postVOs.addAll(toAddPostVOs);
                                        for (PostVO postVO : toAddPostVOs) {
                                            addedPostVOIdentifiers.add(postVO.getIdentifier());
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } else {
                // Reached when the page parsed but held no TagPage entry; the parsed status goes
                // into the warning.
                logWarn("makeRequest failed!  tagName: " + hashtagVO.getHashtag() + "  insResponse.getStatus( ): " + insResponse.getStatus(), "makeRequestForHashtag_new 2");
            }
        } else {
            String errorMessage = "makeRequest failed!  tagName: " + hashtagVO.getHashtag() + " resCode: " + response.code();
            // HTTP 429 (Too Many Requests) is logged as an error; every other status is logged as
            // a warning.
            if (response.code() == 429) {
                logFailure(errorMessage, "makeRequestForHashtag_new 3");
            } else {
                logWarn(errorMessage, "makeRequestForHashtag_new 4");
            }
        }
    }

    /**
     * Works like the hashtag request but fetches the venue's location page and walks a single edge
     * list. It applies no caption filter and stamps the location id on each PostVO it adds.
     */
    private static void makeRequestForLocationPage(Venue venue, List<PostVO> postVOs, Set<String> notPublishPostIdentifiers, Set<String> blockedPostAccountIdentifiers) throws Exception {


        Response<ResponseBody> response = FourSquareService.rfInsta.create(FourSquareService.class).makeRequestForLocationPage(venue.getInstaAccountLocationId()).execute();
        if (response.isSuccessful()) {


            InsResponse insResponse = null;
            try {
                String responseBody = response.body().string();

                String entryDatesStr = parseFromScript(responseBody);

                JsonReader reader = new JsonReader(new StringReader(entryDatesStr.trim()));

                reader.setLenient(true);

                Gson gson = new GsonBuilder()
                        .create();

                insResponse = gson.fromJson(reader, new TypeToken<InsResponse>() {
                }.getType());

            } catch (Exception ex) {
                if (ex instanceof SocketException && ex.getMessage().contains("Connection reset")) {
                    return;
                }
                if (ex.getCause() instanceof SocketException && ex.getCause().getMessage().contains("Connection reset")) {
                    return;
                }
                if(ex instanceof MalformedJsonException || ex.getCause() instanceof MalformedJsonException) {
                    return;
                }
                logWarn("InsRequestUtil makeRequestForLocationPage Parse response Json failed! instagramId: " + venue.getInstaAccountLocationId(), ex, "makeRequestForLocationPage_new 1");
            }

            if(insResponse==null) {
                return;
            }

            if (insResponse.getEntry_data() != null && insResponse.getEntry_data().getLocationsPage() != null && insResponse.getEntry_data().getLocationsPage().length > 0) {

                LocationsPage locationsPage = insResponse.getEntry_data().getLocationsPage()[0];
                if (locationsPage != null) {
                    if (locationsPage.getGraphql() != null) {
                        InstaLocation location = locationsPage.getGraphql().getLocation();
                        if (location != null) {
                            if (location.getEdge_location_to_media() != null) {
                                if (location.getEdge_location_to_media().getEdges() != null) {
                                    Edge[] edges = location.getEdge_location_to_media().getEdges();
                                    for (int i = 0; i < edges.length; i++) {
                                        if (notPublishPostIdentifiers.contains(edges[i].getNode().getId())  || blockedPostAccountIdentifiers.contains(edges[i].getNode().getOwner().getId())) {
                                            continue;
                                        }

                                        // A null hashtag switches off the caption check in the
                                        // per-post step.
                                        List<PostVO> tempPostVOs = generatePostVOFromResponse(edges[i].getNode().getShortcode(),null);

                                        if (tempPostVOs == null || tempPostVOs.isEmpty()) {
                                            continue;
                                        }

                                        List<PostVO> toAddPostVOs = new ArrayList<>();

                                        for (PostVO postVO : tempPostVOs) {
                                            if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                                continue;
                                            }
                                            // The location id is set only on PostVOs added here. A
                                            // post already collected from a hashtag or the profile
                                            // page is skipped and left unchanged.
                                            postVO.setLocationIdentifier(venue.getInstaAccountLocationId());
                                            toAddPostVOs.add(postVO);
                                        }


                                        postVOs.addAll(toAddPostVOs);
                                        for (PostVO postVO : toAddPostVOs) {
                                            addedPostVOIdentifiers.add(postVO.getIdentifier());
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } else {
                // Reached when the page parsed but held no LocationsPage entry.
                logWarn("makeRequestForLocationPage failed! instagramId: " + venue.getInstaAccountLocationId() + "  insResponse.getStatus( ): " + insResponse.getStatus(), "makeRequestForLocationPage_new 2");
            }
        } else {
            String errorMessage = "makeRequestForLocationPage failed! instagramId: " + venue.getInstaAccountLocationId() + " resCode: " + response.code();
            // As for hashtags, 429 is logged as an error and other statuses as warnings.
            if (response.code() == 429) {
                logFailure(errorMessage, "makeRequestForLocationPage_new 3");
            } else {
                logWarn(errorMessage, "makeRequestForLocationPage_new 4");
            }
        }
    }

    /**
     * Works like the location request but fetches the profile page named by venue.getInstaPage()
     * and walks the user's timeline media. It applies no caption filter and sets no location id.
     */
    private static void makeRequestForOwnPage(Venue venue, List<PostVO> postVOs, Set<String> notPublishPostIdentifiers, Set<String> blockedPostAccountIdentifiers) throws Exception {


        Response<ResponseBody> response = FourSquareService.rfInsta.create(FourSquareService.class).makeRequestForOwnPage(venue.getInstaPage()).execute();
        if (response.isSuccessful()) {


            InsResponse insResponse = null;
            try {
                String responseBody = response.body().string();

                String entryDatesStr = parseFromScript(responseBody);

                JsonReader reader = new JsonReader(new StringReader(entryDatesStr.trim()));

                reader.setLenient(true);

                Gson gson = new GsonBuilder()
                        .create();

                insResponse = gson.fromJson(reader, new TypeToken<InsResponse>() {
                }.getType());

            } catch (Exception ex) {
                if (ex instanceof SocketException && ex.getMessage().contains("Connection reset")) {
                    return;
                }
                if (ex.getCause() instanceof SocketException && ex.getCause().getMessage().contains("Connection reset")) {
                    return;
                }
                if(ex instanceof MalformedJsonException || ex.getCause() instanceof MalformedJsonException) {
                    return;
                }
                logWarn("InsRequestUtil makeRequestForOwnPage Parse response Json failed! instagramId: " + venue.getInstaAccountId(), ex, "makeRequestForOwnPage_new 1");
            }

            if(insResponse==null) {
                return;
            }

            if (insResponse.getEntry_data() != null && insResponse.getEntry_data().getProfilePage() != null && insResponse.getEntry_data().getProfilePage().length > 0) {

                ProfilePage profilePage = insResponse.getEntry_data().getProfilePage()[0];
                if (profilePage != null) {
                    if (profilePage.getGraphql() != null) {
                        InsUser user = profilePage.getGraphql().getUser();
                        if (user != null) {
                            if (user.getEdge_owner_to_timeline_media() != null) {
                                if (user.getEdge_owner_to_timeline_media().getEdges() != null) {
                                    Edge[] edges = user.getEdge_owner_to_timeline_media().getEdges();
                                    for (int i = 0; i < edges.length; i++) {
                                        if (notPublishPostIdentifiers.contains(edges[i].getNode().getId()) || blockedPostAccountIdentifiers.contains(edges[i].getNode().getOwner().getId())) {
                                            continue;
                                        }

                                        // No hashtag is passed, so every post on the profile is
                                        // accepted whatever its caption says.
                                        List<PostVO> tempPostVOs = generatePostVOFromResponse(edges[i].getNode().getShortcode(), null);

                                        if (tempPostVOs == null || tempPostVOs.isEmpty()) {
                                            continue;
                                        }

                                        List<PostVO> toAddPostVOs = new ArrayList<>();

                                        for (PostVO postVO : tempPostVOs) {
                                            if (addedPostVOIdentifiers.contains(postVO.getIdentifier())) {
                                                continue;
                                            }
                                            toAddPostVOs.add(postVO);
                                        }
                                        postVOs.addAll(toAddPostVOs);
                                        for (PostVO postVO : toAddPostVOs) {
                                            addedPostVOIdentifiers.add(postVO.getIdentifier());
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } else {
                // Reached when the page parsed but held no ProfilePage entry.
                logWarn("makeRequestForOwnPage failed! instagramId: " + venue.getInstaAccountId() + "  insResponse.getStatus( ): " + insResponse.getStatus(), "makeRequestForOwnPage_new 2");
            }
        } else {
            String errorMessage = "makeRequestForOwnPage failed! instagramId: " + venue.getInstaAccountId() + " resCode: " + response.code();
            if (response.code() == 429) {
                logFailure(errorMessage, "makeRequestForOwnPage_new 3");
            } else {
                logWarn(errorMessage, "makeRequestForOwnPage_new 4");
            }
        }
    }

    /**
     * Cuts the embedded JSON out of an HTML page: the text after the first "window._sharedData ="
     * up to the first following ";</script>". Worked example: `<script>window._sharedData =
     * {"a":1};</script>` gives ` {"a":1}`, and the leading space is removed by the callers' trim.
     * Returns null and logs the whole body when either marker is absent.
     */
    private static String parseFromScript(String scriptStr) {
        if(scriptStr.contains("window._sharedData =")) {
            // Element 1 of the split is the text between the first and second occurrences of the
            // marker, or to the end when it occurs once.
            scriptStr = scriptStr.split("window._sharedData =")[1];
        } else {
            logWarn("getDetails jsonResponse is not expected start format! code : " + scriptStr, "parseFromScript_new 1");
            return null;
        }

        if(scriptStr.indexOf(";</script>") >= 0) {
            scriptStr = scriptStr.substring(0,scriptStr.indexOf(";</script>"));
            return scriptStr;
        } else {
            logWarn("getDetails jsonResponse is not expected end format! code : " + scriptStr, "parseFromScript_new 2");
            return null;
        }
    }



    /**
     * Runs every source for one request and returns everything collected. Hashtags run first in
     * list order, then the profile page, then the location page. That order decides which source
     * claims a duplicate first, so a post found under a hashtag gets no location id. A connection
     * reset from any source stops all remaining sources and returns what was collected so far;
     * other exceptions are logged, and the next source is tried.
     */
    public static List<PostVO> searchInTags(InstagramRequestVO instagramRequestVO) {

        Venue venue = instagramRequestVO.getVenue();
        List<HashtagVO> hashtagVOs = instagramRequestVO.getHashtags();
        // The id lists are copied into HashSets for constant-time lookups inside the edge loops.
        Set<String> notPublishPostIdentifiers = new HashSet<>(instagramRequestVO.getNotPublishedPostIdentifiers());
        Set<String> blockedPostAccountIdentifiers = new HashSet<>(instagramRequestVO.getBlockedPostAccountIdentifiers());
        // The set is reset here, so duplicates are removed only within one call, never across
        // calls.
        addedPostVOIdentifiers = new HashSet<>();

        List<PostVO> postVOs = new ArrayList<PostVO>();
        for (HashtagVO hashtagVO : hashtagVOs) {
            try {
                makeRequestForHashtag(hashtagVO, postVOs, notPublishPostIdentifiers, blockedPostAccountIdentifiers);
            } catch (Exception ex) {
                if (ex instanceof SocketException && ex.getMessage().contains("Connection reset")) {
                    return postVOs;
                }
                if (ex.getCause() instanceof SocketException && ex.getCause().getMessage().contains("Connection reset")) {
                    return postVOs;
                }
                logWarn("InsRequestUtil makeRequest failed!  tagName: " + hashtagVO.getHashtag(), ex, "searchInTags_new 1");
            }
        }


        // The profile page is fetched only when the venue has an Instagram account id.
        if (venue.getInstaAccountId() != null) {
            try {
                makeRequestForOwnPage(venue, postVOs, notPublishPostIdentifiers, blockedPostAccountIdentifiers);
            } catch (Exception ex) {
                if (ex instanceof SocketException && ex.getMessage().contains("Connection reset")) {
                    return postVOs;
                }
                if (ex.getCause() instanceof SocketException && ex.getCause().getMessage().contains("Connection reset")) {
                    return postVOs;
                }
                logWarn("InsRequestUtil makeRequestForOwnPage failed! InstaAccountId: " + venue.getInstaAccountId(), ex, "searchInTags_new 2");
            }
        }

        // The location page is fetched only when the venue has an Instagram location id.
        if (venue.getInstaAccountLocationId() != null) {
            try {
                makeRequestForLocationPage(venue, postVOs, notPublishPostIdentifiers, blockedPostAccountIdentifiers);
            } catch (Exception ex) {
                if (ex instanceof SocketException && ex.getMessage().contains("Connection reset")) {
                    return postVOs;
                }
                if (ex.getCause() instanceof SocketException && ex.getCause().getMessage().contains("Connection reset")) {
                    return postVOs;
                }
                logWarn("InsRequestUtil makeRequestForLocationPage failed! InstaAccountLocationId: " + venue.getInstaAccountLocationId(), ex, "searchInTags_new 3");
            }
        }

        return postVOs;
    }

    /**
     * Always logs at warning level, appending the stack trace text to the message, and also prints
     * the trace to standard error.
     */
    private static void logWarn(String message, Exception ex,String desc) {
        StringWriter errors = new StringWriter();
        ex.printStackTrace();
        ex.printStackTrace(new PrintWriter(errors));
        logWarn(message + " Ex: " + errors.toString(), desc);
    }

    /**
     * Errors go through MainActivity.mainActivity.phiLogError, so that static instance must also
     * be set.
     */
    private static void logFailure(String message,String desc) {
        MainActivity.mainActivity.phiLogError(message, desc);
    }


}
