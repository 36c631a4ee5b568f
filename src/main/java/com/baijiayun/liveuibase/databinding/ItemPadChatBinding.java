/*
 * Ties one tablet chat row to its message and to the ChatMessageAdapter that formats it. Both
 * setters store their value and then refresh the row, and the refresh does nothing until both
 * values are present, so they can be set in either order. On a refresh only the name, role, time
 * and avatar are rewritten; chatContainer and chatGroupName are never touched here.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.chat.ChatMessageAdapter;
import com.baijiayun.liveuibase.utils.DatabindingUtils;

/**
 * Binding of item_pad_chat, a chat row: the sender's avatar, name, role and the time, from the
 * message and the adapter's formatting; the message itself goes into chatContainer.
 */
public class ItemPadChatBinding extends ViewDataBinding {
    public final FrameLayout chatContainer;
    public final TextView chatGroupName;
    public final RoundImageView chatUserAvatar;
    public final TextView chatUserName;
    public final TextView chatUserRole;
    public final TextView chatTime;
    private IMessageModel message;
    private ChatMessageAdapter adapter;

    private ItemPadChatBinding(View root) {
        super(root);
        chatContainer = root.findViewById(R.id.chat_container);
        chatGroupName = root.findViewById(R.id.chat_group_name);
        chatUserAvatar = root.findViewById(R.id.chat_user_avatar);
        chatUserName = root.findViewById(R.id.chat_user_name);
        chatUserRole = root.findViewById(R.id.chat_user_role);
        chatTime = root.findViewById(R.id.chat_time);
    }

    /**
     * For a RecyclerView row pass attachToParent as false, since the RecyclerView attaches the row
     * itself.
     */
    public static ItemPadChatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(R.layout.item_pad_chat, parent, attachToParent));
    }

    public static ItemPadChatBinding bind(View root) {
        return new ItemPadChatBinding(root);
    }

    public IMessageModel getMessage() {
        return message;
    }

    public ChatMessageAdapter getAdapter() {
        return adapter;
    }

    /**
     * Re-runs the refresh, so giving a new message to a row that already has its adapter updates
     * the row at once.
     */
    public void setMessage(IMessageModel message) {
        this.message = message;
        executeBindings();
    }

    public void setAdapter(ChatMessageAdapter adapter) {
        this.adapter = adapter;
        executeBindings();
    }

    /**
     * Returns early while either value is null. Otherwise message.getFrom() must not be null, and
     * the avatar gets both a loaded image and a circle background chosen from the sender's number.
     */
    private void executeBindings() {
        if (message == null || adapter == null) return;
        chatUserName.setText(adapter.getNameFromMessage(message));
        chatUserRole.setText(adapter.getRoleFromMessage(message));
        chatTime.setText(adapter.getMessageTime(message));
        DatabindingUtils.loadImg(chatUserAvatar, message.getFrom().getAvatar());
        DatabindingUtils.setCircleBackgroundByUserNumber(chatUserAvatar, message.getFrom().getNumber());
    }
}
