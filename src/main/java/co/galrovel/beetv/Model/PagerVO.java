/*
 * Holds what one page shows: a PageType plus one payload, which is a hashtag string list, a
 * CampaignVO, an AstroDto or a HistoryDto. Each constructor sets only its own payload and the type
 * and leaves the other payloads null, so readers should use the getter that fits getPageType.
 */
package co.galrovel.beetv.Model;

import java.io.Serializable;
import java.util.List;

public class PagerVO implements Serializable {

    private AstroDto astroDto;

    private PageType pageType;

    private CampaignVO campaignVO;

    private HistoryDto historyDto;

    private List<String> hashtagVOS;

    /**
     * The four constructors differ only by the type of their first argument, so new PagerVO(null,
     * type) does not compile. A null payload needs a cast to pick one.
     */
    public PagerVO(final List<String> hashtagVOS, PageType pageType) {
        this.hashtagVOS = hashtagVOS;
        this.pageType = pageType;
    }

    public AstroDto getAstroDto() {
        return astroDto;
    }

    public CampaignVO getCampaignVO() {
        return campaignVO;
    }

    public List<String> getHashtagVOS() {
        return hashtagVOS;
    }

    public HistoryDto getHistoryDto() {
        return historyDto;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setAstroDto(AstroDto astroDto) {
        this.astroDto = astroDto;
    }

    public void setCampaignVO(CampaignVO campaignVO) {
        this.campaignVO = campaignVO;
    }

    public void setHashtagVOS(List<String> hashtagVOS) {
        this.hashtagVOS = hashtagVOS;
    }

    public void setHistoryDto(HistoryDto historyDto) {
        this.historyDto = historyDto;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    /**
     * Nothing ties the payload to the type, so a CampaignVO passed with PageType.ASTRO is accepted
     * as is.
     */
    public PagerVO(final CampaignVO campaignVO, PageType pageType) {
        this.campaignVO = campaignVO;
        this.pageType = pageType;
    }

    public PagerVO(final AstroDto astroDto, PageType pageType) {
        this.astroDto = astroDto;
        this.pageType = pageType;
    }

    public PagerVO(final HistoryDto historyDto, PageType pageType) {
        this.historyDto = historyDto;
        this.pageType = pageType;
    }
}
