/*
 * Shows a tree of knowledge points for the current practice mode and opens a practice screen when
 * a leaf is tapped. loadIndex fetches the nested index for the mode, flattens it into indexList
 * and posts to notifyHandler. The handler rebuilds the tree adapter over that list. The mode
 * starts at 1 and is replaced by a sticky QuestionTypeEvent from EventBus, which reloads the tree
 * and sets the switch. The switch writes a boolean "is_Checked" to the "isChecked" preferences
 * file, and a mode 1 leaf tap passes it on. A search row and a button open the search and exercise
 * screens.
 */
package com.example.zonghenggongkao.View.fragment.qustionBank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.example.zonghenggongkao.Bean.study.SpecialPracticeIndex;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.LoadingState;
import com.example.zonghenggongkao.Utils.QuestionBankBtn;
import com.example.zonghenggongkao.Utils.SharedPrefsUtil;
import com.example.zonghenggongkao.Utils.utilView.XHLoadingView;
import com.example.zonghenggongkao.Utils.ApiUrls;
import com.example.zonghenggongkao.View.activity.ExerciseActivity;
import com.example.zonghenggongkao.View.activity.SearchZHActivity;
import com.example.zonghenggongkao.View.activity.interViewQuestion.InterViewQuestionActivity;
import com.example.zonghenggongkao.View.activity.newTopic.ArgumentActivity;
import com.example.zonghenggongkao.View.activity.newTopic.NewTopicActivity;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1.TreeListViewAdapter;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.Bean1.TreeNode;
import com.example.zonghenggongkao.View.adapter.MyTreeViewAdapter.KnowledgeTreeAdapter;
import com.example.zonghenggongkao.View.fragment.base.BaseFragment;
import com.example.zonghenggongkao.View.net.ApiRequest;

