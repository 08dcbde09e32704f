/*
 * Builds the home-page list of groups. Each row shows a group's logo and name plus up to three of
 * its topics, with title, user and a slash-joined reply value. getView caches child views in a
 * ViewHolder, shows as many topic rows and separators as the group's topic list holds, capped at
 * three, and gives each visible row an ItemOnClickListener. A click maps the row's view id back to
 * an index in that topic list, restyles the row through setColor and starts BBSTopicDetailActivity
 * with the chosen topic in the intent. setColor checks the topic id against the gsIds set before
 * styling.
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
import com.huawei.support.huaweiconnect.common.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 首页帖子udapter
 * 
 */
public class MainGroupTopicAdapter extends BaseAdapter {

    private Context context;

    /**
     * Starts as an empty list so the adapter still has a list to count when the constructor gets
     * null; a non-null argument replaces it by reference.
     */
    private List<GroupSpace> dataList = new ArrayList<GroupSpace>();

    public MainGroupTopicAdapter(Context context, List<GroupSpace> data) {
        this.context = context;

        if (data != null) {
            dataList = data;
        }
        // The placeholder TextView takes the early return in getView, so no layout is inflated and
        // dataList is not read here, which keeps construction working with an empty list.
        getView(0, new TextView(context), null);
    }

    /**
     * Declared after the constructor but, as a field initializer, created before the constructor
     * body runs, so it already exists when getView is called from there.
     */
    private Set<String> gsIds = new HashSet<String>();

    /**
     * Holds one group row's views; the first, second and third fields belong to topic rows
     * main_topic1, main_topic2 and main_topic3 in that order.
     */
    public class ViewHolder {
        public ImageView groupSpaceLogo;//小组logo
        public TextView groupSpaceName;//小组名称

        public RelativeLayout main_topic1;
        public RelativeLayout main_topic2;
        public RelativeLayout main_topic3;

        public TextView firstTitle;     //第一话题标题
        public TextView secondTitle;    //第二话题标题
        public TextView thirdTitle;     //第三话题标题

        public TextView firstUser;      //第一话题的用户
        public TextView secondUser;     //第二话题的用户
        public TextView thirdUser;      //第三话题的用户

        public TextView firstReply;     //第一话题回复时间
        public TextView secondReply;    //第二话题回复时间
        public TextView thirdReply;     //第三话题回复时间

        public View split0;
        public View split1;
        public View split2;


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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_view_item, null);
            viewHolder = new ViewHolder();
            viewHolder.groupSpaceLogo = (ImageView) convertView.findViewById(R.id.groupSpaceLogo);
            viewHolder.groupSpaceName = (TextView) convertView.findViewById(R.id.groupSpaceName);

            viewHolder.main_topic1 = (RelativeLayout) convertView.findViewById(R.id.main_topic1);
            viewHolder.main_topic2 = (RelativeLayout) convertView.findViewById(R.id.main_topic2);
            viewHolder.main_topic3 = (RelativeLayout) convertView.findViewById(R.id.main_topic3);

            viewHolder.firstTitle = (TextView) convertView.findViewById(R.id.firstTitle);
            viewHolder.secondTitle = (TextView) convertView.findViewById(R.id.secondTitle);
            viewHolder.thirdTitle = (TextView) convertView.findViewById(R.id.thirdTitle);

            // The reply text views are bound to the date ids in the layout.
            viewHolder.firstReply = (TextView) convertView.findViewById(R.id.firstDate);
            viewHolder.secondReply = (TextView) convertView.findViewById(R.id.secondDate);
            viewHolder.thirdReply = (TextView) convertView.findViewById(R.id.thirdDate);

            viewHolder.firstUser = (TextView) convertView.findViewById(R.id.firstUser);
            viewHolder.secondUser = (TextView) convertView.findViewById(R.id.secondUser);
            viewHolder.thirdUser = (TextView) convertView.findViewById(R.id.thirdUser);

            viewHolder.split0 = convertView.findViewById(R.id.split);//第一行spilt控件
            viewHolder.split1 = convertView.findViewById(R.id.split1);//第二行spilt控件
            viewHolder.split2 = convertView.findViewById(R.id.split2);//第三行spilt控件

