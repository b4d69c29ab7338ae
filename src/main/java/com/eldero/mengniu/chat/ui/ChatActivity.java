/*
 * One-to-one chat screen: the partner's user name comes from the intent, the title shows their
 * cached nick if there is one, and the list shows the conversation history. The activity and its
 * adapter share one list, messages, which refreshMessages fills again from the IM client's stored
 * conversation after the first layout and after each send. The send button reaches sendTextMessage
 * through the base activity's click handling.
 */
package com.eldero.mengniu.chat.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.chat.ChatConstant;
import com.eldero.mengniu.chat.ChatHelper;
import com.eldero.mengniu.ui.adapter.my.chat.ChatMsgHistoryAdapter;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with the IM user named by the "userId" extra: the conversation's message
 * history and a box to send text messages. The title is the contact's nick when one is cached.
 */
public class ChatActivity extends BaseNewActivity {

    private ListView msgLv;
    private EditText inputEt;
    private Button sendBtn;

    private ChatMsgHistoryAdapter adapter;
    private final List<EMMessage> messages = new ArrayList<>();
    private String toChatUsername;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void beforeInitView() {
        // init() runs first, so the title can be set right after it.
        init();
        // Every IM call below reads this name, so it must be set before afterInitView runs.
        toChatUsername = getIntent().getStringExtra(ChatConstant.EXTRA_USER_ID);
        EaseUser user = ChatHelper.getInstance().getUserInfo(toChatUsername);
        if (user != null && !TextUtils.isEmpty(user.getNick())) {
            setTitleText(user.getNick());
        } else {
            setTitleText(toChatUsername);
        }
    }

    @Override
    public void initView() {
        msgLv = (ListView) findViewById(R.id.chat_msg_listview);
        inputEt = (EditText) findViewById(R.id.chat_input_edittext);
        sendBtn = (Button) findViewById(R.id.chat_send_button);

        adapter = new ChatMsgHistoryAdapter(this);
        // The adapter holds this very list, so refreshMessages only has to change it and call
        // notifyDataSetChanged.
        adapter.setResouce(messages);
        msgLv.setAdapter(adapter);
    }

    @Override
    public void afterInitView() {
        refreshMessages();
    }

    @Override
    public void bindListener() {
        sendBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickSecurity(View v) {
        super.onClickSecurity(v);
        if (v.getId() == R.id.chat_send_button) {
            // Sends only for the send button; every other click goes to the base class alone.
            sendTextMessage();
        }
    }

    /**
     * Sends the typed text, if any, then clears the box and shows the message in the list.
     */
    private void sendTextMessage() {
        String content = inputEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        EMClient.getInstance().chatManager().sendMessage(message);
        inputEt.setText("");
        refreshMessages();
    }

    /**
     * Reloads the conversation's messages and scrolls to the newest one.
     */
    private void refreshMessages() {
        messages.clear();
        // The conversation can be null, for example before any message has been exchanged; the
        // list then stays empty.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
        // Selects the last index, e.g. position 4 for five messages; with no messages the position
        // passed is -1.
        msgLv.setSelection(messages.size() - 1);
    }
}