import event.QuestionTypeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Reused across loads: loadIndex clears it before refilling, and the adapter is built over
     * this same list.
     */
    private List<SpecialPracticeIndex> indexList = new ArrayList<>();
    private KnowledgeTreeAdapter treeAdapter;
    private QuestionBankBtn mybankswitch;
    private RelativeLayout mySearchLayout;
    private XHLoadingView loadingView;
    private Button mysearchBtn;
    private ListView treeListView;
    /**
     * Practice mode 1, 2 or 3: it is appended to the index URL, picks the leaf target screen and
     * is passed to search as "way".
     */
    private int mode = 1;
    private SharedPreferences preferences;
    private int position;

    // Rebuilds the tree adapter from the flattened index list
    @SuppressLint("HandlerLeak")
    private Handler notifyHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {

                // Built over the flat list with the current mode; if the constructor throws
                // IllegalAccessException, the trace is printed and no new adapter is set on the
                // list.
                treeAdapter = new KnowledgeTreeAdapter<SpecialPracticeIndex>(treeListView,context,indexList,0,mode);
                treeAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                    @Override
                    public void onClick(TreeNode node, int position) {
                        // Only leaf nodes start an activity here.
                        if(node.isLeaf()){
                            if (mode == 3) {
                                Intent intent = new Intent(context, InterViewQuestionActivity.class);
                                intent.putExtra("type", "special");
                                intent.putExtra("id", node.getId());
                                getActivity().startActivity(intent);
                            } else if(mode == 2){
                                Intent intent = new Intent(context, ArgumentActivity.class);
                                intent.putExtra("id", node.getId());
                                // Mode 2 sends int type 1, where ComboFragment sends 2 to the same
                                // activity.
                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(getActivity(),NewTopicActivity.class);
                                intent.putExtra("type","special");
                                intent.putExtra("knowledgeId",node.getId());
                                // Read at the tap, so a toggle after the tree loaded counts.
                                intent.putExtra("is_Checked",preferences.getBoolean("is_Checked",false));
                                // The stored count must be an Integer for this cast, and 5 is used
                                // when none is stored.
                                intent.putExtra("specialCount", ((Integer)SharedPrefsUtil.get(getActivity(),"specialCount",5)).intValue());
                                getActivity().startActivity(intent);
                            }


                        }
                    }
                });
                treeListView.setAdapter(treeAdapter);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    };



    private void bindViews(View rootView) {
        loadingView = (XHLoadingView)rootView.findViewById(R.id.lv_loading);
        mybankswitch = (QuestionBankBtn)rootView.findViewById(R.id.question_btn);
        mySearchLayout = (RelativeLayout)rootView.findViewById(R.id.arl_special_search);
        mysearchBtn = (Button)rootView.findViewById(R.id.btn_my_search);
        treeListView = (ListView)rootView.findViewById(R.id.id_tree);
    }


    public static SpecialFragment newInstance() {
        Bundle args = new Bundle();
        SpecialFragment fragment = new SpecialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadIndex(){
        new ApiRequest("get") {
            @Override
            protected void onResult(String result) {

                // Cleared first, so reloading for a new mode replaces the previous entries instead
                // of adding to them.
                indexList.clear();
                List<SpecialPracticeIndex> list = JSON.parseArray(result,SpecialPracticeIndex.class);
                // An empty array hides the tree and shows the empty state without rebuilding the
                // adapter.
                if(list.size() == 0){
                    treeListView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setState(LoadingState.STATE_EMPTY);
                }else{
                    loadingView.setVisibility(View.GONE);
                    treeListView.setVisibility(View.VISIBLE);
                    // Flattens up to three levels of the tree into one list
                    for(int i=0;i<list.size();i++){
                        indexList.add(list.get(i));
                        if(list.get(i).getChildren() != null){
                            for(int j=0;j<list.get(i).getChildren().size();j++){
                                indexList.add(list.get(i).getChildren().get(j));
                                if(list.get(i).getChildren().get(j).getChildren() != null){
                                    for(int k=0;k<list.get(i).getChildren().get(j).getChildren().size();k++){
                                        indexList.add(list.get(i).getChildren().get(j).getChildren().get(k));
                                    }
                                }
                            }
                        }
                    }
                    // The adapter rebuild runs in notifyHandler, not in this callback.
                    notifyHandler.sendEmptyMessage(0);
                }

            }

            @Override
            public String getUrl() {
                // The mode is appended to the base URL, e.g. mode 3 gives specialPracticeIndexUrl
                // followed by "3".
                return ApiUrls.specialPracticeIndexUrl+mode;
            }

            @Override
            protected String getBody() {
                return null;
            }
        }.setContext(context);
    }

    //    fragment类的事件传递
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void TypeEvent(QuestionTypeEvent messageEvent) {
        // A sticky event is delivered at registration, at the end of initViews.
        mode = messageEvent.getType();
        loadIndex();
        // Modes 2 and 3 show the switch unclicked; mode 1 shows it clicked.
        if(mode ==3|| mode == 2){
            mybankswitch.setClicked(false);
        }else{
            mybankswitch.setClicked(true);
            // Both branches write back the value just read, so the stored flag stays as it was.
            if(preferences.getBoolean("is_Checked", false)){
                preferences.edit().putBoolean("is_Checked", true).commit();
            }else{
                preferences.edit().putBoolean("is_Checked", false).commit();
            }
        }
        // The adapter is null until the first tree has loaded.
        if(treeAdapter!=null)
        {
            treeAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public View createView2(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.special_fragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    protected void handleArguments(Bundle bundle) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Uses the application context, so the flag is shared with other code that opens the
        // "isChecked" preferences file.
        preferences = context.getApplicationContext().getSharedPreferences("isChecked",Context.MODE_PRIVATE);
        mybankswitch.setPaintColor(getResources().getColor(R.color.colorTextChecked));
        mybankswitch.setOnSwitchListener(new QuestionBankBtn.IOnSwitchListener() {
            @Override
            public void OnLeftClick() {
                // The left side stores false and the right side stores true, written at once with
                // commit; the adapter is refreshed so rows can redraw.
                preferences.edit().putBoolean("is_Checked",false).commit();
                if(treeAdapter != null){
                    treeAdapter.notifyDataSetChanged();
                }

            }
            @Override
            public void OnRightClick() {

                preferences.edit().putBoolean("is_Checked",true).commit();
                if(treeAdapter != null){
                    treeAdapter.notifyDataSetChanged();
                }
            }
        });
        mysearchBtn.setOnClickListener(this);
        mySearchLayout.setOnClickListener(this);
        // Registered last: a sticky type event is handled at once, and needs the views and
        // preferences set above.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    protected void initListeners() {
        // Sets up the empty, error, no-network and loading states; the retry callback is empty, so
        // a retry tap starts no reload in this class.
        loadingView.withEmptyText("暂时没有数据")
                .withEmptyIcon(R.drawable.sxicon)
                .withEmptyButtonEnabled(false)
                .withErrorIcon(R.drawable.sxicon)
                .withErrorText("")
                .withNoNetText("")
                .withNoNetIcon(R.drawable.sxicon)
                .withNoNetButtonText("网弄好了，重试")
                .withLoadingIcon(R.drawable.sxicon)
                .withLoadingText("")
                .withOnRetryListener(new XHLoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                    }
                })
                .build();

        // With mode at 1, including the default before any type event, the tree is loaded here; a
        // type event also calls loadIndex, so the request can run twice.
        if(mode == 1){
            loadIndex();
        }
    }

      @Override
      public void onClick(View view) {
          // Dispatches by view id: the search row opens search with the current mode, and the
          // button opens the exercise screen with no extras.
          switch (view.getId()){
              case R.id.arl_special_search:
                  Intent intent = new Intent(context, SearchZHActivity.class);
                  intent.putExtra("type", "special");
                  intent.putExtra("way", mode);
                  startActivity(intent);
                  break;
              case R.id.btn_my_search:
                  Intent search = new Intent(context, ExerciseActivity.class);
                  startActivity(search);
                  break;

          }

      }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the call to the base class only; a visibility change reloads nothing here.
        super.setUserVisibleHint(isVisibleToUser);
    }

}
