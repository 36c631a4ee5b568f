/*
 * Reacts to a course choice by recording the course's category and id on the activity. It then
 * rebuilds the type spinner from one of two name lists, depending on whether that category is 9.
 * It installs a matching type listener that keeps a reference back to this one, so the type choice
 * can read the supervisorTypes list held here.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.example.zonghenggongkao.Bean.inspectorBean.InspectorComboboxList;
import com.example.zonghenggongkao.R;

import java.util.List;

class CourseSelectListener
        implements AdapterView.OnItemSelectedListener {
    final CourseComboboxLoader loader;
    /**
     * Positions line up with courseNames, which the loader rebuilds from this list.
     */
    final List courses;
    /**
     * Raw list of the parsed supervisor types; the type listeners cast its elements by the
     * position chosen in the type spinner.
     */
    final List supervisorTypes;

    CourseSelectListener(CourseComboboxLoader loader, List list, List list2) {
        this.loader = loader;
        courses = list;
        this.supervisorTypes = list2;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // category is written before the branch below and is also what loadPageData reads to pick
        // its endpoint and response type.
        loader.activity.category = ((InspectorComboboxList.CoursesBean) courses.get(position)).getCategory();
        loader.activity.courseId = ((InspectorComboboxList.CoursesBean) courses.get(position)).getCourseId();
        // Category 9 shows supervisorTypeNames and any other value shows supervisorTypeFaceNames;
        // a fresh adapter and listener replace the old ones on each course change.
        if (loader.activity.category == 9) {
            loader.activity.typeAdapter = new ArrayAdapter<>(loader.activity.context, R.layout.inspector_spinner_item, loader.activity.supervisorTypeNames);
            loader.activity.typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            loader.activity.typeSpinner.setAdapter(loader.activity.typeAdapter);
            loader.activity.typeSpinner.setOnItemSelectedListener(new SupervisorTypeSelectListener(this));

        } else {
            loader.activity.typeAdapter = new ArrayAdapter<>(loader.activity.context, R.layout.inspector_spinner_item, loader.activity.supervisorTypeFaceNames);
            loader.activity.typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            loader.activity.typeSpinner.setAdapter(loader.activity.typeAdapter);
            loader.activity.typeSpinner.setOnItemSelectedListener(new SupervisorTypeFaceSelectListener(this));

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
