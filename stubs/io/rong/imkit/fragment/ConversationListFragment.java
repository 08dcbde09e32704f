// Stand-in for RongCloud IM kit's ConversationListFragment: lists the stored conversations of the types in its Uri.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private final List<UIConversation> conversations = new ArrayList<UIConversation>();
    private BaseAdapter adapter;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            conversations.clear();
            for (Conversation conversation : RongIMClient.getInstance().getConversationList()) {
                // Only whether the conversation type's name appears as a query parameter counts
                // here, and its value is ignored. In the RongCloud kit, the "true" or "false"
                // value chooses whether that type's conversations fold into one aggregated row. A
                // null Uri lists every stored conversation.
                if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
                    conversations.add(UIConversation.obtain(conversation));
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh.run();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation conversation = conversations.get(position);
                RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                        conversation.getConversationTargetId(), conversation.getUIConversationTitle());
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener listener = RongContext.getInstance()
                        .getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(getActivity(), view, conversations.get(position));
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        refresh.run();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onPause();
    }

    class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UIConversation conversation = conversations.get(position);
            LinearLayout item = new LinearLayout(getActivity());
            item.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getActivity());
            int unread = conversation.getUnReadMessageCount();
            title.setText(conversation.getUIConversationTitle() + (unread > 0 ? " (" + unread + ")" : ""));
            TextView content = new TextView(getActivity());
            content.setText(conversation.getConversationContent());
            item.addView(title);
            item.addView(content);
            return item;
        }
    }
}
