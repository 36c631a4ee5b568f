/*
 * Builds a picker dialog of up to three wheels from an OptionsPickerBuilder. The constructor
 * copies the builder's settings into fields, then initViews inflates the layout, wires the buttons
 * and configures a WheelHelper that owns the wheels. Callers supply data through setData or its
 * level variants and may preselect indices. Each of these pushes all three stored indices to the
 * wheels again. Submit reads the current wheel positions and reports them to the
 * OnOptionsSelectListener, and either button then dismisses the dialog.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.pickerview.WheelHelper;
import com.example.zonghenggongkao.Utils.pickerview.lib.WheelView1;
import com.example.zonghenggongkao.Utils.pickerview.listener.CustomListener;
import com.example.zonghenggongkao.Utils.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView1Self<T> extends BasePickerView implements View.OnClickListener {
    /**
     * Button tags that onClick compares to tell submit from cancel.
     */
    private static final String SUBMIT_TAG = "submit";
    private static final String CANCEL_TAG = "cancel";
    /**
     * Created only in initViews. applyCurrentItems checks it for null, but the data setters call
     * it directly.
     */
    WheelHelper<T> wheelHelper;
    private CustomListener customListener;
    private int layoutId;
    private int textColorCenter;
    private int textColorOut;
    private int bgColor;
    private int titleBgColor;
    private int titleColor;
    private int submitColor;
    private int cancelColor;
    private int dividerColor;
    private int textSizeCenter;
    private int titleSize;
    private float lineSpacing = 1.6F;

    private Button btnSubmit;
    private Button btnCancel; //确定、取消按钮
    private TextView tvTitle, tv_ItemSize; //标题

    private RelativeLayout rv_top_bar; //顶部标题栏

    private boolean cyclic1;
    private boolean cyclic2;
    private boolean cyclic3;

    private int spareInt;
    /**
     * Holds the builder's labelVisible flag, and isCyclic returns it.
     */
    private boolean cyclic;

    private int bgColorTop;

    private String label1;
    private String label2;
    private String label3;

    //确定和取消文字
    private String submitText;
    /**
     * Text of the cancel button; cancelText feeds the second title view instead.
     */
    private String labelText;

    private String titleText;
    private String cancelText;
    private boolean centerLabel;
    /**
     * Copied from the builder's cyclic flag and passed to WheelHelper.setCyclicFlag.
     */
    private boolean cyclicFlag;
    private Typeface typeface;
    /**
     * Indices pushed to the wheels by applyCurrentItems each time data or a selection changes.
     */
    private int selectedOption1;
    private int selectedOption2;
    private int selectedOption3;

    private boolean outsideCancelable;

    private OnOptionsSelectListener optionsSelectListener;
    private WheelView1.DividerType dividerType;

    /**
     * Every field read by initViews must be assigned before the call at the end, so new settings
     * belong above it.
     */
    public OptionsPickerView1Self(OptionsPickerBuilder builder) {
        super(builder.context);
        this.optionsSelectListener = builder.listener;
        this.submitText = builder.submitText;
        this.labelText = builder.labelText;
        this.titleText = builder.titleText;
        this.cancelText = builder.cancelText;
        this.bgColorTop = builder.bgColorTop;
        this.textColorOut = builder.textColorOut;
        this.titleBgColor = builder.titleBgColor;
        this.dividerColor = builder.dividerColor;
        this.titleColor = builder.titleColor;
        this.textColorCenter = builder.textColorCenter;
        this.titleSize = builder.titleSize;
        this.textSizeCenter = builder.textSizeCenter;
        this.cyclic1 = builder.cyclic1;
        this.cyclic2 = builder.cyclic2;
        this.cyclic3 = builder.cyclic3;
        this.outsideCancelable = builder.outsideCancelable;
        this.centerLabel = builder.centerLabel;
        this.cyclicFlag = builder.cyclic;
        this.label1 = builder.label1;
        this.label2 = builder.label2;
        this.label3 = builder.label3;
        this.typeface = builder.typeface;
        this.selectedOption1 = builder.selectedOption1;
        this.selectedOption2 = builder.selectedOption2;
        this.selectedOption3 = builder.selectedOption3;
        this.cancelColor = builder.cancelColor;
        this.submitColor = builder.submitColor;
        this.bgColor = builder.bgColor;
        this.lineSpacing = builder.lineSpacing;
        this.customListener = builder.customListener;
        this.layoutId = builder.layoutId;
        // The builder's labelVisible value lands in the cyclic field that isCyclic reports.
        this.cyclic = builder.labelVisible;
        this.dividerType = builder.dividerType;

        initViews(builder.context);

    }

    private void initViews(final Context context) {
        // The base-class setup calls run before inflation, because contentContainer, which the
        // layout is inflated into, comes from the base class.
        setDialogOutSideCancelable(outsideCancelable);
        initBaseViews();
        initAnim();
        initEvents();
        // A non-null customListener selects the custom path. It receives the inflated root, and
        // the title and button fields stay null, which is why later title updates check for null.
        boolean isCustomLayout = customListener != null;
        if (!isCustomLayout) {
            LayoutInflater.from(context).inflate(layoutId, contentContainer);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tv_ItemSize = (TextView) findViewById(R.id.tv_title);
            rv_top_bar = (RelativeLayout) findViewById(R.id.rv_topbar);
            btnSubmit = (Button) findViewById(R.id.btnSubmit);
            btnCancel = (Button) findViewById(R.id.btnCancel);
            btnSubmit.setTag(SUBMIT_TAG);
            btnCancel.setTag(CANCEL_TAG);
            btnSubmit.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
            // A null or empty submitText falls back to the string resource; the same rule applies
            // to labelText on the cancel button.
            btnSubmit.setText(TextUtils.isEmpty(submitText) ? context.getResources().getString(R.string.pickerview_submit) : submitText);
            btnCancel.setText(TextUtils.isEmpty(labelText) ? context.getResources().getString(R.string.pickerview_cancel) : labelText);
            tvTitle.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            tv_ItemSize.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            //颜色
            rv_top_bar.setBackgroundColor(titleColor == 0 ? defaultTitleBgColor : titleColor);
            // Overwrites the text set just above with the raw titleText. TextView shows null as
            // empty text.
            tvTitle.setText(titleText);
            // The second title view ends up showing cancelText, not titleText.
            tv_ItemSize.setText(cancelText);
        } else {
            customListener.customLayout(LayoutInflater.from(context).inflate(layoutId, contentContainer));
        }
        // ----滚轮布局
        LinearLayout wheelView = (LinearLayout) findViewById(R.id.optionspicker);
        // Both the default and any custom layout must contain R.id.optionspicker. A dividerColor
        // of 0 means unset and falls back to defaultBgColor.
        wheelView.setBackgroundColor(dividerColor == 0 ? defaultBgColor : dividerColor);

        // centerLabel goes to the WheelHelper constructor, and the remaining settings are applied
        // through setters afterwards.
        wheelHelper = new WheelHelper<>(wheelView, centerLabel);
        wheelHelper.setTextContentSize(textSizeCenter);
        wheelHelper.setLabels(label1, label2, label3);
        wheelHelper.setCyclic(cyclic1, cyclic2, cyclic3);
        wheelHelper.setTypeface(typeface);

        // Applies the outside-cancel flag a second time, through a different base-class method
        // from the one at the start.
        setOutSideCancelable(outsideCancelable);

        // These two assignments repeat the default path's result and are skipped on the custom
        // path, where both views are null.
        if (tvTitle != null) {
            tvTitle.setText(titleText);
        }
        if (tv_ItemSize != null) {
            tv_ItemSize.setText(cancelText);
        }
        wheelHelper.setBgColor(bgColor);
        wheelHelper.setDividerType(dividerType);
        wheelHelper.setLineSpacing(lineSpacing);
        wheelHelper.setCancelColor(cancelColor);
        wheelHelper.setSubmitColor(submitColor);
        wheelHelper.setCyclicFlag(cyclicFlag);
    }

    /**
     * Requires a listener. getCurrentItems must return at least three entries, because indices 0
     * to 2 are read; clickView comes from the base class.
     */
    public void notifySelect() {
        if (optionsSelectListener != null) {
            int[] optionsCurrentItems = wheelHelper.getCurrentItems();
            optionsSelectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2], clickView);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    /**
     * Does nothing before initViews has created wheelHelper.
     */
    private void applyCurrentItems() {
        if (wheelHelper != null) {
            wheelHelper.setCurrentItems(selectedOption1, selectedOption2, selectedOption3);
        }
    }

    /**
     * Passes three flat lists, then restores the stored selection on the new data.
     */
    public void setThreeLevelData(List<T> options1Items,
                                  List<T> options2Items,
                                  List<T> options3Items) {
        wheelHelper.setThreeLevelData(options1Items, options2Items, options3Items);
        applyCurrentItems();
    }

    /**
     * Levels two and three are passed as null, so only the first wheel gets data.
     */
    public void setOneLevelData(List<T> options1Items) {
        setData(options1Items, null, null);
    }

    public void setTwoLevelData(List<T> options1Items, List<List<T>> options2Items) {
        setData(options1Items, options2Items, null);
    }

    /**
     * Hands the nested lists to WheelHelper, then re-applies the stored indices so a preselection
     * made earlier, through the builder or a setter, survives the new data.
     */
    public void setData(List<T> options1Items,
                        List<List<T>> options2Items,
                        List<List<List<T>>> options3Items) {
        wheelHelper.setData(options1Items, options2Items, options3Items);
        applyCurrentItems();
    }

    /**
     * Changes only the first index; the second and third keep their previous values when
     * reapplied.
     */
    public void setSelectedOptions1(int option1) {
        selectedOption1 = option1;
        applyCurrentItems();
    }

    public void setSelectedOptions2(int option1, int option2) {
        selectedOption1 = option1;
        selectedOption2 = option2;
        applyCurrentItems();
    }

    public void setSelectedOptions3(int option1, int option2, int option3) {
        selectedOption1 = option1;
        selectedOption2 = option2;
        selectedOption3 = option3;
        applyCurrentItems();
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        if (tag.equals(SUBMIT_TAG)) {
            notifySelect();
        }
        dismiss();
    }

    @Override
    public boolean isCyclic() {
        return cyclic;
    }

    /**
     * Builder
     */
    public static class OptionsPickerBuilder {
        // 必须的参数
        private Context context;
        /**
         * The listener is required and set only through the constructor; the other settings have
         * defaults or stay zero or null.
         */
        private OnOptionsSelectListener listener;
        /**
         * Default layout used when setLayoutRes is not called. Even a custom layout must provide
         * the optionspicker container.
         */
        private int layoutId = R.layout.pickerview_options1_self;
        private int textColorCenter = 17;
        private int textColorOut;

        private int bgColor;

        /**
         * Passed to WheelHelper.setTextContentSize; 18 applies unless setTextSizeCenter overrides
         * it.
         */
        private int textSizeCenter = 18;
        private String label1;
        private String label2;
        private String label3;
        private CustomListener customListener;
        private boolean labelVisible;
        private int bgColorTop;
        //确定和取消文字
        private String submitText;
        private String labelText;
        private int submitColor;
        private int cancelColor;
        private String titleText;
        private String cancelText;

        private int titleSize = 18;
        private int titleColor;
        private int titleBgColor;
        private Typeface typeface;
        private int dividerColor;
        private int itemsVisible;
        /**
         * These three default to true, so by default a tap outside cancels, labels are centred and
         * the cyclic flag is on.
         */
        private boolean outsideCancelable = true;
        private boolean centerLabel = true;
        private boolean cyclic = true;
        private float lineSpacing = 1.6F;
        private int selectedOption1;
        private int selectedOption2;
        private int selectedOption3;

        private boolean cyclic1 = false;
        private boolean cyclic2 = false;
        private boolean cyclic3 = false;

        private WheelView1.DividerType dividerType;
        public ViewGroup decorView;

        /**
         * Context and listener are the only required arguments. The context is used for inflation
         * and the string fallbacks.
         */
        public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * The view inflates and configures itself during construction, so every builder setter
         * must be called before build; later builder changes do not reach a built view.
         */
        public OptionsPickerView1Self build() {
            return new OptionsPickerView1Self<>(this);
        }

        /**
         * Stored as the view's cyclicFlag and passed to WheelHelper.setCyclicFlag; per-wheel
         * looping uses setCyclicOptions.
         */
        public OptionsPickerBuilder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /**
         * Becomes the value the built view's isCyclic returns.
         */
        public OptionsPickerBuilder setLabelVisible(boolean labelVisible) {
            this.labelVisible = labelVisible;
            return this;
        }


        public OptionsPickerBuilder setItemsVisible(int itemsVisible) {
            this.itemsVisible = itemsVisible;
            return this;
        }

        /**
         * Used as the background of the wheel container; 0 keeps defaultBgColor.
         */
        public OptionsPickerBuilder setDividerColor(int dividerColorAll) {
            this.dividerColor = dividerColorAll;
            return this;
        }


        public OptionsPickerBuilder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }


        /**
         * Sets the cancel button's text; empty or null falls back to the cancel string resource.
         */
        public OptionsPickerBuilder setLabelText(String labelText) {
            this.labelText = labelText;
            return this;
        }

        /**
         * 设置文字大小
         *
         * @param textSizeCenter
         * @return
         */
        public OptionsPickerBuilder setTextSizeCenter(int textSizeCenter) {
            this.textSizeCenter = textSizeCenter;
            return this;
        }

        /**
         * Applied per wheel through WheelHelper.setCyclic; all three default to false.
         */
        public OptionsPickerBuilder setCyclicOptions(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            this.cyclic3 = cyclic3;
            return this;
        }


        public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        /**
         * 设置背景色
         *
         * @param bgColor
         * @return
         */
        public OptionsPickerBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * 设置分割线的类型
         *
         * @param dividerType
         * @return
         */
        public OptionsPickerBuilder setDividerType(WheelView1.DividerType dividerType) {
            this.dividerType = dividerType;
            return this;
        }

        /**
         * 设置单位的文字
         *
         * @param label1 第一个
         * @param label2 第二个
         * @param label3 第三个
         * @return
         */
        public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
            this.label1 = label1;
            this.label2 = label2;
            this.label3 = label3;
            return this;
        }

        /**
         * 设置自定义布局
         *
         * @param layoutRes
         * @param listener
         * @return
         */
        public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
            // A non-null listener switches initViews to the custom path, where the default title
            // and button views are not looked up.
            this.layoutId = layoutRes;
            this.customListener = listener;
            return this;
        }

        /**
         * 设置文字间距倍数
         *
         * @param lineSpacing
         * @return
         */
        public OptionsPickerBuilder setLineSpacing(float lineSpacing) {
            this.lineSpacing = lineSpacing;
            return this;
        }

        @Deprecated
        public OptionsPickerBuilder setCenterLabel(boolean center) {
            // Read only once, by the WheelHelper constructor in initViews.
            this.centerLabel = center;
            return this;
        }

        /**
         * 设置外部是否可淡出
         *
         * @param outsideCancelable
         * @return
         */
        public OptionsPickerBuilder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        /**
         * 设置默认选中项
         *
         * @param option1
         * @return
         */
        public OptionsPickerBuilder setSelectedItem(int option1) {
            // Sets only the first index; the other two keep their defaults of 0 unless set
            // elsewhere.
            this.selectedOption1 = option1;
            return this;
        }

        /**
         * 设置默认选中项
         *
         * @param option1
         * @param option2
         * @return
         */
        public OptionsPickerBuilder setSelectedItems2(int option1, int option2) {
            this.selectedOption1 = option1;
            this.selectedOption2 = option2;
            return this;
        }

        /**
         * 设置默认选中项
         *
         * @param option1
         * @param option2
         * @param option3
         * @return
         */
        public OptionsPickerBuilder setSelectedItems3(int option1, int option2, int option3) {
            this.selectedOption1 = option1;
            this.selectedOption2 = option2;
            this.selectedOption3 = option3;
            return this;
        }

        public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public OptionsPickerBuilder setBgColorTop(int bgColorTop) {
            this.bgColorTop = bgColorTop;
            return this;
        }

        /**
         * Empty or null falls back to the submit string resource.
         */
        public OptionsPickerBuilder setSubmitText(String textContentConfirm) {
            this.submitText = textContentConfirm;
            return this;
        }

        public OptionsPickerBuilder setSubmitColor(int textColorConfirm) {
            this.submitColor = textColorConfirm;
            return this;
        }

        public OptionsPickerBuilder setCancelColor(int textColorCancel) {
            this.cancelColor = textColorCancel;
            return this;
        }

        /**
         * Shown in the second title view, not on the cancel button, which uses setLabelText.
         */
        public OptionsPickerBuilder setCancelText(String textContentCancel) {
            this.cancelText = textContentCancel;
            return this;
        }

        public OptionsPickerBuilder setTitleColor(int textColorTitle) {
            // Used as the top bar's background colour, not as text colour; 0 falls back to
            // defaultTitleBgColor.
            this.titleColor = textColorTitle;
            return this;
        }

        public OptionsPickerBuilder setTitleBgColor(int bgColorTitle) {
            this.titleBgColor = bgColorTitle;
            return this;
        }

        public OptionsPickerBuilder setTitleSize(int textSizeTitle) {
            this.titleSize = textSizeTitle;
            return this;
        }

        public OptionsPickerBuilder setTitleText(String textContentTitle) {
            // Shown in the main title view; null or empty shows nothing.
            this.titleText = textContentTitle;
            return this;
        }

        /**
         * Passed to WheelHelper.setTypeface for the wheel text.
         */
        public OptionsPickerBuilder setTypeface(Typeface font) {
            this.typeface = font;
            return this;
        }
    }
}
