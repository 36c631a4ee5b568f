/*
 * Resolves the tablet chat panel's views once from an inflated root. The sticky messages go in a
 * LinearLayout with a separate text of their own. The messages sit in a RecyclerView with a
 * new-message tip, and the private-chat bar carries a name text and an end text, next to the input
 * field and the send button.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * Binding of fragment_pad_chat_list: the sticky messages, the message list, the private-chat bar
 * and the input box.
 */
public class FragmentPadChatListBinding implements ViewBinding {
    private final View root;
    public final LinearLayout chatStickyContainer;
    public final TextView fragmentChatStickyOutOf3;
    public final RecyclerView chatRecyclerView;
    public final TextView chatNewMessageTip;
    public final View chatPrivateBar;
    public final TextView chatPrivateName;
    public final TextView chatPrivateEnd;
    public final EditText chatInput;
    public final TextView chatSendButton;

    /**
     * Nine lookups run once here; the ids use underscores, and any id that the layout lacks leaves
     * its field null, since findViewById returns null when nothing matches.
     */
    private FragmentPadChatListBinding(View root) {
        this.root = root;
        chatStickyContainer = root.findViewById(R.id.chat_sticky_container);
        fragmentChatStickyOutOf3 = root.findViewById(R.id.fragment_chat_sticky_out_of_3);
        chatRecyclerView = root.findViewById(R.id.chat_recycler_view);
        chatNewMessageTip = root.findViewById(R.id.chat_new_message_tip);
        chatPrivateBar = root.findViewById(R.id.chat_private_bar);
        chatPrivateName = root.findViewById(R.id.chat_private_name);
        chatPrivateEnd = root.findViewById(R.id.chat_private_end);
        chatInput = root.findViewById(R.id.chat_input);
        chatSendButton = root.findViewById(R.id.chat_send_button);
    }

    /**
     * There is no inflate method, so callers inflate fragment_pad_chat_list themselves and pass
     * its root.
     */
    public static FragmentPadChatListBinding bind(View root) {
        return new FragmentPadChatListBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
