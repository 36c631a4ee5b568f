/*
 * Fixes the form type to "face1v1" and leaves everything else to InformationActivity.
 */
package com.example.zonghenggongkao.View.activity;

import android.os.Bundle;

/**
 * 地面集训营的信息表: the course information form of InformationActivity for the type "face1v1", opened
 * from AgreeActivity with the "CourseId" extra once the agreement is accepted.
 */
public class My1V1FloorActivity extends InformationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the extra is in the intent before InformationActivity's
        // onCreate runs.
        getIntent().putExtra("type", "face1v1");
        super.onCreate(savedInstanceState);
    }
}
