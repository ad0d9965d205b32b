/*
 * Binds a list of MemberBill records to rows showing bill number, date, amount, a type label and a
 * status text. The mode string given at construction decides how status and amount are worked out.
 * In mode "1" the status comes from the bill state alone, and the amount may be a sum of up to
 * three parsed fields. In mode "2" the status can drill into TiXianState, and the amount is shown
 * as stored. Any other mode leaves status, amount and type label as the inflated layout has them.
 */
package com.syvinia.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.pojo.MemberBill;
import com.syvinia.util.DateUtil;
import com.syvinia.util.StringUtil;

import java.util.List;

public class MemberBillAdapter extends BaseAdapter {


	/**
	 * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged.
	 */
	private List<MemberBill> memberBillList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Compared with equals in getView, so a null mode matches neither branch.
	 */
	private String state;//2:提现，1：余额

	public MemberBillAdapter(Context context,List<MemberBill> memberBillList,String state) {
		this.context=context;
		this.memberBillList=memberBillList;
		this.state=state;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		return memberBillList!=null&&memberBillList.size()>0?memberBillList.size():0;
	}

	@Override
	public Object getItem(int position) {

		// Returns null for a null or empty list.
		return memberBillList!=null&&memberBillList.size()>0?memberBillList.get(position):null;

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
			convertView = inflater.inflate(R.layout.adapter_member_bill, null);
			holder.dadapter_member_bill_number=(TextView) convertView.findViewById(R.id.dadapter_member_bill_number);
			holder.dadapter_member_bill_date=(TextView) convertView.findViewById(R.id.dadapter_member_bill_date);
			holder.dadapter_member_bill_price=(TextView) convertView.findViewById(R.id.dadapter_member_bill_price);
			holder.dadapter_member_bill_state=(TextView) convertView.findViewById(R.id.dadapter_member_bill_state);
			holder.dadapter_member_bill_paymentusername=(TextView) convertView.findViewById(R.id.dadapter_member_bill_paymentusername);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly, so position must be below getCount.
		MemberBill memberBill=memberBillList.get(position);
		holder.dadapter_member_bill_number.setText("流水号："+memberBill.getBillNumber());
		// The bill date text is parsed to a date and formatted back to text through DateUtil.
		holder.dadapter_member_bill_date.setText(DateUtil.ToStringTime(12,DateUtil.ToDateTime(memberBill.getBillDate(), 2)));
		
			// Status text in mode "1": a bill state of "0" or "1" picks one of two labels, and any
			// other state leaves the view's text unchanged.
			if("1".equals(state)){//余额
				
				if("0".equals(memberBill.getState())){
					holder.dadapter_member_bill_paymentusername.setText("失败");
				}else if("1".equals(memberBill.getState())){
					holder.dadapter_member_bill_paymentusername.setText("成功");
				}	
			}else if("2".equals(state)){//提现
				
				if("0".equals(memberBill.getState())){
					holder.dadapter_member_bill_paymentusername.setText("申请失败");
				}else if("1".equals(memberBill.getState())){
					
					// Only reached for bill state "1". The four TiXianState codes "0" to "3" each
					// get their own label, and any other code sets nothing.
					if("0".equals(memberBill.getTiXianState())){
						
						holder.dadapter_member_bill_paymentusername.setText("等待审核");
						
					}else if("1".equals(memberBill.getTiXianState())){//TiXian_State提现状态 0:待审核 1:审核中 2:提现成功 3: 失败
						
						holder.dadapter_member_bill_paymentusername.setText("审核中");
						
					}else if("2".equals(memberBill.getTiXianState())){
						
						holder.dadapter_member_bill_paymentusername.setText("提现成功");
						
					}else if("3".equals(memberBill.getTiXianState())){
						
						holder.dadapter_member_bill_paymentusername.setText("提现失败");
						
					}
					
				}	
			}
		
		
		if("1".equals(state)){
			
            // Each extra amount is added only when StringUtil.isNull rejects it and it parses
            // above zero. A non-numeric value makes Double.parseDouble throw
            // NumberFormatException.
            if(!StringUtil.isNull(memberBill.getBillTiCheng())&&Double.parseDouble(memberBill.getBillTiCheng())>0){
            	
            	if(!StringUtil.isNull(memberBill.getBillFuli())&&Double.parseDouble(memberBill.getBillFuli())>0){
            		
            		// Example: price "10", TiCheng "2.5" and Fuli "1" give 13.5, shown as "13.5元"
            		// with both suffixes on the type label. Whole sums print with a trailing ".0",
            		// for example "12.0元".
            		Double totalPrice=Double.parseDouble(memberBill.getBillPrice())+Double.parseDouble(memberBill.getBillTiCheng())+Double.parseDouble(memberBill.getBillFuli());
            		holder.dadapter_member_bill_price.setText(String.valueOf(totalPrice)+"元");
    				holder.dadapter_member_bill_state.setText(memberBill.getOpperTypeStr()+"+"+"提成"+"+"+"福利");
            		
            	}else{
            		
            		Double totalPrice=Double.parseDouble(memberBill.getBillPrice())+Double.parseDouble(memberBill.getBillTiCheng());
            		holder.dadapter_member_bill_price.setText(String.valueOf(totalPrice)+"元");
    				holder.dadapter_member_bill_state.setText(memberBill.getOpperTypeStr()+"+"+"提成");
            		
            	}
            	
            	
            }else{
            	
            	if(!StringUtil.isNull(memberBill.getBillFuli())&&Double.parseDouble(memberBill.getBillFuli())>0){
            		
            		Double totalPrice=Double.parseDouble(memberBill.getBillPrice())+Double.parseDouble(memberBill.getBillFuli());
            		holder.dadapter_member_bill_price.setText(String.valueOf(totalPrice)+"元");
    				holder.dadapter_member_bill_state.setText(memberBill.getOpperTypeStr()+"+"+"福利");                		
            		
            	}else{
            		
            		// With no positive extra, the raw BillPrice string is shown unparsed, so its
            		// own formatting is kept.
            		holder.dadapter_member_bill_price.setText(memberBill.getBillPrice()+"元");
    				holder.dadapter_member_bill_state.setText(memberBill.getOpperTypeStr());
            		
            	}
            	
            	
            }
            
   		
		}else if("2".equals(state)){
			
			// Mode "2" never adds extras, and the stored price and type label are shown as they
			// are.
			holder.dadapter_member_bill_price.setText(memberBill.getBillPrice()+"元");
			holder.dadapter_member_bill_state.setText(memberBill.getOpperTypeStr());
			
		}

		return convertView;
	}

	/**
	 * Caches the row's five TextViews and is stored as the row view's tag.
	 */
	class ViewHolder{
		private TextView dadapter_member_bill_number,dadapter_member_bill_date,dadapter_member_bill_price,dadapter_member_bill_state,dadapter_member_bill_paymentusername;
	}


}
