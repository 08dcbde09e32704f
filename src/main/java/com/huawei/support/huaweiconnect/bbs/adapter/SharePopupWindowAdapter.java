/*
 * Lists share targets in a popup, pairing each name from the share_popup_name string array with
 * one of three fixed icons by index. getView inflates a new share_popup_item view on every call
 * and ignores convertView.
 */
package com.huawei.support.huaweiconnect.bbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.support.huaweiconnect.R;

import java.util.ArrayList;

public class SharePopupWindowAdapter extends BaseAdapter {
    private Context context =null;    
    private ArrayList<String>   nameList      = new ArrayList<String>();    
    private ArrayList<Integer>  iconsList         = new ArrayList<Integer>(); 
    
    public SharePopupWindowAdapter(Context context) {  
        this.context = context;
        
        String[] shareNames = context.getResources().getStringArray(R.array.share_popup_name);
        int[] shareIcon = new int[]{
				R.drawable.share_friend,R.drawable.share_weixin,R.drawable.share_friend_group
        };
        // The loop runs over the icons, so the list has three rows. The string array needs at
        // least three entries or the indexing throws ArrayIndexOutOfBoundsException, and any extra
        // names are ignored.
        for(int i=0;i<shareIcon.length;i++){
        	nameList.add(shareNames[i]);
        	iconsList.add(shareIcon[i]);
        }
    }  
  
    public int getCount(){  
        return nameList.size();  
    } 
  
    /**
     * Rows carry no item object: getItem returns null and getItemId returns 0 for every position.
     */
    public Object getItem(int paramInt){  
        return null;  
    }  
  
    public long getItemId(int paramInt){  
        return 0;  
    }  
  
    public View getView(int position, View convertView, ViewGroup parent) {  
        View v = LayoutInflater.from(context).inflate(R.layout.share_popup_item, null);  
          
        ImageView imageView = (ImageView)v.findViewById(R.id.share_icon);  
        TextView textView = (TextView)v.findViewById(R.id.share_title);  
          
        imageView.setImageResource(iconsList.get(position));        
        textView.setText((String)nameList.get(position));  
          
        return v;  
    }  
  
}
