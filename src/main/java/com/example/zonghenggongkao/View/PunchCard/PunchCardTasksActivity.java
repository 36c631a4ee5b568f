package com.example.zonghenggongkao.View.PunchCard;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.card.CardTask;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.PunchCard.adapter.PunchCardTasksAdapter;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

import java.util.List;

public class PunchCardTasksActivity extends BaseActivity implements View.OnClickListener{

    private Context context;

    private ImageButton backBtn;

    private TextView cardExplainTv;
    private TextView cardExplainBtn;

    private LinearLayout notifyLl;
    private Button notifyBtn;
    private TextView notifyTitleTv, notifyContenTv;

    private TextView titleTv;

    private RecyclerView cardRecordListRv;
    private PunchCardTasksAdapter adapter;

    private String cardId;
    private String courseId;

    /**
     * Starts false, so the first tap on btn_i_know slides the notice panel in; each tap then flips
     * the state.
     */
    private boolean notifyIsShow = false;

    /**
     * Read from the "explainBtn" extra, defaulting to false. It is passed to every new adapter and
     * decides whether rela_card_explain is shown.
     */
    private boolean showBtnCardExplain;

    private RelativeLayout rldCardExplain;

        /**
         * Adapter position of the topmost laid-out row and that row's top edge in pixels (negative
         * when partly scrolled off). Both start at 0, so the first restore scrolls to row 0 with
         * no offset.
         */
        private int scrollPosition;
    private int offset;

    @Override
    protected void initUi(Bundle savedInstanceState) {
            // Phones are locked to portrait; tablets keep whatever orientation the system chooses.
            if(!DeviceUtils.isTablet(this)){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_list_for_record);

        // Must follow setContentView, because the findViewById calls in initView need the inflated
        // layout.
        initView();

        context = this;
        ActivityStack.getInstance().push(this);
        cardId = getIntent().getStringExtra("cardId");
        courseId = getIntent().getStringExtra("courseId");
        showBtnCardExplain = getIntent().getBooleanExtra("explainBtn", false);

            cardRecordListRv.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        cardRecordListRv.setLayoutManager(layoutManager);
        cardRecordListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                if(recyclerView.getLayoutManager() == null) {
                    return;
                }
                // Saving on every state change, not only on idle, means the stored position is
                // current whenever a reload arrives.
                saveScrollState();
            }
        });
    }

    @Override
    protected void parseArguments(Bundle arguments) {

    }

    private void initView() {
        backBtn = findViewById(R.id.iv_back);
        backBtn.setOnClickListener(this);

        cardExplainTv = findViewById(R.id.tv_card_explain);
        cardExplainTv.setOnClickListener(this);
        cardExplainBtn = findViewById(R.id.tv_card_explain_btn);
        cardExplainBtn.setOnClickListener(this);
        rldCardExplain = findViewById(R.id.rela_card_explain);
        rldCardExplain.setOnClickListener(this);

        notifyLl = findViewById(R.id.ll_notiy);
        notifyLl.setOnClickListener(this);
        notifyBtn = findViewById(R.id.btn_i_know);
        notifyBtn.setOnClickListener(this);
        notifyTitleTv = findViewById(R.id.tv_title_notiy);
        notifyTitleTv.setOnClickListener(this);
        notifyContenTv = findViewById(R.id.notiy_centent);
        notifyContenTv.setOnClickListener(this);

        cardRecordListRv = findViewById(R.id.ll_list_record);
        cardRecordListRv.setOnClickListener(this);

        titleTv = findViewById(R.id.tv_title_text);
        titleTv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loadCardTasks();
    }


    private void loadCardTasks() {

        BaseNetRequest request = new BaseNetRequest("get") {
            @Override
            public String getUrl() {
                // cardId is concatenated as is; a missing extra yields the query "cardId=null".
                String url = ApiUrls.CARD_TASK_LIST_URL+"?cardId="+cardId;
                return url;
            }

            @Override
            protected String getRequestBody() {
                return null;
            }

            @Override
            protected void handleResponse(String response) {
                List<CardTask> cardTasks = JSON.parseArray(response, CardTask.class);
                // A fresh adapter is built on every response, so rows never pile up across
                // onResume reloads.
                adapter = new PunchCardTasksAdapter(context, showBtnCardExplain);
                adapter.setData(cardTasks);
                // Must come before setAdapter, since a RecyclerView adapter throws once it has
                // registered observers.
                adapter.setHasStableIds(true);
                cardRecordListRv.setAdapter(adapter);

                if (showBtnCardExplain){
                    rldCardExplain.setVisibility(View.VISIBLE);
                }else{
                    rldCardExplain.setVisibility(View.GONE);
                }

                    // Runs after the new adapter is attached. For example, a saved position of 7
                    // and an offset of -40 puts row 7 forty pixels above the list's top.
                    restoreScrollPosition();
            }
        };
        request.setContext(context);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_back:

                    // Removes every instance of this class from ActivityStack, not only this one.
                    ActivityStack.getInstance().removeByClass(PunchCardTasksActivity.class);
                break;
            case R.id.btn_i_know:
                if (notifyIsShow){
                    notifyIsShow = false;
                    // Slides the panel 1500 px to the right over one second, speeding up. Its
                    // visibility stays VISIBLE; it is only moved off screen.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(notifyLl,View.TRANSLATION_X,0,1500);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.setDuration(1000);
                    animator.start();
                }else{
                    notifyIsShow = true;
                    // Mirror of the slide-out, moving the panel from 1500 px back to 0. Visibility
                    // is set after start so the panel is shown even if it was hidden before.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(notifyLl,View.TRANSLATION_X,1500,0);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.setDuration(1000);
                    animator.start();
                    notifyLl.setVisibility(View.VISIBLE);
                }
                break;
            // All three explain views fall through to the same intent.
            case R.id.tv_card_explain:
                    case R.id.tv_card_explain_btn:
                    case R.id.rela_card_explain:
                        Intent intent = new Intent(context, CardExplainActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the list when the screen returns to the foreground, for example after
        // CardExplainActivity closes.
        loadCardTasks();
    }

    private void saveScrollState() {
        // The cast holds because initUi installs a LinearLayoutManager. getChildAt(0) is the
        // topmost child currently laid out.
        LinearLayoutManager layoutManager = (LinearLayoutManager) cardRecordListRv.getLayoutManager();
        View view = layoutManager.getChildAt(0);
        // With no rows laid out (empty list), the previous values are kept.
        if(view != null){
            offset = view.getTop();
            scrollPosition = layoutManager.getPosition(view);
        }

    }

    private void restoreScrollPosition() {
        if(cardRecordListRv.getLayoutManager() == null) {
            return;
        }
        // Skips a negative position so scrollToPositionWithOffset is never given one.
        if(scrollPosition >= 0) {
            LinearLayoutManager manager = (LinearLayoutManager) cardRecordListRv.getLayoutManager();
            manager.scrollToPositionWithOffset(scrollPosition, offset);
        }
    }
}
