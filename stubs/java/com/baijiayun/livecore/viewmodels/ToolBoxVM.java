/*
 * Stand-in for the live core's teaching tools (com.baijiayun.livecore, not served). There is no
 * room server, so questions and answers (问答) are kept in this room: asking adds a question,
 * paging reads them back by status, and the teacher's changes answer or publish them. Status bits:
 * 1 unanswered, 2 answered, 4 published, 8 unpublished. A roll call lasts its seconds. Responders
 * (抢答), lotteries, the custom web page shown to all and the small-class browser's page are started by the teacher's client, which the local room does not have, so
 * their signals never arrive; a winner's contact details are taken as sent.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPJsonModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.LPQuestionCategoryModel;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.livecore.models.LPQuestionPubTriggerModel;
import com.baijiayun.livecore.models.LPQuestionPullListItem;
import com.baijiayun.livecore.models.LPQuestionPullReqModel;
import com.baijiayun.livecore.models.LPQuestionPullResItem;
import com.baijiayun.livecore.models.LPQuestionPullResModel;
import com.baijiayun.livecore.models.LPQuestionSendModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ToolBoxVM {
    private static final int REPLIED = 2, PUBLISHED = 4;
    private final LPUserModel currentUser;
    private final List<LPQuestionPullResItem> questions = new ArrayList<>();
    private final List<String> owners = new ArrayList<>();
    private final PublishSubject<LPQuestionSendModel> questionSendRes = PublishSubject.create();
    private final PublishSubject<LPQuestionPullResModel> questionPullRes = PublishSubject.create();
    private final PublishSubject<LPQuestionPubModel> questionPub = PublishSubject.create();
    private final PublishSubject<LPJsonModel> responderStart = PublishSubject.create();
    private final PublishSubject<LPJsonModel> responderEnd = PublishSubject.create();
    private final PublishSubject<LPLotteryResultModel> lotteryResult = PublishSubject.create();
    private final PublishSubject<String> customWebPage = PublishSubject.create();
    private final PublishSubject<LPWebPageInfoModel> webPageInfo = PublishSubject.create();

    public ToolBoxVM(LPUserModel currentUser) {
        this.currentUser = currentUser;
    }

    public boolean enableAssistantRollCall() {
        return false;
    }

    private long rollCallEnd;

    /** Starts a roll call of the given seconds. */
    public void startRollCall(int seconds) {
        rollCallEnd = System.currentTimeMillis() + seconds * 1000L;
    }

    public boolean isRollCallGoing() {
        return System.currentTimeMillis() < rollCallEnd;
    }

    /** Asks a question; empty content is refused. */
    public LPError requestQuestionSend(String content) {
        if (content == null || content.trim().isEmpty()) return new LPError(-1, "问题不能为空");
        LPQuestionPullListItem entry = new LPQuestionPullListItem();
        entry.from = currentUser;
        entry.content = content;
        entry.time = System.currentTimeMillis();
        LPQuestionPullResItem question = new LPQuestionPullResItem();
        question.id = String.valueOf(questions.size() + 1);
        question.status = 1 | 8;
        question.lastTime = entry.time;
        question.itemList.add(entry);
        questions.add(question);
        owners.add(currentUser.number);
        LPQuestionSendModel res = new LPQuestionSendModel();
        res.id = question.id;
        res.status = question.status;
        res.content = content;
        res.from = currentUser;
        res.time = res.lastTime = entry.time;
        res.lpQuestionCategoryModel = category();
        questionSendRes.onNext(res);
        return null;
    }

    /** Reads a page of the questions with any of the status bits, oldest first. */
    public LPError requestQuestionPullReq(LPQuestionPullReqModel req) {
        List<LPQuestionPullResItem> matching = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            LPQuestionPullResItem q = questions.get(i);
            if ((q.status & req.status) != 0 && (req.isSelf == 0 || owners.get(i).equals(currentUser.number))) {
                matching.add(q);
            }
        }
        int from = Math.min(req.page * req.countPerPage, matching.size());
        LPQuestionPullResModel res = new LPQuestionPullResModel();
        res.status = req.status;
        res.isSelf = req.isSelf == 1;
        res.list = new ArrayList<>(matching.subList(from, Math.min(from + req.countPerPage, matching.size())));
        res.lpQuestionCategoryModel = category();
        questionPullRes.onNext(res);
        return null;
    }

    /** Changes a question's status, adding the content as an answer when there is one. */
    public void requestQuestionPub(LPQuestionPubTriggerModel trigger) {
        for (int i = 0; i < questions.size(); i++) {
            LPQuestionPullResItem q = questions.get(i);
            if (!q.id.equals(trigger.id)) continue;
            q.status = trigger.status;
            q.lastTime = System.currentTimeMillis();
            if (trigger.content != null && !trigger.content.isEmpty()) {
                LPQuestionPullListItem answer = new LPQuestionPullListItem();
                answer.from = (LPUserModel) trigger.from;
                answer.content = trigger.content;
                answer.time = q.lastTime;
                q.itemList.add(answer);
            }
            LPQuestionPubModel res = new LPQuestionPubModel();
            res.id = q.id;
            res.status = q.status;
            res.lastTime = q.lastTime;
            res.owner = owners.get(i);
            res.content = new ArrayList<>(q.itemList);
            res.categoryModel = category();
            questionPub.onNext(res);
        }
    }

    private LPQuestionCategoryModel category() {
        LPQuestionCategoryModel c = new LPQuestionCategoryModel();
        for (LPQuestionPullResItem q : questions) {
            c.total++;
            if ((q.status & REPLIED) != 0) c.reply++;
            if ((q.status & PUBLISHED) != 0) c.pub++;
            else if ((q.status & REPLIED) != 0) c.replynopub++;
        }
        return c;
    }

    public Observable<LPQuestionSendModel> getObservableOfQuestionSendRes() {
        return questionSendRes;
    }

    public Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes() {
        return questionPullRes;
    }

    public Observable<LPQuestionPubModel> getObservableOfQuestionPub() {
        return questionPub;
    }

    /** A responder starts; data: "prepare_time" (seconds before one may answer). */
    public Observable<LPJsonModel> getObservableOfResponderStart() {
        return responderStart;
    }

    public Observable<LPJsonModel> getObservableOfResponderEnd() {
        return responderEnd;
    }

    /** Answers the responder first. */
    public void requestResponderRob() {
    }

    public Observable<LPLotteryResultModel> getObservableOfLotteryResult() {
        return lotteryResult;
    }

    /** A winner's contact details for the lottery that began at beginTime. */
    public Observable<Boolean> sendLotteryResult(long beginTime, String name, String phone, String address) {
        return Observable.just(true);
    }

    /** The web page of the small-class browser (null: none was opened). */
    public LPWebPageInfoModel getWebPageInfo() {
        return null;
    }

    /** The small-class browser's page opens or closes. */
    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return webPageInfo;
    }

    /** The teacher opens a web page (its url) for the whole room. */
    public Observable<String> getObservableOfCustomWebPage() {
        return customWebPage;
    }
}
