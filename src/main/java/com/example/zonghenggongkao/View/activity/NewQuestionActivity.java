/*
 * Shows a question screen with two tabs, "all" and "my", each backed by a fragment placed in the
 * content frame, plus two spinners filled from a server response. initUi inflates the layout,
 * locks portrait on phones, registers the activity in ActivityStack and binds listeners; checking
 * the "all" button runs switchTab(0). loadData then fetches the combo-box data, fills both
 * spinners, and records courseId and knowledgeId as entries are picked. The ids reach a fragment
 * only when switchTab creates it, so a spinner choice affects the next tab switch, not the
 * fragment already showing.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.ComboBox;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.fragment.AllQuestionFragment;
import com.example.zonghenggongkao.View.fragment.MyQuestionFragment;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

public class NewQuestionActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout rootLayout;
    private ImageButton back;
    private TextView question;
    private Context context;
    private AllQuestionFragment allQuestionFragment;
    private MyQuestionFragment myQuestionFragment;
    private RadioButton btn_all, btn_my;
    private FrameLayout content;
    private RadioGroup rg_my;
    private RelativeLayout all_title;
    private int pagetype = 1;
    /**
     * Written only by the knowledge spinner's listener; stays 0 until the combo box has loaded and
     * an item is selected, and is passed to each fragment switchTab creates.
     */
    public int knowledgeId;
  /**
   * Written only by the course spinner's listener, with the same 0 default and hand-off to new
   * fragments as knowledgeId.
   */
  public int courseId;
    private String searchText;
    private Spinner courseKonew, spinnerChoose;
    /**
     * Set by switchTab to 0 for the "all" tab or 1 for the "my" tab.
     */
    private int currentTab = 0;
    private ComboBox comboBox;
    /**
     * Backing lists for the two spinner adapters; each response clears and refills them in server
     * order, so spinner position i matches index i of the parsed lists.
     */
    private List<String> couList = new ArrayList<>();
    private List<String> nameList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ArrayAdapter<String> adapter2;
    @Override
    protected void parseArguments(Bundle bundle) {

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

        // Phones are locked to portrait; tablets keep the orientation they report.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_new_question);
        findViews();
        context = this;
        // Registered so the back button can close this screen through ActivityStack.removeByClass.
        ActivityStack.getInstance().push(NewQuestionActivity.this);
        bindListeners();

    }

    /**
     * Needs findViews to have run first, since it sets listeners on the views it found.
     */
    private void bindListeners() {
        question.setOnClickListener(this);
        back.setOnClickListener(this);
        rg_my.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.btn_all: {
                        switchTab(0);
                    }
                    break;
                    case R.id.btn_my: {
                        switchTab(1);
                    }
                    break;
                }
            }
        });
        // Opens on the "all" tab, shown through the same listener as a tap.
        rg_my.check(R.id.btn_all);
    }

    private void findViews() {
        back = findViewById(R.id.iv_back);
        courseKonew = findViewById(R.id.spinner_konew);
        spinnerChoose = findViewById(R.id.spinner_choose);
        question = findViewById(R.id.tv_question);
        btn_all = findViewById(R.id.btn_all);
        btn_my = findViewById(R.id.btn_my);
        rg_my = findViewById(R.id.rg_title_my);
        all_title = findViewById(R.id.all_title);
        content = findViewById(R.id.fl_quesion_content);
        rootLayout = findViewById(R.id.activity_new_question);
    }

    /**
     * A GET to QUESTION_COMBO_BOX; on success the knowledge names go to spinnerChoose and the
     * course names to courseKonew, and a selection listener on each copies the chosen id into
     * knowledgeId or courseId.
     */
    private void loadComboBox() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String response) {
                comboBox = JSON.parseObject(response, ComboBox.class);
                // A response that parses to null leaves the spinners and ids as they were.
                if (comboBox == null) {
                    return;
                }
                nameList.clear();
                couList.clear();
                for (int i = 0; i < comboBox.getKnowledgeList().size(); i++) {
                    String name = comboBox.getKnowledgeList().get(i).getName();
                    nameList.add(name);
                }
                adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, nameList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerChoose.setAdapter(adapter);
                for (int j = 0; j < comboBox.getCourses().size(); j++) {
                    String cou = comboBox.getCourses().get(j).getName();
                    couList.add(cou);
                }
                adapter2 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, couList);
                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                courseKonew.setAdapter(adapter2);
                // Listeners are set again on each response, so they always read the comboBox from
                // the latest response.
                spinnerChoose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (comboBox == null) return;
                        // Position i indexes getKnowledgeList() directly because nameList was
                        // built from it in the same order; picking the third name reads the third
                        // entry's id.
                        knowledgeId = comboBox.getKnowledgeList().get(i).getKnowledgeId();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                courseKonew.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        if (comboBox == null) return;
                        // Same index mapping as above, against getCourses() and couList.
                        courseId = comboBox.getCourses().get(i).getCourseId();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public String getUrl() {
                return ApiUrls.QUESTION_COMBO_BOX;
            }
            @Override
            protected String getBody() {
                // No request body is sent for this GET.
                return null;
            }
        }.setContext(this);
    }


    @Override
    public void onClick(View v) {
        // Back removes this activity from ActivityStack; the question label opens QuizActivity
        // with the extra Type set to "question".
        switch (v.getId()) {
            case R.id.iv_back:
                ActivityStack.getInstance().removeByClass(NewQuestionActivity.class);
                break;
            case R.id.tv_question:
                Intent intent = new Intent(context, QuizActivity.class);
                intent.putExtra("Type", "question");
                startActivity(intent);
                break;
        }
    }


    /**
     * Hides the two current fragments and any AllQuestionFragment or MyQuestionFragment still held
     * by the fragment manager.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (allQuestionFragment != null) {
            transaction.hide(allQuestionFragment);
        }
        if (myQuestionFragment != null) {
            transaction.hide(myQuestionFragment);
        }
        // switchTab adds a fresh instance on every switch without removing the earlier one, so
        // older instances stay in the manager; hiding them here leaves only the newly added
        // fragment visible.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllQuestionFragment || fragment instanceof MyQuestionFragment) {
                transaction.hide(fragment);
            }
        }
        // Committed on its own, separate from the transaction switchTab builds next.
        transaction.commit();
    }

    /**
     * Each call for tab 0 or 1 adds a new fragment under a fixed tag, primed with the current
     * courseId and knowledgeId.
     */
    private void switchTab(int tab) {
        //先隐藏fragment
        hideFragments(getSupportFragmentManager().beginTransaction());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tab) {
            case 0:
                currentTab=0;
                // When reached from the group listener the button is already checked, so this does
                // not fire onCheckedChanged a second time.
                btn_all.setChecked(true);
                if (allQuestionFragment == null) {
                    allQuestionFragment = new AllQuestionFragment();
                    transaction.add(R.id.fl_quesion_content, allQuestionFragment,"AllQuestionFragment");
                    // The ids are set after add but before commit, so they are in place before the
                    // fragment starts.
                    allQuestionFragment.setIds(courseId,knowledgeId);

                    } else {
                    // Whether or not a fragment existed, a new one replaces the reference.
                    allQuestionFragment=null;
                    allQuestionFragment = new AllQuestionFragment();
                    transaction.add(R.id.fl_quesion_content, allQuestionFragment,"AllQuestionFragment");
                    allQuestionFragment.setIds(courseId,knowledgeId);
                      transaction.show(allQuestionFragment);
                }
                break;
            case 1:
                currentTab = 1;
                btn_my.setChecked(true);
                if (myQuestionFragment == null) {
                     myQuestionFragment = new MyQuestionFragment();
                     transaction.add(R.id.fl_quesion_content, myQuestionFragment,"MyQuestionFragment");
                     // The "my" fragment receives the ids through setCourse rather than setIds.
                     myQuestionFragment.setCourse(courseId,knowledgeId);
                } else {
                        myQuestionFragment=null;
                        myQuestionFragment = new MyQuestionFragment();
                        transaction.add(R.id.fl_quesion_content, myQuestionFragment,"MyQuestionFragment");
                        myQuestionFragment.setCourse(courseId,knowledgeId);
                        transaction.show(myQuestionFragment);
                }
                break;
            case 2:
                btn_all.setChecked(true);
                if (allQuestionFragment == null) {
                    allQuestionFragment = new AllQuestionFragment();
                    transaction.add(R.id.fl_quesion_content, allQuestionFragment,"AllQuestionFragment");
                } else {
                    transaction.show(allQuestionFragment);
                }
                break;
            default:
                break;
        }
      transaction.commit();
    }

    @Override
    protected void loadData() {
        // Only the combo-box request runs here; the fragments load their own content.
        loadComboBox();
    }
    @Override
    protected void onResume() {
        super.onResume();

    }
}
