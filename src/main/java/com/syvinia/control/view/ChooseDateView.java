/*
 * Dialog that wraps a DateChooseView with a title and cancel and submit buttons, and passes setup
 * calls and result reads on to that view. onCreate finds all four views, so every other method
 * here needs the dialog created first, for example by show().
 */
package com.syvinia.control.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.pojo.Dates;

import java.util.List;

/**
 * 选择日期View
 *
 */
public class ChooseDateView extends AlertDialog{

	private Context context;
	private Button choosedateview_cancle_btn,choosedateview_submit_btn;
	private TextView choosedateview_title_tv;
	private DateChooseView dateChooseView;
	
	protected ChooseDateView(Context context) {
		super(context);
	}
	
	public ChooseDateView(Context context, int theme) {
		super(context,theme);
		this.context=context;
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);	
		setContentView(R.layout.dialog_choose_date);	
		choosedateview_cancle_btn=(Button) findViewById(R.id.choosedateview_cancle_btn);
		choosedateview_submit_btn=(Button) findViewById(R.id.choosedateview_submit_btn);
		choosedateview_title_tv=(TextView) findViewById(R.id.choosedateview_title_tv);
		dateChooseView=(DateChooseView) findViewById(R.id.datechooseview);
		
	}
	
	/**
	 * 设置确定Btn事件
	 */
	public void setSubmitClick(View.OnClickListener listener) {
		choosedateview_submit_btn.setOnClickListener(listener);
	}
	
	/**
	 * 设置取消Btn事件
	 */
	public void setCancleClick(View.OnClickListener listener) {
		choosedateview_cancle_btn.setOnClickListener(listener);
	}
	
	/**
	 * 设置标题
	 */
	public void setTitleText(String string){
		
		choosedateview_title_tv.setText(string);
		
	}
	
	/**
	 * 初始化View
	 */
	public void initView(List<Dates> dateList){
		
		// Two calls in a fixed order: the view's listeners are bound first, then the given Dates
		// list is loaded into it.
		dateChooseView.bindListener();
		
		dateChooseView.initView(dateList);
	
	}
	
	/**
	 * 获取选择的时间List
	 */
	public List<Dates> getChooseDateList(){
		
       // Returns whatever list DateChooseView gives back, and no copy is made here.
       return dateChooseView.getDates();
		
	}
	
	/**
	 * 是否选择了新的时间
	 */
	public boolean isChangeDate(){
		
			// The answer comes entirely from DateChooseView.isChangeDateView.
			return dateChooseView.isChangeDateView();
		
	}
	
}
