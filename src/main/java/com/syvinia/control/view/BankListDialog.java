/*
 * Dialog that lists MemberBankCar entries as single-choice rows and remembers the id and name of
 * the last row tapped. onCreate inflates the layout, finds the list and the two buttons, and
 * attaches an inner adapter over the list given to the constructor. Tapping a row clears every
 * entry's check flag, sets it on the tapped entry, refreshes the list and stores that entry's id
 * and name for the getters. The button setters use views found in onCreate, so they work only once
 * the dialog has been created, for example after show().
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
import com.syvinia.pojo.MemberBankCar;

import java.util.List;

/**
 * 选择银行卡Dialog
 *
 */
public class BankListDialog extends AlertDialog{

	private Context context;
	private List<MemberBankCar> bankCarList;
	private ListView bankcar_lv;
	private BanListAdapter banListAdapter;
	private Button bankcar_cancle_btn,bankcar_submit_btn;
	/**
	 * Starts at 0, so getSelectBankId returns 0 if no row was tapped, and bankName stays null in
	 * that case.
	 */
	private Integer vaule=0;
	private String bankName;
	
	/**
	 * Leaves the list null, so the adapter reports no rows.
	 */
	protected BankListDialog(Context context) {
		super(context);
	}
	
	public BankListDialog(Context context, int theme,List<MemberBankCar> bankCarList) {
		super(context,theme);
		this.context=context;
		this.bankCarList=bankCarList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_banklist);
		bankcar_lv=(ListView) findViewById(R.id.bankcar_lv);
		bankcar_cancle_btn=(Button) findViewById(R.id.bankcar_cancle_btn);
		bankcar_submit_btn=(Button) findViewById(R.id.bankcar_submit_btn);
		
		// The adapter is built once and reused if onCreate runs again.
		if(banListAdapter==null){
			
			banListAdapter=new BanListAdapter(context, bankCarList);
			
		}	
		bankcar_lv.setAdapter(banListAdapter);
		
	}
	
	public void setCancleClick(View.OnClickListener listener) {
		bankcar_cancle_btn.setOnClickListener(listener);
	}

	public void setSubmitClick(View.OnClickListener listener) {
		bankcar_submit_btn.setOnClickListener(listener);
	}
	
	public Integer getSelectBankId(){
		
		return vaule;	
	}
	
	public String getSelectBankName(){
		
		return bankName;	
	}
	
	
	
	/**
	 * 选择银行卡Adapter
	 *
	 */
	public class BanListAdapter extends BaseAdapter{

		private List<MemberBankCar> bankList;
		private Context context;
		private LayoutInflater inflater;
		public BanListAdapter(Context context,List<MemberBankCar> bankList) {
			this.context=context;
			this.bankList=bankList;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bankList!=null&&bankList.size()>0?bankList.size():0;
		}

		@Override
		public Object getItem(int position) {

			return bankList!=null&&bankList.size()>0?bankList.get(position):null;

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

			// Binds from the dialog's list rather than the adapter's field, and both refer to the
			// same list passed to the constructor.
			MemberBankCar bankCar=bankCarList.get(position);

			if(bankCar.isCheck()){
				holder.adapter_cause_ischeck_iv.setBackgroundResource(R.drawable.login_check_true);
			}else{
				holder.adapter_cause_ischeck_iv.setBackgroundResource(R.drawable.login_check_false);
			}

			holder.adapter_cause_text.setText(bankCar.getBankName());
			// The position is stored as the row's tag so the shared click listener knows which
			// entry was tapped.
			holder.adapter_cause_li.setTag(position);
			holder.adapter_cause_li.setOnClickListener(adapter_cause_li_listener);
			return convertView;
		}



		private View.OnClickListener adapter_cause_li_listener=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Integer position=(Integer) v.getTag();

				// The check flag lives on the MemberBankCar objects themselves, so the caller's
				// list carries the selection.
				if(bankCarList!=null&&bankCarList.size()>0){
					for (int i = 0; i < bankCarList.size(); i++) {
						bankCarList.get(i).setCheck(false);
					}
					for (int j = 0; j < bankCarList.size(); j++) {

						if(position==j){
							bankCarList.get(j).setCheck(true);
						}

					}
				}
				// Rebinds every row so the check icons match the new flags.
				banListAdapter.notifyDataSetChanged();

				// These values are what getSelectBankId and getSelectBankName return until another
				// row is tapped.
				vaule=bankCarList.get(position).getBankId();
				bankName=bankCarList.get(position).getBankName();

			}
		};

		class ViewHolder{
			private TextView adapter_cause_text;
			private LinearLayout adapter_cause_li;
			private ImageView adapter_cause_ischeck_iv;

		}


	}
	
}
