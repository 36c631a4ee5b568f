/*
 * Stand-in for the live core's chat (com.baijiayun.livecore, not served): there is no chat
 * server, so sent messages are kept in this room's list and echoed back to the room's observers
 * as the server would.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPMessageRevoke;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class ChatVM {
    private final LPUserModel currentUser;
    private final List<IMessageModel> messages = new ArrayList<>();
    private final PublishSubject<IMessageModel> receiveMessage = PublishSubject.create();
    private final BehaviorSubject<List<IMessageModel>> dataChange = BehaviorSubject.createDefault(new ArrayList<>());
    private final PublishSubject<LPMessageRevoke> msgRevoke = PublishSubject.create();
    private final BehaviorSubject<LPRoomForbidChatResult> forbidAllChat = BehaviorSubject.createDefault(new LPRoomForbidChatResult(false));

    public ChatVM(LPUserModel currentUser) {
        this.currentUser = currentUser;
    }

    /** Sends a text message to the room, mentioning the given users ("@name\t" in the text). */
    public void sendMessage(String content, List<IUserModel> atUsers) {
        LPMessageModel message = new LPMessageModel();
        message.id = UUID.randomUUID().toString();
        message.from = currentUser;
        message.content = content;
        message.atUserList = new ArrayList<>();
        for (IUserModel user : atUsers) message.atUserList.add((LPUserModel) user);
        receive(message);
    }

    /** Sends a text message to one user only. */
    public void sendPrivateMessage(IUserModel toUser, String content) {
        LPMessageModel message = new LPMessageModel();
        message.id = UUID.randomUUID().toString();
        message.from = currentUser;
        message.to = toUser.getUserId();
        message.toUser = toUser;
        message.content = content;
        receive(message);
    }

    /** Sends a picture message to the room. */
    public void sendImageMessage(String url) {
        LPMessageModel message = new LPMessageModel();
        message.id = UUID.randomUUID().toString();
        message.from = currentUser;
        message.url = url;
        message.messageType = LPConstants.MessageType.Image;
        receive(message);
    }

    private void receive(IMessageModel message) {
        messages.add(message);
        receiveMessage.onNext(message);
        dataChange.onNext(new ArrayList<>(messages));
    }

    /** Takes back a message of the room. */
    public void requestMsgRevoke(IMessageModel message) {
        if (messages.remove(message)) {
            msgRevoke.onNext(new LPMessageRevoke(message.getId()));
            dataChange.onNext(new ArrayList<>(messages));
        }
    }

    public int getMessageCount() {
        return messages.size();
    }

    public IMessageModel getMessage(int position) {
        return messages.get(position);
    }

    public Observable<IMessageModel> getObservableOfReceiveMessage() {
        return receiveMessage;
    }

    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return dataChange;
    }

    public Observable<LPMessageRevoke> getObservableOfMsgRevoke() {
        return msgRevoke;
    }

    public Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus() {
        return forbidAllChat;
    }

    public boolean getForbidAllChatStatus() {
        return forbidAllChat.getValue().isForbid;
    }

    /** Forbids (or allows) the whole room to chat. */
    public void requestForbidAllChat(boolean forbid) {
        forbidAllChat.onNext(new LPRoomForbidChatResult(forbid));
    }

    public boolean canWhisper() {
        return true;
    }

    public boolean enableUserAtUser() {
        return true;
    }
}
