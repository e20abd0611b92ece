package co.galrovel.beetv.Model;

public enum PageType {

    HASHTAG("hashtag"), ASTRO("astro"),CAMPAIGN("campaign"),HISTORY("history");

    private String lbl = name();

    PageType(String lbl) {
        this.lbl = lbl;
    }

    public static PageType lblToMediaType(String lbl) {
        PageType mediaType = null;
        if (lbl != null) {
            if (lbl.equals(HASHTAG.lbl)) {
                mediaType = HASHTAG;
            } else if (lbl.equals(ASTRO.lbl)) {
                mediaType = ASTRO;
            }else if (lbl.equals(CAMPAIGN.lbl)) {
                mediaType = CAMPAIGN;
            }else if (lbl.equals(HISTORY.lbl)) {
                mediaType = HISTORY;
            }
        }
        return mediaType;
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
