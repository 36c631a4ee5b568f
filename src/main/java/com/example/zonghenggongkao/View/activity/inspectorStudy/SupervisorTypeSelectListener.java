/*
 * Handles the type choice shown for category 9 courses. The chosen position indexes
 * supervisorTypes, whose names fill the spinner, and the matching id becomes typeId before the
 * page is reloaded.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.view.View;
import android.widget.AdapterView;

import com.example.zonghenggongkao.Bean.inspectorBean.InspectorComboboxList;

class SupervisorTypeSelectListener
        implements AdapterView.OnItemSelectedListener {
    final CourseSelectListener courseListener;

    SupervisorTypeSelectListener(CourseSelectListener courseSelectListener) {
        this.courseListener = courseSelectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        courseListener.loader.activity.typeId = ((InspectorComboboxList.SupervisorTypesBean) courseListener.supervisorTypes.get(position)).getId();
        // With category 9, this reload requests the plan list.
        courseListener.loader.activity.loadPageData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
