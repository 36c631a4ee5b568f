/*
 * Shows a paid sign-up page for a novice training course and, once the user has bought it or
 * chosen to try it, a board of five tracks, each with up to four stages and a summary stage. Each
 * time the fragment resumes or is shown again, loadRegistration fetches purchase state; a purchase
 * switches to the board and calls loadBoatAct, which fills the five track entities and runs
 * refreshStageViews to paint locks, flags and prize cups. Buying runs submitOrder, then
 * loadOrderInfo, then payWithAlipay on a worker thread, whose result comes back through
 * messageHandler on the main thread. Stage clicks open detail or summary screens once unlocked.
 */
package com.example.zonghenggongkao.View.activity.novice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.BoatActBean;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.Bean.NoviceRegistrationBean;
import com.example.zonghenggongkao.Bean.SubmitBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.AlwaysMarqueeTextView;
import com.example.zonghenggongkao.Utils.AnimationUtils;
import com.example.zonghenggongkao.Utils.CountDownDialog;
import com.example.zonghenggongkao.Utils.IKnowDialog;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ShareUtils;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.ClickUtils;
import com.example.zonghenggongkao.Utils.ToastUtils;
import com.example.zonghenggongkao.Utils.RoundedCornersTransform;
import com.example.zonghenggongkao.Utils.LogUtils;
import com.example.zonghenggongkao.Utils.PrefsManager;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.PayResultActivity;
import com.example.zonghenggongkao.View.activity.videoPlayer.VideoPlayerActivity;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.BaseNetRequest;
import com.example.zonghenggongkao.View.net.NetRequest;
import com.example.zonghenggongkao.View.net.BaseHttpRequest;

import pay.PayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 实训营报名 fragment
 */
