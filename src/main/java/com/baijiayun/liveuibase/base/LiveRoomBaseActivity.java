package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.livebase.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.liveuibase.R;

/**
 * A room screen: shows the room (its title, join code and the user's name) and the state of
 * entering it, and leaves the room with the exit button.
 */
public abstract class LiveRoomBaseActivity extends AppCompatActivity {
    public static final String EXTRA_ENTER_MODEL = "enterRoomModel";

    protected LPJoinCodeEnterRoomModel enterRoomModel;

    public static void start(Context context, Class<? extends LiveRoomBaseActivity> room, LPJoinCodeEnterRoomModel model) {
        Intent intent = new Intent(context, room);
        intent.putExtra(EXTRA_ENTER_MODEL, model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bjy_base_activity_live_room);
        enterRoomModel = (LPJoinCodeEnterRoomModel) getIntent().getSerializableExtra(EXTRA_ENTER_MODEL);
        ((TextView) findViewById(R.id.bjy_base_live_room_title)).setText(getTitle());
        ((TextView) findViewById(R.id.bjy_base_live_room_code)).setText(getString(R.string.bjy_base_live_room_code, enterRoomModel.joinCode));
        ((TextView) findViewById(R.id.bjy_base_live_room_user)).setText(getString(R.string.bjy_base_live_room_user, enterRoomModel.userName));
        ((TextView) findViewById(R.id.bjy_base_live_room_state)).setText(R.string.bjy_base_live_room_entering);
        findViewById(R.id.bjy_base_live_room_exit).setOnClickListener(v -> finish());
    }
}
