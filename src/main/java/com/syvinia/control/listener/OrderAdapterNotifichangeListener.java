/*
 * Groups two callback interfaces: one passes an order id, index, state string and Boolean flag;
 * the other passes a list of Dates.
 */
package com.syvinia.control.listener;

import java.util.Date;
import java.util.List;

/**
 * 界面刷新接口
 */
public class OrderAdapterNotifichangeListener {

	public interface AdapterNotifichangeListener {

		public void adapterNotifichangeView(Integer orderId, Integer currentIndex,
				String orderState, Boolean isUpdatePrice);
	}
	
	public interface ClickRiLiListener{
		public void riliClickListener(List<Date> dateList);
	}
}
