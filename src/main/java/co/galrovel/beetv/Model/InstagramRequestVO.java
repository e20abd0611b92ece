/*
 * Bundles a venue with hashtag, post and story lists, identifier lists for existing, unpublished
 * and blocked-account posts, five query-hash strings, five header maps, a request mode and a
 * duration. It has no logic beyond accessors and toString; callers fill it through setters and
 * read it back. The header maps start as empty HashMaps, and the getters hand out those same maps
 * so callers can add headers in place. The list fields stay null until they are set.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstagramRequestVO implements Serializable {

    /**
     * List fields have no initializer, so their getters return null until the matching setter
     * runs. Callers must check for null before iterating.
     */
    private List<String> blockedPostAccountIdentifiers;

    /**
     * Primitive int, so it reads 0 until set. The class gives it no unit or range.
     */
    private int duration;

    private List<String> existingPostIdentifiers;

    private List<HashtagVO> hashtags;

    private List<String> notPublishedPostIdentifiers;

    private List<PostVO> posts;

    private String queryHashHashtag;

    private String queryHashLocation;

    private String queryHashOwnPage;

    private String queryHashShortCut;

    private String queryHashStory;

    private List<StoryVO> stories;

    private Venue venue;

    /**
     * A nested map in which each outer key maps to its own header map, unlike the four flat
     * String-to-String maps below.
     */
    private Map<String, Map<String, String>> headersHashtag = new HashMap<>();

    private Map<String, String> headersOwnpage = new HashMap<>();

    private Map<String, String> headersLocation = new HashMap<>();

    private Map<String, String> headersStory = new HashMap<>();

    private Map<String, String> headersStatic = new HashMap<>();

    /**
     * Set explicitly to 0, the same as the int default. The class assigns no meaning to any value.
     */
    private int requestMode = 0;

    public List<String> getBlockedPostAccountIdentifiers() {
        return blockedPostAccountIdentifiers;
    }

    public int getDuration() {
        return duration;
    }

    public List<String> getExistingPostIdentifiers() {
        return existingPostIdentifiers;
    }

    public List<HashtagVO> getHashtags() {
        return hashtags;
    }

    /**
     * Returns the live map rather than a copy, so put calls on the result change this object's
     * headers.
     */
    public Map<String, Map<String, String>> getHeadersHashtag() {
        return headersHashtag;
    }

    public Map<String, String> getHeadersLocation() {
        return headersLocation;
    }

    public Map<String, String> getHeadersOwnpage() {
        return headersOwnpage;
    }

    public Map<String, String> getHeadersStatic() {
        return headersStatic;
    }

    public Map<String, String> getHeadersStory() {
        return headersStory;
    }

    public List<String> getNotPublishedPostIdentifiers() {
        return notPublishedPostIdentifiers;
    }

    public List<PostVO> getPosts() {
        return posts;
    }

    public String getQueryHashHashtag() {
        return queryHashHashtag;
    }

    public String getQueryHashLocation() {
        return queryHashLocation;
    }

    public String getQueryHashOwnPage() {
        return queryHashOwnPage;
    }

    public String getQueryHashShortCut() {
        return queryHashShortCut;
    }

    public String getQueryHashStory() {
        return queryHashStory;
    }

    public int getRequestMode() {
        return requestMode;
    }

    public List<StoryVO> getStories() {
        return stories;
    }

    public Venue getVenue() {
        return venue;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show through this
     * object.
     */
    public void setBlockedPostAccountIdentifiers(List<String> blockedPostAccountIdentifiers) {
        this.blockedPostAccountIdentifiers = blockedPostAccountIdentifiers;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExistingPostIdentifiers(List<String> existingPostIdentifiers) {
        this.existingPostIdentifiers = existingPostIdentifiers;
    }

    public void setHashtags(List<HashtagVO> hashtags) {
        this.hashtags = hashtags;
    }

    /**
     * Replaces the whole map reference. Passing null here makes the getter return null instead of
     * the initial empty map.
     */
    public void setHeadersHashtag(Map<String, Map<String, String>> headersHashtag) {
        this.headersHashtag = headersHashtag;
    }

    public void setHeadersLocation(Map<String, String> headersLocation) {
        this.headersLocation = headersLocation;
    }

    public void setHeadersOwnpage(Map<String, String> headersOwnpage) {
        this.headersOwnpage = headersOwnpage;
    }

    public void setHeadersStatic(Map<String, String> headersStatic) {
        this.headersStatic = headersStatic;
    }

    public void setHeadersStory(Map<String, String> headersStory) {
        this.headersStory = headersStory;
    }

    public void setNotPublishedPostIdentifiers(List<String> notPublishedPostIdentifiers) {
        this.notPublishedPostIdentifiers = notPublishedPostIdentifiers;
    }

    public void setPosts(List<PostVO> posts) {
        this.posts = posts;
    }

    public void setQueryHashHashtag(String queryHashHashtag) {
        this.queryHashHashtag = queryHashHashtag;
    }

    public void setQueryHashLocation(String queryHashLocation) {
        this.queryHashLocation = queryHashLocation;
    }

    public void setQueryHashOwnPage(String queryHashOwnPage) {
        this.queryHashOwnPage = queryHashOwnPage;
    }

    public void setQueryHashShortCut(String queryHashShortCut) {
        this.queryHashShortCut = queryHashShortCut;
    }

    public void setQueryHashStory(String queryHashStory) {
        this.queryHashStory = queryHashStory;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setStories(List<StoryVO> stories) {
        this.stories = stories;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * Lists the fields in a different order from their declarations and renders posts and stories
     * through each element's toString. Unset lists print as null.
     */
    @Override
    public String toString() {
        return "InstagramRequestVO{" +
                "venue=" + venue +
                ", hashtags=" + hashtags +
                ", notPublishedPostIdentifiers=" + notPublishedPostIdentifiers +
                ", blockedPostAccountIdentifiers=" + blockedPostAccountIdentifiers +
                ", existingPostIdentifiers=" + existingPostIdentifiers +
                ", posts=" + posts +
                ", stories=" + stories +
                ", headersHashtag=" + headersHashtag +
                ", headersOwnpage=" + headersOwnpage +
                ", headersLocation=" + headersLocation +
                ", headersStory=" + headersStory +
                ", requestMode=" + requestMode +
                ", duration=" + duration +
                ", queryHashStory='" + queryHashStory + '\'' +
                ", queryHashHashtag='" + queryHashHashtag + '\'' +
                ", queryHashOwnPage='" + queryHashOwnPage + '\'' +
                ", queryHashLocation='" + queryHashLocation + '\'' +
                ", queryHashShortCut='" + queryHashShortCut + '\'' +
                '}';
    }
}
