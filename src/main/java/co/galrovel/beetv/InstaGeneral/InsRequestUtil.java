/*
 * Collects social-media posts and stories for a venue by calling remote endpoints through the
 * Retrofit instances held in FourSquareService, and turns the JSON replies into PostVO and StoryVO
 * objects appended to caller-supplied lists. searchInTags is the public method that runs a search:
 * it pages through each hashtag, then the venue's own account and its stories, then the venue's
 * location. Each page method fetches a listing and skips excluded or blocked entries. For every
 * remaining entry it fetches a details page through getDetails, and generatePostVOFromResponse
 * turns that page into posts. The page methods and the loops in searchInTags talk only through
 * static fields: a next cursor, a has-next flag and an error count per source, plus a set of
 * identifiers already emitted. That is why a search must begin with the resets done at the top of
 * searchInTags.
 */
package co.galrovel.beetv.InstaGeneral;

import co.galrovel.beetv.MainActivity;
import co.galrovel.beetv.Model.HashtagVO;
import co.galrovel.beetv.Model.InstagramRequestVO;
import co.galrovel.beetv.Model.PostVO;
import co.galrovel.beetv.Model.StoryVO;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every field and method is static, so the paging state below is shared by all callers in the
 * process rather than held per search object.
 */
public class InsRequestUtil {

    /**
     * Set to true when searchInTags starts and back to false after its last source. It can be read
     * through isRunning and overwritten through setRunning.
     */
    private static boolean  isRunning = false;
    /**
     * Next-page cursors written by the page methods after each ok reply. searchInTags copies the
     * right one into the HashtagVO or Venue before asking for the following page; a null value
     * means no "after" variable is sent.
     */
    private static String hashtagEndCursor, locationEndCursor, userEndCursor;
    /**
     * Per-source failure counters, raised on HTTP errors, non-ok statuses and body parse
     * exceptions. searchInTags stops paging a source once its counter reaches 20, and the hashtag
     * counter is reset for every tag.
     */
    private static int hastag_request_error_count  = 0;
    private static int own_post_request_error_count = 0;
    private static int location_request_error_count = 0;

    /**
     * Identifiers of every PostVO already appended during the current search, across hashtags, own
     * page and location. It is recreated at the start of searchInTags, so a post reached through
     * two sources is emitted only once.
     */
    private static Set<String> addedPostVOIdentifiers;

    /**
     * Copy of the isRecentOnly argument. When true, each paging loop is skipped and only the first
     * page of every source is requested.
     */
    private static boolean is_Recent_Only;
    /**
     * Has-next flags for the three paging loops. Each page method clears its flag as soon as it
     * sees an ok status. It sets the flag back to true only when a non-blank cursor and
     * has_next_page are both present.
     */
    private static boolean  hashtagHasNextPage = true;
    private static boolean locationHasNextPage = true;
    private static boolean userHasNextPage = true;


