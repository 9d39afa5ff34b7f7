/*
 * Dialog that shows editable payment fields filled from its constructor and, on the buy button,
 * passes their current text to XoSdk.reuqrstPaytype, logging the result. onCreate() binds the
 * views, fills them, widens the window to 80% of the screen and sets the click listener.
 */
package com.prirerix.demo;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jallatro.pay.util.PubUtils;
import com.xiaoaosdk.comm.XLog;
import com.xiaoaosdk.comm.XoCallBack;
import com.xiaoaosdk.comm.XoSdk;

public class PayDialog extends Dialog {
	public EditText text_pname;// 商品名称
	public EditText text_rmb;// 金额
	public EditText text_orderid;// 商户订单号
	public EditText text_productid;// 商品编号
	private Button btn_buy;
	String pname;
	/**
	 * Kept as an Activity because onCreate() needs its WindowManager to size the dialog.
	 */
	Activity context;
	int amt;
	String order_id;
	String productid;

	/**
	 * Leaves the order fields unset, so the dialog shows empty text and an amount of "0".
	 */
	public PayDialog(Activity context) {
		super(context);
		this.context = context;
	}

	public PayDialog(Activity context, int theme, String pname, int amt, String order_id, String productid) {
		super(context, theme);
		this.context = context;
		this.pname = pname;
		this.amt = amt;
		this.order_id = order_id;
		this.productid = productid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_layout);
		text_pname = this.findViewById(R.id.text_pname);
		text_pname.setText(pname);
		text_rmb = this.findViewById(R.id.text_rmb);
		// The int amount becomes text by concatenation with an empty string.
		text_rmb.setText(amt+"");
		text_orderid = this.findViewById(R.id.text_orderid);
		text_orderid.setText(order_id);
		text_productid = this.findViewById(R.id.text_productid);
		text_productid.setText(productid);
		btn_buy = this.findViewById(R.id.btn_buy);

        Window dialogWindow = this.getWindow();  
        WindowManager windowManager = context.getWindowManager();  
        Display d = windowManager.getDefaultDisplay();   
        WindowManager.LayoutParams p = dialogWindow.getAttributes();   
        // The width is 80% of the display, e.g. 1080 px gives 864; the height is left unchanged.
        p.width = (int) (d.getWidth() * 0.8); 
        dialogWindow.setAttributes(p);  

		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are read from the fields at click time, so user edits, not the
				// constructor values, go into the payment request.
				int price = PubUtils.parseInt(text_rmb.getText().toString());
				XoSdk.getInstance(context).reuqrstPaytype(context,price, text_pname.getText().toString(),
						text_orderid.getText().toString(), text_productid.getText().toString(), new XoCallBack() {
							@Override
							public void payResult(int payNumber, final int RESULT, final String memo,
									final String orderId, final String payType) {
								// The callback only logs; the dialog stays open after a result.
								XLog.v("支付结果==" + payNumber + "-" + RESULT + "--" + memo + "--" + orderId + "---"
										+ payType + "-" + text_productid.getText().toString());
							}
						});
			}
		});
		// Lets the back key close the dialog.
		setCancelable(true);
	}

}
