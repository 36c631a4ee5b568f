/*
 * Shows a course timetable: two spinners pick a year and a course, a calendar view marks the
 * course's days, and tapping a day fetches that day's written lessons into a list. Control runs
 * loadCombobox, then a spinner selection, then loadCalendar or loadCalendarForYear, then
 * initCalendarSelection, then loadCourseByDate, then showWrittenLessons. The network callbacks
 * share state through fields. courseId and courseType come from the course spinner and yearId from
 * the year spinner. calendarIndex holds the calendar response, and courseIndex holds the day
 * response, which the appraise button also reads. The combobox is fetched again on every restart.
 */
package com.example.zonghenggongkao.View.activity.courseTable;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.MyIndexCalendar;
import com.example.zonghenggongkao.Bean.MyIndexCombobox;
import com.example.zonghenggongkao.Bean.bean.CourseIndexResponse1v1;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.CalenderView.CalendarDate;
import com.example.zonghenggongkao.Utils.CalenderView.CalendarView;
import com.example.zonghenggongkao.Utils.CalenderView.listener.OnMonthItemClickListener;
import com.example.zonghenggongkao.Utils.CalenderView.listener.OnPagerChangeListener;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.Utils.utilView.MyListView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.AppraiseActivity;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.adapter.LessonListAdapter;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.ArrayList;
import java.util.List;

public class CourseTableActivity extends BaseActivity {
    /**
     * The activity itself, kept in a field so the anonymous listeners and NetRequest callbacks can
     * pass it as their Context.
     */
    private Context context = this;
    private CalendarView calendarView;
    /**
     * Spinner labels. The same list objects are cleared and refilled on each combobox load, so
     * positions line up with comboData's years and courses lists.
     */
    private List<String> yearNames = new ArrayList<String>();
    private List<String> courseNames = new ArrayList<String>();
    private Spinner yearSpinner;
    private Spinner courseSpinner;
    private TextView yearTextView;
    private TextView courseTextView;
    private MyIndexCombobox comboData;
    private ArrayAdapter<String> yearAdapter;
    private ArrayAdapter<String> courseAdapter;
    private MyIndexCalendar calendarIndex;
    private TextView titleCalenderView;
    /**
     * Null until the course spinner first reports a selection; loadCourseByDate skips the day
     * request while it is null. Holds the numeric course id turned into text.
     */
    private String courseId;
    /**
     * Set only by year selections after the first one; loadCalendarForYear compares it with
     * calendar year names.
     */
    private int yearId;
    private LinearLayout llWritten;
    private MyListView rvLiveWritten;
    @Override
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    protected void initUi(Bundle bundle) {
        // Phones are locked to portrait; tablets are left unlocked.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_course_table);
        initView();
    }

    @Override
    protected void loadData() {
        loadCombobox();
    }

