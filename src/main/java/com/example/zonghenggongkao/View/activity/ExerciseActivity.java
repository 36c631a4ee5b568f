/*
 * Shows the user's practice records as six tabs (special practice, papers, mock exams, wrong
 * questions, favorites, notes), each a fragment placed in the single container R.id.vp_error.
 * initUi inflates the layout and binds the tab buttons, and loadData depends on those bindings: it
 * asks the server whether mock exams are available, which decides whether the mock tab shows, then
 * opens tab 0. showTab hides every fragment in one transaction and then adds or shows the chosen
 * one in a second transaction. Each fragment is created the first time its tab opens and kept in a
 * field, so later visits reuse the same instance. onClick maps each tab button to its index, and
 * the back button closes the screen.
 */
package com.example.zonghenggongkao.View.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.Common;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.ActivityStack;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.Utils.DeviceUtils;
import com.example.zonghenggongkao.View.activity.base.BaseActivity;
import com.example.zonghenggongkao.View.fragment.ContentFragment;
import com.example.zonghenggongkao.View.fragment.myfragment.record.MockRecordFragment;
import com.example.zonghenggongkao.View.fragment.myfragment.record.PaperRecordFragment;
import com.example.zonghenggongkao.View.fragment.myfragment.record.SpecialRecordFragment;
import com.example.zonghenggongkao.View.net.NetRequest;

public class ExerciseActivity extends BaseActivity implements View.OnClickListener{

	

	private RadioButton specialRadio ;//专项练习tab
	private RadioButton paperRadio ;//试卷tab
	private RadioButton mockRadio ;//模考tab
	private RadioButton favoriteRadio ;//收藏tab
	private RadioButton wrongRadio ;//错题tab
	private RadioButton noteRadio;//笔记tab
	private ImageButton backButton;
	private TextView titleText;
	/**
	 * Holds this activity; it is used for the tablet check and as the context given to the
	 * mock-status request.
	 */
	private Context context = this;
	private FrameLayout errorContainer;

	/**
	 * The six fragment fields stay null until their tab is first opened; showTab uses null to
	 * choose between adding a new fragment and showing the existing one.
	 */
	private ContentFragment favoriteFragment;//收藏界面
    private ContentFragment wrongFragment;//错题界面
    private ContentFragment noteFragment;//笔记
	private SpecialRecordFragment specialRecordFragment;
	private PaperRecordFragment paperRecordFragment;
	private MockRecordFragment mockRecordFragment;

	/**
	 * Sends a GET to MOCK_STATUS with no body and only changes the mock tab's visibility; GONE
	 * also removes the tab from the layout, so the other tabs close the gap.
	 */
	private void updateMockVisibility(){
		
		new NetRequest ("get") {
			
			@Override
			public String getUrl() {
		
				return ApiUrls.MOCK_STATUS;
			}
			
			@Override
			protected String getBody() {
				
				return null;
			}
			
			@Override
			protected void onSuccess(String result) {
				// With no response, the mock tab keeps whatever visibility it already has.
				if(result == null) return ;
				Common common = JSON.parseObject(result, Common.class);
				if(common.isSuccess()){
					//如果模考可用
					mockRadio.setVisibility(View.VISIBLE);
				}else{
					//模考不可用
					mockRadio.setVisibility(View.GONE);

				}
			}
		}.setContext(context);
		
	}

	
	@Override
	protected void parseArguments(Bundle bundle) {
	
		
	}

	/**
	 * Must run after setContentView, because findViewById has nothing to search before that; every
	 * tab button and the back button are routed to onClick.
	 */
	private void initViews()
	{
		errorContainer = (FrameLayout)findViewById(R.id.vp_error);

		backButton = (ImageButton)findViewById(R.id.ib_back);
		backButton.setOnClickListener(this);

		titleText = (TextView)findViewById(R.id.tv_title);

		specialRadio = (RadioButton)findViewById(R.id.rb_special);
		specialRadio.setOnClickListener(this);

		paperRadio = (RadioButton)findViewById(R.id.rb_paper);
		paperRadio.setOnClickListener(this);

		mockRadio = (RadioButton)findViewById(R.id.rb_mock);
		mockRadio.setOnClickListener(this);

		wrongRadio = (RadioButton)findViewById(R.id.rb_wrong);
		wrongRadio.setOnClickListener(this);

		favoriteRadio = (RadioButton)findViewById(R.id.rb_collect);
		favoriteRadio.setOnClickListener(this);

		noteRadio = (RadioButton)findViewById(R.id.rb_note);
		noteRadio.setOnClickListener(this);
	}

