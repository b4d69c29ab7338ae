/*
 * Shows a chat history of EMMessage objects in a ListView with two row layouts: received messages
 * on the left and sent ones on the right. getView chooses the layout from the message direction
 * and passes the previous message's time, so setContent can decide whether to show a timestamp.
 * Sent rows also get a spinner or resend state from listenMsgStatus. Taps on resend buttons and
 * images go to the listener held by the base class, with the message or the full-image path stored
 * in the view's tag. SDK status callbacks are posted to a Handler bound to the thread that built
 * the adapter before they touch views.
 */
package com.eldero.mengniu.ui.adapter.my.chat;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.mengniu.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.chat.EMMessage.Status;
import com.hyphenate.chat.EMMessage.Type;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.NetUtils;

import java.util.Date;

public class ChatMsgHistoryAdapter extends SimpleBaseAdapter<EMMessage> {

    /**
     * These are the values returned by getItemViewType, and ListView requires them to lie in 0 up
     * to getViewTypeCount() - 1.
     */
    private final int VIEW_LEFT = 0, VIEW_RIGHT = 1;

    private Handler handler = new Handler();

    public ChatMsgHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage emm = list.get(position);
        return emm.direct() == Direct.RECEIVE ? VIEW_LEFT : VIEW_RIGHT;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        long lastMsgTime;

        // The previous message's time decides whether this row shows a timestamp; the first row
        // has none before it, so it always shows one.
        if (position > 0) {
            lastMsgTime = list.get(position - 1).getMsgTime();
        } else {
            lastMsgTime = 0;
        }

        switch (getItemViewType(position)) {
            case VIEW_LEFT:
                convertView = useLeftLayout(list.get(position), convertView, lastMsgTime);
                break;
            case VIEW_RIGHT:
                convertView = useRightLayout(list.get(position), convertView, lastMsgTime);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Received rows have no progress or resend views, so only content and time are set.
     */
    private View useLeftLayout(EMMessage emm, View convertView, long lastMsgTime) {
        View itemView = getItemView(convertView, R.layout.chat_msg_left_item);

        ImageView headIv = findViewById(itemView, R.id.c_m_left_item_head_imageview);
        TextView txtTv = findViewById(itemView, R.id.c_m_left_item_txt_textview);
        ImageView imgIv = findViewById(itemView, R.id.c_m_left_item_img_imageview);
        TextView timeTv = findViewById(itemView, R.id.c_m_left_item_time_textview);

        setContent(emm, headIv, txtTv, imgIv, timeTv, lastMsgTime);

        return itemView;
    }

    private View useRightLayout(EMMessage emm, View convertView, long lastMsgTime) {
        View itemView = getItemView(convertView, R.layout.chat_msg_right_item);

        ImageView headIv = findViewById(itemView, R.id.c_m_right_item_head_imageview);
        TextView txtTv = findViewById(itemView, R.id.c_m_right_item_txt_textview);
        ImageView imgIv = findViewById(itemView, R.id.c_m_right_item_img_imageview);
        TextView timeTv = findViewById(itemView, R.id.c_m_right_item_time_textview);
        ProgressBar loddingPb = findViewById(itemView, R.id.c_m_right_item_lodding_progressbar);
        Button resendBtn = findViewById(itemView, R.id.c_m_right_item_resend_button);

        setContent(emm, headIv, txtTv, imgIv, timeTv, lastMsgTime);
        listenMsgStatus(emm, loddingPb, resendBtn);

        return itemView;
    }

    /**
     * SUCCESS hides both views. FAIL shows resend, with the message in its tag for the listener.
     * INPROGRESS without a network also shows resend and returns before registering a callback.
     * INPROGRESS with a network shows the spinner. Other statuses change no visibility here and
     * only register the callback.
     */
    private void listenMsgStatus(final EMMessage emm, final ProgressBar loddingPb, final Button resendBtn) {
        if (emm.status() == Status.SUCCESS) {
            loddingPb.setVisibility(View.GONE);
            resendBtn.setVisibility(View.GONE);
        } else if (emm.status() == Status.FAIL) {
            loddingPb.setVisibility(View.GONE);
            resendBtn.setVisibility(View.VISIBLE);
            resendBtn.setOnClickListener(listener);
            resendBtn.setTag(emm);
        } else {
            if (emm.status() == Status.INPROGRESS) {
                if (!NetUtils.hasNetwork(context)) {
                    loddingPb.setVisibility(View.GONE);
                    resendBtn.setVisibility(View.VISIBLE);
                    resendBtn.setOnClickListener(listener);
                    resendBtn.setTag(emm);
                    return;
                }
                loddingPb.setVisibility(View.VISIBLE);
                resendBtn.setVisibility(View.GONE);
            }

            // The SDK calls back off the UI path, so each result is posted to the handler before
            // the spinner and button are changed. onProgress does nothing, so the spinner stays as
            // set until success or error.
            emm.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    handler.post(new Runnable() {
                        public void run() {
                            loddingPb.setVisibility(View.GONE);
                            resendBtn.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String error) {
                    handler.post(new Runnable() {
                        public void run() {
                            loddingPb.setVisibility(View.GONE);
                            resendBtn.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }

    }

    private void setContent(EMMessage emm, ImageView headIv, TextView txtTv, ImageView imgIv, TextView timeTv, long lastMsgTime) {
        try {
            // DateUtils decides whether the two times are close enough to share one timestamp. If
            // they are not, the formatted time of this message is shown above it.
            if (!DateUtils.isCloseEnough(emm.getMsgTime(), lastMsgTime)) {
                timeTv.setText(DateUtils.getTimestampString(new Date(emm.getMsgTime())));
                timeTv.setVisibility(View.VISIBLE);
            } else {
                timeTv.setVisibility(View.GONE);
            }

            if (emm.getType() == Type.TXT) {
                // The body is cast to the type named by getType. A mismatched body throws and is
                // caught below.
                EMTextMessageBody txtBody = (EMTextMessageBody) emm.getBody();
                txtTv.setText(txtBody.getMessage());
                txtTv.setVisibility(View.VISIBLE);
                imgIv.setVisibility(View.GONE);
            } else if (emm.getType() == Type.IMAGE) {
                EMImageMessageBody imgBody = (EMImageMessageBody) emm.getBody();
                String thumbnail, full;
                if (emm.direct() == EMMessage.Direct.RECEIVE) {
                    thumbnail = imgBody.getThumbnailUrl();
                    full = imgBody.getRemoteUrl();
                } else {
                    thumbnail = "file://" + imgBody.thumbnailLocalPath();
                    full = "file://" + imgBody.getLocalUrl();
                }
                // The row shows the thumbnail; the full-image path is kept in the tag for the click
                // listener.
                LoadImageFactory.getInstance().displayImage(thumbnail, imgIv, 0, R.drawable.img_default, R.drawable.img_default);
                imgIv.setTag(full);
                imgIv.setVisibility(View.VISIBLE);
                txtTv.setVisibility(View.GONE);
                imgIv.setOnClickListener(listener);
            } else {
                // Any type other than text or image shows a fixed placeholder text instead of
                // content.
                txtTv.setText("[不支持的消息类型]");
                txtTv.setVisibility(View.VISIBLE);
                imgIv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as a body cast error, is only logged, and the row keeps whatever
            // it had set up to that point.
            e.printStackTrace();
        }
    }

}
