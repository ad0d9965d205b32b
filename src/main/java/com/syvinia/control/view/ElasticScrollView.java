/*
 * ScrollView that reports pulls past its top or bottom edge to a listener and can hand mostly
 * horizontal drags to its children. onTouchEvent remembers the y where a touch began. On release
 * it calls jumpPageTop or jumpPageBottom when the view is scrolled fully to that edge and the
 * finger travelled at least 150 pixels further in that direction. While bool is true,
 * onInterceptTouchEvent declines to intercept once the summed horizontal movement exceeds the
 * vertical; with bool false it never intercepts.
 */
package com.syvinia.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，加入监听器
 *
 */
public class ElasticScrollView  extends  ScrollView {

	private pageMonitor monitor=null;
	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private int top = 0;
	
	private float xDistance, yDistance, xLast, yLast;  
	 private boolean bool = true;
	 @Override  
     public boolean onTouchEvent(MotionEvent ev) {  
         switch (ev.getAction()) {  
             case MotionEvent.ACTION_DOWN:  
               top = (int) ev.getY();  
               break;  
             case MotionEvent.ACTION_MOVE:  
               // If ACTION_DOWN was not seen here, the first move sets the start point. top is
               // cleared on release so each gesture starts fresh.
               if(top == 0)  
             top = (int) ev.getY();  
               break;  
             case MotionEvent.ACTION_UP:  
               // Example: at scroll 0, a touch from y=200 to y=380 travels 180, which is at least
               // 150, so jumpPageTop fires if a monitor is set.
               if (getScrollY() == 0  
              && ((int) ev.getY() - top) >= 150 ) {  
            	 if(monitor!=null){
            		 monitor.jumpPageTop();  
            	 }
               }else if (getScrollY() == (getChildAt(0).getHeight() - getHeight())  
              && ((int) ev.getY() - top) <= -150  ) {  
            	   // Bottom case: the scroll equals the child height minus the view height and the
            	   // finger moved up at least 150 pixels. getChildAt(0) must be present.
            	   if(monitor!=null){
            			 monitor.jumpPageBottom();  
            	   }
               }  
               top = 0;   
               break;  
              
         }  
        
         // Always passes the event on, so normal scrolling happens alongside the edge checks.
         return super.onTouchEvent(ev);  
     }
	
	    @Override
	    public boolean  onInterceptTouchEvent(MotionEvent ev) {  
	    	if(bool){
	        switch (ev.getAction()) {  
	        case MotionEvent.ACTION_DOWN:  
	            xDistance = yDistance = 0f;  
	            xLast = ev.getX();  
	            yLast = ev.getY();  
	            break;  
	        case MotionEvent.ACTION_MOVE:  

	            final float curX = ev.getX();  
	            final float curY = ev.getY();  

	            // Distances are summed over the whole gesture, not per move, and are reset on each
	            // ACTION_DOWN.
	            xDistance += Math.abs(curX - xLast);  
	            yDistance += Math.abs(curY - yLast);  
	            xLast = curX;  
	            yLast = curY;  

	            if(xDistance > yDistance){  
	                return false;  
	            }  
	        }

	            return  super.onInterceptTouchEvent(ev);  
	    	}
	    	return false;
	      
	    }  

	public boolean isBool() {
		return bool;
	}

	public void setBool(boolean flag) {
	    this.bool = flag;
	}
	
	//监听器接口
    public interface pageMonitor{
		public void jumpPageTop();
		
		public void jumpPageBottom();
		
	}

	public pageMonitor getMonitor() {
		return monitor;
	}

	public void setMonitor(pageMonitor monitor) {
		this.monitor = monitor;
	}
     
    	
}
