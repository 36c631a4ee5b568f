/*
 * Stand-in for the live core's partner (school) settings of a room (com.baijiayun.livecore, not
 * served): the switches and brand colours the room UI reads, at their plain defaults.
 */
package com.baijiayun.livecore.models;

public class LPPartnerConfig {
    public LPSmallCourseLogo smallCourseLogo = new LPSmallCourseLogo();
    public String progressTextColor = "#FFFFFF";
    public String progressBarColor = "#1795FF";
    public String customerDefaultExceptionMessage = "";
    public int liveChatShowGroupName;
    public boolean isEnableChatTranslation;
    public boolean support720p;
    public boolean enableSpeakUseDiscussTemplate;
    public int isVideoMain;
    public boolean enableVideoPreviewBeforeClass;
    public int liveDisableGrantStudentBrush;
    public boolean enableProductLinkClickDataReport;
    public String largeClassLiveBackgroundUrl = "";
    public boolean enableLiveSellInteractionLike;
    public boolean enableShowNewTipsClassEnd;
    /** A new presenter's predecessor stops its camera and microphone. */
    public boolean enableAutoCloseOldPresenterMedia;
    public boolean enableShowPPTWithAssistCameraOn;
    public boolean enableShowOthersAward = true;
    public boolean liveEnableUseHandWritingBoard;
    public boolean enableHideOtherStudentVideo;
    public boolean enableSwitchMirrorMode;
    /** 1: animated PPTs are not allowed. */
    public int PPTAnimationDisable;
    /** The school's own word for products ("" : 商品). */
    public String productCustomRename = "";
    /** The text of the explained product's button ("" : no button). */
    public String productSpeakBtnText = "";
    /** An explained product first shows large. */
    public boolean enableLiveSellrecommendProductPopup;
    /** The largest document that may be uploaded, in MB. */
    public int documentMaxSize;
    /** 1: homework may be handed in. */
    public int enableUseHomeWork;

    public static class LPSmallCourseLogo {
        public String loadingCustomIconUrl = "";
        public String loadingBgUrl = "";
    }
}
