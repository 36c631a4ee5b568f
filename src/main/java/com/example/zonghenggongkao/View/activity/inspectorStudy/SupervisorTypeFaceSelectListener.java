/*
 * Handles the type choice shown when the course category is not 9. It stores the id found at the
 * chosen position of the course listener's supervisorTypes list as typeId, then reloads the page.
 */
package com.example.zonghenggongkao.View.activity.inspectorStudy;

import android.view.View;
import android.widget.AdapterView;

import com.example.zonghenggongkao.Bean.inspectorBean.InspectorComboboxList;

class SupervisorTypeFaceSelectListener
        implements AdapterView.OnItemSelectedListener {
    final CourseSelectListener courseListener;

    SupervisorTypeFaceSelectListener(CourseSelectListener courseSelectListener) {
        this.courseListener = courseSelectListener;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        courseListener.loader.activity.typeId = ((InspectorComboboxList.SupervisorTypesBean) courseListener.supervisorTypes.get(position)).getId();
        // loadPageData reads the category set by the course listener, so with a non-9 category it
        // requests the face list.
        courseListener.loader.activity.loadPageData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
