package com.syvinia.control.listener;

import java.util.Date;
import java.util.List;

/**
 * 界面刷新接口
 */
public class OrderAdapterNotifichangeListener {

	public interface AdapterNotifichangeListener {

		public void adapterNotifichangeView(Integer page, Integer allPage,
				String voluePosition, Boolean isShowDialog);
	}
	
	public interface ClickRiLiListener{
		public void riliClickListener(List<Date> dateList);
	}
}
