/*
 * Wraps one displayable item (an activity, a campaign, a checkin or a lucky table). Each
 * constructor sets just one of them, and the setters can add others later.
 */
package co.galrovel.beetv.Model;

import co.galrovel.beetv.CheckinGeneral.Checkin;

import java.io.Serializable;

public class ShowVO implements Serializable {
    private CampaignVO campaignVO;
    private ActivityVO activityVO;
    private LuckyTableVO luckyTableVO;
    private Checkin checkin;

    public ShowVO(LuckyTableVO luckyTableVO) {
        this.luckyTableVO = luckyTableVO;
    }

    @Override
    public boolean equals(Object obj) {
        ShowVO showVO = (ShowVO) obj;
        boolean isEqual = true;

        if (activityVO != null){
            if (showVO.getActivityVO() == null){
                return false;
            }else {
                if (activityVO.equals(showVO.getActivityVO()) && showVO.getActivityVO().getStartTime().equals(this.activityVO.getStartTime()))
                    isEqual = true;
                else
                    isEqual = false;
            }
        }else if (campaignVO != null){
            if (showVO.getCampaignVO() == null){
                return false;
            }else {
                if (campaignVO.equals(showVO.getCampaignVO()))
                    isEqual = true;
                else
                    isEqual = false;
            }
        }else if (checkin != null){

            if (showVO.getCheckin() != null && checkin.equals(showVO.getCheckin()))
                isEqual = true;
            else
                isEqual = false;
        }else if (luckyTableVO != null){
            if (showVO.getLuckyTableVO() != null && LuckyTableVO.ID_LUCKY == showVO.getLuckyTableVO().ID_LUCKY)
                isEqual = true;
            else
                isEqual = false;
        }else {
            // With none of the four items set, the result is false.
            isEqual = false;
        }

        return isEqual;
    }

    public ActivityVO getActivityVO() {
        return activityVO;
    }

    public CampaignVO getCampaignVO() {
        return campaignVO;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public LuckyTableVO getLuckyTableVO() {
        return luckyTableVO;
    }

    public void setActivityVO(ActivityVO activityVO) {
        this.activityVO = activityVO;
    }

    public void setCampaignVO(CampaignVO campaignVO) {
        this.campaignVO = campaignVO;
    }

    public void setCheckin(Checkin checkin) {
        this.checkin = checkin;
    }

    public void setLuckyTableVO(LuckyTableVO luckyTableVO) {
        this.luckyTableVO = luckyTableVO;
    }

    public ShowVO(ActivityVO activityVO) {
        this.activityVO = activityVO;
    }

    public ShowVO(Checkin checkin) {
        this.checkin = checkin;
    }

    public ShowVO(CampaignVO campaignVO) {
        this.campaignVO = campaignVO;

    }
}
