/*
 * Fixes the form type to "faceWritten" and leaves everything else to InformationActivity.
 */
package com.example.zonghenggongkao.View.activity;

import android.os.Bundle;

/**
 * 笔试地面班的信息表: the course information form of InformationActivity for the type "faceWritten", opened
 * from AgreeActivity with the "CourseId" extra once the agreement is accepted.
 */
public class My1v1WriteActivity extends InformationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the extra is in the intent before InformationActivity's
        // onCreate runs.
        getIntent().putExtra("type", "faceWritten");
        super.onCreate(savedInstanceState);
    }
}
