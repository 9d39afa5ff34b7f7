/*
 * Payment form for the demo that shows the item name, amount, order id and product id in editable
 * fields, sized to 80% of the screen width. The buy button reads the fields at tap time, so edits
 * replace the constructor values. It passes them to XoSdk's payment request and logs the result.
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

import com.wdtkwdt.sanxiang.R;
import com.jallatro.pay.util.PubUtils;
import com.xiaoaosdk.comm.XLog;
import com.xiaoaosdk.comm.XoCallBack;
import com.xiaoaosdk.comm.XoSdk;

public class PayDialog extends Dialog {
	public EditText text_pname;
	public EditText text_rmb;
	public EditText text_orderid;
	public EditText text_productid;

	private Button btn_buy;

	Activity context;
	String pname;
	int amt;
	String order_id;
	String productid;

	/**
	 * Leaves the item fields unset, so the form shows an amount of "0" and unset strings.
	 */
	public PayDialog(Activity context) {
		super(context);
		this.context = context;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param theme
	 *            风格
	 */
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
		setContentView(R.layout.activity_buy);


		text_pname = this.findViewById(R.id.text_pname);
		text_pname.setText(pname);


		text_rmb = this.findViewById(R.id.text_rmb);
		text_rmb.setText(amt + "");

		text_orderid = this.findViewById(R.id.text_orderid);
		text_orderid.setText(order_id);

		text_productid = this.findViewById(R.id.text_productid);
		text_productid.setText(productid);




		btn_buy = this.findViewById(R.id.btn_buy);

		Window dialogWindow = getWindow();
		WindowManager m = context.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// A display 1080 pixels wide gives a dialog 864 pixels wide.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);

		btn_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The amount comes from the field's current text, not from the amt passed to the
				// constructor.
				int price = PubUtils.parseInt(text_rmb.getText().toString());
				XoSdk.getInstance(context).reuqrstPaytype(context, price, text_pname.getText().toString(),
						text_orderid.getText().toString(),
						text_productid.getText().toString(), new XoCallBack() {
							@Override
							public void payResult(int payNumber, int RESULT, String memo, String orderId,
												   String payType) {
								// The product id is read from the field when the result arrives,
								// so it can differ from the one sent if the field was edited in
								// between.
								XLog.v("支付结果==" + payNumber + "-" + RESULT + "--" + memo
										+ "--" + orderId + "---" + payType + "-" + text_productid.getText().toString());

							}
						});

			}

		});


		setCancelable(true);
	}

}