    private ImageButton backButton;
    private void initView() {
        llWritten = findViewById(R.id.ll_written);
        rvLiveWritten = findViewById(R.id.list_live_written);
        backButton = (ImageButton) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yearTextView = (TextView) findViewById(R.id.spinnerText1);
        yearSpinner = (Spinner) findViewById(R.id.spinner1);
        courseTextView = (TextView) findViewById(R.id.spinnerText2);
        courseSpinner = (Spinner) findViewById(R.id.spinner2);
        calendarView = (CalendarView) findViewById(R.id.calendar);
        titleCalenderView = (TextView) findViewById(R.id.title);
        findViewById(R.id.tv_appraise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads courseIndex, which is filled only after a day request succeeds;
                // loadCourseByDate shows this button only when that response has an evaluation.
                AppraiseActivity.start(context, courseIndex.getEvaluation());
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches the year and course lists on returning to this screen, so both spinners get
        // fresh adapters.
        loadCombobox();
    }

    //loadcourse,选中某一天
    private void loadCourseByDate(String date) {
            // The date arrives as unpadded "year-month-day", e.g. "2023-3-5" gives the title
            // "2023年3月". The title changes even when no course is chosen yet.
            String[] split = date.split("-");
            titleCalenderView.setText(split[0] + "年" + split[1] + "月");
            if (courseId == null) {
                return;
            }
            // Captured by getUrl below, which builds the request URL when NetRequest asks for it.
            final String finalDate = date;
            new NetRequest("get") {
                @Override
                protected void onSuccess(String respStr) {
                    if (respStr == null) return;
                    courseIndex = JSON.parseObject(respStr, CourseIndexResponse1v1.class);
                    showWrittenLessons();
                    // 课程评价: shown while the chosen course can be appraised
                    findViewById(R.id.tv_appraise).setVisibility(courseIndex.getEvaluation() == null ? View.GONE : View.VISIBLE);
                }

                @Override
                public String getUrl() {
                    // The day string goes in exactly as the caller built it, with the courseId and
                    // type from the course spinner.
                    return ApiUrls.COURSE_DAY_URL + "?day=" + finalDate + "&courseId=" + courseId
                            + "&type=" + courseType;
                }

                @Override
                protected String getBody() {
                    return null;
                }
            }.setContext(context);
    }

    private CourseIndexResponse1v1 courseIndex;
    private String courseType;
    /**
     * Gives the calendar data to the view and reinstalls both listeners each time calendar data
     * arrives. A page swipe only retitles the header, while a tapped day triggers
     * loadCourseByDate.
     */
    private void setupCalendar(MyIndexCalendar myIndexCalendar) {
        if (calendarView == null)
            return;
        calendarView.setCalendarData(myIndexCalendar);
        calendarView.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                titleCalenderView.setText(date[0] + "年" + date[1] + "月");
            }
        });
        calendarView.setOnItemClickListener(new OnMonthItemClickListener() {
            @Override
            public void onMonthItemClick(View view, CalendarDate date) {
                // Builds the same unpadded "y-m-d" form that loadCourseByDate splits on "-".
                String s = date.getDate()[0] + "-" + date.getDate()[1] + "-" + date.getDate()[2];
                loadCourseByDate(s);
            }
        });
    }

    private void showWrittenLessons() {
        // Hidden first so that a day with no written lessons also clears the previous day's list
        // from view.
        llWritten.setVisibility(View.GONE);
        if (courseIndex.getWrittenLesson().size() != 0) {
            llWritten.setVisibility(View.VISIBLE);
            // A new adapter for each response replaces the old rows entirely.
            LessonListAdapter lessonListAdapter = new LessonListAdapter(context, "usually");
            lessonListAdapter.setLessons(courseIndex.getWrittenLesson());
            rvLiveWritten.setAdapter(lessonListAdapter);
            // Runs after setAdapter because fitListHeight measures the rows through the list's
            // adapter.
            fitListHeight(rvLiveWritten);
        }
    }

    /**
     * The first day of the matching year's first month, set by loadCalendarForYear. Nothing in
     * this class clears it, so later calendar loads also open on it.
     */
    private String selectedDay;
    /**
     * Both flags start true and are only ever cleared. Each spinner's first selection calls
     * loadCalendar, and every later one calls loadCalendarForYear.
     */
    private boolean yearSelectionPending = true;
    private boolean coursePending = true;
    /**
     * Returns early when no calendar data has arrived. Otherwise it marks and loads either the
     * stored selectedDay or the view's initial date.
     */
    private void initCalendarSelection() {
        if (calendarIndex == null) return;
        setupCalendar(calendarIndex);
        CalendarDate dateInit = calendarView.getDateInit();
        String initDate = dateInit.getDate()[0] + "-" + dateInit.getDate()[1] + "-" + dateInit.getDate()[2];
        if (selectedDay != null) {
            String[] split = selectedDay.split("-");
            // Parses selectedDay back into numbers. For "2023-3-5" this jumps to March 2023 and
            // marks the 5th before loading that day's lessons.
            calendarView.jumpToDate(Integer.parseInt(split[0]), Integer.parseInt(split[1]),Integer.parseInt(split[2]));
            calendarView.setCurrentDay(new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])});
            loadCourseByDate(selectedDay);
        } else {
            // With no stored day, the calendar's initial date is marked and loaded instead.
            calendarView.setCurrentDay(new int[]{dateInit.getDate()[0], dateInit.getDate()[1], dateInit.getDate()[2]});
            loadCourseByDate(initDate);
        }
    }

    /**
     * Makes the same request as loadCalendar, but also picks a start day for the year in yearId.
     */
    private void loadCalendarForYear() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String respStr) {
                        if (respStr == null) return;
                        calendarIndex = JSON.parseObject(respStr, MyIndexCalendar.class);
                        //获取当前选的那一年，判断获取的年份是否和当前选定的年份一致，一致后设置日历当前那一天
                        if (calendarIndex.getYears().size() != 0) {
                            // Each year whose name equals yearId overwrites selectedDay, so the
                            // last match wins. Example: yearId 2023, first month 3, that month's
                            // first day 5 gives "2023-3-5". If no year matches, selectedDay keeps
                            // its earlier value.
                            for (int i = 0; i < calendarIndex.getYears().size(); i++) {
                                if (yearId == calendarIndex.getYears().get(i).getName()) {
                                    selectedDay = calendarIndex.getYears().get(i).getName() + "-" + calendarIndex.getYears().get(i).getMonths().get(0).getName() + "-" + calendarIndex.getYears().get(i).getMonths().get(0).getDays().get(0).getName();
                                }
                            }
                        }
                        initCalendarSelection();
            }

            @Override
            public String getUrl() {
                return ApiUrls.COURSE_CALENDAR_URL + courseId;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Used for each spinner's first selection. It loads the course's calendar without touching
     * selectedDay, so the view opens on the initial date or on a day stored earlier.
     */
    private void loadCalendar() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String respStr) {
                    if (respStr == null) return;
                    calendarIndex = JSON.parseObject(respStr, MyIndexCalendar.class);
                    initCalendarSelection();
            }

            @Override
            public String getUrl() {
                return ApiUrls.COURSE_CALENDAR_URL + courseId;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }


    /**
     * Runs from loadData and again from onRestart.
     */
    public void loadCombobox() {
        new NetRequest("get") {
            @Override
            protected void onSuccess(String respStr) {
                if (respStr == null) return;
                    comboData = JSON.parseObject(respStr, MyIndexCombobox.class);
                    yearNames.clear();
                    courseNames.clear();
                    for (int i = 0; i < comboData.getYears().size(); i++) {
                        // Each label gets the "年" suffix, e.g. name 2023 shows as "2023年".
                        yearNames.add(comboData.getYears().get(i).getName() + "年");
                    }
                    yearAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, yearNames);
                    yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    yearSpinner.setAdapter(yearAdapter);
                    yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // A Spinner normally reports its initial item once an adapter is set.
                            // That first report only loads the calendar and leaves yearId
                            // unchanged.
                            if (yearSelectionPending) {
                                loadCalendar();
                                yearSelectionPending = false;
                            } else {
                                yearId = comboData.getYears().get(position).getYearId();
                                yearTextView.setVisibility(View.GONE);
                                loadCalendarForYear();
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                    for (int i = 0; i < comboData.getCourses().size(); i++) {
                        courseNames.add(comboData.getCourses().get(i).getName());
                    }
                    courseAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, courseNames);
                    courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    courseSpinner.setAdapter(courseAdapter);
                    courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            courseTextView.setVisibility(View.GONE);
                            // The course id is kept as a String so it can be joined into URLs.
                            courseId = comboData.getCourses().get(position).getCourseId() + "";
                            courseType = comboData.getCourses().get(position).getType();
                            // Unlike the year listener, this one updates the course fields before
                            // branching, so even the first selection sets courseId and courseType.
                            if (coursePending) {
                                loadCalendar();
                                coursePending = false;
                            } else {
                                loadCalendarForYear();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
            }

            @Override
            public String getUrl() {
                return ApiUrls.COURSE_COMBOBOX_URL;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }

    /**
     * Sizes the list so every row shows at once. Each row view is built and measured with both
     * specs UNSPECIFIED (measure(0, 0)), and the heights are summed. One divider is added between
     * each pair of rows. Example: three 100 px rows and a 2 px divider give 300 + 2*2 = 304 px.
     */
    public void fitListHeight(ListView listView) {
        // The cast expects a LessonListAdapter, as set in showWrittenLessons.
        LessonListAdapter listAdapter = (LessonListAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int cnt = listAdapter.getCount();
        for (int i = 0; i < cnt; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