            convertView.setTag(viewHolder);
        } else {
            // A bare TextView has no ViewHolder tag, so it is returned before the tag is read.
            if (convertView instanceof TextView) {
                return convertView;
            }
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupSpace groupSpace = dataList.get(position);

        ImageUtils.setImage(groupSpace.getGroupSpaceLogo(),
                viewHolder.groupSpaceLogo,"temp");
        viewHolder.groupSpaceName.setText(groupSpace.getGroupSpaceName());
        viewHolder.firstTitle.setText(groupSpace.getFirstTitle());
        viewHolder.secondTitle.setText(groupSpace.getSecondTitle());
        viewHolder.thirdTitle.setText(groupSpace.getThirdTitle());

        viewHolder.firstUser.setText(groupSpace.getFirstUser());
        viewHolder.secondUser.setText(groupSpace.getSecondUser());
        viewHolder.thirdUser.setText(groupSpace.getThirdUser());

        // Each reply array is shown as its first two entries around a slash, e.g. {"3", "12"}
        // becomes "3/12". A non-null array needs at least two entries or indexing throws
        // ArrayIndexOutOfBoundsException, and a null array skips setText for that row.
        String[] f1 = groupSpace.getFirstReply();
        String[] f2 = groupSpace.getSecondReply();
        String[] f3 = groupSpace.getThirdReply();

        if (f1 != null) {
            viewHolder.firstReply.setText(f1[0] + "/" + f1[1]);
        }

        if (f2 != null) {
            viewHolder.secondReply.setText(f2[0] + "/" + f2[1]);
        }

        if (f3 != null) {
            viewHolder.thirdReply.setText(f3[0] + "/" + f3[1]);
        }

        // Visibility follows the topic count. 0 hides all three rows and separators, 1 shows row
        // one, 2 shows rows one and two, and 3 or more falls to default and shows all three, so at
        // most three topics appear. With a null list the switch is skipped and the rows keep their
        // current visibility.
        if(null!=groupSpace.getTopicList()){
            switch (groupSpace.getTopicList().size()) {
                case 1: {
                    viewHolder.main_topic1.setVisibility(View.VISIBLE);

                    viewHolder.main_topic2.setVisibility(View.GONE);
                    viewHolder.main_topic3.setVisibility(View.GONE);

                    viewHolder.split0.setVisibility(View.VISIBLE);
                    viewHolder.split1.setVisibility(View.GONE);
                    viewHolder.split2.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    viewHolder.main_topic1.setVisibility(View.VISIBLE);
                    viewHolder.main_topic2.setVisibility(View.VISIBLE);

                    viewHolder.main_topic3.setVisibility(View.GONE);

                    viewHolder.split0.setVisibility(View.VISIBLE);
                    viewHolder.split1.setVisibility(View.VISIBLE);
                    viewHolder.split2.setVisibility(View.GONE);
                    break;
                }
                case 0: {
                    viewHolder.main_topic1.setVisibility(View.GONE);
                    viewHolder.main_topic2.setVisibility(View.GONE);
                    viewHolder.main_topic3.setVisibility(View.GONE);

                    viewHolder.split0.setVisibility(View.GONE);
                    viewHolder.split1.setVisibility(View.GONE);
                    viewHolder.split2.setVisibility(View.GONE);
                    break;
                }
                default: {
                    viewHolder.main_topic1.setVisibility(View.VISIBLE);
                    viewHolder.main_topic2.setVisibility(View.VISIBLE);
                    viewHolder.main_topic3.setVisibility(View.VISIBLE);

                    viewHolder.split0.setVisibility(View.VISIBLE);
                    viewHolder.split1.setVisibility(View.VISIBLE);
                    viewHolder.split2.setVisibility(View.VISIBLE);
                    break;
                }
            }

        }

        // A row is styled and made clickable only if it is visible and the list holds a topic at
        // its index; e.g. a list of 2 wires main_topic1 and main_topic2 and leaves main_topic3 as
        // is.
        if(viewHolder.main_topic1.getVisibility() == View.VISIBLE
                && null != groupSpace.getTopicList()
                && groupSpace.getTopicList().size() > 0){
            setColor(viewHolder.main_topic1, (TopicEntity)groupSpace.getTopicList().get(0));
            // Each visible row gets its own listener holding the whole group; the listener picks
            // the topic from the clicked view's id, not from an index passed in.
            viewHolder.main_topic1.setOnClickListener(new ItemOnClickListener(groupSpace));
        }

        if(viewHolder.main_topic2.getVisibility() == View.VISIBLE
                && null != groupSpace.getTopicList()
                && groupSpace.getTopicList().size() > 1){
            setColor(viewHolder.main_topic2, (TopicEntity)groupSpace.getTopicList().get(1));
            viewHolder.main_topic2.setOnClickListener(new ItemOnClickListener(groupSpace));
        }

        if(viewHolder.main_topic3.getVisibility() == View.VISIBLE
                && null != groupSpace.getTopicList()
                && groupSpace.getTopicList().size() > 2){
            setColor(viewHolder.main_topic3, (TopicEntity)groupSpace.getTopicList().get(2));
            viewHolder.main_topic3.setOnClickListener(new ItemOnClickListener(groupSpace));
        }

        return convertView;
    }

    /**
     * The topic id is turned into a string with + "" to be looked up in gsIds. The row's first
     * child must be a TextView, as the cast requires, and its text appearance is set from the
     * gs_18_666666 style.
     */
    private void setColor(RelativeLayout topic, TopicEntity topicEntity) {
        if(gsIds.contains(topicEntity.getTopicId() + "")){
            ((TextView)topic.getChildAt(0)).setTextAppearance(context, R.style.gs_18_666666);
        }else {
            ((TextView)topic.getChildAt(0)).setTextAppearance(context, R.style.gs_18_666666);
        }
    }

    /**
     * Works out which of the group's first three topics was clicked and opens its detail screen
     * through the adapter's context.
     */
    private class ItemOnClickListener implements View.OnClickListener {

        TopicEntity topicDto = null;
        GroupSpace gs;
        public ItemOnClickListener(GroupSpace groupSpace){
            gs = groupSpace;
        }
        @Override
        public void onClick(View view) {
            // The view id picks the index: main_topic1 is 0, main_topic2 is 1, main_topic3 is 2,
            // and each is bounds-checked against the topic list's current size before get.
            switch (view.getId()){
                case R.id.main_topic1:
                    if(gs.getTopicList().size() > 0){
                        topicDto = (TopicEntity) gs.getTopicList().get(0);
                    }
                    break;
                case R.id.main_topic2:
                    if(gs.getTopicList().size() > 1){
                        topicDto = (TopicEntity) gs.getTopicList().get(1);
                    }
                    break;
                case R.id.main_topic3:
                    if(gs.getTopicList().size() > 2){
                        topicDto = (TopicEntity) gs.getTopicList().get(2);
                    }
                    break;
                default:
                    break;
            }
            if(topicDto != null){
                setColor((RelativeLayout)view, topicDto);
                // Passing the entity to putExtra compiles only because TopicEntity is Serializable
                // or Parcelable; it is stored under the key topicData.
                Intent topicIntent = new Intent(context, BBSTopicDetailActivity.class);
                topicIntent.putExtra("topicData", topicDto);
                context.startActivity(topicIntent);
            }
        }
    }

}
