/*
 * Lists the page kinds, each with a lowercase label, and maps a label string back to its constant.
 */
package co.galrovel.beetv.Model;

public enum PageType {

    HASHTAG("hashtag"), ASTRO("astro"),CAMPAIGN("campaign"),HISTORY("history");

    /**
     * The initializer to name() runs first, then the constructor body overwrites it with the given
     * label.
     */
    private String lbl = name();

    PageType(String lbl) {
        this.lbl = lbl;
    }

    /**
     * Compares case-sensitively against each label in turn, and returns null for null or an
     * unknown label. So "Campaign" gives null while "campaign" gives CAMPAIGN.
     */
    public static PageType lblToPageType(String lbl) {
        PageType pageType = null;
        if (lbl != null) {
            if (lbl.equals(HASHTAG.lbl)) {
                pageType = HASHTAG;
            } else if (lbl.equals(ASTRO.lbl)) {
                pageType = ASTRO;
            }else if (lbl.equals(CAMPAIGN.lbl)) {
                pageType = CAMPAIGN;
            }else if (lbl.equals(HISTORY.lbl)) {
                pageType = HISTORY;
            }
        }
        return pageType;
    }

    public boolean isAstro() {
        return this == ASTRO;
    }

    public boolean isCampaign() {
        return this == CAMPAIGN;
    }

    public boolean isHashtag() {
        return this == HASHTAG;
    }

    public boolean isHistory() {
        return this == HISTORY;
    }

    public String lbl() {
        return lbl;
    }

}