    /**
     * Requests one page of posts tagged at the venue's location, continuing from the venue's
     * stored location cursor if it has one. New PostVOs are marked with the location id and
     * appended to postVOLists. An ok reply records locationEndCursor and locationHasNextPage for
     * the loop in searchInTags. HTTP errors, non-ok statuses and parse failures only raise
     * location_request_error_count and leave the flag and cursor as they were, so that loop asks
     * for the same page again until the counter reaches 20. Exceptions from execute propagate to
     * the caller.
     */
    private static void makeRequestForLocationPage(Venue venue, List<PostVO> postVOLists, Set<String> notPublishPostIdentifier, Set<String> blockedPostAccountIdentifiers ,Map<String, String> headers , String queryHash) throws Exception{

        JSONObject vars = new JSONObject();

        vars.put("id",venue.getInstaAccountLocationId());

        // Asks for 12 entries per page. The "after" variable is added only when a cursor exists,
        // so the first request for a venue with no stored cursor starts at the top of the listing.
        vars.put("first",12);
        if(venue.getInstaAccountLocationEndCursor()!= null ){

            vars.put("after",venue.getInstaAccountLocationEndCursor());
        }

        // Unlike the other page methods, this call receives a raw ResponseBody, which is read to a
        // string below. execute runs the request synchronously on the calling thread.
        Call<ResponseBody> call = FourSquareService.rfInstaStr.create(FourSquareService.class).makeRequestForLocation(headers,queryHash,vars.toString());
        Response<ResponseBody> res = call.execute();

        Gson gson;

        if(res.isSuccessful() ) {

            InsResponse insResponse = null;
            try {

                String body = res.body().string();
                body = body.trim();

                JsonReader jsonReader = new JsonReader(new StringReader(body));
                // Lenient mode makes the reader accept non-strict JSON syntax instead of throwing
                // on it.
                jsonReader.setLenient(true);
                gson = new GsonBuilder().create();

                insResponse = gson.fromJson(jsonReader, new TypeToken<InsResponse>() {
                }.getType());

            }catch (Exception e){

                // Malformed JSON counts as an error but is not logged. Any other exception is
                // logged as a warning and leaves insResponse null, which ends the call at the null
                // check below.
                location_request_error_count ++;


                if(e instanceof MalformedJsonException || e.getCause() instanceof MalformedJsonException){
                    return;
                }

                logWarn("InsRequestUtil makeRequestForLocationPage Parse response Json failed! instagramId: "+ venue.getInstaAccountLocationId(),e," makeRequestForLocationPage 1");

            }

            if(insResponse==null){
                return;
            }

            // Only a status of "ok", in any letter case, is treated as data. The flag is cleared
            // first, so an ok reply that carries no location object ends the paging loop instead
            // of repeating it.
            if (insResponse.getStatus() != null && insResponse.getStatus().equalsIgnoreCase("ok")) {

                locationHasNextPage = false;
                InsData insData = insResponse.getData();
                if(insData!=null) {
                    InstaLocation insLocation = insData.getLocation();
                    if(insLocation!=null) {
                        if(insLocation.getEdge_location_to_media()!=null ){
                            if(insLocation.getEdge_location_to_media().getEdges()!=null ){

                                Edge[] nodes = insLocation.getEdge_location_to_media().getEdges();
                                for (int j = 0; j<nodes.length; j++) {

                                    // Entries are dropped before the details request when the post
                                    // id is in the not-published set or the owner id is blocked,
                                    // so a skipped entry costs no extra network call.
                                    if(notPublishPostIdentifier.contains(nodes[j].getNode().getId())){
                                        continue;
                                    }

                                    if(blockedPostAccountIdentifiers.contains(nodes[j].getNode().getOwner().getId())){
                                        continue;
                                    }

                                    // Fetches the details page for this entry's shortcode. Passing
                                    // no HashtagVO turns off the caption check, and a null or
                                    // empty result means the details could not be turned into
                                    // posts.
                                    List<PostVO> postVOList = generatePostVOFromResponse(nodes[j].getNode().getShortcode(),null, headers);

                                    if(postVOList==null || postVOList.isEmpty()){
                                        continue;
                                    }

                                    // New posts are gathered first and recorded in
                                    // addedPostVOIdentifiers only after the whole list is
                                    // appended. The duplicate check therefore compares against
                                    // posts from earlier entries and earlier sources, not against
                                    // siblings in the same list.
                                    List<PostVO> tmpPostVO = new ArrayList<>();

                                    for(PostVO postVO: postVOList){

                                        if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                            continue;
                                        }
                                        // Only posts reached through the location listing get the
                                        // location id; the other sources leave it unset.
                                        postVO.setLocationIdentifier(venue.getInstaAccountLocationId());
                                        tmpPostVO.add(postVO);
                                    }

                                    postVOLists.addAll(tmpPostVO);

                                    for(PostVO postVO:tmpPostVO){
                                        addedPostVOIdentifiers.add(postVO.getIdentifier());
                                    }



                                }
                            }
                        }

                        // The cursor comes only from page_info. If page_info is missing, the
                        // cursor stays null, and the short-circuit in the test below ends paging
                        // before page_info is dereferenced.
                        String endCursor = null;

                        if(insLocation.getEdge_location_to_media()!=null && insLocation.getEdge_location_to_media().getPage_info()!= null){
                            endCursor = insLocation.getEdge_location_to_media().getPage_info().getEnd_cursor();
                        }

                        locationEndCursor = endCursor;


                        // Example: end_cursor "abc" with has_next_page true keeps the loop going.
                        // A blank end_cursor such as "  ", or has_next_page false, stops it.
                        if(endCursor == null || endCursor.trim().isEmpty() || ! insLocation.getEdge_location_to_media().getPage_info().isHas_next_page()) {
                            locationHasNextPage = false;
                        }else{
                            locationHasNextPage = true;
                        }

                    }
                }
            }else{

                // A reply that parsed but whose status is not ok is counted and logged as a
                // warning with the returned status text.
                location_request_error_count ++;
                logWarn("makeRequestForLocationPage failed! instagramId: " + venue.getInstaAccountLocationId()+ "  insResponse.getStatus( ): "+ insResponse.getStatus() , "makeRequestForLocationPage 2");


            }

        }else{

            location_request_error_count ++;
            StringBuilder warnMessage = new StringBuilder();
            warnMessage.append( "makeRequestForLocationPage failed! instagramId: "  + venue.getInstaAccountLocationId() + " resCode: " + res.code());

            // HTTP 429 (Too Many Requests) is reported at error level through logFailure. Every
            // other HTTP failure is logged only as a warning.
            if (res.code()==429){
                logFailure(warnMessage.toString(), "makeRequestForLocationPage 3");
            }else{
                logWarn(warnMessage.toString(), "makeRequestForLocationPage 4");
            }


        }


    }


    /**
     * Same paging pattern as the location method, applied to the venue's own account timeline. It
     * sends the account id with the venue's search cursor, and it updates userEndCursor,
     * userHasNextPage and own_post_request_error_count for the loop in searchInTags. Here the body
     * arrives as a String, and the posts are not marked with a location id. Exceptions from
     * execute propagate to searchInTags.
     */
    private static void makeRequestForOwnPage(Venue venue, List<PostVO> postVOLists, Set<String> notPublishPostIdentifier, Set<String> blockedPostAccountIdentifiers , Map<String, String> headers , String queryHash) throws Exception{


        JSONObject vars = new JSONObject();

        vars.put("id",venue.getInstaAccountId());

        // Same 12-entry page size. The "after" value comes from the cursor that searchInTags
        // stored on the venue before this call.
        vars.put("first",12);
        if(venue.getInstaAccountSearchEndCursor()!= null ){

            vars.put("after",venue.getInstaAccountSearchEndCursor());
        }

        Call<String> call = FourSquareService.rfInstaStr.create(FourSquareService.class).makeRequest(headers,queryHash,vars.toString());
        Response< String> res = call.execute();

        Gson gson;

        if(res.isSuccessful() ){

            InsResponse insResponse = null;
            try {

                String body = res.body();
                body = body.trim();

                JsonReader jsonReader = new JsonReader(new StringReader(body));
                jsonReader.setLenient(true);
                gson = new GsonBuilder().create();

                insResponse = gson.fromJson(jsonReader, new TypeToken<InsResponse>() {
                }.getType());



            }catch (Exception e){

                own_post_request_error_count ++;
                // Connection resets, found on the exception or its cause by message text, and
                // malformed JSON are counted but not logged. The method then returns without
                // touching the cursor or the flag.
                if(e instanceof SocketException && e.getMessage().contains("Connection reset")){
                    return;
                }
                if(e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")){
                    return;
                }

                if(e instanceof MalformedJsonException || e.getCause() instanceof MalformedJsonException){
                    return;
                }

                logWarn("InsRequestUtil makeRequestForOwnPage Parse response Json failed! instagramId: "+ venue.getInstaAccountId(),e,"makeRequestForOwnPage 1");


            }

            if(insResponse==null){
                return;
            }

            if (insResponse.getStatus() != null && insResponse.getStatus().equalsIgnoreCase("ok")) {

                // Cleared up front so that an ok reply without user data stops the paging loop
                // instead of retrying the same cursor.
                userHasNextPage = false;
                InsData insData = insResponse.getData();
                if(insData!=null) {
                    InsUser insUser = insData.getUser();
                    if(insUser!=null) {
                        if(insUser.getEdge_owner_to_timeline_media()!=null ){
                            if(insUser.getEdge_owner_to_timeline_media().getEdges()!=null ){

                                Edge[] nodes = insUser.getEdge_owner_to_timeline_media().getEdges();
                                for (int j = 0; j<nodes.length; j++) {

                                    // Same exclusion checks as in the location method:
                                    // not-published post ids and blocked owner ids are skipped
                                    // before any details request.
                                    if(notPublishPostIdentifier.contains(nodes[j].getNode().getId())){
                                        continue;
                                    }

                                    if(blockedPostAccountIdentifiers.contains(nodes[j].getNode().getOwner().getId())){
                                        continue;
                                    }


                                    List<PostVO> postVOList = generatePostVOFromResponse(nodes[j].getNode().getShortcode(),null, headers);
                                    if(postVOList==null || postVOList.isEmpty()){
                                        continue;
                                    }

                                    List<PostVO> tmpPostVO = new ArrayList<>();

                                    for(PostVO postVO: postVOList){

                                        // Posts already emitted by a hashtag page earlier in this
                                        // search are skipped here, so an account's own post that
                                        // also carried a searched tag appears once.
                                        if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                            continue;
                                        }
                                        tmpPostVO.add(postVO);
                                    }

                                    postVOLists.addAll(tmpPostVO);

                                    for(PostVO postVO:tmpPostVO){
                                        addedPostVOIdentifiers.add(postVO.getIdentifier());
                                    }


                                }
                            }
                        }

                        String endCursor = null;

                        if(insUser.getEdge_owner_to_timeline_media()!=null && insUser.getEdge_owner_to_timeline_media().getPage_info()!= null){
                            endCursor = insUser.getEdge_owner_to_timeline_media().getPage_info().getEnd_cursor();
                        }

                        userEndCursor = endCursor;

                        // Has-next is true only with a non-blank cursor and has_next_page set. For
                        // example, a reply without page_info gives a null cursor and stops paging.
                        if(endCursor == null || endCursor.trim().isEmpty() || ! insUser.getEdge_owner_to_timeline_media().getPage_info().isHas_next_page()) {
                            userHasNextPage = false;
                        }else{
                            userHasNextPage = true;
                        }

                    }
                }
            }else{

                // The non-ok warning is logged with an empty procedure name, unlike the other
                // warnings in this method.
                own_post_request_error_count ++;
                StringBuilder warnMessage = new StringBuilder();
                warnMessage.append( "makeRequestForOwnPage failed! instagramId: "+ venue.getInstaAccountId() + "  insResponse.getStatus( ): "+ insResponse.getStatus());

                logWarn(warnMessage.toString(), "");
            }

        }else{

            own_post_request_error_count ++;
            StringBuilder warnMessage = new StringBuilder();
            warnMessage.append( "makeRequestForOwnPage failed! instagramId: "+venue.getInstaAccountId() + " resCode: " + res.code() );


            // As with the other sources, a 429 reply goes to the error log and any other HTTP
            // failure to the warning log.
            if (res.code()==429){
                logFailure(warnMessage.toString(), "makeRequestForOwnPage 2");
            }else{
                logWarn(warnMessage.toString(), "makeRequestForOwnPage 3");
            }

        }



    }



    /**
     * Fetches the venue account's current stories in a single request, with no paging and no error
     * counter, and appends one StoryVO per story item to storyVOList. Exceptions from execute
     * propagate to searchInTags, which catches them separately from the own-post paging.
     */
    private static void makeRequestForOwnStory(Venue venue, List<StoryVO> storyVOList, Map<String, String> headers , String queryHash) throws Exception{

        // The account id is concatenated straight into the JSON text, inside the quoted reel_ids
        // array. All other variables are fixed values.
        String storyQuery = "{\"reel_ids\":[\""+ venue.getInstaAccountId() +"\"],\"stories_video_dash_manifest\":false,\"story_viewer_fetch_count\":50,\"location_ids\":[],\"story_viewer_cursor\":\"\",\"precomposed_overlay\":true,\"highlight_reel_ids\":[],\"tag_names\":[],\"show_story_viewer_list\":true}";


        Call<String> call = FourSquareService.rfInstaStr.create(FourSquareService.class).makeRequestStory(headers,queryHash,storyQuery);
        Response< String > res = call.execute();

        Gson gson;

        if(res.isSuccessful() ){

            InsResponse insResponse = null;
            try {

                String body = res.body();
                body = body.trim();

                JsonReader jsonReader = new JsonReader(new StringReader(body));
                jsonReader.setLenient(true);
                gson = new GsonBuilder().create();

                insResponse = gson.fromJson(jsonReader, new TypeToken<InsResponse>() {
                }.getType());



            }catch (Exception e){

                // Malformed JSON ends the call silently. Other parse failures are logged and then
                // end the call at the null check.
                if(e instanceof MalformedJsonException || e.getCause() instanceof MalformedJsonException){
                    return;
                }

                logWarn("InsRequestUtil makeRequestForOwnStory Parse response Json failed! instagramId: "+ venue.getInstaAccountId(),e," makeRequestForOwnStory 1");
            }

            if(insResponse==null){
                return;
            }

            if (insResponse.getStatus() != null && insResponse.getStatus().equalsIgnoreCase("ok")) {

                InsData insData = insResponse.getData();
                if(insData!=null) {

                    List<ReelsMedia> reelsMediaList = insData.getReelsMedia();
                    if(reelsMediaList!=null && !reelsMediaList.isEmpty() ){
                        // Only the first reel in the reply is read, matching the single reel id
                        // sent in the query.
                        ReelsMedia reelsMedia = reelsMediaList.get(0);
                        if(reelsMedia.getItems()!=null && !reelsMedia.getItems().isEmpty()){
                            for(StoryItem storyItem : reelsMedia.getItems()){

                                String url = null;
                                String thumb = null;
                                String type = null;

                                // For a video item the display image becomes the thumbnail; a
                                // photo has no thumbnail. When no URL is found, type stays null,
                                // but the StoryVO is still added.
                                if(storyItem.isIs_video()){
                                    // the last video resource is used
                                    url = storyItem.getVideo_resources().get(storyItem.getVideo_resources().size() - 1).getSrc();
                                    thumb = storyItem.getDisplay_url();
                                    type = url==null? null : "video";
                                }else{
                                    url = storyItem.getDisplay_url();
                                    type = url == null? null : "photo";
                                }


                                // Builds the story from the item's id, its taken and expiring
                                // timestamps, the owner's id, picture and username, a null in the
                                // seventh position, and the URL, type and thumbnail chosen above.
                                StoryVO storyVO = new StoryVO(storyItem.getId(),storyItem.getTaken_at_timestamp(),storyItem.getExpiring_at_timestamp(),storyItem.getOwner().getId(),storyItem.getOwner().getProfile_pic_url(),storyItem.getOwner().getUsername(), null,url,type,thumb);

                                storyVOList.add(storyVO);

                            }
                        }
                    }

                }
            }else{

                StringBuilder warnMessage = new StringBuilder();
                warnMessage.append( "makeRequestForOwnStory failed! instagramId: "+ venue.getInstaAccountId() + "  insResponse.getStatus( ): "+ insResponse.getStatus());

                logWarn(warnMessage.toString(), " makeRequestForOwnStory 2");
            }

        }else{

            StringBuilder warnMessage = new StringBuilder();
            warnMessage.append( "makeRequestForOwnStory failed! instagramId: "+ venue.getInstaAccountLocationId() + " resCode: " + res.code() );


            if (res.code()==429){
                logFailure(warnMessage.toString(), "makeRequestForOwnStory 3");
            }else{
                logWarn(warnMessage.toString(), "makeRequestForOwnStory 4");
            }
        }

    }


    /**
     * Requests one page of a hashtag listing and appends new posts from three edge groups of the
     * reply: media, top posts and content advisory. Each entry passes the same exclusion sets and
     * addedPostVOIdentifiers check as the other sources. The HashtagVO is handed to
     * generatePostVOFromResponse, so a post whose caption lacks the tag is dropped. Paging state
     * is taken from the media edge group alone.
     */
    private static void makeRequestForHashtag(HashtagVO hashtagVO, List<PostVO> postVOLists, Set<String> notPublishPostIdentifier, Set<String> blockedPostAccountIdentifiers ,Map<String, String> headers , String queryHash) throws Exception{

        JSONObject vars = new JSONObject();

        vars.put("tag_name",hashtagVO.getHashtag());

        // Same 12-entry page size as the other sources. The cursor stored on the HashtagVO, if
        // any, continues from the previous page.
        vars.put("first",12);
        if(hashtagVO.getInstaSearchEndCursor()!= null ){

            vars.put("after",hashtagVO.getInstaSearchEndCursor());
        }

        Call<String> call = FourSquareService.rfInstaStr.create(FourSquareService.class).makeRequest(headers,queryHash, vars.toString());
        Response<String> res = call.execute();

        Gson gson;

        if(res.isSuccessful() ){

            InsResponse insResponse = null;
            try {

                String body = res.body();
                body = body.trim();

                JsonReader jsonReader = new JsonReader(new StringReader(body));
                jsonReader.setLenient(true);
                gson = new GsonBuilder().create();

                insResponse = gson.fromJson(jsonReader, new TypeToken<InsResponse>() {
                }.getType());



            }catch (Exception e){

                // Every exception while reading or parsing the body counts toward this tag's limit
                // of 20, even the silent ones below.
                hastag_request_error_count++;
                if(e instanceof SocketException && e.getMessage().contains("Connection reset")){
                    return;
                }
                if(e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")){
                    return;
                }

                if(e instanceof MalformedJsonException || e.getCause() instanceof MalformedJsonException){
                    return;
                }

                logWarn("InsRequestUtil makeRequest Parse response Json failed! tagName: "+ hashtagVO.getHashtag(),e, "makeRequestForHashtag 1");


            }

            if(insResponse==null){
                return;
            }

            if (insResponse.getStatus() != null && insResponse.getStatus().equalsIgnoreCase("ok")) {

                // Cleared before reading, so an ok reply without hashtag data ends paging for this
                // tag.
                hashtagHasNextPage = false;
                InsData insData = insResponse.getData();

                if(insData!=null) {
                    InsHashtag insHashtag = insData.getHashtag();
                    if(insHashtag!=null) {
                        if(insHashtag.getEdge_hashtag_to_media()!=null ){
                            if(insHashtag.getEdge_hashtag_to_media().getEdges()!=null ){

                                Edge[] nodes = insHashtag.getEdge_hashtag_to_media().getEdges();

                                for (int j = 0; j<nodes.length; j++) {

                                    if(notPublishPostIdentifier.contains(nodes[j].getNode().getId())){
                                        continue;
                                    }

                                    if(blockedPostAccountIdentifiers.contains(nodes[j].getNode().getOwner().getId())){
                                        continue;
                                    }

                                    // Passing hashtagVO turns on the caption check, so a post
                                    // whose caption does not contain "#" followed by the tag
                                    // yields null and is skipped.
                                    List<PostVO> postVOList = generatePostVOFromResponse(nodes[j].getNode().getShortcode(),hashtagVO, headers);
                                    if(postVOList==null || postVOList.isEmpty()){
                                        continue;
                                    }

                                    List<PostVO> tmpPostVO = new ArrayList<>();

                                    for(PostVO postVO: postVOList){

                                        if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                            continue;
                                        }
                                        tmpPostVO.add(postVO);
                                    }

                                    postVOLists.addAll(tmpPostVO);

                                    for(PostVO postVO:tmpPostVO){
                                        addedPostVOIdentifiers.add(postVO.getIdentifier());
                                    }


                                }
                            }
                        }

                        // A top post whose identifier was already emitted, on this page or an
                        // earlier one, is dropped by the addedPostVOIdentifiers check, so top
                        // posts that recur on later pages are not added again.
                        if(insHashtag.getEdge_hashtag_to_top_posts()!=null ){
                            if(insHashtag.getEdge_hashtag_to_top_posts().getEdges()!=null ){

                                Edge[] nodes = insHashtag.getEdge_hashtag_to_top_posts().getEdges();

                                for (int j = 0; j<nodes.length; j++) {

                                    if(notPublishPostIdentifier.contains(nodes[j].getNode().getId())){
                                        continue;
                                    }

                                    if(blockedPostAccountIdentifiers.contains(nodes[j].getNode().getOwner().getId())){
                                        continue;
                                    }

                                    List<PostVO> postVOList = generatePostVOFromResponse(nodes[j].getNode().getShortcode(),hashtagVO, headers);
                                    if(postVOList==null || postVOList.isEmpty()){
                                        continue;
                                    }

                                    List<PostVO> tmpPostVO = new ArrayList<>();

                                    for(PostVO postVO: postVOList){

                                        if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                            continue;
                                        }
                                        tmpPostVO.add(postVO);
                                    }

                                    postVOLists.addAll(tmpPostVO);

                                    for(PostVO postVO:tmpPostVO){
                                        addedPostVOIdentifiers.add(postVO.getIdentifier());
                                    }
                                }
                            }
                        }


                        // The content-advisory edges go through the same exclusion, details and
                        // duplicate steps as the two groups above.
                        if(insHashtag.getEdge_hashtag_to_content_advisory()!=null ){
                            if(insHashtag.getEdge_hashtag_to_content_advisory().getEdges()!=null ){

                                Edge[] nodes = insHashtag.getEdge_hashtag_to_content_advisory().getEdges();


                                for (int j = 0; j<nodes.length; j++) {

                                    if(notPublishPostIdentifier.contains(nodes[j].getNode().getId())){
                                        continue;
                                    }

                                    if(blockedPostAccountIdentifiers.contains(nodes[j].getNode().getOwner().getId())){
                                        continue;
                                    }

                                    List<PostVO> postVOList = generatePostVOFromResponse(nodes[j].getNode().getShortcode(),hashtagVO, headers);
                                    if(postVOList==null || postVOList.isEmpty()){
                                        continue;
                                    }

                                    List<PostVO> tmpPostVO = new ArrayList<>();

                                    for(PostVO postVO: postVOList){

                                        if(addedPostVOIdentifiers.contains(postVO.getIdentifier())){
                                            continue;
                                        }
                                        tmpPostVO.add(postVO);
                                    }

                                    postVOLists.addAll(tmpPostVO);

                                    for(PostVO postVO:tmpPostVO){
                                        addedPostVOIdentifiers.add(postVO.getIdentifier());
                                    }
                                }
                            }
                        }

                        // The cursor and has-next flag are read only from the media edge group;
                        // the top-post and advisory groups play no part in paging.
                        String endCursor = null;

                        if(insHashtag.getEdge_hashtag_to_media()!=null && insHashtag.getEdge_hashtag_to_media().getPage_info()!= null){
                            endCursor = insHashtag.getEdge_hashtag_to_media().getPage_info().getEnd_cursor();
                        }

                        hashtagEndCursor = endCursor;

                        if(endCursor == null || endCursor.trim().isEmpty() || ! insHashtag.getEdge_hashtag_to_media().getPage_info().isHas_next_page()) {
                            hashtagHasNextPage = false;
                        }else{
                            hashtagHasNextPage = true;
                        }


                    }
                }
            }else{

                // A parsed reply with a non-ok status counts toward the per-tag error limit and is
                // logged with the tag name.
                hastag_request_error_count++;
                logWarn("makeRequest failed!  tagName: "+ hashtagVO.getHashtag() + "  insResponse.getStatus( ): "+ insResponse.getStatus(),"makeRequestForHashtag 2");

            }

        }else{

            hastag_request_error_count++;
            StringBuilder warnMessage = new StringBuilder();
            warnMessage.append("makeRequest failed! ");
            warnMessage.append(" tagName: " + hashtagVO.getHashtag());
            warnMessage.append(" resCode: " + res.code());

            // HTTP 429 is logged at error level and other codes as warnings, the same split used
            // by the other sources.
            if (res.code()==429){
                logFailure(warnMessage.toString(), "makeRequestForHashtag 3");
            }else{
                logWarn(warnMessage.toString(), "makeRequestForHashtag 4");
            }
        }


    }


    /**
     * Runs a full search for one request. It resets every static counter, cursor and flag and the
     * duplicate set, then pages through each hashtag, the venue's own account, its stories and its
     * location, in that order, appending to the caller's lists. isRecentOnly limits each source to
     * one page. Each source has its own try block, so an exception while paging one source stops
     * only that source. The exception is logged unless it is a connection reset.
     */
    public static void searchInTags(boolean isRecentOnly, List<PostVO> postVOList, List<StoryVO> storyVOList, InstagramRequestVO instagramRequestVO)
    {

        isRunning = true;
        Venue venue = instagramRequestVO.getVenue();
        List<HashtagVO>  hashtagVOList = instagramRequestVO.getHashtags();

        // The exclusion lists are copied into HashSets, so the per-entry contains checks in the
        // page methods are constant-time lookups.
        Set<String> notPublishPostIdentifiers = new HashSet<>(instagramRequestVO.getNotPublishedPostIdentifiers());
        Set<String> blockedPostAccountIdentifiers = new HashSet<>(instagramRequestVO.getBlockedPostAccountIdentifiers());

        location_request_error_count  = 0;
        own_post_request_error_count = 0;
        hastag_request_error_count = 0;
        locationHasNextPage = true;
        locationEndCursor = null;
        hashtagHasNextPage = true;
        hashtagEndCursor = null;
        userHasNextPage = true;
        userEndCursor = null;

        // A fresh set for each search, so posts returned by an earlier search can be emitted
        // again.
        addedPostVOIdentifiers = new HashSet<>();
        is_Recent_Only = isRecentOnly;


        // Counter, flag and cursor are reset for each hashtag, so every tag starts with its own
        // budget of 20 errors and with nothing carried over from the previous tag.
        for(HashtagVO hashtagVO: hashtagVOList){

            Map<String, String> headers = null;

            hastag_request_error_count=0;
            hashtagHasNextPage = true;
            hashtagEndCursor = null;


            try{



                // The first request uses whatever cursor the HashtagVO already holds. Headers come
                // from a map keyed by the tag text and are looked up again before every page; a
                // tag with no entry gets null headers.
                headers = instagramRequestVO.getHeadersHashtag().get(hashtagVO.getHashtag() );
                makeRequestForHashtag(hashtagVO, postVOList, notPublishPostIdentifiers,blockedPostAccountIdentifiers,headers, instagramRequestVO.getQueryHashHashtag());

                // Example: with isRecentOnly false, a tag whose pages keep returning ok with a
                // cursor is paged until has_next_page goes false. If every request gets HTTP 500
                // instead, the first call plus 19 loop passes reach the count of 20 and the loop
                // stops.
                while(! is_Recent_Only && hastag_request_error_count<20 && hashtagHasNextPage){

                    // The previous page's cursor is written into the HashtagVO, which is where
                    // makeRequestForHashtag reads it, so the caller's object ends the search
                    // holding the last cursor.
                    hashtagVO.setInstaSearchEndCursor(hashtagEndCursor);

                    headers = instagramRequestVO.getHeadersHashtag().get(hashtagVO.getHashtag() );
                    makeRequestForHashtag(hashtagVO, postVOList,notPublishPostIdentifiers,blockedPostAccountIdentifiers,headers, instagramRequestVO.getQueryHashHashtag() );
                }

            }catch(Exception e){

                // A connection reset, matched by message text on the exception or on its cause, is
                // dropped silently. Every other exception is logged as a warning, and the search
                // moves on to the next tag.
                boolean socketConnectReset = false;

                if(e instanceof SocketException && e.getMessage().contains("Connection reset")){
                    socketConnectReset = true;
                }
                else if(e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")){
                    socketConnectReset = true;
                }

                if(! socketConnectReset){
                    logWarn("InsRequestUtil makeRequest failed! tagName: "+ hashtagVO.getHashtag(),e, "searchInTags 1");
                }

            }

        }


        // Own posts and stories are fetched only when the venue has an account id.
        if(venue.getInstaAccountId()!=null){

            Map<String, String> headers = null;

            try{

                headers = instagramRequestVO.getHeadersOwnpage();
                // Same paging loop as for hashtags, driven by userHasNextPage, userEndCursor and
                // own_post_request_error_count, with the cursor stored in the Venue between pages.
                makeRequestForOwnPage(venue, postVOList, notPublishPostIdentifiers,blockedPostAccountIdentifiers,headers,instagramRequestVO.getQueryHashOwnPage());

                while(! is_Recent_Only && own_post_request_error_count<20 && userHasNextPage){

                    venue.setInstaAccountSearchEndCursor(userEndCursor);

                    headers = instagramRequestVO.getHeadersOwnpage();
                    makeRequestForOwnPage(venue, postVOList,notPublishPostIdentifiers,blockedPostAccountIdentifiers,headers,instagramRequestVO.getQueryHashOwnPage() );
                }

            }catch(Exception e){

                boolean socketConnectReset = false;

                if(e instanceof SocketException && e.getMessage().contains("Connection reset")){
                    socketConnectReset = true;
                }
                else if(e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")){
                    socketConnectReset = true;
                }

                if(! socketConnectReset){
                    logWarn("InsRequestUtil makeRequestForOwnPage failed! InstaAccountId: "+ venue.getInstaAccountId(),e, "searchInTags 2");
                }

            }

            // Stories run in their own try block, so a failure while paging own posts does not
            // prevent the story request.
            try{

                headers = instagramRequestVO.getHeadersStory();
                makeRequestForOwnStory(venue, storyVOList, headers, instagramRequestVO.getQueryHashStory());

            }catch(Exception e){

                boolean socketConnectReset = false;

                if(e instanceof SocketException && e.getMessage().contains("Connection reset")){
                    socketConnectReset = true;
                }
                else if(e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")){
                    socketConnectReset = true;
                }

                if(! socketConnectReset){
                    logWarn("InsRequestUtil makeRequestForOwnStory failed! InstaAccountId: "+ venue.getInstaAccountId(),e, "searchInTags Story 2");
                }

            }
        }


        // Location posts are fetched only when the venue has a location id. The loop writes
        // locationEndCursor into the venue before each further page.
        if(venue.getInstaAccountLocationId()!=null){

            Map<String, String> headers = null;

            try{

                headers = instagramRequestVO.getHeadersLocation();
                makeRequestForLocationPage(venue, postVOList,notPublishPostIdentifiers,blockedPostAccountIdentifiers,headers,instagramRequestVO.getQueryHashLocation() );

                while(! is_Recent_Only && location_request_error_count<20 && locationHasNextPage){

                    venue.setInstaAccountLocationEndCursor(locationEndCursor);

                    headers = instagramRequestVO.getHeadersLocation();
                    makeRequestForLocationPage(venue, postVOList,notPublishPostIdentifiers,blockedPostAccountIdentifiers,headers,instagramRequestVO.getQueryHashLocation() );
                }

            }catch(Exception e){

                boolean socketConnectReset = false;

                if(e instanceof SocketException && e.getMessage().contains("Connection reset")){
                    socketConnectReset = true;
                }
                else if(e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")){
                    socketConnectReset = true;
                }

                if(! socketConnectReset){
                    logWarn("InsRequestUtil makeRequestForLocationPage failed! InstaAccountLocationId: "+ venue.getInstaAccountLocationId(),e, "searchInTags 3");
                }
            }
        }

        // Each source's catch block handles Exception, so a failure caught inside any source still
        // lets the search reach this reset.
        isRunning = false;

    }


    /**
     * Extracts the JSON argument passed to window.__additionalDataLoaded for the given post code
     * from an HTML page. It returns null and logs a warning when either the start or the end
     * marker is missing.
     */
    private static String parseFromScript(String code, String body){

        final String dataStartText = "window.__additionalDataLoaded('/p/" + code  +"/',";
        final String dataEndText = ");</script>";

        if(body.contains(dataStartText)){
            // Keeps everything after the start marker. For code X and a body containing
            // ('/p/X/',{"a":1});</script>, str begins with {"a":1});</script>.
            String str = body.substring(body.indexOf(dataStartText) + dataStartText.length());

            if(str.indexOf(dataEndText) >= 0){
                // The cut stops just before ";</script>", so in the example above the result is
                // {"a":1}) with the closing parenthesis still attached.
                return str.substring(0, str.indexOf(";</script>"));
            }else{
                logWarn("getDetails jsonResponse is not expected end format! code : " + code , "parseFromScript 2");
                return null;
            }



        }else{
            logWarn("getDetails jsonResponse is not expected start format! code : " + code , "parseFromScript 1");
            return null;
        }

    }


    /**
     * Fetches the HTML details page for a shortcode through rfInsta, extracts the embedded JSON
     * with parseFromScript and parses it into an InsResponse. It returns null after a logged HTTP
     * failure, or when the page lacks the expected markers. I/O and parse exceptions are thrown to
     * generatePostVOFromResponse, which retries them.
     */
    private static InsResponse getDetails(String code, Map<String, String> headers) throws Exception {

        Call< ResponseBody > req = FourSquareService.rfInsta.create(FourSquareService.class).getInstaDetails(headers, code);

        Response< ResponseBody > res = req.execute();
        if(res.isSuccessful()){

            String htmlBody = res.body().string();
            String jsonResponse = parseFromScript(code, htmlBody);

            if(jsonResponse==null){
                return null;
            }

            Gson gson = new GsonBuilder().create();
            JsonReader jsonReader = new JsonReader(new StringReader(jsonResponse));
            jsonReader.setLenient(true);
            // Gson's fromJson on a JsonReader reads a single top-level value, so characters after
            // the JSON object, such as the trailing parenthesis from parseFromScript, are left
            // unread.
            return gson.fromJson(jsonReader, new TypeToken<InsResponse>() {
            }.getType());

        }else{
            logWarn("getDetails failed! code : " + code, "getDetails");
        }

        return null;
    }

    /**
     * Turns one post shortcode into one or more PostVOs. It fetches the details with up to five
     * attempts, then reads either the items list or, when that is absent, the graphql
     * shortcode_media object. Carousel and sidecar posts yield one PostVO per usable media item,
     * with suffixed identifiers. When a HashtagVO is given, any caption that lacks "#" plus the
     * tag makes the whole method return null, which discards the posts already built in this call.
     */
    private static List<PostVO> generatePostVOFromResponse(String code, HashtagVO hashtagVO, Map<String, String> headers){

        InsResponse insResponse = null;

        // the details request is retried; only the last failure is inspected
        final int MAX_REQUEST_ATTEMPT_COUNT = 5;
        int requestAttemptCount = 0;
        // A completed call sets the counter to the limit to leave the loop, even when it returned
        // null. Only thrown exceptions are retried, so a null from getDetails is never retried.
        while (requestAttemptCount < MAX_REQUEST_ATTEMPT_COUNT){
            try {

                insResponse = getDetails(code, headers);
                requestAttemptCount = MAX_REQUEST_ATTEMPT_COUNT;

            } catch (Exception e) {
                insResponse = null;
                requestAttemptCount++;

                // After the fifth failure, connection resets and malformed JSON return null
                // quietly. Any other exception is logged, and the null insResponse then ends the
                // method below.
                if(requestAttemptCount >= MAX_REQUEST_ATTEMPT_COUNT){
                    boolean socketConnectReset = false;

                    if(e instanceof SocketException && e.getMessage().contains("Connection reset")){
                        socketConnectReset = true;
                    }
                    else if(e.getCause() instanceof SocketException && e.getCause().getMessage().contains("Connection reset")){
                        socketConnectReset = true;
                    }

                    if(socketConnectReset){
                        return null;
                    }

                    if(e instanceof MalformedJsonException || e.getCause() instanceof MalformedJsonException){
                        return null;
                    }

                    logWarn("generatePostVOFromResponse getDetails failed! code : " + code , e, "generatePostVOFromResponse");
                }
            }
        }


        if(insResponse==null){
            return null;
        }

        // A usable reply needs either an items list or a graphql shortcode_media; with neither,
        // the method returns null.
        if(insResponse.getItems()==null){
            if(insResponse.getGraphql() == null || insResponse.getGraphql().getShortcode_media() == null){
                return null;
            }

        }

        // The Calendar values below are set in UTC, but this formatter keeps the default time
        // zone, so the text shows the same instant in that zone followed by its offset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

        List<PostVO> postVOList = new ArrayList<>();

        if(insResponse.getItems()!=null){

            // These are declared outside the item loop, so an item without user data keeps the
            // user fields of the previous item, and if the first item has no user they stay null.
            String username = null;
            String userImgUrl = null;
            String userId = null;
            String postBody = null;
            String url = null;
            String previewimgurl = null;
            String type = null;


            for(Item item:insResponse.getItems() ){

                if(item.getUser()!=null){
                    if(item.getUser().getFull_name()!=null && !item.getUser().getFull_name().trim().isEmpty()){
                        username = item.getUser().getFull_name();
                    }else{
                        username = item.getUser().getUsername();
                    }
                    userImgUrl = item.getUser().getProfile_pic_url();
                    userId = item.getUser().getPk() + "";
                }

                if(item.getCarousel_media()!=null && item.getCarousel_media().size()>0){

                    // Counts only media that produced a URL, because the continue below skips the
                    // increment. For example, pk 123 with three usable media gives the identifiers
                    // 123, 123_0 and 123_1.
                    int cntr = 0;

                    for(CarouselMedia media: item.getCarousel_media()){

                        url = null;
                        previewimgurl = null;
                        if(media.isIs_video()){
                            // Videos take the first video version as URL and the first image
                            // candidate, if any, as preview. Images take the first image
                            // candidate. Media that are neither get no URL and are skipped.
                            url = media.getVideo_versions().get(0).getUrl();
                            type = url==null? null : "video";

                            previewimgurl = (media.getImage_versions2() == null || media.getImage_versions2().getCandidates() == null || media.getImage_versions2().getCandidates().isEmpty()) ? null : media.getImage_versions2().getCandidates().get(0).getUrl();
                        }else if(media.isIs_image()){
                            url = media.getImage_versions2().getCandidates().get(0).getUrl();
                            type = url==null? null : "photo";
                        }

                        if(url==null){
                            continue;
                        }



                        if(item.getCaption()!=null){
                            postBody = item.getCaption().getText();
                        }else{
                            postBody = null;
                        }

                        // Example: with tag cats, the caption "lazy #catsofday" passes, because
                        // the check is a substring match on "#cats". A caption without it returns
                        // null for the whole post. A post with no caption passes.
                        if(hashtagVO!=null && postBody!=null && ! postBody.contains("#" + hashtagVO.getHashtag())){
                            return null;
                        }

                        // Clearing the calendar sets it to the epoch, and the lenient Calendar
                        // rolls the seconds over. For example, taken_at 90 becomes 1970-01-01
                        // 00:01:30 UTC.
                        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                        c.clear();
                        c.set(Calendar.SECOND, item.getTaken_at());

                        // first media keeps the plain id, the next ones get "_0", "_1", ...
                        PostVO postVO = new PostVO(item.getPk() + (cntr==0? "" : "_" + (cntr - 1)), userId, userImgUrl, username, null, postBody, url, simpleDateFormat.format(c.getTime()), "Instagram", type, previewimgurl, item.getLike_count(), code);
                        postVOList.add(postVO);
                        cntr++;
                    }

                }else{

                    url = null;
                    previewimgurl = null;
                    if(item.isIs_video()){
                        url = item.getVideo_versions().get(0).getUrl();
                        type = url==null? null : "video";

                        previewimgurl = (item.getImage_versions2() == null || item.getImage_versions2().getCandidates() == null || item.getImage_versions2().getCandidates().isEmpty()) ? null : item.getImage_versions2().getCandidates().get(0).getUrl();

                    }else if(item.isIs_image()){
                        url = item.getImage_versions2().getCandidates().get(0).getUrl();
                        type = url==null? null : "photo";
                    }


                    if(url==null){
                        continue;
                    }



                    if(item.getCaption()!=null){
                        postBody = item.getCaption().getText();
                    }else{
                        postBody = null;
                    }

                    if(hashtagVO!=null && postBody!=null && ! postBody.contains("#" + hashtagVO.getHashtag())){
                        return null;
                    }

                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    c.clear();
                    c.set(Calendar.SECOND, item.getTaken_at());

                    // A single, non-carousel item keeps the bare pk as its identifier, and it
                    // carries the item's like count and the shortcode it came from.
                    PostVO postVO = new PostVO(item.getPk() + "", userId, userImgUrl, username, null, postBody, url, simpleDateFormat.format(c.getTime()), "Instagram", type, previewimgurl, item.getLike_count() , code);
                    postVOList.add(postVO);

                }

            }

        }
        else{

            // Graphql branch: owner, like count and caption belong to the whole post, and each
            // sidecar child contributes only its own media.
            ShortcodeMedia shortcodeMedia = insResponse.getGraphql().getShortcode_media();

            String postBody = null;
            String url = null;
            String previewimgurl = null;
            String type = null;
            String username = null;
            String userImgUrl = null;
            String userId = null;
            // Likes default to 0 when the preview-like edge or its count is missing.
            int like_count = 0;

            if(shortcodeMedia.getOwner()!=null){
                if(shortcodeMedia.getOwner().getFull_name()!=null && !shortcodeMedia.getOwner().getFull_name().trim().isEmpty()){
                    username = shortcodeMedia.getOwner().getFull_name();
                }else{
                    username = shortcodeMedia.getOwner().getUsername();
                }
                userImgUrl = shortcodeMedia.getOwner().getProfile_pic_url();
                userId = shortcodeMedia.getOwner().getId();
            }

            if(shortcodeMedia.getEdge_media_preview_like()!=null && shortcodeMedia.getEdge_media_preview_like().getCount()!= null){
                like_count = shortcodeMedia.getEdge_media_preview_like().getCount();
            }



            // Sidecar children share the parent id with suffixes, plus its caption and timestamp.
            // A video child uses its display image as preview; a photo child has none.
            if(shortcodeMedia.getEdge_sidecar_to_children()!=null && shortcodeMedia.getEdge_sidecar_to_children().getEdges().length>0){
                Edge[] nodes = shortcodeMedia.getEdge_sidecar_to_children().getEdges();
                int cntr = 0;
                for(Edge edge: nodes){
                    Node child_node = edge.getNode();
                    if(child_node.isIs_video()){
                        url = child_node.getVideo_url();
                        type = url == null ? null : "video";
                        previewimgurl = child_node.getDisplay_url();
                    }else{
                        url = child_node.getDisplay_url();
                        type = url == null ? null : "photo";
                        previewimgurl = null;
                    }

                    EdgeMediaToCaption edge_media_to_caption = shortcodeMedia.getEdge_media_to_caption();

                    // The caption comes from the first caption edge. Failing that, the first
                    // comment is used only when its author is the post owner. Otherwise postBody
                    // stays null, and the hashtag check lets the post through.
                    if(edge_media_to_caption!=null && edge_media_to_caption.getEdges()!=null && edge_media_to_caption.getEdges().length > 0){
                        postBody = edge_media_to_caption.getEdges()[0].getNode().getText();
                    }else if(shortcodeMedia.getEdge_media_to_comment()!=null && shortcodeMedia.getEdge_media_to_comment().getEdges().length >0){
                        Edge comment = shortcodeMedia.getEdge_media_to_comment().getEdges()[0];
                        if(comment.getNode().getOwner().getId().equals(shortcodeMedia.getOwner().getId())){
                            postBody = comment.getNode().getText();
                        }
                    }

                    if(hashtagVO!=null && postBody!=null && ! postBody.contains("#" + hashtagVO.getHashtag())){
                        return null;
                    }

                    // Same UTC epoch-seconds conversion as in the items branch, using
                    // taken_at_timestamp instead.
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    c.clear();
                    c.set(Calendar.SECOND, shortcodeMedia.getTaken_at_timestamp());

                    // first child keeps the plain id, the next ones get "_0", "_1", ...
                    PostVO postVO = new PostVO(shortcodeMedia.getId()+ (cntr==0? "" : "_" + (cntr - 1)), userId, userImgUrl, username, null, postBody, url, simpleDateFormat.format(c.getTime()), "Instagram", type, previewimgurl, like_count , code);
                    postVOList.add(postVO);
                    cntr++;
                }
            }
            else{
                // A single graphql post uses video_url for a video, with the display image as
                // preview, or the display image itself for a photo. Its id is used unchanged.
                if(shortcodeMedia.isIs_video()){
                    url = shortcodeMedia.getVideo_url();
                    type = url == null? null : "video";
                    previewimgurl = shortcodeMedia.getDisplay_url();
                }else{
                    url = shortcodeMedia.getDisplay_url();
                    type = url == null? null : "photo";
                }

                EdgeMediaToCaption edge_media_to_caption = shortcodeMedia.getEdge_media_to_caption();

                if(edge_media_to_caption!=null && edge_media_to_caption.getEdges()!=null && edge_media_to_caption.getEdges().length > 0){
                    postBody = edge_media_to_caption.getEdges()[0].getNode().getText();
                }else if(shortcodeMedia.getEdge_media_to_comment()!=null && shortcodeMedia.getEdge_media_to_comment().getEdges().length >0){
                    Edge comment = shortcodeMedia.getEdge_media_to_comment().getEdges()[0];
                    if(comment.getNode().getOwner().getId().equals(shortcodeMedia.getOwner().getId())){
                        postBody = comment.getNode().getText();
                    }
                }

                if(hashtagVO!=null && postBody!=null && ! postBody.contains("#" + hashtagVO.getHashtag())){
                    return null;
                }

                Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                c.clear();
                c.set(Calendar.SECOND, shortcodeMedia.getTaken_at_timestamp());

                PostVO postVO = new PostVO(shortcodeMedia.getId(), userId, userImgUrl, username, null, postBody, url, simpleDateFormat.format(c.getTime()), "Instagram", type, previewimgurl, like_count,code);
                postVOList.add(postVO);
            }
        }

        // The list can be empty when no item produced a URL; every page method treats null and
        // empty alike and skips the entry.
        return postVOList;
    }

    /**
     * True from the start of searchInTags until its final assignment, unless setRunning changed it
     * in between.
     */
    public static boolean isRunning(){
        return isRunning;
    }


    /**
     * Overwrites the flag that searchInTags itself sets at its start and clears at its end.
     */
    public static void setRunning(boolean status){
        isRunning = status;
    }


    /**
     * Warnings and errors go to the logger of the static MainActivity.mainActivity instance, so
     * that field must be set before any request runs.
     */
    private static void logWarn(String message, String procedureName){
        MainActivity.mainActivity.phiLogWarn(message, procedureName);
    }

    private static void logFailure(String message, String procedureName){
        MainActivity.mainActivity.phiLogError(message, procedureName);
    }

    /**
     * Prints the stack trace to standard error and also appends it to the message. A
     * SocketTimeoutException is logged as a warning, and every other exception as an error.
     */
    private static void logFailure(String message, Exception e, String procedureName){

        StringWriter sw = new StringWriter();
        e.printStackTrace();
        e.printStackTrace( new PrintWriter( sw ) );

        // timeouts are only reported as warnings
        if(e instanceof SocketTimeoutException){
            logWarn(message + " Ex: " + sw.toString(), procedureName);
        }else{
            logFailure(message + " Ex: " + sw.toString(), procedureName);
        }
    }

    /**
     * Same stack-trace handling as the overload above, but always logged at warning level.
     */
    private static void logWarn(String message, Exception e, String procedureName){

        StringWriter sw = new StringWriter();
        e.printStackTrace();
        e.printStackTrace( new PrintWriter( sw ) );

        logWarn(message + " Ex: " + sw.toString(), procedureName);
    }

}
