// Stand-in for RongCloud IM kit's conversation screen: lists a conversation's messages, sends text and locations.
package io.rong.imkit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends FragmentActivity {
    public static final String EXTRA_TYPE = "conversationType";
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";

    private Conversation.ConversationType type;
    private String targetId;
    private String title;
    private final List<Message> messages = new ArrayList<Message>();
    private BaseAdapter adapter;
    private EditText input;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            RongIMClient client = RongIMClient.getInstance();
            messages.clear();
            messages.addAll(client.getLatestMessages(type, targetId, Integer.MAX_VALUE));
            adapter.notifyDataSetChanged();
            setTitle(RongContext.getInstance().getConversationTitle(type, targetId, title));
            client.clearMessagesUnreadStatus(type, targetId);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = Conversation.ConversationType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        title = getIntent().getStringExtra(EXTRA_TITLE);

        ListView list = new ListView(this);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                IContainerItemProvider.MessageProvider template = getTemplate(message);
                if (template != null) {
                    template.onItemClick(view, position, message.getContent(), UIMessage.obtain(message));
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messages.get(position);
                IContainerItemProvider.MessageProvider template = getTemplate(message);
                // Unlike the IM kit, which offers the long click to the behavior listener first
                // and skips its own handling when onMessageLongClick returns true, this stub asks
                // the listener only when no message template is registered and ignores its result.
                RongIM.ConversationBehaviorListener listener = RongContext.getInstance().getConversationBehaviorListener();
                if (template != null) {
                    template.onItemLongClick(view, position, message.getContent(), UIMessage.obtain(message));
                } else if (listener != null) {
                    listener.onMessageLongClick(ConversationActivity.this, view, message);
                }
                return true;
            }
        });

        input = new EditText(this);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() > 0) {
                    sendMessage(TextMessage.obtain(text));
                    input.setText("");
                }
            }
        });
        LinearLayout bar = new LinearLayout(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        if (RongContext.getInstance().getLocationProvider() != null) {
            Button location = new Button(this);
            location.setText("Location");
            location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongContext.getInstance().getLocationProvider().onStartLocation(ConversationActivity.this,
                            new RongIM.LocationProvider.LocationCallback() {
                                @Override
                                public void onSuccess(LocationMessage message) {
                                    sendMessage(message);
                                }

                                @Override
                                public void onFailure(String msg) {
                                    Log.w("ConversationActivity", "location failed: " + msg);
                                }
                            });
                }
            });
            bar.addView(location);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        refresh.run();
    }

    @Override
    protected void onPause() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onPause();
    }

    void sendMessage(MessageContent content) {
        RongIMClient client = RongIMClient.getInstance();
        client.sendMessage(type, targetId, content, null);
        Conversation conversation = client.getConversation(type, targetId);
        if (conversation.getConversationTitle() == null) {
            conversation.setConversationTitle(title);
        }
    }

    IContainerItemProvider.MessageProvider getTemplate(Message message) {
        return RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
    }

    class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = messages.get(position);
            IContainerItemProvider.MessageProvider template = getTemplate(message);
            if (template != null) {
                View view = template.newView(ConversationActivity.this, parent);
                template.bindView(view, position, message.getContent(), UIMessage.obtain(message));
                return view;
            }
            TextView view = new TextView(ConversationActivity.this);
            String sender = message.getSenderUserId() == null ? "" : message.getSenderUserId();
            UserInfo user = RongContext.getInstance().getUserInfoFromCache(sender);
            view.setText((user != null ? user.getName() : sender) + ": "
                    + RongContext.getInstance().getContentSummary(message.getContent()));
            return view;
        }
    }
}
