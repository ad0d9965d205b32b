/*
 * Dialog that presents a list of Cause entries as single-choice rows and records the value of the
 * last one tapped. onCreate inflates the layout, finds the list and the two buttons, and attaches
 * a CauseAdapter over the constructor's list. Each row's click goes to one dialog-level listener,
 * which moves the check flag to the tapped entry, refreshes the list and stores its value. The
 * Order and the state string are only held for the caller through their setters and getters. The
 * button setters rely on views found in onCreate, so the dialog must be created first.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.pojo.Cause;
import com.syvinia.pojo.Order;

import java.util.List;

/**
 * 取消订单，选择取消原因
 *
 */
public class CancleCauseDialog extends AlertDialog{

	private Context context;
	private List<Cause> causeList;
	private ListView canclecause_lv;
	private CauseAdapter causeAdapter;
	private Button canclecause_cancle_btn,canclecause_submit_btn;
	/**
	 * Null until a row is tapped, so getSelectCause and getVaule return null before any choice.
	 * setVaule can preset it without changing any check flag.
	 */
	private Integer vaule;
	private Order order;
	private String orderState;
	
	/**
	 * Leaves causeList null, so the adapter shows no rows.
	 */
	protected CancleCauseDialog(Context context) {
		super(context);
	}
	
	public CancleCauseDialog(Context context, int theme,List<Cause> causeList) {
		super(context,theme);
		this.context=context;
		this.causeList=causeList;
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_canclecause);
		canclecause_lv=(ListView) findViewById(R.id.canclecause_lv);
		canclecause_cancle_btn=(Button) findViewById(R.id.canclecause_cancle_btn);
		canclecause_submit_btn=(Button) findViewById(R.id.canclecause_submit_btn);
		
		// Built once, so later onCreate calls reuse the same adapter.
		if(causeAdapter==null){
			
			causeAdapter=new CauseAdapter(context, causeList);
			
		}	
		canclecause_lv.setAdapter(causeAdapter);
		
	}
	
	public void setCancleClick(View.OnClickListener listener) {
		canclecause_cancle_btn.setOnClickListener(listener);
	}

	public void setSubmitClick(View.OnClickListener listener) {
		canclecause_submit_btn.setOnClickListener(listener);
	}
	
	public Integer getSelectCause(){
		
		return vaule;
		
	}
	
	
	
	/**
	 * 取消原因Adapter
	 *
	 */
	public class CauseAdapter extends BaseAdapter{

		private List<Cause> causeList;
		private Context context;
		private LayoutInflater inflater;
		public CauseAdapter(Context context,List<Cause> causeList) {
			this.context=context;
			this.causeList=causeList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return causeList!=null&&causeList.size()>0?causeList.size():0;
		}

		@Override
		public Object getItem(int position) {

			return causeList!=null&&causeList.size()>0?causeList.get(position):null;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			if (true) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.adapter_cause_item, null);
				holder.adapter_cause_li=(LinearLayout) convertView.findViewById(R.id.adapter_cause_li);
				holder.adapter_cause_ischeck_iv=(ImageView) convertView.findViewById(R.id.adapter_cause_ischeck_iv);
				holder.adapter_cause_text=(TextView) convertView.findViewById(R.id.adapter_cause_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}	

			// Position must be below getCount, because the list is read directly.
			Cause cause=causeList.get(position);

			if(cause.isCheck()){
				holder.adapter_cause_ischeck_iv.setBackgroundResource(R.drawable.login_check_true);
			}else{
				holder.adapter_cause_ischeck_iv.setBackgroundResource(R.drawable.login_check_false);
			}

			holder.adapter_cause_text.setText(cause.getText());
			// The row position travels as the tag for the shared listener.
			holder.adapter_cause_li.setTag(position);
			holder.adapter_cause_li.setOnClickListener(adapter_cause_li_listener);
			return convertView;
		}



		class ViewHolder{
			private TextView adapter_cause_text;
			private LinearLayout adapter_cause_li;
			private ImageView adapter_cause_ischeck_iv;

		}


	}
	
	/**
	 * This field is initialised at construction, so it already exists when rows bind in getView,
	 * and every row shares this one instance.
	 */
	private View.OnClickListener adapter_cause_li_listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Example: tapping row 2 of four clears all flags, sets only entry 2, refreshes the
			// list and stores entry 2's value.
			Integer position=(Integer) v.getTag();

			if(causeList!=null&&causeList.size()>0){
				for (int i = 0; i < causeList.size(); i++) {
					causeList.get(i).setCheck(false);
				}
				for (int j = 0; j < causeList.size(); j++) {

					if(position==j){
						causeList.get(j).setCheck(true);
					}

				}
			}
			causeAdapter.notifyDataSetChanged();

			// Overwrites any value set through setVaule.
			vaule=causeList.get(position).getValue();

		}
	};

	/**
	 * Returns the same field as getSelectCause.
	 */
	public Integer getVaule() {
		return vaule;
	}

	public void setVaule(Integer vaule) {
		this.vaule = vaule;
	}

	public Order getOrder() {
		return order;
	}

	/**
	 * Stored only for the caller, and nothing in this dialog reads it.
	 */
	public void setOrder(Order order) {
		this.order = order;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	
}
