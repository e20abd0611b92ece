/*
 * Wraps a hashtag string with an end-cursor string and a method string, and declares two constants
 * for method values. Equality and hashing depend only on the hashtag, so two objects with the same
 * tag but different cursors count as one entry in a set.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.Objects;

public class HashtagVO implements Serializable {

    public static final String M_CREATE = "create";
    public static final String M_DELETE = "delete";

    private String hashtag;

    private String instaSearchEndCursor;

    private String method;

    public HashtagVO() {

    }

    public HashtagVO(String hashtag) {
        this.hashtag = hashtag;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof HashtagVO)) {
            return false;
        } else {
            HashtagVO vo = (HashtagVO) other;
            return Objects.equals(hashtag, vo.hashtag);
        }
    }

    public String getHashtag() {
        return hashtag;
    }

    public String getInstaSearchEndCursor() {
        return instaSearchEndCursor;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Computes 31 * 1 plus the tag's hash, which stays consistent with equals. A null hashtag
     * gives 31, matching how equals treats two null tags as equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((hashtag == null) ? 0 : hashtag.hashCode());
        return result;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public void setInstaSearchEndCursor(String instaSearchEndCursor) {
        this.instaSearchEndCursor = instaSearchEndCursor;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
