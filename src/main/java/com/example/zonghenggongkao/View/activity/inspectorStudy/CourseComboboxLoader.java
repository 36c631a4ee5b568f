/*
 * Fetches the course and supervisor-type option lists and copies their display names into the
 * activity's shared name lists. It then binds a fresh adapter to the course spinner. The raw
 * course and type lists go to a CourseSelectListener, so later selections can map a spinner
 * position back to ids. Everything it changes lives on the activity passed in, and it ends any
 * refresh indicator still shown.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.inspectorBean.InspectorComboboxList;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.net.NetRequest;

import java.util.List;

class CourseComboboxLoader
        extends NetRequest {
    /**
     * Owner of the spinners, name lists and adapters this loader fills; the select listeners reach
     * the activity through this field.
     */
    final InspectorStudyActivity activity;

    CourseComboboxLoader(InspectorStudyActivity activity, String method) {
        super(method);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String json) {
        // A null body leaves the spinners and name lists as they were.
        if (json == null) {
            return;
        }
        // Each name list is rebuilt from the response, so a list that is null or empty there leaves
        // its names empty rather than holding an earlier load's names.
        InspectorComboboxList inspectorComboboxList = JSON.parseObject(json, InspectorComboboxList.class);
        List<InspectorComboboxList.CoursesBean> courses = inspectorComboboxList.getCourses();
        activity.courseNames.clear();
        if (!(courses == null || courses.size() == 0)) {
            for (int i = 0; i < courses.size(); i++) {
                activity.courseNames.add(courses.get(i).getName());
            }
        }
        List<InspectorComboboxList.SupervisorTypesBean> supervisorTypes = inspectorComboboxList.getSupervisorTypes();
        activity.supervisorTypeNames.clear();
        if (!(supervisorTypes == null || supervisorTypes.size() == 0)) {
            for (int i = 0; i < supervisorTypes.size(); i++) {
                activity.supervisorTypeNames.add(supervisorTypes.get(i).getName());
            }
        }
        List<InspectorComboboxList.SupervisorTypesFaceBean> supervisorTypesFace = inspectorComboboxList.getSupervisorTypesFace();
        activity.supervisorTypeFaceNames.clear();
        if (!(supervisorTypesFace == null || supervisorTypesFace.size() == 0)) {
            for (int i = 0; i < supervisorTypesFace.size(); i++) {
                activity.supervisorTypeFaceNames.add(supervisorTypesFace.get(i).getName());
            }
        }
        // A new adapter is built on every load, over the same courseNames list instance that was
        // just cleared and refilled.
        activity.courseAdapter = new ArrayAdapter<>(activity.context, R.layout.inspector_spinner_item, activity.courseNames);
        activity.courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.courseSpinner.setAdapter(activity.courseAdapter);
        // The listener gets the parsed lists themselves, possibly null; with no course names the
        // spinner has no items to select.
        activity.courseSpinner.setOnItemSelectedListener(new CourseSelectListener(this, courses, supervisorTypes));
        if (activity.refreshView.isRefreshing()) {
            activity.refreshView.setRefreshing(false);
        }

    }

    @Override
    public String getUrl() {
        return ApiUrls.INSPECTOR_COMBOBOX;
    }

    @Override
    protected String getBody() {
        return null;
    }
}
