/*
 * A sign-up form screen that collects a student's details for a course and posts them to the
 * server as JSON. After the layout is bound, the Intent's "type" extra decides the title and
 * whether the written-study radio group is shown, and a GET request pre-fills course and user ids
 * into a shared InformationBean. Tapping either submit view runs validateAndSubmit, which checks
 * each question in order, stops at the first gap with a Toast, and writes the answers into that
 * same bean. submitInformation then posts the bean and closes the page. The back key is swallowed
 * throughout, so the page closes through submitInformation's finish call.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.GainInformationBean;
import com.example.zonghenggongkao.Bean.InformationBean;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.LiumRadioGroup;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.net.BaseNetRequest;

/**
 * 刷题班/督学班的信息表
 * 这是一个信息采集页面，用于收集学员的详细信息。
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Comma-joined ids of the checked poor-result reasons, each followed by a comma, e.g. boxes 1
     * and 3 give "1,3,". Rebuilt from empty on every submit attempt.
     */
    String badReasons = ""; // 成绩不理想的原因
    /**
     * Same format as badReasons, built from the four indifference check boxes with ids 1 to 4.
     */
    String notLikeReasons = ""; // 遇到不感兴趣课程时的做法
    /**
     * Both views are wired to this activity's onClick, so either one starts the same validation
     * and submit path.
     */
    private TextView submitText, commitText; // 提交按钮
    private TextView courseTitleText;   // 课程标题
    private TextView titleText;   // 页面标题
    private RadioButton freshRadio, jobRadio, identityOtherRadio; // 身份选项：应届生、在职、其他
    private LiumRadioGroup identityGroup;   // 身份组
    private EditText identityEdit;      // 其他身份输入框
    private RadioButton maleRadio, femaleRadio;  // 性别选项
    private LiumRadioGroup sexGroup;     // 性别组
    private RadioButton wenRadio, liRadio, gongRadio;   // 专业选项：文科、理科、工科
    private LiumRadioGroup majorGroup;   // 专业组
    private RadioButton kaoling1Radio, kaoling2Radio, kaoling3Radio, kaoling5Radio; // 考龄选项
    private RadioButton guokaoRadio, shengkaoRadio, targetOtherRadio;   // 目标选项：国考、省考、其他
    private EditText targetEdit, wechatEdit;       // 目标职位及微信输入框
    private RadioButton zeroRadio, oneRadio, twoRadio, numberOtherRadio; // 进面次数选项：0、1、2、其他
    private LiumRadioGroup numberGroup, targetGroup, kaolingGroup;   // 进面次数、目标职位、考龄组
    private EditText numberEdit; //进面次数的其他
    private LiumRadioGroup bishiGroup;   // 笔试组
    private RadioButton bishiNoRadio, bishiYesRadio, otherRadio; // 笔试学习经历选项
    private EditText bishiEdit;      // 其他笔试输入框
    private RelativeLayout bishiLayout;   // 笔试输入区域
    private View mianshiView;             // 面试视图
    private LiumRadioGroup studyPlanGroup; // 学习计划组
    private EditText studyTimeEdit;     // 学习时间输入框
    private RadioButton sometimeRadio, noRadio, yesRadio;   //学习计划的三个选项
    private EditText xingceScoreEdit, shenlunScoreEdit;     //行测，申论最高分
    private LiumRadioGroup likeModelGroup, wantModelGroup, studyModelGroup;     //最喜欢的模块，最想提高的模块，常用的学习设备
    private RadioButton likeModelCommonRadio, likeModelLanguageRadio, likeModelCountRadio,
            likeModelJudgeRadio, likeModelMaterialRadio, likeModelArgueRadio;   //最喜欢的模块：常识，言语，数量，判断，资料，申论
    private RadioButton wantCommonRadio, wantLanguageRadio, wantCountRadio,
            wantJudgeRadio, wantMaterialRadio, wantArgueRadio;   //最想提高的模块：常识，言语，数量，判断，资料，申论
    private RadioButton deviceComputerRadio, deviceAppRadio, deviceIpadRadio;        //设备：computer,app,ipad
    private CheckBox reasonYouCheck, reasonStudyCheck, reasonBasisCheck, reasonZhuguanCheck,
            reasonJiangCheck, reasonWallowCheck;        //成绩不理想的原因（多选）
    private CheckBox indifferenceNoCheck, indifferenceOnlyCheck, indifferenceStillCheck, indifferenceRandomCheck;  //遇到不感兴趣的课程时的做法（多选）

    private ScrollView scrollView;      // 滚动视图

    /**
     * The "type" Intent extra; "brush" and "supervisor" are the two values the code branches on,
     * in initUi and again in validateAndSubmit.
     */
    private String type;

    /**
     * Opened on the private "isBoolean" preferences file in initUi, together with its editor.
     */
    private SharedPreferences preferences; // 存储布尔值
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Kept as the raw Intent string and parsed with Integer.parseInt both when building the GET
     * URL and just before submit, so it must hold a decimal int or parseInt throws
     * NumberFormatException.
     */
    private String courseId; // 课程ID

    /**
     * Set from the GET response; its ids and course name are copied into informationBean at that
     * point.
     */
    private GainInformationBean courseInfo; //课程相关的信息

    /**
     * A single instance lives for the whole screen: the GET response fills its course fields, and
     * each submit attempt overwrites the answer fields before the whole object is serialized and
     * posted.
     */
    private InformationBean informationBean = new InformationBean();   //所填信息的对象

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 拦截返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes both the down and up events of the back key, so they never
            // reach the default handling that would close the activity.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Left empty so a back press reaching this method does nothing instead of finishing the
     * activity.
     */
    @Override
    public void onBackPressed() {
        //不调用父类，禁止返回
    }

    // 点击输入框以外的区域时隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keyboard hiding is checked only on the first finger-down of a gesture; the down event is
        // then passed through normal activity dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutside returns true only when a focused EditText exists and the touch is
            // outside its bounds, so v is non-null inside this branch.
            if (isTouchOutside(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than ACTION_DOWN go straight to the window and, if no view consumes them,
        // to onTouchEvent. This mirrors the default activity dispatch steps without calling super.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initUi(Bundle bundle) {
        // 设置屏幕方向为竖屏
        if (!DeviceUtils.isTablet(this)) { // 非平板设备固定竖屏
            // Tablets keep the system orientation behaviour; other devices are locked to portrait
            // before the layout is inflated.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //分别对每一个组件实行初始化
        setContentView(R.layout.activity_information);

        // Must run right after setContentView, because every later step here, such as setting
        // titleText and hiding bishiGroup, uses the fields it fills.
        initViews();
        preferences = getSharedPreferences("isBoolean", Context.MODE_PRIVATE); // 指定操作的xml文件和操作模式
        preferencesEditor = preferences.edit(); // 获取编辑器
        // Both extras are read here, and courseId must be set before loadCourseInfo builds its
        // URL.
        courseId = getIntent().getStringExtra("CourseId");
        type = getIntent().getStringExtra("type");
        // "brush" hides the written-study radio group, and validateAndSubmit then only asks for
        // the institution text. "supervisor" keeps the group and makes a choice in it required.
        // Any other value keeps the layout's own title and the group.
        if (type.equals("brush")) {
            titleText.setText("刷题班信息表");
            bishiGroup.setVisibility(View.GONE);
        } else if (type.equals("supervisor")) {
            titleText.setText("督学网络笔试班");
        }
        // Gives each radio button and check box the shared custom indicator drawables; this needs
        // initViews to have run first.
        setRadioButtonDrawables();
        setCheckBoxDrawables();
    }

    @Override
    protected void loadData() {
        // The course data is fetched once here; its fields reach informationBean only when the
        // response arrives.
        loadCourseInfo();
    }

    @Override
    public void onClick(View v) {
        // Both submit view ids fall through to the same validation call; any other clicked view is
        // ignored.
        switch (v.getId()) {
            case R.id.tv_submit:
            case R.id.commit:
                validateAndSubmit();
                break;
            default:
        }
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        //标题栏
        commitText = findViewById(R.id.commit);
        // Only the two submit views get this activity as click listener; the radio groups and
        // check boxes are read when submit is tapped, not on each click.
        commitText.setOnClickListener(this);
        submitText = findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
        //课程标题
        courseTitleText = findViewById(R.id.tv_course_title);
        //应届生和在职
        freshRadio = findViewById(R.id.rb_fresh);
        jobRadio = findViewById(R.id.rb_job);
        identityOtherRadio = findViewById(R.id.rb_shenfen_other);
        identityGroup = findViewById(R.id.rg_identity);
        identityEdit = findViewById(R.id.ed_identity);
        //性别
        maleRadio = findViewById(R.id.rb_sex_nan);
        femaleRadio = findViewById(R.id.rb_sex_nv);
        sexGroup = findViewById(R.id.rg_sex);
        //专业
        wenRadio = findViewById(R.id.rb_major_wen);
        liRadio = findViewById(R.id.rb_major_li);
        gongRadio = findViewById(R.id.rb_major_gong);
        majorGroup = findViewById(R.id.rg_major);
        //考龄
        kaoling1Radio = findViewById(R.id.rb_kaoling_1);
        kaoling2Radio = findViewById(R.id.rb_kaoling_2);
        kaoling3Radio = findViewById(R.id.rb_kaoling_3);
        kaoling5Radio = findViewById(R.id.rb_kaoling_5);
        //国考，省考
        guokaoRadio = findViewById(R.id.rb_guokao);
        shengkaoRadio = findViewById(R.id.rb_shengkao);
        targetOtherRadio = findViewById(R.id.rb_target_other);
        targetEdit = findViewById(R.id.ed_target);
        // 微信
        wechatEdit = findViewById(R.id.ed_wechat);
        //进面次数
        zeroRadio = findViewById(R.id.rb_zero);
        oneRadio = findViewById(R.id.rb_one);
        twoRadio = findViewById(R.id.rb_two);
        numberOtherRadio = findViewById(R.id.rb_number_other);
        numberEdit = findViewById(R.id.ed_number);
        //笔试学习经历
        bishiGroup = findViewById(R.id.rg_bishi);
        bishiNoRadio = findViewById(R.id.rb_bishi_no);
        bishiYesRadio = findViewById(R.id.rb_bishi_yes);
        otherRadio = findViewById(R.id.rb_other);
        bishiEdit = findViewById(R.id.ed_bishi);
        bishiLayout = findViewById(R.id.rel_bishi);
        mianshiView = findViewById(R.id.view_mianshi);
        //学习时间和学习计划
        studyTimeEdit = findViewById(R.id.ed_stady_time);
        sometimeRadio = findViewById(R.id.rb_sometime);
        noRadio = findViewById(R.id.rb_no);
        yesRadio = findViewById(R.id.rb_yes);
        //行测和申论
        xingceScoreEdit = findViewById(R.id.ed_xingceheight);
        shenlunScoreEdit = findViewById(R.id.ed_shenlunheight);
        //最喜欢的模块
        likeModelCommonRadio = findViewById(R.id.rb_likemodel_changshi);
        likeModelLanguageRadio = findViewById(R.id.rb_likemodel_yanyu);
        likeModelCountRadio = findViewById(R.id.rb_likemodel_shuliang);
        likeModelJudgeRadio = findViewById(R.id.rb_likemodel_panduan);
        likeModelMaterialRadio = findViewById(R.id.rb_likemodel_ziliao);
        likeModelArgueRadio = findViewById(R.id.rb_likemodel_shenlun);
        //最想提高的模块
        wantCommonRadio = findViewById(R.id.rb_likeheight_changshi);
        wantLanguageRadio = findViewById(R.id.rb_likeheight_yanyu);
        wantCountRadio = findViewById(R.id.rb_likeheight_shuliang);
        wantJudgeRadio = findViewById(R.id.rb_likeheight_panduan);
        wantMaterialRadio = findViewById(R.id.rb_likeheight_ziliao);
        wantArgueRadio = findViewById(R.id.rb_likeheight_shenlun);
        //你常用的电子设备
        deviceComputerRadio = findViewById(R.id.rb_stadymodel_computer);
        deviceAppRadio = findViewById(R.id.rb_stadymodel_app);
        deviceIpadRadio = findViewById(R.id.rb_stadymodel_ipad);
        //成绩不理想的原因

        reasonYouCheck = findViewById(R.id.checkbox_reason_you);
        // These six boxes map in this order to reason ids 1 to 6 when badReasons is built in
        // validateAndSubmit.
        reasonStudyCheck = findViewById(R.id.checkbox_reason_stady);
        reasonBasisCheck = findViewById(R.id.checkbox_reason_basis);
        reasonZhuguanCheck = findViewById(R.id.checkbox_reason_zhuguan);
        reasonJiangCheck = findViewById(R.id.checkbox_reason_jiang);
        reasonWallowCheck = findViewById(R.id.checkbox_reason_wallow);

        //遇到不感兴趣课程时的做法
        indifferenceNoCheck = findViewById(R.id.checkbox_indifference_no);
        indifferenceOnlyCheck = findViewById(R.id.checkbox_indifference_only);
        indifferenceStillCheck = findViewById(R.id.checkbox_indifference_still);
        indifferenceRandomCheck = findViewById(R.id.checkbox_indifference_random);

        // The scroll view is looked up and stored here.
        scrollView = findViewById(R.id.scrollview);

        // The groups are read child by child in validateAndSubmit, which casts every child to
        // RadioButton. The layout must therefore hold only RadioButtons, in the order the index
        // checks expect, or a ClassCastException follows.
        kaolingGroup = findViewById(R.id.rg_kaoling);
        targetGroup = findViewById(R.id.rg_target);
        numberGroup = findViewById(R.id.rg_number);

        studyPlanGroup = findViewById(R.id.rg_stady_plan);
        likeModelGroup = findViewById(R.id.rg_likemodel);
        wantModelGroup = findViewById(R.id.rg_likeheight);
        studyModelGroup = findViewById(R.id.rg_stady_model);

        // titleText is assigned last here but is only read after initViews returns, in initUi.
        titleText = findViewById(R.id.tv_title);
    }

    //    各个RadioButton的图标显示
    private void setRadioButtonDrawables() {
        // Every radio button gets the same selector drawable, replacing the default platform
        // indicator.
        freshRadio.setButtonDrawable(R.drawable.information_radiobutton);
        jobRadio.setButtonDrawable(R.drawable.information_radiobutton);
        identityOtherRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //--
        maleRadio.setButtonDrawable(R.drawable.information_radiobutton);
        femaleRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //--
        wenRadio.setButtonDrawable(R.drawable.information_radiobutton);
        liRadio.setButtonDrawable(R.drawable.information_radiobutton);
        gongRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //
        kaoling1Radio.setButtonDrawable(R.drawable.information_radiobutton);
        kaoling2Radio.setButtonDrawable(R.drawable.information_radiobutton);
        kaoling3Radio.setButtonDrawable(R.drawable.information_radiobutton);
        kaoling5Radio.setButtonDrawable(R.drawable.information_radiobutton);
        //--
        guokaoRadio.setButtonDrawable(R.drawable.information_radiobutton);
        shengkaoRadio.setButtonDrawable(R.drawable.information_radiobutton);
        targetOtherRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //--
        zeroRadio.setButtonDrawable(R.drawable.information_radiobutton);
        oneRadio.setButtonDrawable(R.drawable.information_radiobutton);
        twoRadio.setButtonDrawable(R.drawable.information_radiobutton);
        numberOtherRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //--
        bishiNoRadio.setButtonDrawable(R.drawable.information_radiobutton);
        bishiYesRadio.setButtonDrawable(R.drawable.information_radiobutton);
        otherRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //
        sometimeRadio.setButtonDrawable(R.drawable.information_radiobutton);
        noRadio.setButtonDrawable(R.drawable.information_radiobutton);
        yesRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //
        likeModelCommonRadio.setButtonDrawable(R.drawable.information_radiobutton);
        likeModelLanguageRadio.setButtonDrawable(R.drawable.information_radiobutton);
        likeModelCountRadio.setButtonDrawable(R.drawable.information_radiobutton);
        likeModelJudgeRadio.setButtonDrawable(R.drawable.information_radiobutton);
        likeModelMaterialRadio.setButtonDrawable(R.drawable.information_radiobutton);
        likeModelArgueRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //
        wantCommonRadio.setButtonDrawable(R.drawable.information_radiobutton);
        wantLanguageRadio.setButtonDrawable(R.drawable.information_radiobutton);
        wantCountRadio.setButtonDrawable(R.drawable.information_radiobutton);
        wantJudgeRadio.setButtonDrawable(R.drawable.information_radiobutton);
        wantMaterialRadio.setButtonDrawable(R.drawable.information_radiobutton);
        wantArgueRadio.setButtonDrawable(R.drawable.information_radiobutton);
        //
        deviceComputerRadio.setButtonDrawable(R.drawable.information_radiobutton);
        deviceAppRadio.setButtonDrawable(R.drawable.information_radiobutton);
        deviceIpadRadio.setButtonDrawable(R.drawable.information_radiobutton);
    }

    //    各个CheckBox的图标显示
    private void setCheckBoxDrawables() {
        // The check boxes share one selector drawable, so their checked state shows with the same
        // image.
        reasonYouCheck.setButtonDrawable(R.drawable.checkbox_pic);
        reasonStudyCheck.setButtonDrawable(R.drawable.checkbox_pic);
        indifferenceNoCheck.setButtonDrawable(R.drawable.checkbox_pic);
        indifferenceOnlyCheck.setButtonDrawable(R.drawable.checkbox_pic);
        indifferenceRandomCheck.setButtonDrawable(R.drawable.checkbox_pic);
        indifferenceStillCheck.setButtonDrawable(R.drawable.checkbox_pic);
        reasonBasisCheck.setButtonDrawable(R.drawable.checkbox_pic);
        reasonJiangCheck.setButtonDrawable(R.drawable.checkbox_pic);
        reasonWallowCheck.setButtonDrawable(R.drawable.checkbox_pic);
        reasonYouCheck.setButtonDrawable(R.drawable.checkbox_pic);
        reasonZhuguanCheck.setButtonDrawable(R.drawable.checkbox_pic);
    }

    private void loadCourseInfo() {
        // An anonymous BaseNetRequest set up for the "get" method; its URL, empty body and
        // response handling come from the three overrides, and setContext(this) hands it the
        // activity.
        new BaseNetRequest("get") {
            @Override
            protected void handleResponse(String s) {
                // The raw response is logged at error level under the "Brush" tag before any
                // parsing.
                Log.e("Brush", s);
                // A null or empty response leaves courseInfo null and informationBean's course
                // fields unset.
                if (s == null || s.equals("")) {

                } else {
                    // fastjson maps the JSON fields onto GainInformationBean by property name.
                    courseInfo = JSON.parseObject(s, GainInformationBean.class);
                    courseTitleText.setText(courseInfo.getCourseName());
                    // Course name, user id, course id, type and brush-information id are copied
                    // into the shared bean so the later POST carries them without another lookup.
                    informationBean.setCourseName(courseInfo.getCourseName());
                    informationBean.setUserId(courseInfo.getUserId());
                    informationBean.setCourseId(courseInfo.getCourseId());
                    informationBean.setType(courseInfo.getType());
                    informationBean.setBrushInformationId(courseInfo.getBrushInformationId());
                }
            }

            @Override
            public String getUrl() {
                // Appends the parsed course id to the base URL; a value such as "42" gives the
                // base URL followed by 42.
                return ApiUrls.GAIN_INFORMATION_URL + Integer.parseInt(courseId);
            }

            @Override
            protected String getRequestBody() {
                // GET请求没有请求体
                return null;
            }
        }.setContext(this);
    }

    /**
     * 逐项校验所填信息，全部通过后提交
     */
    private void validateAndSubmit() {
        // 身份
        for (int i = 0; i < identityGroup.getChildCount(); i++) {
            // For each group, this loop records the checked label's code first, and the check
            // after it rejects an empty group. Within the loop, an "other" choice with a blank
            // text box returns early with its own Toast.
            RadioButton radio = (RadioButton) identityGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                // Labels are matched by exact text, so the codes follow the button captions: the
                // first label gives role 1, the second role 2, and the third role 3 with the text
                // box as description. A caption changed in the layout without changing the strings
                // here records no role.
                if (text.equals("\u5e94\u5c4a\u751f")) {
                    informationBean.setRole(1);
                    informationBean.setRoleDescribe("");
                } else if (text.equals("\u5728\u804c")) {
                    informationBean.setRole(2);
                    informationBean.setRoleDescribe("");
                } else if (text.equals("\u5176\u4ed6(\u8bf7\u6ce8\u660e)")) {
                    informationBean.setRole(3);
                    // For the other-identity choice the description is required; the first two
                    // choices clear it to an empty string instead.
                    if ("".equals(identityEdit.getText().toString())) {
                        Toast.makeText(this, "\u8bf7\u6ce8\u660e\u8eab\u4efd", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    informationBean.setRoleDescribe(identityEdit.getText().toString());
                }
            }
        }
        // Only the first three children are checked for a selection, so the group must hold at
        // least three buttons in this order; with none checked the method stops here.
        RadioButton identity0 = (RadioButton) identityGroup.getChildAt(0);
        RadioButton identity1 = (RadioButton) identityGroup.getChildAt(1);
        RadioButton identity2 = (RadioButton) identityGroup.getChildAt(2);
        if (!identity0.isChecked() && !identity1.isChecked() && !identity2.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u6216\u8005\u6ce8\u660e\u8eab\u4efd", Toast.LENGTH_SHORT).show();
            return;
        }
        // 性别
        for (int i = 0; i < sexGroup.getChildCount(); i++) {
            // The two gender labels map to 1 and 2; the check that follows needs at least two
            // children.
            RadioButton radio = (RadioButton) sexGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("\u7537".equals(text)) {
                    informationBean.setGender(1);
                } else if ("\u5973".equals(text)) {
                    informationBean.setGender(2);
                }
            }
        }
        RadioButton sex0 = (RadioButton) sexGroup.getChildAt(0);
        RadioButton sex1 = (RadioButton) sexGroup.getChildAt(1);
        if (!sex0.isChecked() && !sex1.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u6027\u522b", Toast.LENGTH_SHORT).show();
            return;
        }
        // 专业
        for (int i = 0; i < majorGroup.getChildCount(); i++) {
            // The three major labels map to special codes 1, 2 and 3 in button order.
            RadioButton radio = (RadioButton) majorGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("\u6587\u79d1\u751f".equals(text)) {
                    informationBean.setSpecial(1);
                } else if ("\u7406\u79d1\u751f".equals(text)) {
                    informationBean.setSpecial(2);
                } else if ("\u5de5\u79d1\u751f".equals(text)) {
                    informationBean.setSpecial(3);
                }
            }
        }
        RadioButton major0 = (RadioButton) majorGroup.getChildAt(0);
        RadioButton major1 = (RadioButton) majorGroup.getChildAt(1);
        RadioButton major2 = (RadioButton) majorGroup.getChildAt(2);
        if (!major0.isChecked() && !major1.isChecked() && !major2.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u6240\u5b66\u4e13\u4e1a", Toast.LENGTH_SHORT).show();
            return;
        }
        // 考龄
        for (int i = 0; i < kaolingGroup.getChildCount(); i++) {
            // Four labels map to exam-age codes 1 to 4 in order; the check after the loop looks at
            // children 0 to 3.
            RadioButton radio = (RadioButton) kaolingGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("0-1\u5e74".equals(text)) {
                    informationBean.setExamAge(1);
                } else if ("1-2\u5e74".equals(text)) {
                    informationBean.setExamAge(2);
                } else if ("2-3\u5e74".equals(text)) {
                    informationBean.setExamAge(3);
                } else if ("3\u5e74\u53ca\u4ee5\u4e0a".equals(text)) {
                    informationBean.setExamAge(4);
                }
            }
        }
        RadioButton kaoling0 = (RadioButton) kaolingGroup.getChildAt(0);
        RadioButton kaoling1 = (RadioButton) kaolingGroup.getChildAt(1);
        RadioButton kaoling2 = (RadioButton) kaolingGroup.getChildAt(2);
        RadioButton kaoling3 = (RadioButton) kaolingGroup.getChildAt(3);
        if (!kaoling0.isChecked() && !kaoling1.isChecked() && !kaoling2.isChecked() && !kaoling3.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u516c\u52a1\u5458\u8003\u9f84", Toast.LENGTH_SHORT).show();
            return;
        }
        // 微信
        if ("".equals(wechatEdit.getText().toString())) {
            Toast.makeText(this, "\u8bf7\u586b\u5199\u5fae\u4fe1\u53f7", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any non-empty text is accepted as the WeChat id; only an exactly empty field is
        // rejected, so spaces alone pass.
        informationBean.setWechat(wechatEdit.getText().toString());
        // 目标职位
        for (int i = 0; i < targetGroup.getChildCount(); i++) {
            // Codes 1 and 2 clear the description. Code 3 needs targetEdit filled and stores its
            // text as the description.
            RadioButton radio = (RadioButton) targetGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("\u56fd\u8003".equals(text)) {
                    informationBean.setTargetPosition(1);
                    informationBean.setTargetPositionDescribe("");
                } else if ("\u7701(\u5e02)\u8003".equals(text)) {
                    informationBean.setTargetPosition(2);
                    informationBean.setTargetPositionDescribe("");
                } else if ("\u5176\u4ed6(\u8bf7\u6ce8\u660e)".equals(text)) {
                    informationBean.setTargetPosition(3);
                    if ("".equals(targetEdit.getText().toString())) {
                        Toast.makeText(this, "\u8bf7\u6ce8\u660e\u76ee\u6807\u804c\u4f4d", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    informationBean.setTargetPositionDescribe(targetEdit.getText().toString());
                }
            }
        }
        RadioButton target0 = (RadioButton) targetGroup.getChildAt(0);
        RadioButton target1 = (RadioButton) targetGroup.getChildAt(1);
        RadioButton target2 = (RadioButton) targetGroup.getChildAt(2);
        if (!target0.isChecked() && !target1.isChecked() && !target2.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u6216\u6ce8\u660e\u76ee\u6807\u804c\u4f4d", Toast.LENGTH_SHORT).show();
            return;
        }
        // 进面次数
        for (int i = 0; i < numberGroup.getChildCount(); i++) {
            // The button caption is shifted up by one to get the code: "0" gives faceTime 1, "1"
            // gives 2, "2" gives 3, and the fourth caption gives 4 and requires numberEdit text as
            // the description.
            RadioButton radio = (RadioButton) numberGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("0".equals(text)) {
                    informationBean.setFaceTime(1);
                    informationBean.setFaceTimeDescribe("");
                } else if ("1".equals(text)) {
                    informationBean.setFaceTime(2);
                    informationBean.setFaceTimeDescribe("");
                } else if ("2".equals(text)) {
                    informationBean.setFaceTime(3);
                    informationBean.setFaceTimeDescribe("");
                } else if ("\u5176\u4ed6(\u8bf7\u6ce8\u660e)".equals(text)) {
                    informationBean.setFaceTime(4);
                    if ("".equals(numberEdit.getText().toString())) {
                        Toast.makeText(this, "\u8bf7\u6ce8\u660e\u8fdb\u9762\u6b21\u6570", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    informationBean.setFaceTimeDescribe(numberEdit.getText().toString());
                }
            }
        }
        // All four children are checked, so numberGroup must hold at least four buttons.
        RadioButton number0 = (RadioButton) numberGroup.getChildAt(0);
        RadioButton number1 = (RadioButton) numberGroup.getChildAt(1);
        RadioButton number2 = (RadioButton) numberGroup.getChildAt(2);
        RadioButton number3 = (RadioButton) numberGroup.getChildAt(3);
        if (!number0.isChecked() && !number1.isChecked() && !number2.isChecked() && !number3.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u6216\u6ce8\u660e\u8fdb\u9762\u6b21\u6570", Toast.LENGTH_SHORT).show();
            return;
        }
        // 笔试学习经历：刷题班只填机构，督学班需选择
        if (type.equals("brush")) {
            // Brush forms always send organization type 0 and require the free-text institution
            // field even though the radio group is hidden.
            informationBean.setWrittenOrganizationType(0);
            if ("".equals(bishiEdit.getText().toString())) {
                Toast.makeText(this, "\u8bf7\u6ce8\u660e\u7b14\u8bd5\u7cfb\u7edf\u5b66\u4e60\u8fc7\u7684\u673a\u6784",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            informationBean.setWrittenOrganization(bishiEdit.getText().toString());
        } else if (type.equals("supervisor")) {
            // Supervisor forms map the three choices to types 1 to 3. Types 1 and 2 clear the
            // organization text; type 3 takes it from bishiEdit and rejects an empty field.
            for (int i = 0; i < bishiGroup.getChildCount(); i++) {
                RadioButton radio = (RadioButton) bishiGroup.getChildAt(i);
                if (radio.isChecked()) {
                    String text = radio.getText().toString();
                    if ("0\u57fa\u7840".equals(text)) {
                        informationBean.setWrittenOrganizationType(1);
                        informationBean.setWrittenOrganization("");
                    } else if ("\u6709\u7eb5\u6a2a\u5b66\u4e60\u7ecf\u9a8c".equals(text)) {
                        informationBean.setWrittenOrganizationType(2);
                        informationBean.setWrittenOrganization("");
                    } else if ("\u5176\u4ed6\u673a\u6784\u5b66\u4e60\u7ecf\u9a8c(\u8bf7\u6ce8\u660e)".equals(text)) {
                        informationBean.setWrittenOrganizationType(3);
                        if ("".equals(bishiEdit.getText().toString())) {
                            Toast.makeText(this,
                                    "\u8bf7\u6ce8\u660e\u7b14\u8bd5\u7cfb\u7edf\u5b66\u4e60\u8fc7\u7684\u673a\u6784",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        informationBean.setWrittenOrganization(bishiEdit.getText().toString());
                    }
                }
            }
            // This required-choice check exists only in the supervisor branch; for brush the
            // hidden group is never read.
            RadioButton bishi0 = (RadioButton) bishiGroup.getChildAt(0);
            RadioButton bishi1 = (RadioButton) bishiGroup.getChildAt(1);
            RadioButton bishi2 = (RadioButton) bishiGroup.getChildAt(2);
            if (!bishi0.isChecked() && !bishi1.isChecked() && !bishi2.isChecked()) {
                Toast.makeText(this,
                        "\u8bf7\u9009\u62e9\u6216\u6ce8\u660e\u7b14\u8bd5\u7cfb\u7edf\u5b66\u4e60\u8fc7\u7684\u673a\u6784",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // 每天学习时间
        if ("".equals(studyTimeEdit.getText().toString())) {
            Toast.makeText(this, "\u8bf7\u586b\u5199\u6bcf\u5929\u53ef\u4ee5\u4fdd\u8bc1\u7684\u5b66\u4e60\u65f6\u95f4",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Daily study time is sent as the raw text typed, with no number parsing.
        informationBean.setDayStudyTime(studyTimeEdit.getText().toString());
        // 学习计划
        for (int i = 0; i < studyPlanGroup.getChildCount(); i++) {
            // The three plan labels map to studyPlan codes 1, 2 and 3 in the order they are
            // compared.
            RadioButton radio = (RadioButton) studyPlanGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("\u5076\u5c14\u4f1a\u6709\uff0c\u6bd4\u5982\u8003\u8bd5\u524d".equals(text)) {
                    informationBean.setStudyPlan(1);
                } else if ("\u6ca1\u6709".equals(text)) {
                    informationBean.setStudyPlan(2);
                } else if ("\u6709\uff0c\u957f\u3001\u77ed\u671f\u5f88\u660e\u786e".equals(text)) {
                    informationBean.setStudyPlan(3);
                }
            }
        }
        // The method returns here unless at least one of the first three plan buttons is checked.
        RadioButton plan0 = (RadioButton) studyPlanGroup.getChildAt(0);
        RadioButton plan1 = (RadioButton) studyPlanGroup.getChildAt(1);
        RadioButton plan2 = (RadioButton) studyPlanGroup.getChildAt(2);
        if (!plan0.isChecked() && !plan1.isChecked() && !plan2.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u662f\u5426\u6709\u81ea\u5df1\u7684\u5b66\u4e60\u8ba1\u5212",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 行测和申论最高分
        if ("".equals(xingceScoreEdit.getText().toString())) {
            Toast.makeText(this, "\u8bf7\u586b\u5199\u884c\u6d4b\u6700\u9ad8\u5206\u6570", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both top scores are stored as the typed strings, without numeric parsing or range
        // checks, so any non-empty text passes.
        informationBean.setTestMaxScore(xingceScoreEdit.getText().toString());
        if ("".equals(shenlunScoreEdit.getText().toString())) {
            Toast.makeText(this, "\u8bf7\u586b\u5199\u7533\u8bba\u6700\u9ad8\u5206\u6570", Toast.LENGTH_SHORT).show();
            return;
        }
        informationBean.setArgueMaxScore(shenlunScoreEdit.getText().toString());
        // 最喜欢的模块
        for (int i = 0; i < likeModelGroup.getChildCount(); i++) {
            // Six module labels map to likeCategory 1 to 6; wantModelGroup below uses the same six
            // strings and codes for wantCategory.
            RadioButton radio = (RadioButton) likeModelGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("\u5e38\u8bc6".equals(text)) {
                    informationBean.setLikeCategory(1);
                } else if ("\u8a00\u8bed".equals(text)) {
                    informationBean.setLikeCategory(2);
                } else if ("\u6570\u91cf".equals(text)) {
                    informationBean.setLikeCategory(3);
                } else if ("\u5224\u65ad".equals(text)) {
                    informationBean.setLikeCategory(4);
                } else if ("\u8d44\u6599".equals(text)) {
                    informationBean.setLikeCategory(5);
                } else if ("\u7533\u8bba".equals(text)) {
                    informationBean.setLikeCategory(6);
                }
            }
        }
        // The group must hold at least six RadioButton children for these index lookups.
        RadioButton likeModel0 = (RadioButton) likeModelGroup.getChildAt(0);
        RadioButton likeModel1 = (RadioButton) likeModelGroup.getChildAt(1);
        RadioButton likeModel2 = (RadioButton) likeModelGroup.getChildAt(2);
        RadioButton likeModel3 = (RadioButton) likeModelGroup.getChildAt(3);
        RadioButton likeModel4 = (RadioButton) likeModelGroup.getChildAt(4);
        RadioButton likeModel5 = (RadioButton) likeModelGroup.getChildAt(5);
        if (!likeModel0.isChecked() && !likeModel1.isChecked() && !likeModel2.isChecked() && !likeModel3.isChecked()
                && !likeModel4.isChecked() && !likeModel5.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u6700\u559c\u6b22\u7684\u6a21\u5757", Toast.LENGTH_SHORT).show();
            return;
        }
        // 最想提高的模块
        for (int i = 0; i < wantModelGroup.getChildCount(); i++) {
            // Same label-to-code table as the favourite module, 1 to 6, stored as wantCategory.
            RadioButton radio = (RadioButton) wantModelGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("\u5e38\u8bc6".equals(text)) {
                    informationBean.setWantCategory(1);
                } else if ("\u8a00\u8bed".equals(text)) {
                    informationBean.setWantCategory(2);
                } else if ("\u6570\u91cf".equals(text)) {
                    informationBean.setWantCategory(3);
                } else if ("\u5224\u65ad".equals(text)) {
                    informationBean.setWantCategory(4);
                } else if ("\u8d44\u6599".equals(text)) {
                    informationBean.setWantCategory(5);
                } else if ("\u7533\u8bba".equals(text)) {
                    informationBean.setWantCategory(6);
                }
            }
        }
        RadioButton wantModel0 = (RadioButton) wantModelGroup.getChildAt(0);
        RadioButton wantModel1 = (RadioButton) wantModelGroup.getChildAt(1);
        RadioButton wantModel2 = (RadioButton) wantModelGroup.getChildAt(2);
        RadioButton wantModel3 = (RadioButton) wantModelGroup.getChildAt(3);
        RadioButton wantModel4 = (RadioButton) wantModelGroup.getChildAt(4);
        RadioButton wantModel5 = (RadioButton) wantModelGroup.getChildAt(5);
        if (!wantModel0.isChecked() && !wantModel1.isChecked() && !wantModel2.isChecked() && !wantModel3.isChecked()
                && !wantModel4.isChecked() && !wantModel5.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u6700\u60f3\u63d0\u9ad8\u7684\u6a21\u5757", Toast.LENGTH_SHORT).show();
            return;
        }
        // 学习设备
        for (int i = 0; i < studyModelGroup.getChildCount(); i++) {
            // The three device labels give device codes 1, 2 and 3.
            RadioButton radio = (RadioButton) studyModelGroup.getChildAt(i);
            if (radio.isChecked()) {
                String text = radio.getText().toString();
                if ("\u7535\u8111".equals(text)) {
                    informationBean.setDevice(1);
                } else if ("\u624b\u673aApp".equals(text)) {
                    informationBean.setDevice(2);
                } else if ("\u5e73\u677f".equals(text)) {
                    informationBean.setDevice(3);
                }
            }
        }
        // The method returns here unless one of the first three device buttons is checked.
        RadioButton device0 = (RadioButton) studyModelGroup.getChildAt(0);
        RadioButton device1 = (RadioButton) studyModelGroup.getChildAt(1);
        RadioButton device2 = (RadioButton) studyModelGroup.getChildAt(2);
        if (!device0.isChecked() && !device1.isChecked() && !device2.isChecked()) {
            Toast.makeText(this, "\u8bf7\u9009\u62e9\u4f60\u7ecf\u5e38\u7684\u5b66\u4e60\u6a21\u5f0f", Toast.LENGTH_SHORT).show();
            return;
        }
        // 成绩不理想的原因，拼成 "1,2," 的形式
        badReasons = "";
        // The first box assigns instead of appending, which also works as a reset; later boxes
        // append in a fixed order. For example boxes 2, 4 and 6 checked give "2,4,6,".
        if (reasonYouCheck.isChecked()) {
            badReasons = "1,";
        }
        if (reasonStudyCheck.isChecked()) {
            badReasons = badReasons + "2,";
        }
        if (reasonBasisCheck.isChecked()) {
            badReasons = badReasons + "3,";
        }
        if (reasonZhuguanCheck.isChecked()) {
            badReasons = badReasons + "4,";
        }
        if (reasonJiangCheck.isChecked()) {
            badReasons = badReasons + "5,";
        }
        if (reasonWallowCheck.isChecked()) {
            badReasons = badReasons + "6,";
        }
        // The at-least-one check runs after the string is built, and the Toast text is the full
        // question prompt.
        if (!reasonYouCheck.isChecked() && !reasonStudyCheck.isChecked() && !reasonBasisCheck.isChecked()
                && !reasonZhuguanCheck.isChecked() && !reasonJiangCheck.isChecked() && !reasonWallowCheck.isChecked()) {
            Toast.makeText(this,
                    "\u8bf7\u9009\u62e9\u6bcf\u4f4d\u540c\u5b66\u90fd\u5e0c\u671b\u81ea\u5df1\u6210\u7ee9\u4f18\u5f02\uff0c\u4f46\u6709\u65f6\u5374\u504f\u504f\u4e8b\u4e0e\u613f\u8fdd\uff0c\u4f60\u8ba4\u4e3a\u5b66\u4e60\u6210\u7ee9\u4e0d\u7406\u60f3\u6709\u54ea\u4e9b\u65b9\u9762\u7684\u539f\u56e0\uff1f\uff08\u53ef\u591a\u9009\uff09",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The trailing comma is kept in the string that is sent.
        informationBean.setBadReason(badReasons);
        // 遇到不感兴趣课程时的做法
        notLikeReasons = "";
        // Built the same way as badReasons from ids 1 to 4, e.g. the first and last boxes give
        // "1,4,".
        if (indifferenceNoCheck.isChecked()) {
            notLikeReasons = "1,";
        }
        if (indifferenceOnlyCheck.isChecked()) {
            notLikeReasons = notLikeReasons + "2,";
        }
        if (indifferenceStillCheck.isChecked()) {
            notLikeReasons = notLikeReasons + "3,";
        }
        if (indifferenceRandomCheck.isChecked()) {
            notLikeReasons = notLikeReasons + "4,";
        }
        if (!indifferenceNoCheck.isChecked() && !indifferenceOnlyCheck.isChecked()
                && !indifferenceStillCheck.isChecked() && !indifferenceRandomCheck.isChecked()) {
            Toast.makeText(this,
                    "\u8bf7\u9009\u62e9\u9047\u5230\u81ea\u5df1\u4e0d\u611f\u5174\u8da3\u548c\u4f60\u8ba4\u4e3a\u4e0d\u91cd\u8981\u7684\u8bfe\uff0c\u4f60\u4f1a\uff08\u53ef\u591a\u9009\uff09",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after every earlier check passed, so at this point every required answer is
        // in the bean.
        informationBean.setNotLikeTodo(notLikeReasons);
        // Overwrites the course id copied from the GET response with the one from the Intent, so
        // the submitted id does not depend on that response arriving.
        informationBean.setCourseId(Integer.parseInt(courseId));
        // The full JSON payload is logged at error level before sending.
        Log.e("IIIIformationBean", JSON.toJSONString(informationBean));
        // Passes the shared bean itself; the POST body is serialized from it by getRequestBody.
        submitInformation(informationBean);
    }

    /**
     * 提交所填信息，成功后关闭本页面
     */
    private void submitInformation(final InformationBean bean) {
        // A "post" request whose body is the serialized bean; bean is final so the anonymous class
        // can capture it.
        new BaseNetRequest("post") {
            @Override
            protected String getRequestBody() {
                // fastjson serializes the bean's getter properties, including the course fields
                // filled earlier by loadCourseInfo.
                return JSON.toJSONString(bean);
            }

            @Override
            protected void handleResponse(String s) {
                // Any response string, empty or not, closes the page; the body is not inspected.
                InformationActivity.this.finish();
                // Also drops this activity class from the app's ActivityStack so it is no longer
                // tracked there after finishing.
                ActivityStack.getInstance().removeByClass(InformationActivity.class);
            }

            @Override
            public String getUrl() {
                // Fixed endpoint with no query part; all data goes in the JSON body.
                return ApiUrls.SUBMIT_INFORMATION_URL;
            }
        }.setContext(this);
    }

    /**
     * Reports whether a touch fell outside the currently focused EditText, and clears that field's
     * focus when it did. A null or non-EditText view always gives false.
     */
    public boolean isTouchOutside(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText)) {
            // getLocationInWindow fills this array with the view's left and top in window
            // coordinates, matching the event coordinates the activity receives.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside. Example: a
            // field at left 40, top 300, size 600 by 100 keeps the keyboard only for 40 < x < 640
            // and 300 < y < 400; a touch at (700, 350) returns true.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // Turning focusable off makes the field lose focus. Turning
                // focusable-in-touch-mode back on lets a later tap focus it again.
                v.setFocusable(false);
                v.setFocusableInTouchMode(true);
                return true;
            }
        }
        // Returned when no EditText holds focus, so the keyboard is left as it is.
        return false;
    }
}