    @Override
    protected void initUi(Bundle savedInstanceState) {
		if (!DeviceUtils.isTablet(context)){
			//非平板设备固定为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.activity_exercise);
		initViews();
		titleText.setText("我的练习");
		ActivityStack.getInstance().push(this);
    }

    @Override
    protected void loadData() { 
    	
    	// Both calls use views bound in initViews, so loadData depends on initUi having run first.
    	updateMockVisibility();
    	
    	showTab(0);
    	
    }



  //隐藏所有fragment
 	private void hideAllFragments(FragmentTransaction transaction) {
 		
 		// Each field is checked for null because a tab that was never opened has no fragment to
 		// hide.
 		if (noteFragment != null)
 			transaction.hide(noteFragment);
 		if(favoriteFragment != null)
 			transaction.hide(favoriteFragment);
 		if(wrongFragment != null)
 			transaction.hide(wrongFragment);
 		if (specialRecordFragment != null)
			transaction.hide(specialRecordFragment);
		if (paperRecordFragment != null)
			transaction.hide(paperRecordFragment);
		if (mockRecordFragment != null)
			transaction.hide(mockRecordFragment);
		// Fragments restored after a recreation are not in the fields above.
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			// A fragment's id is the id of the container it was added to, so this catches every
			// fragment in vp_error, including ones the fragment manager restored that no field
			// refers to.
			if (fragment.getId() == R.id.vp_error)
				transaction.hide(fragment);
		}
 		// Commits the transaction it was given, so each call needs a fresh transaction that is not
 		// reused afterwards.
 		transaction.commit();
 	}
 	
 	
 	/**
 	 * Example: the first showTab(3) commits a hide-all transaction, then creates
 	 * ContentFragment("wrong") and adds it; a later showTab(3) only shows the same instance. An
 	 * index outside 0 to 5 hides everything, shows nothing and checks no tab.
 	 */
 	public void showTab(int idx) {
 		hideAllFragments(getSupportFragmentManager().beginTransaction());
 		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
 		switch (idx) {
			case 0: //专项练习
				// Checks the tab button here as well, so that calls made from code, such as the
				// one in loadData, keep the button state in step with the visible fragment.
				specialRadio.setChecked(true);
				if (specialRecordFragment == null) {
					// 如果为空，则创建一个并添加到界面上
					specialRecordFragment = new SpecialRecordFragment();
					transaction.add(R.id.vp_error, specialRecordFragment, "SpecialRecordFragment");

				} else {
					// 如果不为空，则直接将它显示出来
					transaction.show(specialRecordFragment);
				}
				break;
			case 1: //试卷
				paperRadio.setChecked(true);
				if (paperRecordFragment == null) {
					// 如果为空，则创建一个并添加到界面上
					paperRecordFragment = new PaperRecordFragment();
					transaction.add(R.id.vp_error, paperRecordFragment, "PaperRecordFragment");

				} else {
					// 如果不为空，则直接将它显示出来
					transaction.show(paperRecordFragment);
				}
				break;
			case 2: //模考
				mockRadio.setChecked(true);
				if (mockRecordFragment == null) {
					// 如果为空，则创建一个并添加到界面上
					mockRecordFragment = new MockRecordFragment();
					transaction.add(R.id.vp_error, mockRecordFragment, "MockRecordFragment");

				} else {
					// 如果不为空，则直接将它显示出来
					transaction.show(mockRecordFragment);
				}
				break;
 		case 3://错题
 				wrongRadio.setChecked(true);
 			if(wrongFragment == null){
				//如果为空，则创建一个并添加到界面上
 				wrongFragment = new ContentFragment("wrong");
 				// The wrong, favorite and note fragments all use the tag "ContentFragment", so the
 				// fields, not the tag, tell them apart.
 				transaction.add(R.id.vp_error, wrongFragment, "ContentFragment");

 			}else{
				//如果不为空，则直接将它显示出来
 				transaction.show(wrongFragment);
 			}
 			break;
 		case 4://收藏
 			favoriteRadio .setChecked(true);
 			if(favoriteFragment == null){
				//如果为空，则创建一个并添加到界面上
 				favoriteFragment = new ContentFragment("favorite");
 				transaction.add(R.id.vp_error, favoriteFragment, "ContentFragment");

 			}else{
				//如果不为空，则直接将它显示出来
 				transaction.show(favoriteFragment);
 			}
 			break;
		 case 5://笔记
			 noteRadio.setChecked(true);
			 if(noteFragment == null){
				 //如果为空，则创建一个并添加到界面上
				 noteFragment = new ContentFragment("note");
				 transaction.add(R.id.vp_error, noteFragment, "ContentFragment");

			 }else{
				 //如果不为空，则直接将它显示出来
				 transaction.show(noteFragment);
			 }
			 break;
		 }
		// Second commit; it follows the hide commit from hideAllFragments, so the chosen fragment
		// ends up as the only visible one.
		transaction.commit();
 	}
 	
 


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ib_back:
				finish();
				break;
			case R.id.rb_special:
				showTab(0);
				break;
			case R.id.rb_paper:
				showTab(1);
				break;
			case R.id.rb_mock:
				showTab(2);
				break;
			case R.id.rb_wrong:
				showTab(3);
				break;
			case R.id.rb_collect:
				showTab(4);
				break;
			case R.id.rb_note:
				showTab(5);
				break;
		}
	}
}
