/*
 * Hosts the question-bank screen: a row of type buttons, two tabs that swap a special and a combo
 * child fragment inside one container, and a label showing the stored special question count.
 * findViews wires the widgets and must run before initListeners, which fetches the topic menu to
 * decide which type buttons appear and then opens the special tab. Tab changes go through
 * selectTab, which hides both cached child fragments and then shows or adds the chosen one.
 * Choosing a type posts a sticky QuestionTypeEvent on the default EventBus, and onDestroyView
 * clears every sticky event again.
 */
package com.example.zonghenggongkao.View.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.TopicMenuBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.fragment.qustionBank.ComboFragment;
import com.example.zonghenggongkao.View.fragment.qustionBank.SpecialFragment;
import com.example.zonghenggongkao.View.net.NetRequest;

import event.QuestionTypeEvent;

import org.greenrobot.eventbus.EventBus;

public class QuestionBankFragment extends BaseFragment implements View.OnClickListener {
    private RadioButton specialRadio;
    private RadioButton comboRadio;
    private FrameLayout tikuLayout;
    /**
     * Created on first use by selectTab and reused afterwards, so its state survives tab switches;
     * null means the special tab has never been opened.
     */
    private SpecialFragment specialFragment;
    /**
     * Same lazy lifecycle as specialFragment, for the combo tab.
     */
    private ComboFragment comboFragment;
    private boolean hidden;
    private RadioGroup typeGroup;
    private RadioButton aatRadio;
    private RadioButton expoundingRadio;
    private RadioButton interviewRadio;
    /**
     * Sent to other screens as the QuestionTypeEvent payload; onClick sets it to 1, 2 or 3 before
     * each sticky post.
     */
    private int type=1;//  1 行测  2 申论  3 面试
    /**
     * Paired with the special tab: onClick makes it visible whenever the special tab is chosen and
     * hides it for the combo tab, and comboView mirrors it.
     */
    private View specialView;
    private View comboView;
    /**
     * Displays the special question count followed by 题 and opens the count popup when tapped.
     */
    private TextView countText;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
    /**
     * Looks up the widgets in the inflated layout and registers this fragment as click listener on
     * the two tabs, the three type buttons and the count label; onClick dispatches on the view id,
     * so a widget not registered here never reaches it.
     */
    private void findViews(View view) {

        specialRadio= (RadioButton) view.findViewById(R.id.rb_special);
        specialRadio.setOnClickListener(this);
        comboRadio= (RadioButton) view.findViewById(R.id.rb_combo);comboRadio.setOnClickListener(this);
        tikuLayout= (FrameLayout) view.findViewById(R.id.fl_tiku);
        typeGroup= (RadioGroup) view.findViewById(R.id.rg_type);
        aatRadio= (RadioButton) view.findViewById(R.id.rb_aat);aatRadio.setOnClickListener(this);
        expoundingRadio = (RadioButton) view.findViewById(R.id.rb_expounding);expoundingRadio.setOnClickListener(this);
        interviewRadio= (RadioButton) view.findViewById(R.id.rb_interview);interviewRadio.setOnClickListener(this);
        specialView=(View) view.findViewById(R.id.view_special);
         comboView=(View) view.findViewById(R.id.view_combo);
        countText= (TextView) view.findViewById(R.id.tv_count);
        // The label starts from the stored specialCount value, with 5 passed as the fallback, and
        // the popup writes back to the same key, so label and preference stay in step across
        // restarts.
        countText.setText(SharedPrefsUtil.get(getActivity(),"specialCount",5)+"题");
        countText.setOnClickListener(this);

    }
    /**
     * Builds a request with the method string "get" for ApiUrls.TOPIC_MENU, with no body, and
     * gives it the fragment's context; its result only changes the visibility of the type row.
     */
    private void loadTopicMenu(){
        NetRequest mine_request = new NetRequest("get") {
            @Override
            protected void onSuccess(String content) {
                // Null or empty content leaves the type row as it already is.
                if (content == null || content.isEmpty()){
                    return;
                }else{
                    TopicMenuBean topicMenuBean = JSON.parseObject(content, TopicMenuBean.class);
                    // With all three flags true the group is shown but no button is touched, so
                    // each keeps whatever visibility the layout or an earlier call gave it.
                    if (topicMenuBean.isXingCe()&&topicMenuBean.isShenLun()&&topicMenuBean.isMianShi()){
                        typeGroup.setVisibility(View.VISIBLE);
                    }else if (topicMenuBean.isXingCe()||topicMenuBean.isShenLun()||topicMenuBean.isMianShi()){
                        typeGroup.setVisibility(View.VISIBLE);
                        if (topicMenuBean.isXingCe()){
                            aatRadio.setVisibility(View.VISIBLE);
                        }else{
                            aatRadio.setVisibility(View.GONE);
                        }
                        if (topicMenuBean.isShenLun()){
                            expoundingRadio.setVisibility(View.VISIBLE);
                        }else{
                            expoundingRadio.setVisibility(View.GONE);
                        }
                        if (topicMenuBean.isMianShi()){
                            interviewRadio.setVisibility(View.VISIBLE);
                        }else{
                            interviewRadio.setVisibility(View.GONE);
                        }
                    }else{
                        // No flag set hides the whole type row, and with it all three buttons.
                        typeGroup.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            protected String getBody() {
                return null;
            }

            @Override
            public String getUrl() {
                return ApiUrls.TOPIC_MENU;
            }
        };
        mine_request.setContext(context);
    }

    @Override
    protected void initListeners() {
        // Depends on findViews having run in createView2, since selectTab calls setChecked on the
        // tab buttons.
        loadTopicMenu();
        selectTab(0);
    }
    /**
     * The parameter shadows the type field: here 0 opens the special tab and 1 the combo tab; any
     * other value leaves both child fragments hidden after the first commit.
     */
    public void selectTab(int type){
        // Uses the activity's fragment manager, not a child manager, so both children are attached
        // to the host activity in R.id.fl_tiku. Hiding runs in its own transaction, which
        // hideFragments commits before the show or add transaction is built.
        hideFragments(getActivity().getSupportFragmentManager().beginTransaction());
        FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        switch (type){
            case 0:
                specialRadio.setChecked(true);
                // The first visit adds the fragment under the tag "SpecialFragment"; later visits
                // only show the cached instance, so it is never added twice.
                if (specialFragment==null){
                    specialFragment = SpecialFragment.newInstance();
                    beginTransaction.add(R.id.fl_tiku,specialFragment,"SpecialFragment");
                }else{
                    beginTransaction.show(specialFragment);
                }

                break;
            case 1:
                comboRadio.setChecked(true);
                if (comboFragment==null){
                    comboFragment = ComboFragment.newInstance();
                    beginTransaction.add(R.id.fl_tiku,comboFragment,"ComboFragment");
                }else{
                    beginTransaction.show(comboFragment);
                }
                break;
            default:
                break;
        }

        beginTransaction.commit();
    }
    /**
     * Hides whichever children exist and commits the transaction it was given; a null child is
     * skipped, so a call before either tab has opened commits an empty transaction.
     */
    private void hideFragments(FragmentTransaction transaction){
        if (specialFragment!=null){
            transaction.hide(specialFragment);
        }
        if (comboFragment!=null){
            transaction.hide(comboFragment);
        }
        transaction.commit();
    }
    /**
     * Arguments are an empty Bundle, and handleArguments ignores them.
     */
    public static QuestionBankFragment newInstance() {
        Bundle args = new Bundle();
        QuestionBankFragment fragment = new QuestionBankFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.fragment_question_bank, container,false);
            //初始化视图控件
            findViews(view);

            return view;
    }
    @Override
    protected void handleArguments(Bundle arguments) {

    }
    /**
     * Every type button resets to the special tab and posts a sticky QuestionTypeEvent so
     * subscribers registered later still get the chosen type.
     */
    @Override
    public void onClick(View v) {
        // The two tab buttons only switch tab and indicator view; the three type buttons also
        // change the type field and the count label.
        switch (v.getId()){
            case R.id.rb_special:
                selectTab(0);
                specialView.setVisibility(View.VISIBLE);
                comboView.setVisibility(View.GONE);
                break;
            case R.id.rb_combo:
                selectTab(1);
                specialView.setVisibility(View.GONE);
                comboView.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_aat:
                // Each type branch stores its number in the field, makes the special tab button
                // visible and switches to tab 0 before posting the event.
                type=1;
                // Only type 1 shows the count label; types 2 and 3 hide it, so the question-count
                // popup can only be opened for type 1.
                countText.setVisibility(View.VISIBLE);
                specialRadio.setVisibility(View.VISIBLE);
                selectTab(0);
                specialView.setVisibility(View.VISIBLE);
                comboView.setVisibility(View.GONE);
                QuestionTypeEvent aAT = new QuestionTypeEvent(type);
                // Each post replaces the previous sticky QuestionTypeEvent on the bus, so only the
                // most recently chosen type is kept.
                EventBus.getDefault().postSticky(aAT);
                break;
            case R.id.rb_expounding:
                type=2;
                countText.setVisibility(View.GONE);
                specialRadio.setVisibility(View.VISIBLE);
                selectTab(0);
                specialView.setVisibility(View.VISIBLE);
                comboView.setVisibility(View.GONE);
                QuestionTypeEvent starter = new QuestionTypeEvent(type);
                EventBus.getDefault().postSticky(starter);
                break;
            case R.id.rb_interview:
                type=3;
                countText.setVisibility(View.GONE);
                specialRadio.setVisibility(View.VISIBLE);
                selectTab(0);
                specialView.setVisibility(View.VISIBLE);
                comboView.setVisibility(View.GONE);
                QuestionTypeEvent interview = new QuestionTypeEvent(type);
                EventBus.getDefault().postSticky(interview);
                break;
            case R.id.tv_count:
                // A new popup is inflated on every tap and anchored below the count label; the
                // final true argument makes it focusable.
                View view = View.inflate(context, R.layout.topic_special_count_popup, null);
                    final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.showAsDropDown(countText);
                    TextView five= (TextView) view.findViewById(R.id.tv_five);
                TextView ten= (TextView) view.findViewById(R.id.tv_ten);
                TextView fifteen= (TextView) view.findViewById(R.id.tv_fifteen);
                TextView twenty= (TextView) view.findViewById(R.id.tv_twenty);
                TextView thirty= (TextView) view.findViewById(R.id.tv_thirty);
                TextView forty= (TextView) view.findViewById(R.id.tv_forty);
            // Every option writes the same number into the label and into the specialCount
            // preference, then dismisses the popup: tapping the 15 option shows "15题" and stores
            // 15.
            five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    countText.setText("5题");
                    SharedPrefsUtil.put(context,"specialCount",5);
                    popupWindow.dismiss();
                }
            });
                ten.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           countText.setText("10题");
                           SharedPrefsUtil.put(context,"specialCount",10);
                           popupWindow.dismiss();
                       }
                   });
                fifteen.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           countText.setText("15题");
                           SharedPrefsUtil.put(context,"specialCount",15);
                           popupWindow.dismiss();
                       }
                   });
                twenty.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View view) {
                           countText.setText("20题");
                           SharedPrefsUtil.put(context,"specialCount",20);
                           popupWindow.dismiss();
                       }
                   });
                thirty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        countText.setText("30题");
                        SharedPrefsUtil.put(context,"specialCount",30);
                        popupWindow.dismiss();
                    }
                });
                forty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        countText.setText("40题");
                        SharedPrefsUtil.put(context,"specialCount",40);
                        popupWindow.dismiss();
                    }
                });
              break;
      }

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all sticky events on the default bus, not only QuestionTypeEvent, so a screen
        // that subscribes later will not receive the last chosen type; afterwards the host context
        // is unregistered if it was a subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        if (EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().unregister(context);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Records the hidden state that the fragment manager passes on hide or show.
        this.hidden=hidden;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