public class NoviceRegistrationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Checkpoint rows, one per track. refreshStageViews hides a row outright when its track has no
     * stage items, so none of that track's slots appear.
     */
    private RelativeLayout argumentCheckpointLayout, quantityCheckpointLayout, speechCheckpointLayout, judgmentCheckpointLayout, dataCheckpointLayout;
    /**
     * Slots of the data track: four stage slots plus a summary slot. Stage slot n maps to item n
     * of the track's stage list, and the summary slot always maps to the list's last item. The
     * data summary opens the summary screen with type 3.
     */
    private LinearLayout dataOneLayout, dataTwoLayout, dataThreeLayout, dataFourLayout, dataSumupLayout;
    /**
     * Sign icons inside each data slot. refreshStageViews switches each one between the lock icon,
     * the red flag for a finished stage, and GONE for an open but unfinished stage.
     */
    private ImageView dataOneSignImage, dataTwoSignImage, dataThreeSignImage, dataFourSignImage, dataSumupSignImage;
    private TextView dataOneNumberText, dataTwoNumberText, dataThreeNumberText, dataFourNumberText, dataSumupNumberText;
    /**
     * Quantity track slots, laid out the same way as the data track. Its summary slot opens the
     * summary screen with type 4.
     */
    private LinearLayout quantityOneLayout, quantityTwoLayout, quantityThreeLayout, quantityFourLayout, quantitySumupLayout;
    private ImageView quantityOneSignImage, quantityTwoSignImage, quantityThreeSignImage, quantityFourSignImage, quantitySumupSignImage;
    private TextView quantityOneNumberText, quantityTwoNumberText, quantityThreeNumberText, quantityFourNumberText, quantitySumupNumberText;
    /**
     * Speech track slots, laid out the same way as the data track. Its summary slot opens the
     * summary screen with type 2.
     */
    private LinearLayout speechOneLayout, speechTwoLayout, speechThreeLayout, speechFourLayout, speechSumupLayout;
    private ImageView speechOneSignImage, speechTwoSignImage, speechThreeSignImage, speechFourSignImage, speechSumupSignImage;
    private TextView speechOneNumberText, speechTwoNumberText, speechThreeNumberText, speechFourNumberText, speechSumupNumberText;
    /**
     * Judgment track slots, laid out the same way as the data track. Its summary slot opens the
     * summary screen with type 1.
     */
    private LinearLayout judgmentOneLayout, judgmentTwoLayout, judgmentThreeLayout, judgmentFourLayout, judgmentSumupLayout;
    private ImageView judgmentOneSignImage, judgmentTwoSignImage, judgmentThreeSignImage, judgmentFourSignImage, judgmentSumupSignImage;
    private TextView judgmentOneNumberText, judgmentTwoNumberText, judgmentThreeNumberText, judgmentFourNumberText, judgmentSumupNumberText;
    /**
     * Argument track slots, laid out the same way as the data track. The entity behind them
     * arrives under the name comment, and its summary slot opens the summary screen with type 5.
     */
    private LinearLayout argumentOneLayout, argumentTwoLayout, argumentThreeLayout, argumentFourLayout, argumentSumupLayout;
    private ImageView argumentOneSignImage, argumentTwoSignImage, argumentThreeSignImage, argumentFourSignImage, argumentSumupSignImage;
    private TextView argumentOneNumberText, argumentTwoNumberText, argumentThreeNumberText, argumentFourNumberText, argumentSumupNumberText;
    /**
     * Filled by loadBoatAct from the server's track list, matched by name: comment goes to
     * argumentEntity, number to quantityEntity, and speech, judge and data to the other three.
     * They stay null until the first board response arrives, so refreshStageViews and the stage
     * click cases need that response first.
     */
    private BoatActBean.NoviceApplyEntity.NoviceUserListEntity speechEntity, judgmentEntity, argumentEntity, quantityEntity, dataEntity;
    /**
     * isTermsAgreed gates the buy button and becomes true only through the confirm button of the
     * terms dialog in the agree click. isPreview records which panel is up: true for the sign-up
     * page, false for the stage board.
     */
    private boolean isTermsAgreed = false, isPreview = true;
    /**
     * Latest sign-up response. loadBoatAct, submitOrder, the share click, the terms dialog and the
     * intro video all read it, so each of them depends on a finished loadRegistration.
     */
    private NoviceRegistrationBean registrationBean;
    /**
     * Order serial returned by a successful submitOrder. It is passed to loadOrderInfo to build
     * the order page URL, and messageHandler later forwards it to the payment result screen.
     */
    private String serialNumber;
    /**
     * Latest board response. showRuleDialog reads its rule text, so the rules dialog can only be
     * shown after loadBoatAct has parsed a response.
     */
    private BoatActBean boatActBean;
    private ImageButton backButton;
    private ImageView shareImage;
    private RelativeLayout noviceVideoLayout, speechLayout, judgmentLayout, quantityLayout, argumentLayout, dataLayout;
    /**
     * The prize cup layouts are animated in over their track area when that track's summary stage
     * is complete. The bottom bar holds the buy button and is made visible only on the unbought
     * branch of loadRegistration.
     */
    private RelativeLayout registrationLayout, boatActLayout, agreeLayout, speechPrizeCupLayout, quantityPrizeCupLayout, judgmentPrizeCupLayout, argumentPrizeCupLayout, dataPrizeCupLayout, bottomLayout;
    private TextView experienceText, signNowText, titleText, tipsDetailText;
    private NestedScrollView nestedScrollView;
    private LinearLayout tipBgLayout;
    /**
     * Marquee tip line. loadBoatAct sets its text and shows the tip background only when the
     * server tip is non-empty.
     */
    private AlwaysMarqueeTextView tipsText;
    private ImageView speechImage, quantityImage, judgmentImage, argumentImage, dataImage, checkedImage, tipsImage, xinshouImage;
    private TextView speechText, quantityText, judgmentText, argumentText, dataText;
    //上次点击提示详情的时间，用于防止重复点击
    private long lastTipClickTime;

    /**
     * Compares drawable constant states instead of the Drawable objects, because getDrawable
     * builds a new Drawable on each call while drawables loaded from the same resource normally
     * share one ConstantState. When the icon is already the boat icon, nothing runs. Otherwise the
     * image and text fade out, the icon is swapped, and then the image and animationLayout fade
     * in, each step over durationMillis. The text view is only hidden here and not shown again.
     */
    public void switchBoatActIcon(
            final ImageView textImageView,
            TextView textView,
            RelativeLayout animationLayout,
            long durationMillis
    ){ //图标不是龙舟时，切换为龙舟图标并播放显隐动画
        // getCurrent returns the drawable currently drawn when the image holds a state-based
        // drawable, and returns the drawable itself otherwise, so the comparison is made against
        // what is actually on screen.
        Drawable tipsImageDrawable = textImageView.getDrawable();
        Drawable targetDrawable = getResources().getDrawable(R.drawable.icon_act_boat);

        if (tipsImageDrawable.getCurrent().getConstantState() != targetDrawable.getConstantState()) {
            AnimationUtils.animate(textImageView, AnimationUtils.AnimationState.STATE_HIDDEN, durationMillis);
            AnimationUtils.animate(textView, AnimationUtils.AnimationState.STATE_HIDDEN, durationMillis);
            textImageView.setImageResource(R.drawable.icon_act_boat);
            AnimationUtils.animate(textImageView, AnimationUtils.AnimationState.STATE_SHOW, durationMillis);
            AnimationUtils.animate(animationLayout, AnimationUtils.AnimationState.STATE_SHOW, durationMillis);
        }
    }

    /**
     * Looks up every view by id in the inflated root and registers this fragment as the click
     * listener for the share, back, agree, experience, buy, video, tip-detail, track-area and slot
     * views, so all of those taps arrive in onClick. The phone and pad layouts both go through
     * this method, so both must define every id used here. Otherwise findViewById returns null and
     * the following setOnClickListener throws.
     */
    private void bindViews(View rootView){
        shareImage = rootView.findViewById(R.id.iv_share);
        shareImage.setOnClickListener(this);

        backButton = rootView.findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);

        // The scroll view, the sign-up panel, the board panel and the bottom bar are the four
        // containers that loadRegistration and the experience and back clicks toggle to switch
        // between the sign-up page and the board.
        nestedScrollView = rootView.findViewById(R.id.nested_scrollview);
        registrationLayout = rootView.findViewById(R.id.relative_registration);
        boatActLayout = rootView.findViewById(R.id.relative_boat_act);
        bottomLayout = rootView.findViewById(R.id.relative_bottom);

        // checkedImage mirrors isTermsAgreed. Only the agree click changes it, swapping between
        // the checked and unchecked icons.
        checkedImage = rootView.findViewById(R.id.iv_checked);
        agreeLayout = rootView.findViewById(R.id.rela_agree);
        agreeLayout.setOnClickListener(this);

        experienceText = rootView.findViewById(R.id.tv_experience);
        experienceText.setOnClickListener(this);

        signNowText = rootView.findViewById(R.id.tv_sign_now);
        signNowText.setOnClickListener(this);

        titleText = rootView.findViewById(R.id.tv_title_text);
        noviceVideoLayout = rootView.findViewById(R.id.rela_novice_video);
        noviceVideoLayout.setOnClickListener(this);

        // Tip views. The icon and the background are toggled by loadBoatAct, and the detail text
        // opens the rules dialog through the throttled tip-detail click.
        tipsImage = rootView.findViewById(R.id.iv_tips);
        tipBgLayout = rootView.findViewById(R.id.relative_tip_bg);
        tipsText = rootView.findViewById(R.id.tv_tips);

        tipsDetailText = rootView.findViewById(R.id.tv_tips_detail);
        tipsDetailText.setOnClickListener(this);

        // Each track block below repeats one pattern: track area, prize cup overlay, icon, title,
        // checkpoint row, then four stage slots and a summary slot, each slot with a sign image
        // and a number text. Every slot and track area is a click target.
        judgmentLayout = rootView.findViewById(R.id.relative_judgment);
        judgmentLayout.setOnClickListener(this);

        judgmentPrizeCupLayout = rootView.findViewById(R.id.relative_judgment_prize_cup);
        judgmentImage = rootView.findViewById(R.id.iv_judgment);
        judgmentText = rootView.findViewById(R.id.tv_judgment);
        judgmentCheckpointLayout = rootView.findViewById(R.id.relative_judgment_checkpoint);
        judgmentOneLayout = rootView.findViewById(R.id.linear_judgment_one);
        judgmentOneLayout.setOnClickListener(this);

        judgmentOneSignImage = rootView.findViewById(R.id.iv_judgment_one_sign);
        judgmentOneNumberText = rootView.findViewById(R.id.tv_judgment_one_number);
        judgmentTwoLayout = rootView.findViewById(R.id.linear_judgment_two);
        judgmentTwoLayout.setOnClickListener(this);

        judgmentTwoSignImage = rootView.findViewById(R.id.iv_judgment_two_sign);
        judgmentTwoNumberText = rootView.findViewById(R.id.tv_judgment_two_number);
        judgmentThreeLayout = rootView.findViewById(R.id.linear_judgment_three);
        judgmentThreeLayout.setOnClickListener(this);

        judgmentThreeSignImage = rootView.findViewById(R.id.iv_judgment_three_sign);
        judgmentThreeNumberText = rootView.findViewById(R.id.tv_judgment_three_number);
        judgmentFourLayout = rootView.findViewById(R.id.linear_judgment_four);
        judgmentFourLayout.setOnClickListener(this);

        judgmentFourSignImage = rootView.findViewById(R.id.iv_judgment_four_sign);
        judgmentFourNumberText = rootView.findViewById(R.id.tv_judgment_four_number);
        judgmentSumupLayout = rootView.findViewById(R.id.linear_judgment_sumup);
        judgmentSumupLayout.setOnClickListener(this);

        judgmentSumupSignImage = rootView.findViewById(R.id.iv_judgment_sumup_sign);
        judgmentSumupNumberText = rootView.findViewById(R.id.tv_judgment_sumup_number);
        speechLayout = rootView.findViewById(R.id.relative_speech);
        speechLayout.setOnClickListener(this);

        speechPrizeCupLayout = rootView.findViewById(R.id.relative_speech_prize_cup);
        speechImage = rootView.findViewById(R.id.iv_speech);
        speechText = rootView.findViewById(R.id.tv_speech);
        speechCheckpointLayout = rootView.findViewById(R.id.relative_speech_checkpoint);
        speechOneLayout = rootView.findViewById(R.id.linear_speech_one);
        speechOneLayout.setOnClickListener(this);

        speechOneSignImage = rootView.findViewById(R.id.iv_speech_one_sign);
        speechOneNumberText = rootView.findViewById(R.id.tv_speech_one_number);
        speechTwoLayout = rootView.findViewById(R.id.linear_speech_two);
        speechTwoLayout.setOnClickListener(this);

        speechTwoSignImage = rootView.findViewById(R.id.iv_speech_two_sign);
        speechTwoNumberText = rootView.findViewById(R.id.tv_speech_two_number);
        speechThreeLayout = rootView.findViewById(R.id.linear_speech_three);
        speechThreeLayout.setOnClickListener(this);

        speechThreeSignImage = rootView.findViewById(R.id.iv_speech_three_sign);
        speechThreeNumberText = rootView.findViewById(R.id.tv_speech_three_number);
        speechFourLayout = rootView.findViewById(R.id.linear_speech_four);
        speechFourLayout.setOnClickListener(this);

        speechFourSignImage = rootView.findViewById(R.id.iv_speech_four_sign);
        speechFourNumberText = rootView.findViewById(R.id.tv_speech_four_number);
        speechSumupLayout = rootView.findViewById(R.id.linear_speech_sumup);
        speechSumupLayout.setOnClickListener(this);

        speechSumupSignImage = rootView.findViewById(R.id.iv_speech_sumup_sign);
        speechSumupNumberText = rootView.findViewById(R.id.tv_speech_sumup_number);
        dataLayout = rootView.findViewById(R.id.relative_data);
        dataLayout.setOnClickListener(this);

        dataPrizeCupLayout = rootView.findViewById(R.id.relative_data_prize_cup);
        dataImage = rootView.findViewById(R.id.iv_data);
        dataText = rootView.findViewById(R.id.tv_data);
        dataCheckpointLayout = rootView.findViewById(R.id.relative_data_checkpoint);
        dataOneLayout = rootView.findViewById(R.id.linear_data_one);
        dataOneLayout.setOnClickListener(this);

        dataOneSignImage = rootView.findViewById(R.id.iv_data_one_sign);
        dataOneNumberText = rootView.findViewById(R.id.tv_data_one_number);
        dataTwoLayout = rootView.findViewById(R.id.linear_data_two);
        dataTwoLayout.setOnClickListener(this);

        dataTwoSignImage = rootView.findViewById(R.id.iv_data_two_sign);
        dataTwoNumberText = rootView.findViewById(R.id.tv_data_two_number);
        dataThreeLayout = rootView.findViewById(R.id.linear_data_three);
        dataThreeLayout.setOnClickListener(this);

        dataThreeSignImage = rootView.findViewById(R.id.iv_data_three_sign);
        dataThreeNumberText = rootView.findViewById(R.id.tv_data_three_number);
        dataFourLayout = rootView.findViewById(R.id.linear_data_four);
        dataFourLayout.setOnClickListener(this);

        dataFourSignImage = rootView.findViewById(R.id.iv_data_four_sign);
        dataFourNumberText = rootView.findViewById(R.id.tv_data_four_number);
        dataSumupLayout = rootView.findViewById(R.id.linear_data_sumup);
        dataSumupLayout.setOnClickListener(this);

        dataSumupSignImage = rootView.findViewById(R.id.iv_data_sumup_sign);
        dataSumupNumberText = rootView.findViewById(R.id.tv_data_sumup_number);
        quantityLayout = rootView.findViewById(R.id.relative_quantity);
        quantityLayout.setOnClickListener(this);

        quantityPrizeCupLayout = rootView.findViewById(R.id.relative_quantity_prize_cup);
        quantityImage = rootView.findViewById(R.id.iv_quantity);
        quantityText = rootView.findViewById(R.id.tv_quantity);
        quantityCheckpointLayout = rootView.findViewById(R.id.relative_quantity_checkpoint);
        quantityOneLayout = rootView.findViewById(R.id.linear_quantity_one);
        quantityOneLayout.setOnClickListener(this);

        quantityOneSignImage = rootView.findViewById(R.id.iv_quantity_one_sign);
        quantityOneNumberText = rootView.findViewById(R.id.tv_quantity_one_number);
        quantityTwoLayout = rootView.findViewById(R.id.linear_quantity_two);
        quantityTwoLayout.setOnClickListener(this);

        quantityTwoSignImage = rootView.findViewById(R.id.iv_quantity_two_sign);
        quantityTwoNumberText = rootView.findViewById(R.id.tv_quantity_two_number);
        quantityThreeLayout = rootView.findViewById(R.id.linear_quantity_three);
        quantityThreeLayout.setOnClickListener(this);

        quantityThreeSignImage = rootView.findViewById(R.id.iv_quantity_three_sign);
        quantityThreeNumberText = rootView.findViewById(R.id.tv_quantity_three_number);
        quantityFourLayout = rootView.findViewById(R.id.linear_quantity_four);
        quantityFourLayout.setOnClickListener(this);

        quantityFourSignImage = rootView.findViewById(R.id.iv_quantity_four_sign);
        quantityFourNumberText = rootView.findViewById(R.id.tv_quantity_four_number);
        quantitySumupLayout = rootView.findViewById(R.id.linear_quantity_sumup);
        quantitySumupLayout.setOnClickListener(this);

        quantitySumupSignImage = rootView.findViewById(R.id.iv_quantity_sumup_sign);
        quantitySumupNumberText = rootView.findViewById(R.id.tv_quantity_sumup_number);
        argumentLayout = rootView.findViewById(R.id.relative_argument);
        argumentLayout.setOnClickListener(this);

        argumentPrizeCupLayout = rootView.findViewById(R.id.relative_argument_prize_cup);
        argumentImage = rootView.findViewById(R.id.iv_argument);
        argumentText = rootView.findViewById(R.id.tv_argument);
        argumentCheckpointLayout = rootView.findViewById(R.id.relative_argument_checkpoint);
        argumentOneLayout = rootView.findViewById(R.id.linear_argument_one);
        argumentOneLayout.setOnClickListener(this);

        argumentOneSignImage = rootView.findViewById(R.id.iv_argument_one_sign);
        argumentOneNumberText = rootView.findViewById(R.id.tv_argument_one_number);
        argumentTwoLayout = rootView.findViewById(R.id.linear_argument_two);
        argumentTwoLayout.setOnClickListener(this);

        argumentTwoSignImage = rootView.findViewById(R.id.iv_argument_two_sign);
        argumentTwoNumberText = rootView.findViewById(R.id.tv_argument_two_number);
        argumentThreeLayout = rootView.findViewById(R.id.linear_argument_three);
        argumentThreeLayout.setOnClickListener(this);

        argumentThreeSignImage = rootView.findViewById(R.id.iv_argument_three_sign);
        argumentThreeNumberText = rootView.findViewById(R.id.tv_argument_three_number);
        argumentFourLayout = rootView.findViewById(R.id.linear_argument_four);
        argumentFourLayout.setOnClickListener(this);

        argumentFourSignImage = rootView.findViewById(R.id.iv_argument_four_sign);
        argumentFourNumberText = rootView.findViewById(R.id.tv_argument_four_number);
        argumentSumupLayout = rootView.findViewById(R.id.linear_argument_sumup);
        argumentSumupLayout.setOnClickListener(this);

        argumentSumupSignImage = rootView.findViewById(R.id.iv_argument_sumup_sign);
        argumentSumupNumberText = rootView.findViewById(R.id.tv_argument_sumup_number);
        // Cover image filled by Glide only on the unbought branch of loadRegistration.
        xinshouImage = rootView.findViewById(R.id.iv_xinshou);
    }

    /**
     * Base-class hooks left empty. Binding happens in createView2 through bindViews, and loading
     * happens in onResume and onHiddenChanged.
     */
    @Override
    protected void initListeners(){}

    @Override
    protected void initViews(Bundle savedInstanceState) {}

    @Override
    protected void handleArguments(Bundle arguments){}

    private void clearState(){}

    /**
     * Fetches the board state with a GET that has no body. The response handler fills the five
     * track entities, shows the tip, repaints every track, and for a bought course shows the rules
     * dialog once per user. Because the handler reads registrationBean, it must run after
     * loadRegistration has stored a response. The two callers, the bought branch of
     * loadRegistration and the trial click, both run after one.
     */
    private void loadBoatAct(){
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String result) {
                // A null result stops here with no UI change, so the board keeps whatever the
                // previous response painted.
                if(result == null){
                    return;
                }
                boatActBean = JSON.parseObject(result, BoatActBean.class);
                // Stores each track item in the field matching its name. Unknown names are
                // skipped, and a repeated name keeps the later item. Example: a list named speech,
                // judge, speech sets speechEntity to the third item, and judgmentEntity to the
                // second.
                for (int i = 0; i < boatActBean.getNoviceApply().getNoviceUserList().size(); i++){

                    switch (boatActBean.getNoviceApply().getNoviceUserList().get(i).getName()){
                        case "comment":
                            argumentEntity = boatActBean.getNoviceApply().getNoviceUserList().get(i);
                            break;
                        case "number":
                            quantityEntity = boatActBean.getNoviceApply().getNoviceUserList().get(i);
                            break;
                        case "speech":
                            speechEntity = boatActBean.getNoviceApply().getNoviceUserList().get(i);
                            break;
                        case "judge":
                            judgmentEntity = boatActBean.getNoviceApply().getNoviceUserList().get(i);
                            break;
                        case "data":
                            dataEntity = boatActBean.getNoviceApply().getNoviceUserList().get(i);
                            break;
                    }
                }
                // An empty tip leaves the banner untouched, so a banner shown by an earlier
                // response keeps its old text.
                if(!boatActBean.getNoviceApply().getTip().equals("")){
                    tipBgLayout.setVisibility(View.VISIBLE);
                    tipsText.setText(boatActBean.getNoviceApply().getTip());
                }

                // The repaint must come after the loop, because refreshStageViews reads all five
                // entity fields and needs each one filled by this response.
                refreshStageViews();

                //首次进入训练营时要弹出规则弹窗
                if(registrationBean.getNoviceApply().isPurchased()){
                    // The flag key appends the stored user id, which defaults to 0, so each
                    // account on the device gets its own first-visit dialog. Example: user 42
                    // reads key noticeDetailDialog42.
                    int userId = PrefsManager.getInstance().getUserNamePrefs().getInt("userId",0);
                    // A default of true makes a missing key count as not yet shown, so a brand-new
                    // user sees the dialog.
                    boolean showDialog = (Boolean) SharedPrefsUtil.get(context,
                            "noticeDetailDialog"+userId,
                            true);
                    // The flag is written as false right after showing. Later responses skip the
                    // dialog, even though this handler runs again on every resume.
                    if(showDialog){
                        showRuleDialog();
                        SharedPrefsUtil.put(context, "noticeDetailDialog"+userId, false);
                    }
                }

            }

            @Override
            public String getUrl() {
                // Board state endpoint. It takes no parameters beyond the request's own session,
                // since the body is null.
                return ApiUrls.NOVICE_BOAT_ACT;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Shows the board's trimmed rule text in a CountDownDialog. The user may close it by tapping
     * outside, pressing back, or pressing its confirm button. It reads boatActBean, so it needs a
     * parsed board response. It is reached from the first-visit path in loadBoatAct and from the
     * tip-detail click.
     */
    private void showRuleDialog() {
        CountDownDialog dialog = new CountDownDialog(context,boatActBean.getNoviceApply().getRule().trim(),0,false,true);

        dialog.setCanceledOnTouchOutside(true);// 外部点击可取消
        dialog.setCancelable(true);// 返回键可取消
        // The confirm button only dismisses. The first-visit flag is kept by the caller in
        // loadBoatAct, not here, so opening the dialog from the tip click changes no stored state.
        dialog.setListener(new CountDownDialog.DiaologManagerClickListener(){
            @Override
            public void tvKnow() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fetches the sign-up state and chooses the panel. A bought course goes straight to the board
     * and loads it; otherwise the sign-up page is shown with price, intro video entry and cover
     * image. onResume and onHiddenChanged both call it, so the screen is refreshed every time the
     * fragment comes back, for example after the payment result screen closes.
     */
    private void loadRegistration() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                registrationBean = JSON.parseObject(result, NoviceRegistrationBean.class);
                // Only the literal msg success is handled. Any other msg shows the response code
                // as a toast and leaves the panels as they were.
                if (registrationBean.getMsg().equals("success")) {
                    if (registrationBean.getNoviceApply().isPurchased()) {
                        // The bought branch leaves backButton untouched, while the trial click
                        // shows it. A bought user therefore moves from sign-up to board with no
                        // explicit back step added here.
                        isPreview = false;
                        boatActLayout.setVisibility(View.VISIBLE);
                        registrationLayout.setVisibility(View.GONE);
                        loadBoatAct();
                    } else {
                        isPreview = true;
                        shareImage.setVisibility(View.VISIBLE);
                        noviceVideoLayout.setVisibility(View.VISIBLE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        // Glide loads the fixed cover image with corners rounded through the
                        // project's RoundedCornersTransform with radius 5, and puts it into
                        // xinshouImage.
                        Glide.with(context)
                                .load("https://static.example/basic/xinshou.png")
                                .transform(new RoundedCornersTransform(5))
                                .into(xinshouImage);
                        // The label joins the currency sign, the trimmed price and the sign-up
                        // text. Example: a price of " 99.00 " becomes ¥99.00 followed by the
                        // label.
                        signNowText.setText("¥" + registrationBean.getNoviceApply().getPayPrice().trim() + "立即报名");
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The empty-string prefix turns the code into text for the toast.
                    ToastUtils.show(context, "" + registrationBean.getCode());
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.NOVICE_REGISTRATION;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }


    /**
     * 加载订单信息
     */
    private void loadOrderInfo(String serialNumber) {
        // GETs the order page for the given serial. On success, the Common message becomes the
        // order string handed to payWithAlipay. On failure, a retry dialog appears. A null result
        // shows nothing, so the user simply stays on the sign-up page.
        new NetRequest("get") {
            @Override
            protected void onSuccess(String result) {
                // The raw response is logged with a trailing marker so an empty body can still be
                // seen in the log.
                LogUtils.log("getOrderPage", result+"--");
                if (result != null) {
                    Common common = JSON.parseObject(result, Common.class);
                    if (common.isSuccess()) {
                        payWithAlipay(common.getMessage());
                    } else {
                        IKnowDialog dialog = new IKnowDialog(getActivity(), "获取订单信息失败 请重试");
                        dialog.show();
                        dialog.setClickListener(new IKnowDialog.DiaologManagerClickListener() {
                            @Override
                            public void tvKnow() {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }

            @Override
            public String getUrl() {
                // serialNumber here is the method parameter, which shadows the field. submitOrder
                // passes the field, so both hold the same value on that path.
                return ApiUrls.GET_ORDER_PAGE + serialNumber;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(getActivity());
    }

    /**
     * Builds the purchase request for the course in registrationBean, with Alipay as the channel
     * and android as the device type. On success the response message is the order serial: it is
     * stored, and payment continues only if an app can handle the Alipay scheme; otherwise a
     * dialog says Alipay is missing. A failed submit shows its message as a toast.
     */
    private void submitOrder() {
        new BaseHttpRequest() {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // The course id is joined with an empty string to produce the String value the
                // params map needs.
                map.put("courseId", registrationBean.getNoviceApply().getCourseId() + "");
                map.put("payChannel", "alipay");
                map.put("deviceType", "android");
                return map;
            }

            @Override
            protected Context getContext() {
                return context;
            }

            @Override
            protected void onResult(String result) {
                if (result != null) {
                    SubmitBean submitBean = JSON.parseObject(result, SubmitBean.class);
                    if (submitBean.getCommon().isSuccess()) {
                        // Stored before the install check, so messageHandler can later pass the
                        // same serial to the result screen.
                        serialNumber = submitBean.getCommon().getMessage();
                        // The order page is fetched only when isAlipayInstalled finds a handler.
                        // Without one, the flow stops at the dialog and the serial stays stored
                        // until the next submit overwrites it.
                        if (isAlipayInstalled(getActivity())) {
                            loadOrderInfo(serialNumber);
                        } else {
                            IKnowDialog dialog = new IKnowDialog(getActivity(), "您未安装支付宝");
                            dialog.show();
                            dialog.setClickListener(new IKnowDialog.DiaologManagerClickListener() {
                                @Override
                                public void tvKnow() {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(context, submitBean.getCommon().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public String getUrl() {
                return ApiUrls.SUBMIT_ORDER;
            }

        };
    }

    //支付宝支付
    private Handler messageHandler = new Handler() {
        // A Handler built without a looper argument uses the looper of the thread that creates the
        // fragment, which is normally the main thread. So payment results posted from
        // payWithAlipay's worker thread are handled where dialogs can be shown and activities
        // started. Only what 1 is handled; other codes fall through the switch.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // PayResult wraps the map returned by payV2. Its status string alone decides
                    // between the result screen and the retry dialog, and the info string is only
                    // logged.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    // resultStatus 为9000则代表支付成功
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.log("payResult",resultInfo+"--"+resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        Intent intent = new Intent(getActivity(),PayResultActivity.class);
                        // The result screen receives the serial stored by submitOrder, not
                        // anything taken from the payment map.
                        intent.putExtra("serialNumber",serialNumber);
                        startActivity(intent);
                    } else {
                        // Any non-success status is shown in brackets inside the dialog text, so
                        // the exact code reaches the user.
                        IKnowDialog dialog = new IKnowDialog(getActivity(), "支付失败 请重试 [" + resultStatus + "]");
                        dialog.show();
                        dialog.setClickListener(new IKnowDialog.DiaologManagerClickListener() {
                            @Override
                            public void tvKnow() {
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Runs PayTask.payV2 on a new thread, because that call blocks until the Alipay flow returns
     * and must not run on the main thread. The second argument is the SDK's show-loading flag. The
     * returned map is sent to messageHandler as message 1, and the handler deals with it on the
     * main thread.
     */
    private void payWithAlipay(String orderInfo) {

        LogUtils.log("transferAlipay", orderInfo + "--");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is given the hosting activity, which the SDK uses to launch its payment
                // UI.
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.e("msp", result.toString());

                // what is set to 1, the only code messageHandler acts on. Changing it on one side
                // requires changing the switch on the other.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                messageHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Paints all five tracks from their entities, in the order judgment, speech, data, quantity,
     * argument. For each track: an empty item list hides the checkpoint row; otherwise the summary
     * slot and the first size-minus-one stage slots are shown, with the last item standing for the
     * summary. A locked track locks every slot. An open track flags each finished open item, and a
     * finished summary item lights the prize cup. Stage views are only switched on here, never
     * back to GONE.
     */
    private void refreshStageViews() {
        //判题
        if(judgmentEntity.getNoviceUserModelList().size() == 0){
            judgmentCheckpointLayout.setVisibility(View.GONE);
        }else{
            judgmentSumupLayout.setVisibility(View.VISIBLE);
            // The loop stops at size minus one because the last item is the summary. Example:
            // three items make i run over 0 and 1, showing slots One and Two. With six items, i
            // reaches 4, which matches no case, so at most four stage slots ever appear.
            for (int i = 0; i < judgmentEntity.getNoviceUserModelList().size() - 1 ; i++){
                switch (i) {
                    case 0:
                        judgmentOneLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        judgmentTwoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        judgmentThreeLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        judgmentFourLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // A track lock takes priority over item state. Every slot gets the lock background and
        // lock icon, and no item is inspected.
        if(judgmentEntity.isLock()){
            judgmentOneLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            judgmentOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            judgmentTwoLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            judgmentTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            judgmentThreeLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            judgmentThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            judgmentFourLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            judgmentFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            judgmentSumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            judgmentSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
        }else if(judgmentEntity.getNoviceUserModelList().size() > 0){
            // Walks every judgment item except the last, which is the summary. Locked items are
            // left as they are. An open item gets the open background, plus either the red flag
            // when all three completion flags are set, or no sign at all.
            for(int i = 0; i < judgmentEntity.getNoviceUserModelList().size() - 1; i++){
                if(!judgmentEntity.getNoviceUserModelList().get(i).isLock()){
                    // Preview practice, review practice and video must all be true. Any single
                    // false value leaves the stage without a flag.
                    if(judgmentEntity.getNoviceUserModelList().get(i).isPreviewPracticeStatus()
                            && judgmentEntity.getNoviceUserModelList().get(i).isReviewPracticeStatus()
                            && judgmentEntity.getNoviceUserModelList().get(i).isVideoStatus()
                    ){
                        //点亮已经完成的关卡
                        switch (i){
                            case 0:
                                judgmentOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                judgmentOneSignImage.setVisibility(View.VISIBLE);
                                judgmentOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 1:
                                judgmentTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                judgmentTwoSignImage.setVisibility(View.VISIBLE);
                                judgmentTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 2:
                                judgmentThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                judgmentThreeSignImage.setVisibility(View.VISIBLE);
                                judgmentThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 3:
                                judgmentFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                judgmentFourSignImage.setVisibility(View.VISIBLE);
                                judgmentFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                        }
                    } else {
                        switch (i){
                            case 0:
                                judgmentOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                judgmentOneSignImage.setVisibility(View.GONE);
                                break;
                            case 1:
                                judgmentTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                judgmentTwoSignImage.setVisibility(View.GONE);
                                break;
                            case 2:
                                judgmentThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                judgmentThreeSignImage.setVisibility(View.GONE);
                                break;
                            case 3:
                                judgmentFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                judgmentFourSignImage.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }
            // The summary is always the last element of the list. It alone drives the summary slot
            // and the prize cup.
            BoatActBean.NoviceApplyEntity.NoviceUserListEntity.NoviceUserModelListEntity sumupModelList
                    = judgmentEntity.getNoviceUserModelList().get(judgmentEntity.getNoviceUserModelList().size() - 1);
            if(!sumupModelList.isLock()){
                if(sumupModelList.isPreviewPracticeStatus()
                        && sumupModelList.isVideoStatus()
                        && sumupModelList.isReviewPracticeStatus()
                ){
                    // A finished summary gets the open background and the red flag. Then the track
                    // area is hidden and its prize cup layout is shown, each over 500 ms.
                    judgmentSumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                    judgmentSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                    AnimationUtils.animate(judgmentLayout, AnimationUtils.AnimationState.STATE_HIDDEN,500);//点亮奖杯，显示光
                    AnimationUtils.animate(judgmentPrizeCupLayout, AnimationUtils.AnimationState.STATE_SHOW,500);
                } else {
                    // The sign is hidden for an open but unfinished summary. The locked branch
                    // below therefore has to make it visible again.
                    judgmentSumupSignImage.setVisibility(View.GONE);
                    judgmentSumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                }
            } else {
                // A locked summary forces the sign visible with the lock icon, because the
                // unfinished branch on an earlier refresh may have set it GONE.
                judgmentSumupSignImage.setVisibility(View.VISIBLE);
                judgmentSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                judgmentSumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            }
        }

        //演讲
        if(speechEntity.getNoviceUserModelList().size() == 0){
            speechCheckpointLayout.setVisibility(View.GONE);
        }else{
            speechSumupLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < speechEntity.getNoviceUserModelList().size() - 1 ; i++){
                switch (i) {
                    case 0:
                        speechOneLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        speechTwoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        speechThreeLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        speechFourLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // A locked speech track gives all five slots the lock background and lock icon, without
        // touching their visibility.
        if(speechEntity.isLock()){
            speechOneLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            speechOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            speechTwoLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            speechTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            speechThreeLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            speechThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            speechFourLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            speechFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            speechSumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            speechSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
        }else if(speechEntity.getNoviceUserModelList().size() > 0){
            // Open speech items are flagged or cleared by index. Indices above 3 match no case, so
            // items beyond the fourth affect the board only through the summary step below.
            for(int i = 0; i < speechEntity.getNoviceUserModelList().size() ; i++){
                if(!speechEntity.getNoviceUserModelList().get(i).isLock()){
                    if(speechEntity.getNoviceUserModelList().get(i).isPreviewPracticeStatus()
                            && speechEntity.getNoviceUserModelList().get(i).isReviewPracticeStatus()
                            && speechEntity.getNoviceUserModelList().get(i).isVideoStatus()
                    ){
                        //点亮已经完成的关卡
                        switch (i){
                            case 0:
                                speechOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                speechOneSignImage.setVisibility(View.VISIBLE);
                                speechOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 1:
                                speechTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                speechTwoSignImage.setVisibility(View.VISIBLE);
                                speechTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 2:
                                speechThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                speechThreeSignImage.setVisibility(View.VISIBLE);
                                speechThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 3:
                                speechFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                speechFourSignImage.setVisibility(View.VISIBLE);
                                speechFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                        }
                    } else {
                        switch (i){
                            case 0:
                                speechOneSignImage.setVisibility(View.GONE);
                                speechOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                break;
                            case 1:
                                speechTwoSignImage.setVisibility(View.GONE);
                                speechTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                break;
                            case 2:
                                speechThreeSignImage.setVisibility(View.GONE);
                                speechThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                break;
                            case 3:
                                speechFourSignImage.setVisibility(View.GONE);
                                speechFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                break;
                        }
                    }
                }
            }
            // The last speech item drives the summary slot. When it is finished, the speech area
            // gives way to its prize cup.
            BoatActBean.NoviceApplyEntity.NoviceUserListEntity.NoviceUserModelListEntity sumupModelList
                    = speechEntity.getNoviceUserModelList().get(speechEntity.getNoviceUserModelList().size() - 1);
            if(!sumupModelList.isLock()){
                if(sumupModelList.isPreviewPracticeStatus()
                        && sumupModelList.isVideoStatus()
                        && sumupModelList.isReviewPracticeStatus()
                ){
                    speechSumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                    speechSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                    AnimationUtils.animate(speechLayout, AnimationUtils.AnimationState.STATE_HIDDEN,500);//点亮奖杯，显示光
                    AnimationUtils.animate(speechPrizeCupLayout, AnimationUtils.AnimationState.STATE_SHOW,500);
                } else {
                    speechSumupSignImage.setVisibility(View.GONE);
                    speechSumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                }
            } else {
                speechSumupSignImage.setVisibility(View.VISIBLE);
                speechSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                speechSumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            }
        }

        //资料
        if(dataEntity.getNoviceUserModelList().size() == 0){
            dataCheckpointLayout.setVisibility(View.GONE);
        }else{
            dataSumupLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataEntity.getNoviceUserModelList().size() - 1 ; i++){
                switch (i) {
                    case 0:
                        dataOneLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        dataTwoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        dataThreeLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        dataFourLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // A locked data track locks all five slots at once, and no item state is read.
        if(dataEntity.isLock()){
            dataOneLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            dataOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            dataTwoLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            dataTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            dataThreeLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            dataThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            dataFourLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            dataFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            dataSumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            dataSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
        }else if(dataEntity.getNoviceUserModelList().size() > 0){
            for(int i = 0; i < dataEntity.getNoviceUserModelList().size() ; i++){
                if(!dataEntity.getNoviceUserModelList().get(i).isLock()){
                    if(dataEntity.getNoviceUserModelList().get(i).isPreviewPracticeStatus()
                            && dataEntity.getNoviceUserModelList().get(i).isReviewPracticeStatus()
                            && dataEntity.getNoviceUserModelList().get(i).isVideoStatus()
                    ){
                        //点亮已经完成的关卡
                        switch (i){
                            case 0:
                                dataOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                dataOneSignImage.setVisibility(View.VISIBLE);
                                dataOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 1:
                                dataTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                dataTwoSignImage.setVisibility(View.VISIBLE);
                                dataTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 2:
                                dataThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                dataThreeSignImage.setVisibility(View.VISIBLE);
                                dataThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                            case 3:
                                dataFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                dataFourSignImage.setVisibility(View.VISIBLE);
                                dataFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                break;
                        }
                    } else {
                        switch (i){
                            case 0:
                                dataOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                dataOneSignImage.setVisibility(View.GONE);
                                break;
                            case 1:
                                dataTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                dataTwoSignImage.setVisibility(View.GONE);
                                break;
                            case 2:
                                dataThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                dataThreeSignImage.setVisibility(View.GONE);
                                break;
                            case 3:
                                dataFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                dataFourSignImage.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
            }
            // The last data item drives the summary slot and the data prize cup.
            BoatActBean.NoviceApplyEntity.NoviceUserListEntity.NoviceUserModelListEntity sumupModelList
                    = dataEntity.getNoviceUserModelList().get(dataEntity.getNoviceUserModelList().size() - 1);
            if(!sumupModelList.isLock()){
                if(sumupModelList.isPreviewPracticeStatus()
                        && sumupModelList.isVideoStatus()
                        && sumupModelList.isReviewPracticeStatus()
                ){
                    dataSumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                    dataSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                    AnimationUtils.animate(dataLayout, AnimationUtils.AnimationState.STATE_HIDDEN,500);//点亮奖杯，显示光
                    AnimationUtils.animate(dataPrizeCupLayout, AnimationUtils.AnimationState.STATE_SHOW,500);
                } else {
                    dataSumupSignImage.setVisibility(View.GONE);
                    dataSumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                }
            } else {
                dataSumupSignImage.setVisibility(View.VISIBLE);
                dataSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                dataSumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
            }
        }

        //数量
        if(quantityEntity.getNoviceUserModelList().size() == 0){
            quantityCheckpointLayout.setVisibility(View.GONE);
        }else{
            quantitySumupLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < quantityEntity.getNoviceUserModelList().size() - 1 ; i++){
                switch (i) {
                    case 0:
                        quantityOneLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        quantityTwoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        quantityThreeLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        quantityFourLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        if(quantityEntity!=null){
            if(quantityEntity.isLock()){
                quantityOneLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                quantityOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                quantityTwoLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                quantityTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                quantityThreeLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                quantityThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                quantityFourLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                quantityFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                quantitySumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                quantitySumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            }else if(quantityEntity.getNoviceUserModelList().size() > 0){
                // Open quantity items get the open background. The red flag is added only when all
                // three completion flags are true.
                for(int i = 0; i < quantityEntity.getNoviceUserModelList().size() ; i++){
                    if(!quantityEntity.getNoviceUserModelList().get(i).isLock()){
                        if(quantityEntity.getNoviceUserModelList().get(i).isPreviewPracticeStatus()
                                && quantityEntity.getNoviceUserModelList().get(i).isReviewPracticeStatus()
                                && quantityEntity.getNoviceUserModelList().get(i).isVideoStatus()
                        ){
                            //点亮已经完成的关卡
                            switch (i){
                                case 0:
                                    quantityOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    quantityOneSignImage.setVisibility(View.VISIBLE);
                                    quantityOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                    break;
                                case 1:
                                    quantityTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    quantityTwoSignImage.setVisibility(View.VISIBLE);
                                    quantityTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                    break;
                                case 2:
                                    quantityThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    quantityThreeSignImage.setVisibility(View.VISIBLE);
                                    quantityThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                    break;
                                case 3:
                                    quantityFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    quantityFourSignImage.setVisibility(View.VISIBLE);
                                    quantityFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                    break;
                            }
                        } else {
                            switch (i){
                                case 0:
                                    quantityOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    quantityOneSignImage.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    quantityTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    quantityTwoSignImage.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    quantityThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    quantityThreeSignImage.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    quantityFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    quantityFourSignImage.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                }
                BoatActBean.NoviceApplyEntity.NoviceUserListEntity.NoviceUserModelListEntity sumupModelList
                        = quantityEntity.getNoviceUserModelList().get(quantityEntity.getNoviceUserModelList().size() - 1);
                if(!sumupModelList.isLock()){
                    if(sumupModelList.isPreviewPracticeStatus()
                            && sumupModelList.isVideoStatus()
                            && sumupModelList.isReviewPracticeStatus()
                    ){
                        quantitySumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                        // Making the sign visible here undoes a GONE left by an earlier refresh in
                        // which the summary was unfinished.
                        quantitySumupSignImage.setVisibility(View.VISIBLE);
                        quantitySumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                        AnimationUtils.animate(quantityLayout, AnimationUtils.AnimationState.STATE_HIDDEN,500);//点亮奖杯，显示光
                        AnimationUtils.animate(quantityPrizeCupLayout, AnimationUtils.AnimationState.STATE_SHOW,500);
                    } else {
                        quantitySumupSignImage.setVisibility(View.GONE);
                        quantitySumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                    }
                } else {
                    quantitySumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                    quantitySumupSignImage.setVisibility(View.VISIBLE);
                    quantitySumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                }
            }
        }

        //论元
        if(argumentEntity.getNoviceUserModelList().size() == 0){
            argumentCheckpointLayout.setVisibility(View.GONE);
        }else{
            argumentSumupLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < argumentEntity.getNoviceUserModelList().size() - 1 ; i++){
                switch (i) {
                    case 0:
                        argumentOneLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        argumentTwoLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        argumentThreeLayout.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        argumentFourLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        if(argumentEntity!=null){
            if(argumentEntity.isLock()){
                argumentOneLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                argumentOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                argumentTwoLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                argumentTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                argumentThreeLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                argumentThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                argumentFourLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                argumentFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                argumentSumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                argumentSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
            }else if(argumentEntity.getNoviceUserModelList().size() > 0){
                // Open argument items are flagged or cleared by index, in the same way as the
                // other tracks.
                for(int i = 0; i < argumentEntity.getNoviceUserModelList().size() ; i++){
                    if(!argumentEntity.getNoviceUserModelList().get(i).isLock()){
                        if(argumentEntity.getNoviceUserModelList().get(i).isPreviewPracticeStatus()
                                && argumentEntity.getNoviceUserModelList().get(i).isReviewPracticeStatus()
                                && argumentEntity.getNoviceUserModelList().get(i).isVideoStatus()
                        ){
                            //点亮已经完成的关卡
                            switch (i){
                                case 0:
                                    argumentOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    argumentOneSignImage.setVisibility(View.VISIBLE);
                                    argumentOneSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                    break;
                                case 1:
                                    argumentTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    argumentTwoSignImage.setVisibility(View.VISIBLE);
                                    argumentTwoSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                    break;
                                case 2:
                                    argumentThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    argumentThreeSignImage.setVisibility(View.VISIBLE);
                                    argumentThreeSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                    break;
                                case 3:
                                    argumentFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    argumentFourSignImage.setVisibility(View.VISIBLE);
                                    argumentFourSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                                    break;
                            }
                        } else {
                            switch (i){
                                case 0:
                                    argumentOneSignImage.setVisibility(View.GONE);
                                    argumentOneLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    break;
                                case 1:
                                    argumentTwoSignImage.setVisibility(View.GONE);
                                    argumentTwoLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    break;
                                case 2:
                                    argumentThreeSignImage.setVisibility(View.GONE);
                                    argumentThreeLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    break;
                                case 3:
                                    argumentFourSignImage.setVisibility(View.GONE);
                                    argumentFourLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                                    break;
                            }
                        }
                    }
                }
                BoatActBean.NoviceApplyEntity.NoviceUserListEntity.NoviceUserModelListEntity sumupModelList
                        = argumentEntity.getNoviceUserModelList().get(argumentEntity.getNoviceUserModelList().size() - 1);
                if(!sumupModelList.isLock()){
                    if(sumupModelList.isPreviewPracticeStatus()
                            && sumupModelList.isVideoStatus()
                            && sumupModelList.isReviewPracticeStatus()
                    ){
                        argumentSumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                        // As in the quantity track, the sign is made visible before the red flag
                        // is set, so a sign hidden by an earlier refresh comes back.
                        argumentSumupSignImage.setVisibility(View.VISIBLE);
                        argumentSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_red_flag));
                        AnimationUtils.animate(argumentLayout, AnimationUtils.AnimationState.STATE_HIDDEN,500);//点亮奖杯，显示光
                        AnimationUtils.animate(argumentPrizeCupLayout, AnimationUtils.AnimationState.STATE_SHOW,500);
                    } else {
                        argumentSumupSignImage.setVisibility(View.GONE);
                        argumentSumupLayout.setBackgroundResource(R.drawable.icon_bg_unlock);
                    }
                } else {
                    argumentSumupLayout.setBackgroundResource(R.drawable.icon_bg_lock);
                    argumentSumupSignImage.setVisibility(View.VISIBLE);
                    argumentSumupSignImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_no_lock));
                }
            }
        }
    }

    /**
     * 判断手机是否安装了支付宝
     *
     * @return true 为已安装
     */
    public boolean isAlipayInstalled(Context context) {
        // Asks the package manager whether any activity resolves a VIEW intent for the Alipay URI
        // scheme. Nothing is launched; a null component means no app handles the scheme. On
        // Android 11 and later, package visibility rules decide whether other apps can be seen by
        // this query.
        Uri alipayUri = Uri.parse("alipays://platformapi/startApp");
        Intent alipayIntent = new Intent(Intent.ACTION_VIEW, alipayUri);
        ComponentName componentName = alipayIntent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * Factory that attaches an empty arguments bundle. handleArguments does nothing with arguments
     * in any case.
     */
    public static NoviceRegistrationFragment newInstance() {
        Bundle args = new Bundle();
        NoviceRegistrationFragment fragment = new NoviceRegistrationFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View view;
        // Chooses the pad or phone layout through DeviceUtils.isPad. Both layouts are then bound
        // by the same bindViews, so both must define the same ids.
        if (DeviceUtils.isPad(getActivity())) {
            view = inflater.inflate(R.layout.novice_registration_fragment_pad, container, false);
        } else {
            view = inflater.inflate(R.layout.novice_registration_fragment, container, false);
        }

        // Fields are bound as soon as the view is inflated. The loaders and the click handlers use
        // these fields directly.
        bindViews(view);
        return view;
    }

    /**
     * 打开章节详情
     */
    public void openNoviceUser(int noviceUserId) {
        // Opens the stage detail screen with the id as a String extra. The summary clicks in
        // onClick pass noviceUserId as an int extra instead, so each receiving screen reads a
        // different type.
        Intent intent = new Intent(context, FindOutActivity.class);
        intent.putExtra("noviceUserId", noviceUserId + "");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The summary screen intent is built for every click, but only the five summary cases
        // start it, each adding its type code and the last item's id.
        Intent intent = new Intent(context, SummaryActivity.class);
        switch (v.getId()) {
            case R.id.tv_experience: //未购买用户跳转至此
                {
                    // Trial path: shows the board without a purchase and adds a back button.
                    // Because isPurchased is false, loadBoatAct skips the first-visit rules dialog
                    // here.
                    isPreview = false;
                    boatActLayout.setVisibility(View.VISIBLE);
                    registrationLayout.setVisibility(View.GONE);
                    backButton.setVisibility(View.VISIBLE);
                    shareImage.setVisibility(View.GONE);
                    loadBoatAct();
                    break;
                }
            case R.id.tv_sign_now: //购买实训营
                {
                    // A purchase starts only after the terms dialog has been confirmed. Otherwise
                    // a toast asks the user to read and accept the terms.
                    if (isTermsAgreed) {
                        submitOrder();
                    } else {
                        ToastUtils.show(context, "请阅读并同意条款");
                    }
                    break;
                }

            case R.id.ib_back: //返回报名页
                {
                    // Back restores the sign-up panel without reloading anything. The board stays
                    // populated behind it, ready for the next trial click.
                    isPreview = true;
                    registrationLayout.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                    boatActLayout.setVisibility(View.GONE);
                    backButton.setVisibility(View.GONE);
                    shareImage.setVisibility(View.VISIBLE);
                    break;
                }
            case R.id.iv_share://分享
                {
                    // Shares the URL from the sign-up response with a fixed title, description and
                    // logo. It needs a stored registrationBean.
                    ShareUtils.share(getActivity(), registrationBean.getNoviceApply().getShareUrl(), "示例学堂", "新手训练营报名", null, R.drawable.icon_cir_logo_yellow);
                    break;
                }
            case R.id.rela_agree: {
                if(!ClickUtils.canClick()){ //防止快速点击
                    return;
                }
                // A second tap unchecks at once, with no dialog. Only checking the box requires
                // the terms dialog.
                if (isTermsAgreed) {
                    isTermsAgreed = false;
                    checkedImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_nocheck));
                } else {
                    // The terms dialog cannot be closed by an outside tap or by back. Its confirm
                    // button is the only way out and the only place that sets isTermsAgreed to
                    // true.
                    CountDownDialog dialog = new CountDownDialog(context,registrationBean.getNoviceApply().getTerms(),10000,true,true);

                    dialog.setCanceledOnTouchOutside(false);// 外部点击不可取消
                    dialog.setCancelable(false);// 返回键不可取消
                    dialog.setListener(new CountDownDialog.DiaologManagerClickListener() {
                        @Override
                        public void tvKnow() {
                            isTermsAgreed = true;
                            checkedImage.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_check));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            }
            case R.id.rela_novice_video: //点击实训营简介详细视频
                {

                    Intent intentNoviceVideo = new Intent(context, VideoPlayerActivity.class);
                    intentNoviceVideo.putExtra("path", registrationBean.getNoviceApply().getRecordUri());
                    context.startActivity(intentNoviceVideo);
                    break;

                }

            case R.id.tv_tips_detail: {
                //防止1秒之内重复点击
                if (System.currentTimeMillis() - lastTipClickTime > 1000) {
                    // lastTipClickTime starts at 0, so the first tap passes. Example: a tap at
                    // 5300 ms after one at 5000 ms gives 300, which is not above 1000, so the
                    // click returns without a dialog.
                    lastTipClickTime = System.currentTimeMillis();
                    showRuleDialog();
                } else {
                    return;
                }
                break;
            }

            case R.id.relative_argument: //论元 的判断体区域
                {
                    // A locked argument track shows the locked toast and returns early. The track
                    // areas themselves open nothing.
                    if(argumentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    break;
                }

            case R.id.relative_quantity: //数量 的判断体区域
                {
                    quantityEntity.isLock();
                    break;
                }

            case R.id.relative_speech: //演讲 的判断体区域
                {
                    speechEntity.isLock();
                    break;
                }

            case R.id.relative_judgment: //判题 的判断体区域
                {
                    judgmentEntity.isLock();
                    break;
                }

            case R.id.relative_data: //资料 的判断体区域
                {
                    dataEntity.isLock();
                    break;
                }

            case R.id.linear_argument_one:
                {
                    // Slot One opens item 0. Either the item lock or the whole-track lock blocks
                    // it. refreshStageViews makes this slot visible only when the list holds at
                    // least two items, so item 0 exists once the slot can be seen through that
                    // path.
                    if(argumentEntity.getNoviceUserModelList().get(0).isLock() || argumentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(argumentEntity.getNoviceUserModelList().get(0).getNoviceUserId());
                    break;
                }

            case R.id.linear_argument_two:
                {
                    // Slot Two maps to item 1. refreshStageViews makes it visible only when the
                    // list holds three or more items.
                    if(argumentEntity.getNoviceUserModelList().get(1).isLock() || argumentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(argumentEntity.getNoviceUserModelList().get(1).getNoviceUserId());
                    break;
                }

            case R.id.linear_argument_three:
                {
                    // Slot Three maps to item 2. It is made visible only when the list holds four
                    // or more items.
                    if(argumentEntity.getNoviceUserModelList().get(2).isLock() || argumentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(argumentEntity.getNoviceUserModelList().get(2).getNoviceUserId());
                    break;
                }

            case R.id.linear_argument_four:
                {
                    // Slot Four maps to item 3. It is made visible only when the list holds five
                    // or more items.
                    if(argumentEntity.getNoviceUserModelList().get(3).isLock() || argumentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(argumentEntity.getNoviceUserModelList().get(3).getNoviceUserId());
                    break;
                }

            case R.id.linear_argument_sumup:
                {
                    // The argument summary checks the last item and the track lock. It then opens
                    // the summary screen with type 5 and that item's id as an int extra.
                    if(argumentEntity.getNoviceUserModelList()
                            .get(argumentEntity.getNoviceUserModelList().size()-1)
                            .isLock() || argumentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    intent.putExtra("type", 5);
                    intent.putExtra("noviceUserId",
                            argumentEntity.getNoviceUserModelList()
                                    .get(argumentEntity.getNoviceUserModelList().size()-1)
                                    .getNoviceUserId());
                    startActivity(intent);
                    break;
                }

            case R.id.linear_quantity_one:
                {
                    // Quantity slot One opens item 0, unless that item or the whole quantity track
                    // is locked.
                    if(quantityEntity.getNoviceUserModelList().get(0).isLock() || quantityEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(quantityEntity.getNoviceUserModelList().get(0).getNoviceUserId());
                    break;
                }

            case R.id.linear_quantity_two:
                {
                    if(quantityEntity.getNoviceUserModelList().get(1).isLock() || quantityEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(quantityEntity.getNoviceUserModelList().get(1).getNoviceUserId());
                    break;
                }

            case R.id.linear_quantity_three:
                {
                    if(quantityEntity.getNoviceUserModelList().get(2).isLock() || quantityEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(quantityEntity.getNoviceUserModelList().get(2).getNoviceUserId());
                    break;
                }

            case R.id.linear_quantity_four:
                {
                    if(quantityEntity.getNoviceUserModelList().get(3).isLock() || quantityEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(quantityEntity.getNoviceUserModelList().get(3).getNoviceUserId());
                    break;
                }

            case R.id.linear_quantity_sumup:
                {
                    // The quantity summary uses the last item and opens the summary screen with
                    // type 4.
                    if(quantityEntity.getNoviceUserModelList().get(quantityEntity.getNoviceUserModelList().size()-1).isLock() || quantityEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    intent.putExtra("type", 4);
                    intent.putExtra("noviceUserId",
                            quantityEntity.getNoviceUserModelList().get(quantityEntity.getNoviceUserModelList().size()-1).getNoviceUserId());
                    startActivity(intent);
                    break;
                }

            case R.id.linear_speech_one:
                {
                    // Speech slot One opens item 0. Both the item lock and the track lock are
                    // checked before the detail screen opens.
                    if(speechEntity.getNoviceUserModelList().get(0).isLock() || speechEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(speechEntity.getNoviceUserModelList().get(0).getNoviceUserId());
                    break;
                }

            case R.id.linear_speech_two:
                {
                    if(speechEntity.getNoviceUserModelList().get(1).isLock() || speechEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(speechEntity.getNoviceUserModelList().get(1).getNoviceUserId());
                    break;
                }

            case R.id.linear_speech_three:
                {
                    if(speechEntity.getNoviceUserModelList().get(2).isLock() || speechEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(speechEntity.getNoviceUserModelList().get(2).getNoviceUserId());
                    break;
                }

            case R.id.linear_speech_four:
                {
                    if(speechEntity.getNoviceUserModelList().get(3).isLock() || speechEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(speechEntity.getNoviceUserModelList().get(3).getNoviceUserId());
                    break;
                }

            case R.id.linear_speech_sumup:
                {
                    // The speech summary uses the last item and opens the summary screen with type
                    // 2.
                    if(speechEntity.getNoviceUserModelList().get(speechEntity.getNoviceUserModelList().size()-1).isLock() || speechEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    intent.putExtra("type", 2);
                    intent.putExtra("noviceUserId",
                            speechEntity.getNoviceUserModelList().get(speechEntity.getNoviceUserModelList().size()-1).getNoviceUserId());
                    startActivity(intent);
                    break;
                }

            case R.id.linear_judgment_one:
                {
                    // Judgment slot One opens item 0, unless that item or the judgment track is
                    // locked.
                    if(judgmentEntity.getNoviceUserModelList().get(0).isLock() || judgmentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(judgmentEntity.getNoviceUserModelList().get(0).getNoviceUserId());
                    break;
                }

            case R.id.linear_judgment_two:
                {
                    if(judgmentEntity.getNoviceUserModelList().get(1).isLock() || judgmentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(judgmentEntity.getNoviceUserModelList().get(1).getNoviceUserId());
                    break;
                }

            case R.id.linear_judgment_three:
                {
                    if(judgmentEntity.getNoviceUserModelList().get(2).isLock() || judgmentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(judgmentEntity.getNoviceUserModelList().get(2).getNoviceUserId());
                    break;
                }

            case R.id.linear_judgment_four:
                {
                    if(judgmentEntity.getNoviceUserModelList().get(3).isLock() || judgmentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(judgmentEntity.getNoviceUserModelList().get(3).getNoviceUserId());
                    break;
                }

            case R.id.linear_judgment_sumup:
                {
                    // The judgment summary uses the last item and opens the summary screen with
                    // type 1.
                    if(judgmentEntity.getNoviceUserModelList().get(judgmentEntity.getNoviceUserModelList().size()-1).isLock() || judgmentEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    intent.putExtra("type", 1);
                    intent.putExtra("noviceUserId",
                            judgmentEntity.getNoviceUserModelList().get(judgmentEntity.getNoviceUserModelList().size()-1).getNoviceUserId());
                    startActivity(intent);
                    break;
                }

            case R.id.linear_data_one:
                {
                    // Data slot One opens item 0, unless that item or the data track is locked.
                    if(dataEntity.getNoviceUserModelList().get(0).isLock() || dataEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(dataEntity.getNoviceUserModelList().get(0).getNoviceUserId());
                    break;
                }

            case R.id.linear_data_two:
                {
                    if(dataEntity.getNoviceUserModelList().get(1).isLock() || dataEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }

                    openNoviceUser(dataEntity.getNoviceUserModelList().get(1).getNoviceUserId());
                    break;
                }

            case R.id.linear_data_three:
                {
                    if(dataEntity.getNoviceUserModelList().get(2).isLock() || dataEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(dataEntity.getNoviceUserModelList().get(2).getNoviceUserId());
                    break;
                }

            case R.id.linear_data_four:
                {
                    if(dataEntity.getNoviceUserModelList().get(3).isLock() || dataEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    openNoviceUser(dataEntity.getNoviceUserModelList().get(3).getNoviceUserId());
                    break;
                }

            case R.id.linear_data_sumup:
                {
                    // The data summary uses the last item and opens the summary screen with type
                    // 3.
                    if(dataEntity.getNoviceUserModelList().get(dataEntity.getNoviceUserModelList().size()-1).isLock() || dataEntity.isLock()){
                        ToastUtils.show(context,"未解锁");
                        return;
                    }
                    intent.putExtra("type", 3);
                    intent.putExtra("noviceUserId",
                            dataEntity.getNoviceUserModelList().get(dataEntity.getNoviceUserModelList().size()-1).getNoviceUserId());
                    startActivity(intent);
                    break;
                }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the fragment is shown again after being hidden, because hiding and showing
        // fragments inside one activity does not trigger onResume.
        if (!hidden) {
            loadRegistration();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example after returning from the payment result or a stage
        // screen. Purchase state and stage progress are then fetched again, and the board is
        // repainted through loadBoatAct.
        loadRegistration();
    }
}
