/*
 * Dialog that lists update notes in a ListView, with submit and cancel buttons. onCreate finds the
 * list and the buttons when show() first runs, so setUpdateContentView and both listener setters
 * only work after that. setUpdateContentView wraps the given strings in the inner adapter, which
 * inflates one text row per string.
 */
package com.syvinia.control.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinia.R;

import java.util.List;

public class UpdateVersionDialog extends AlertDialog
{

    private Button updateversion_submit_btn;
    private Button updateversion_cancle_btn;
    private ListView updateversion_lv;
    private Context context;
    
    protected UpdateVersionDialog(Context context)
    {
        super(context);
    }
    
    /**
     * Only this constructor stores the context that setUpdateContentView later passes to the
     * adapter.
     */
    public UpdateVersionDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }
    
    public void show()
    {
        super.show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        updateversion_lv = (ListView)findViewById(R.id.updateversion_lv);
        updateversion_cancle_btn = (Button)findViewById(R.id.updateversion_cancle_btn);
        updateversion_submit_btn = (Button)findViewById(R.id.updateversion_submit_btn);
    }
    
    public void setUpdateContentView(List<String> strList){
        // Each call installs a new adapter in place of any earlier one. The list is kept by
        // reference, not copied.
        UpdateContentAdapter updateContentAdapter = new UpdateContentAdapter(strList, context);
        updateversion_lv.setAdapter(updateContentAdapter);
    }
    
    public void setSubmitBtnListener(View.OnClickListener listener){
        updateversion_submit_btn.setOnClickListener(listener);
    }
    
    public void setCancleBtnListener(View.OnClickListener listener){
        updateversion_cancle_btn.setOnClickListener(listener);
    }
    
    public class UpdateContentAdapter extends BaseAdapter{

        private Context context;
        private List<String> strLists;
        private LayoutInflater inflater;
        
        public UpdateContentAdapter(List<String> strList, Context context)
        {
            this.context = context;
            strLists = strList;
            inflater = LayoutInflater.from(context);
        }
        
        @Override
        public int getCount(){  
            // A null or empty list counts as zero rows, so the ListView shows nothing.
            return strLists!=null&&strLists.size()>0 ? strLists.size(): 0;  
        }  
          
        @Override
        public Object getItem(int position)
        {  
            // Returns null for a null or empty list. Otherwise, a position past the end throws
            // from List.get.
            return strLists!=null&&strLists.size()>0 ?  strLists.get(position): null;   
        }  
          
        @Override
        public long getItemId(int position){  
            // The position doubles as the id, so ids are not stable if the list changes.
            return position;  
        }  
          
        public View getView(int position, View convertView, ViewGroup parent)
        {  
            ViewHolder viewHolder = null;   
            // 每次都重新创建条目视图
            if (true) {  
                viewHolder = new ViewHolder();  
                // Inflating with a null root gives the row no parent layout parameters, so the
                // root width and height attributes of the row layout are not applied.
                convertView = inflater.inflate(  
                        R.layout.adapter_version_info, null);   
                viewHolder.adapter_version_content_tv = (TextView)convertView.findViewById(R.id.adapter_version_content_tv);  
                convertView.setTag(viewHolder);  
            } else {   
                viewHolder = (ViewHolder)convertView.getTag();  
            }  
            viewHolder.adapter_version_content_tv.setText(strLists.get(position));
            return convertView;   
        }   
        /**
         * Holds the row's TextView and is stored as the row's tag.
         */
        final class ViewHolder {    
            private TextView adapter_version_content_tv;  
        } 
    
    }
    
}
