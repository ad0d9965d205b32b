/*
 * Withdrawal confirmation dialog built around a MemberBankCar passed to the public constructor.
 * onCreate shows the amount and the tail of the card number, and wires a button that opens the
 * pay-password screen. The caller sets the submit listener after show() has run onCreate. It then
 * reads the typed password with getWithDrawPwd and can clear it with resetBankPwdEdt.
 */
package com.syvinia.control.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvinia.R;
import com.syvinia.control.activity.SiteOrResetPayPwdActivity;
import com.syvinia.pojo.MemberBankCar;

public class WithdrawDialog extends AlertDialog
{

    private MemberBankCar bankCar;
    private Context context;
    private TextView dialog_withdraw_price_tv;
    private TextView dialog_withdraw_banknumber_tv;
    private EditText dialog_withdraw_bankpwd_edit;
    private Button dialog_withdraw_submit_btn;
    private Button dialog_withdraw_sitepwd_btn;
    
    protected WithdrawDialog(Context context)
    {
        super(context);
    }
    
    /**
     * bankCar and its card number must be non-null by the time show() runs onCreate, which reads
     * both.
     */
    public WithdrawDialog(Context context, int theme, MemberBankCar bankCar)
    {
        super(context, theme);
        this.context = context;
        this.bankCar = bankCar;
    }
    
    public void show()
    {
        super.show();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_with_draw);
        dialog_withdraw_price_tv = (TextView)findViewById(R.id.dialog_withdraw_price_tv);
        dialog_withdraw_banknumber_tv = (TextView)findViewById(R.id.dialog_withdraw_banknumber_tv);
        dialog_withdraw_bankpwd_edit = (EditText)findViewById(R.id.dialog_withdraw_bankpwd_edit);
        dialog_withdraw_submit_btn = (Button)findViewById(R.id.dialog_withdraw_submit_btn);
        dialog_withdraw_sitepwd_btn = (Button)findViewById(R.id.dialog_withdraw_sitepwd_btn);
        dialog_withdraw_price_tv.setText(bankCar.getWithDrawPrice());
        // Longer numbers show only their last four characters: "6222001234" (10 characters) gives
        // substring(6) = "1234". A number of four or fewer characters is shown whole.
        if (bankCar.getBankCarNumber().length() > 4)
        {
            String carNumber = bankCar.getBankCarNumber().substring(bankCar.getBankCarNumber().length() - 4);
            dialog_withdraw_banknumber_tv.setText("至尾号" + carNumber +"的储蓄卡中");
        }else{
            dialog_withdraw_banknumber_tv.setText("至尾号" + bankCar.getBankCarNumber() + "的储蓄卡中");
        }
        dialog_withdraw_sitepwd_btn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Opens SiteOrResetPayPwdActivity and leaves the dialog open behind it.
                Intent intent = new Intent(context,SiteOrResetPayPwdActivity.class);
                context.startActivity(intent);
            }
        });
    }
    
    public void setWithDrawSubmitListener(View.OnClickListener onClickListener){
        dialog_withdraw_submit_btn.setOnClickListener(onClickListener);
    }
    
    public String getWithDrawPwd(){
        // The password is returned trimmed; an empty string means nothing was typed.
        return dialog_withdraw_bankpwd_edit.getText().toString().trim();
    }
    
    public void resetBankPwdEdt(){
        dialog_withdraw_bankpwd_edit.setText("");
    }
}
