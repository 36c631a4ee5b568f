/*
 * Shows a notice-board text line whose content is changed through setBoardText. Each update is
 * posted to a Handler and applied in handleMessage, so the TextView is only touched on the
 * handler's thread. The view must already have been inflated by onCreateView when a message is
 * handled.
 */
package com.example.zonghenggongkao.View.fragment.liveFragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.zonghenggongkao.R;

public class BoardFragment extends Fragment {

    private View rootView;
    private Context context;
    private TextView boradText;//公告栏

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so
     * setBoardText can be called from another thread and the text is still set on that looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what equals 1 carry board text; any other code is ignored.
            if (msg.what==1){
                String message = (String) msg.obj;
                boradText.setText(message);
            }
        }
    };

    /**
     * 更新公告栏文字
     */
    public void setBoardText(String message){
        // Message.obtain takes a message from the shared pool rather than allocating a new one.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         // The layout is inflated against the container with attachToRoot false, so the
         // container's layout params apply, but the view is left for the fragment system to
         // attach.
         rootView = inflater.inflate(R.layout.board_fragment, container,false);

        boradText = (TextView) rootView.findViewById(R.id.boradText);


        return rootView;
    }
}
