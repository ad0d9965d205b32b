/*
 * Two-button confirmation dialog with one line of text. It also carries an Order and an
 * order-state string, so the click listeners can read back what they act on. The widgets are found
 * in onCreate, which runs on the first show(). For that reason setText and both click setters must
 * be called after show().
 */
package com.syvinia.control.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.pojo.Order;

public class TextViewDialog extends AlertDialog
{

    private Context context;
    private TextView textdialog_tv;
    private Button textdialog_cancle_btn;
    private Button textdialog_submit_btn;
    /**
     * These are only stored for callers to read back; the dialog itself never uses them.
     */
    private Order order;
    private String orderState;
    
    protected TextViewDialog(Context context)
    {
        super(context);
        this.context = context;
    }
    
    public TextViewDialog(Context context, int theme)
    {
        super(context, theme);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_textview);
        textdialog_tv = (TextView)findViewById(R.id.textdialog_tv);
        textdialog_cancle_btn = (Button)findViewById(R.id.textdialog_cancle_btn);
        textdialog_submit_btn = (Button)findViewById(R.id.textdialog_submit_btn);
    }
    
    public void show()
    {
        super.show();
    }
    
    public void setCancleClick(View.OnClickListener onClickListener)
    {
        // Replaces any earlier listener. These plain buttons do not dismiss the dialog on their
        // own, so the listener must call dismiss() itself.
        textdialog_cancle_btn.setOnClickListener(onClickListener);
    }
    
    public void setSubmitClick(View.OnClickListener onClickListener)
    {
        textdialog_submit_btn.setOnClickListener(onClickListener);
    }
    
    public void setText(String text)
    {
        textdialog_tv.setText(text);
    }

    public String getOrderState()
    {
        return orderState;
    }

    public void setOrderState(String orderState)
    {
        this.orderState = orderState;
    }

    public Order getOrder()
    {
        return order;
    }

    public void setOrder(Order order)
    {
        this.order = order;
    }
    
}
