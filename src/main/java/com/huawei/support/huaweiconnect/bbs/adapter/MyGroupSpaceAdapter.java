/*
 * List adapter for the user's group spaces, where each row shows a group's logo and name plus up
 * to three recent topics with title, user and reply information. getView inflates or reuses a row
 * and passes it to setConvertView, which fills the texts and then calls setViewHolder to show as
 * many topic blocks and separators as the group has topics. Each visible topic block gets a
 * TopicClickListener that resolves the tapped topic by view id and opens the topic detail screen.
 * A null list given to the constructor is replaced by an empty one, so getCount starts at zero.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;
import com.huawei.support.huaweiconnect.bbs.entity.GroupSpace;
import com.huawei.support.huaweiconnect.bbs.entity.TopicEntity;
import com.huawei.support.huaweiconnect.bbs.ui.BBSTopicDetailActivity;
import com.huawei.support.huaweiconnect.common.dialog.ImageCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyGroupSpaceAdapter extends BaseAdapter {

    // 数据缓存
    private List<GroupSpace> dataList = new ArrayList<GroupSpace>();

    // 上下文引用;
    private Context context = null;

    // 用于选择字体样式的主题ID
    private Set<String> gsIds = new HashSet<String>();

    /**
     * <p>
     * 创建GroupSpaceAdapter2类的新实例;
     * </p>
     * 
     * @param context
     * @param dataList
     */
    public MyGroupSpaceAdapter(Context context, List<GroupSpace> dataList) {
        this.context = context;
        if (dataList != null) {
            this.dataList = dataList;
        }
        // A TextView convertView makes getView return straight away without reading dataList, so
        // this call works on an empty list.
        getView(0, new TextView(context), null);
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupSpaceItemHolder holder;
        // A null convertView means a fresh row: the layout is inflated, every child view is looked
        // up once and the holder is stored as the tag for later reuse.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_view_item, null);
            holder = new GroupSpaceItemHolder();
            holder.groupSpaceLogo = (ImageView) convertView.findViewById(R.id.groupSpaceLogo);
            holder.groupSpaceName = (TextView) convertView.findViewById(R.id.groupSpaceName);
            holder.main_topic1 = (RelativeLayout) convertView
                    .findViewById(R.id.main_topic1);
            holder.main_topic2 = (RelativeLayout) convertView
                    .findViewById(R.id.main_topic2);
            holder.main_topic3 = (RelativeLayout) convertView
                    .findViewById(R.id.main_topic3);
            holder.firstTitle = (TextView) convertView.findViewById(R.id.firstTitle);
            holder.secondTitle = (TextView) convertView.findViewById(R.id.secondTitle);
            holder.thirdTitle = (TextView) convertView.findViewById(R.id.thirdTitle);
            holder.firstReply = (TextView) convertView.findViewById(R.id.firstDate);
            holder.secondReply = (TextView) convertView.findViewById(R.id.secondDate);
            holder.thirdReply = (TextView) convertView.findViewById(R.id.thirdDate);
            holder.firstUser = (TextView) convertView.findViewById(R.id.firstUser);
            holder.secondUser = (TextView) convertView.findViewById(R.id.secondUser);
            holder.thirdUser = (TextView) convertView.findViewById(R.id.thirdUser);
            holder.split0 = convertView.findViewById(R.id.split);
            holder.split1 = convertView.findViewById(R.id.split1);
            holder.split2 = convertView.findViewById(R.id.split2);

            convertView.setTag(holder);
        } else {
            // TextView views are returned unchanged before the tag is read, since they carry no
            // GroupSpaceItemHolder.
            if (convertView instanceof TextView) {
                return convertView;
            }
            holder = (GroupSpaceItemHolder) convertView.getTag();
        }

        setConvertView(holder, position, convertView);

        return convertView;
    }

    /**
     * <p>刷新逻辑</p>
     * 
     * @param holder
     * @param position
     * @param convertView
     */
    private void setConvertView(GroupSpaceItemHolder holder, int position, View convertView) {
        GroupSpace gs = dataList.get(position);
        ImageCache.setImage(gs.getGroupSpaceLogo(), holder.groupSpaceLogo, "temp");
        holder.groupSpaceName.setText(gs.getGroupSpaceName());// 标题
        holder.firstTitle.setText(gs.getFirstTitle());// 标题
        holder.secondTitle.setText(gs.getSecondTitle());
        holder.thirdTitle.setText(gs.getThirdTitle());

        holder.firstUser.setText(gs.getFirstUser());// 用户
        holder.secondUser.setText(gs.getSecondUser());// 用户
        holder.thirdUser.setText(gs.getThirdUser());// 用户

        // Each reply array is shown as its first two elements joined by a slash, e.g. {"3","120"}
        // gives "3/120", so a non-null array needs at least two elements. When an array is null
        // its TextView is not reset and keeps whatever the recycled row showed before.
        String[] reply = gs.getFirstReply();
        String[] reply2 = gs.getSecondReply();
        String[] reply3 = gs.getThirdReply();

        if (reply != null) {
            holder.firstReply.setText(reply[0] + "/" + reply[1]);
        }
        if (reply2 != null) {
            holder.secondReply.setText(reply2[0] + "/" + reply2[1]);
        }
        if (reply3 != null) {
            holder.thirdReply.setText(reply3[0] + "/" + reply3[1]);
        }
        setViewHolder(holder, gs);
    }

    /**
     * <p>设置ViewHolder，显示与隐藏</p>
     * 
     * @param holder
     * @param gs
     */
    private void setViewHolder(GroupSpaceItemHolder holder, GroupSpace gs) {
        // A null topic list hides all three topic blocks and separators, exactly like an empty
        // list.
        if (gs.getTopicList() != null) {

            // The topic count picks what shows: 0 hides everything, 1 shows block 1 and split0, 2
            // adds block 2 and split1, and 3 or more shows all three blocks and separators.
            switch (gs.getTopicList().size()) {
                case 0:
                    holder.main_topic1.setVisibility(View.GONE);
                    holder.main_topic2.setVisibility(View.GONE);
                    holder.main_topic3.setVisibility(View.GONE);
                    holder.split0.setVisibility(View.GONE);
                    holder.split1.setVisibility(View.GONE);
                    holder.split2.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.main_topic1.setVisibility(View.VISIBLE);
                    holder.main_topic2.setVisibility(View.GONE);
                    holder.main_topic3.setVisibility(View.GONE);
                    holder.split0.setVisibility(View.VISIBLE);
                    holder.split1.setVisibility(View.GONE);
                    holder.split2.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.main_topic1.setVisibility(View.VISIBLE);
                    holder.main_topic2.setVisibility(View.VISIBLE);
                    holder.main_topic3.setVisibility(View.GONE);
                    holder.split0.setVisibility(View.VISIBLE);
                    holder.split1.setVisibility(View.VISIBLE);
                    holder.split2.setVisibility(View.GONE);
                    break;
                default:
                    holder.main_topic1.setVisibility(View.VISIBLE);
                    holder.main_topic2.setVisibility(View.VISIBLE);
                    holder.main_topic3.setVisibility(View.VISIBLE);
                    holder.split0.setVisibility(View.VISIBLE);
                    holder.split1.setVisibility(View.VISIBLE);
                    holder.split2.setVisibility(View.VISIBLE);
                    break;
            }
            // A block is styled and given a listener only when it is visible and a topic exists at
            // its index; a new listener is made on every bind so a recycled row refers to its
            // current group.
            if (holder.main_topic1.getVisibility() == View.VISIBLE && gs.getTopicList().size() > 0) {
                setColor(holder.main_topic1, gs.getTopicList().get(0));
                holder.main_topic1.setOnClickListener(new TopicClickListener(gs));
            }
            if (holder.main_topic2.getVisibility() == View.VISIBLE && gs.getTopicList().size() > 1) {
                setColor(holder.main_topic2, gs.getTopicList().get(1));
                holder.main_topic2.setOnClickListener(new TopicClickListener(gs));
            }
            if (holder.main_topic3.getVisibility() == View.VISIBLE && gs.getTopicList().size() > 2) {
                setColor(holder.main_topic3, gs.getTopicList().get(2));
                holder.main_topic3.setOnClickListener(new TopicClickListener(gs));
            }
        } else {

            holder.main_topic1.setVisibility(View.GONE);
            holder.main_topic2.setVisibility(View.GONE);
            holder.main_topic3.setVisibility(View.GONE);
            holder.split0.setVisibility(View.GONE);
            holder.split1.setVisibility(View.GONE);
            holder.split2.setVisibility(View.GONE);
        }
    }

    /**
     * <p>设置主题标题的字体样式</p>
     * 
     * @param rl
     * @param t
     */
    private void setColor(RelativeLayout rl, TopicEntity t) {
        // The block's first child is cast to TextView, so each topic layout must put a TextView
        // first; the topic id is turned into a string to test membership in gsIds.
        if (gsIds.contains(t.getTopicId() + "")) {
            ((TextView) rl.getChildAt(0)).setTextAppearance(context, R.style.gs_18_666666);
        } else {
            ((TextView) rl.getChildAt(0)).setTextAppearance(context, R.style.gs_18_666666);
        }
    }

    /**
     * <p>GroupSpaceAdapter2点击事件</p>
     */
    private class TopicClickListener implements View.OnClickListener {

        /**
         * Holds the topic resolved by the most recent click on this listener.
         */
        TopicEntity topic = null;

        GroupSpace gs;

        public TopicClickListener(GroupSpace gs) {
            this.gs = gs;
        }

        @Override
        public void onClick(View arg0) {

            // The clicked block's view id picks topic index 0, 1 or 2, and each size check keeps a
            // shorter topic list from being read past its end.
            switch (arg0.getId()) {
                case R.id.main_topic1:
                    if (gs.getTopicList().size() > 0) {
                        topic = gs.getTopicList().get(0);
                    }
                    break;
                case R.id.main_topic2:
                    if (gs.getTopicList().size() > 1) {
                        topic = gs.getTopicList().get(1);
                    }
                    break;
                case R.id.main_topic3:
                    if (gs.getTopicList().size() > 2) {
                        topic = gs.getTopicList().get(2);
                    }
                default:
                    break;
            }
            if (topic != null) {
                // The group space name is copied onto the topic before it is put into the Intent
                // under the same "topicData" key the banner click uses.
                topic.setGroupSpaceName(gs.getGroupSpaceName());
                setColor((RelativeLayout) arg0, topic);
                Intent intent = new Intent(context, BBSTopicDetailActivity.class);
                intent.putExtra("topicData", topic);
                context.startActivity(intent);
            }
        }
    }

    /** 圈子渲染器 */
    public class GroupSpaceItemHolder {

        /** 圈子logo */
        public ImageView groupSpaceLogo;

        /** 圈子名称 */
        public TextView groupSpaceName;

        /** 第一个主题 */
        public TextView firstTitle;

        /** 第二个主题 */
        public TextView secondTitle;

        /** 第三个主题 */
        public TextView thirdTitle;

        /** 第一个主题回复信息 */
        public TextView firstReply;

        /** 第二个主题回复信息 */
        public TextView secondReply;

        /** 第三个主题回复信息 */
        public TextView thirdReply;

        /** 第一个主题的用户 */
        public TextView firstUser;

        /** 第二个主题的用户 */
        public TextView secondUser;

        /** 第三个主题的用户 */
        public TextView thirdUser;

        /**
         * Clickable container for the first topic; setColor requires its first child to be a
         * TextView.
         */
        public RelativeLayout main_topic1;

        public RelativeLayout main_topic2;

        public RelativeLayout main_topic3;

        /**
         * Separator shown whenever block 1 shows; split1 and split2 follow blocks 2 and 3 the same
         * way.
         */
        public View split0;

        public View split1;

        public View split2;
    }
}
