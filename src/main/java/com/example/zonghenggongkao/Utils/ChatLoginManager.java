/*
 * Keeps one shared instance that opens the chat screen, styles it, then logs the visitor in and
 * fetches earlier messages once an id is known. The visitor id is kept in shared preferences under
 * a key joined from a fixed prefix and a number; it is passed to login, and once login succeeds it
 * is replaced by the id the server returns. The loggedInPending flag links two callbacks:
 * onLoadFinish sets it when no id was stored, and onLoginSuccess then fetches messages with the
 * new id.
 */
package com.example.zonghenggongkao.Utils;

import android.content.Context;

import com.example.weblibrary.Bean.TitleTheme;
import com.example.weblibrary.Bean.WebProphetMessage;
import com.example.weblibrary.CallBack.ChatActivityCallback;
import com.example.weblibrary.CallBack.LoginCallback;
import com.example.zonghenggongkao.R;

import java.util.ArrayList;

public class ChatLoginManager {
    // 延迟加载模式
    private static ChatLoginManager pendingVisitorLogin;

    /**
     * Lives on the singleton, so its value carries over from one startChat call to the next.
     */
    boolean loggedInPending = false;  // 标记是否在登录中

    // 私有构造方法
    private ChatLoginManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ChatLoginManager getInstance() {
        if (pendingVisitorLogin == null) {
            pendingVisitorLogin = new ChatLoginManager();
        }
        return pendingVisitorLogin;
    }

    // 启动聊天后拉取聊天记录
    public void startChat(final Context context) {  // 将传入的context参数声明为final类型
        //开启聊天界面
        ArrayList<WebProphetMessage> list = new ArrayList<>();
        // The finish callback does nothing.
        chat.ChatClient.getInstance().openChatActivity("YOUR_CHAT_APP_ID", "1", "", context, list, new ChatActivityCallback() {
            @Override
            public void onChatActivityFinished() {
            }
        });
        //开启样式
        chat.ChatClient.getInstance().getStyle()
                .setToolbarBackgroundColor(context.getResources().getColor(R.color.white))//工具栏背景色 只需要设置背景色就行了，状态栏颜色会根据背景色转换黑白
                .setBackIcon(R.drawable.ic_arrow_back_20dp)//工具栏返回按钮左边图片
                .setTitleTextColor(context.getResources().getColor(R.color.white))//工具栏返回按钮左边和标题字体颜色
                .setTitleTheme(TitleTheme.black)//工具栏按钮颜色，黑色或白色
                .setTitleGravity(1)//标题文字位置 0居左 1居中
                .setBubbleBackgroundColor(context.getResources().getColor(R.color.colorWhite))//聊天气泡背景色
                .setBubbleTextColor(context.getResources().getColor(R.color.colorTextHui))//聊天气泡文字的颜色
                .setAvatarBackgroundColor(context.getResources().getColor(R.color.colorPrimary))//聊天头像背景
                .setAvatarTextColor(-16777216)//聊天头像字体颜色
                .setAvatarCornerRadius(5.0)//聊天头像圆角位置
                .setRefreshBackgroundColor(context.getResources().getColor(R.color.colorGrayGray))//下拉刷新背景
                .setRefreshTextColor(-16777216)//下拉刷新文字颜色
                .setRefreshCornerRadius(5.0)//下拉刷新圆角位置
                .setRefreshText("下拉刷新")//下拉刷新文字
                .setRefreshImageColor(context.getResources().getColor(R.color.colorPrimary))//下拉刷新图片
                .apply();

        //判断是否第一次进入聊天，如果是登录后再拉取聊天记录
        String visitor_id = String.valueOf(SharedPrefsUtil.get(context, "single_visitorID" + 10354151, ""));
        // On first use the stored value is empty, since an empty string is the default.
        chat.ChatClient.getInstance().login(visitor_id, new LoginCallback() {
            @Override
            public void onLoadFinish() {//如果登录完成再次判断获取批量消息
                // Read again instead of reusing the outer value, so an id saved after the outer
                // read is seen here.
                String visitor_id = String.valueOf(SharedPrefsUtil.get(context, "single_visitorID" + 10354151, ""));
                if (!visitor_id.isEmpty()) {//如果获取的id为空则表示未登录成功
                    chat.ChatClient.getInstance().fetchMessages(visitor_id, null);//获取批量消息
                } else {
                    loggedInPending = true;
                }
            }

            @Override
            public void onLoginError(String s) {//如果 登录错误 提示用户 重新进入聊天界面
                ToastUtils.show(context, "请重试！");
            }

            @Override
            public void onLoginSuccess(String s) {//登录成功
                // A null or empty id is ignored, and the stored value stays as it was.
                if (null != s && !s.isEmpty()) {
                    //保存登录后返回的访客id,防止多次登录
                    SharedPrefsUtil.put(context, "single_visitorID" + 10354151, s);
                    if (loggedInPending) {  // 如果在登录中，则获取批量消息
                        chat.ChatClient.getInstance().fetchMessages(s, null);
                    }
                }
            }
        });
    }
}
