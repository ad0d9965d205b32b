/*
 * Dialog for entering a new order price, with submit and cancel buttons, a link that opens a
 * price-agreement activity, and an Order held for the caller. onCreate inflates the layout and
 * attaches a watcher that trims the amount to two decimal places as the user types. It also wires
 * the link. Callers set the button listeners and read the trimmed text through getUpdatePrice, all
 * after show() has run onCreate. resetPriceEt clears the field.
 */
package com.syvinia.control.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.control.activity.UpdatePriceAgreementActivity;
import com.syvinia.pojo.Order;

public class UpdateOrderPirceDialog extends AlertDialog
{

    private Context context;
    private Button dialog_updateprice_submit_btn;
    private Button dialog_updateprice_cancle_btn;
    private EditText dialog_updateprice_et;
    private TextView update_price_agreement_tv;
    private Order order;
    
    protected UpdateOrderPirceDialog(Context context)
    {
        super(context);
        this.context = context;
    }
    
    public UpdateOrderPirceDialog(Context context, int theme)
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
        setContentView(R.layout.dialog_updateprice_edittext);
        update_price_agreement_tv = (TextView)findViewById(R.id.update_price_agreement_tv);
        dialog_updateprice_et = (EditText)findViewById(R.id.dialog_updateprice_et);
        dialog_updateprice_cancle_btn = (Button)findViewById(R.id.dialog_updateprice_cancle_btn);
        dialog_updateprice_submit_btn = (Button)findViewById(R.id.dialog_updateprice_submit_btn);
        // The watcher edits its own field, so afterTextChanged fires again from inside setText.
        // The isNeedPriceChange flag makes that nested call return without doing anything.
        dialog_updateprice_et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after){}
            @Override
            public void afterTextChanged(Editable s)
            {
                if (!isNeedPriceChange)
                {
                    String str = s.toString();
                    isNeedPriceChange = true;
                    char temp;
                    // 保存输入的字符（去掉不符合规格的）
                    String inputCh = str;
                    boolean isBJ = false;
                    // 从末尾查找小数点
                    for (int i = str.length()-1 ; i >= 0; i --)
                    {
                        temp = str.charAt(i);
                        if ('.' == temp)
                        {
                            // 小数点后最多保留两位
                            if (i == str.length()-4)
                            {
                                inputCh = str.substring(0, i + 3);
                                isBJ = true;
                                break;
                            }
                        }
                    }
                    if (isBJ)
                    {
                        dialog_updateprice_et.setText(inputCh);
                    }
                    // setText moves the cursor to the start, so it is put back at the end. This
                    // line also runs when nothing was trimmed.
                    dialog_updateprice_et.setSelection(dialog_updateprice_et.length());
                    isNeedPriceChange = false;
                }
            }
        });
        
        update_price_agreement_tv.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Opens the agreement screen without closing the dialog.
                Intent intent = new Intent(context,UpdatePriceAgreementActivity.class);
                context.startActivity(intent);
            }
        });
    }
    
    public void setSubmitOnclick(View.OnClickListener onClickListener)
    {
        dialog_updateprice_submit_btn.setOnClickListener(onClickListener);
    }
    
    public void setCancleOnclick(View.OnClickListener onClickListener)
    {
        dialog_updateprice_cancle_btn.setOnClickListener(onClickListener);
    }
    
    public String getUpdatePrice()
    {
        // Returns the text with surrounding spaces removed, or an empty string if nothing was
        // typed. The text is not parsed or checked as a number.
        return dialog_updateprice_et.getText().toString().trim();
    }
    
    public void resetPriceEt(){
        dialog_updateprice_et.setText("");
    }

    public Order getOrder()
    {
        return order;
    }

    public void setOrder(Order order)
    {
        this.order = order;
    }
    
    /**
     * True while the watcher is rewriting the field; see the guard at the top of afterTextChanged.
     */
    private boolean isNeedPriceChange = false;
}
