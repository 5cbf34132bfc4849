/*
 * Shows one order passed in the intent and lets the user accept or cancel it after entering a
 * trade password, or attach a note. initData reads the OrderBean, and when it is present
 * getIntentContent fills the views, maps the status code to text and stores the order id used by
 * the buttons. The result starts as RESULT_CANCELED and becomes RESULT_OK after a successful note
 * or order operation. The note field's watcher posts its length through the handler, which updates
 * the remaining-characters label.
 */
package com.allaria.globalexchange.ui.order.orderdetail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allaria.common.utils.RSAUtils;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.base.BaseBean;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.ui.order.orderlist.OrderBean;
import com.allaria.globalexchange.utils.OrderDialogUtil;
import com.allaria.globalexchange.utils.SoftKeyboardUtil;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.view.NetImageView;

import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity {

	private NetImageView img_product;
	private ImageView img_type;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_num;
	private TextView tv_status;
	private TextView tv_orderId;
	private TextView tv_orderDate;
	private TextView tv_phone;
	private Button btn_accept;
	private Button btn_cancel;
	private TextView number_limit;
	private LinearLayout lin_btn;
	private String id;
	private EditText note_content;
	/**
	 * note is the text being submitted. last is the last note the server accepted on this screen,
	 * and is used to refuse resending the same text.
	 */
	private String note = "";
	private String last = "";
	/**
	 * Note length budget behind the counter: remaining is limit minus the current length, so 20
	 * characters show 174.
	 */
	private int limit = 194;
	private TextView order_note;
	private TextView user_note_msg;
	
	private OrderBean orderBean;
	
	private OrderDialogUtil orderDialogUtil;
	@Override
	protected void findViewById() {
		img_product = (NetImageView) view.findViewById(R.id.img_product);
		img_type = (ImageView) view.findViewById(R.id.img_type);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		tv_num = (TextView) view.findViewById(R.id.tv_num);
		tv_status = (TextView) view.findViewById(R.id.tv_status);
		tv_orderId = (TextView) view.findViewById(R.id.tv_orderId);
		tv_orderDate = (TextView) view.findViewById(R.id.tv_orderDate);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		btn_accept = (Button) view.findViewById(R.id.btn_accept);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		lin_btn = (LinearLayout) view.findViewById(R.id.lin_btn);
		number_limit = (TextView)findViewById(R.id.number_limit);
		note_content = (EditText)findViewById(R.id.note_content);
		order_note = (TextView)findViewById(R.id.order_note);
		user_note_msg = (TextView)findViewById(R.id.user_note_msg);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_order_detail;
	}
	
	private void getIntentContent(){
		img_product.setDefaultImage(R.mipmap.default_product);
		img_product.setIsNeedRound(false);
		img_product.setImageUrl(orderBean.getD());
		tv_name.setText(TextUtils.isEmpty(orderBean.getA()) ? "" : orderBean.getA());
		tv_price.setText(TextUtils.isEmpty(orderBean.getB()) ? "" : orderBean.getB());
		tv_num.setText(TextUtils.isEmpty(orderBean.getC()) ? "" : orderBean.getC());
		tv_orderId.setText(TextUtils.isEmpty(orderBean.getH()) ? "" : orderBean.getH());
		tv_orderDate.setText(TextUtils.isEmpty(orderBean.getI()) ? "" : orderBean.getI());
		tv_phone.setText(TextUtils.isEmpty(orderBean.getJ()) ? "" : orderBean.getJ());
		// An empty field l falls back to the user_note string for the note label.
		order_note.setText(TextUtils.isEmpty(orderBean.getL())?getString(R.string.user_note): orderBean.getL());
		// A prefilled note (field m) starts the counter at the remaining length, so a 30-character
		// note shows 164.
		if(!TextUtils.isEmpty(orderBean.getM())){
			note_content.setText(orderBean.getM());
			number_limit.setText(getString(R.string.input_num_limit, limit-orderBean.getM().length()));
		}else{
			number_limit.setText(getString(R.string.input_num_limit, limit));
		}
		// Only status 0 keeps the accept and cancel buttons visible, and codes 1 to 8 hide them.
		// Any other code leaves both the status text and the button visibility as the layout sets
		// them.
		switch (orderBean.getG()) {
		case 0:
			tv_status.setText(R.string.order_state_reserve);
			lin_btn.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_status.setText(R.string.order_state_accept);
			lin_btn.setVisibility(View.GONE);
			break;
		case 2:
			tv_status.setText(R.string.order_state_delivery);
			lin_btn.setVisibility(View.GONE);
			break;
		case 3:
			tv_status.setText(R.string.order_state_complete);
			lin_btn.setVisibility(View.GONE);
			break;
		case 4:
			tv_status.setText(R.string.order_state_cancel);
			lin_btn.setVisibility(View.GONE);
			break;
		case 5:
			tv_status.setText(R.string.order_state_cancel_user);
			lin_btn.setVisibility(View.GONE);
			break;
		case 6:
			tv_status.setText(R.string.order_state_refunded);
			lin_btn.setVisibility(View.GONE);
			break;
		case 7:
			tv_status.setText(R.string.order_state_user_cancel_request);
			lin_btn.setVisibility(View.GONE);
			break;
		case 8:
			tv_status.setText(R.string.order_state_business_cancel_request);
			lin_btn.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Field h is both the displayed order number and the id the accept and cancel buttons
		// send.
		id = orderBean.getH();
		
	}
	
	@Override
	protected void initData() {
		setTitle(getString(R.string.order_detail_title));
		// With no extra, orderBean stays null and getIntentContent is skipped, so the views keep
		// their layout defaults.
		orderBean = getIntent().getParcelableExtra(OrderBean.class.getSimpleName());
		
		if (orderBean!=null) {
			getIntentContent();
		}
		// Callers see RESULT_CANCELED unless a later request succeeds and replaces it with
		// RESULT_OK.
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void setListener() {
		btn_accept.setOnClickListener(new MyOnClick());
		btn_cancel.setOnClickListener(new MyOnClick());
		user_note_msg.setOnClickListener(new MyOnClick());
		
		note_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit posts the new length as a message rather than updating the label here,
				// and the label changes when the handler dispatches it.
				Message message = handler.obtainMessage();
				message.what = HANDLER;
				message.obj = s.length();
				handler.sendMessage(message);
			}
		});
	}

	@Override
	protected void getDataAgain() {
		
	}
	
	/**
	 * Message code telling the handler to recompute the counter from the length carried in
	 * msg.obj.
	 */
	public final int HANDLER = 100;
	public Handler handler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case HANDLER:
				// Unboxes the Integer posted by afterTextChanged, so obj must be an Integer: 50
				// characters give 194 - 50 = 144.
				int left =limit-(Integer) msg.obj;
				number_limit.setText(getString(R.string.input_num_limit, left));
				break;

			default:
				break;
			}
			
		};
	};
	
	private class MyOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Cancel sends type 1 and accept sends type 0, both for the id stored by
			// getIntentContent.
			switch (v.getId()) {
				case R.id.btn_cancel:
					showConfirmDialog(id,1);
					break;
				case R.id.btn_accept:
					showConfirmDialog(id,0);
					break;
				case R.id.user_note_msg:
					addUserNote();
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 弹出交易密码确认框，输入密码后执行订单操作
	 */
	private void showConfirmDialog(final String orderID,final int type) {
		// One dialog helper is created per activity and reused for every accept or cancel.
		if(orderDialogUtil == null){
			orderDialogUtil = new OrderDialogUtil();
		}
		orderDialogUtil.showPwdConfirmDialog(context, new OrderDialogUtil.OnInputDialogInterface() {
			@Override
			public void onInputContentCallBack(String content) {
				// An empty password only shows a toast, and no request is sent.
				if(TextUtils.isEmpty(content)){
					ToastUtils.showToast(context, R.string.exchange_pwd_input);
				}else{
					operateOrder(orderID, type, content);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a password dialog from staying open after the activity is
		// destroyed.
		if(orderDialogUtil != null){
			orderDialogUtil.dismissDialog();
		}
	}
	
	private void addUserNote() {
		SoftKeyboardUtil.hideKeyboard(note_content);
		// Surrounding whitespace is trimmed, so a note made only of spaces counts as empty.
		note = note_content.getText().toString().trim();
		if (TextUtils.isEmpty(note)) {
			ToastUtils.showToast(this, getString(R.string.note_not_null));
			return;
		}
		// The same text is refused if it matches the last note the server accepted on this screen
		// or the note the order already had (field m).
		if (TextUtils.equals(note, last)||TextUtils.equals(note, orderBean.getM())) {
			ToastUtils.showToast(this, getString(R.string.note_not_repeat));
			return;
		}
		String url = ConstantObj.URL + ConstantObj.URL_ORDER_note;
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("a", String.valueOf(app.getUserId()));
		requestParams.put("b", String.valueOf(orderBean.getH()));
		requestParams.put("c", note);
		doPost(url, requestParams, BaseBean.class, new AllariaRequestCallBack<BaseBean>() {
			
			@Override
			public void onSuccess(BaseBean bean) {
				// Only code 0 records the note as last and sets RESULT_OK; other codes, error
				// callbacks and failures change nothing here.
				if (bean.getCode()==0) {
					last = note;
					ToastUtils.showToast(OrderDetailActivity.this, bean.getHint());
					setResult(RESULT_OK);
				}
			}
			
			@Override
			public void onGetErrorCode(Context context, BaseBean bean) {
				
			}
			
			@Override
			public void onFailure(int errorCode, String msg) {
				
			}
		});
	}
	
	private void operateOrder(String orderID, final int type,String pwd) {
		String url = ConstantObj.URL + ConstantObj.URL_ORDER_OPERATE;
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("a", app.getUserId() + "");
		requestParams.put("b", orderID);
		// c is the operation type chosen in MyOnClick: 0 to accept, 1 to cancel.
		requestParams.put("c", String.valueOf(type));
		// The password goes in "d" as returned by RSAUtils.getRSA, never as raw input.
		requestParams.put("d", RSAUtils.getRSA(context, pwd));
		doPost(url, requestParams, BaseBean.class, new AllariaRequestCallBack<BaseBean>() {
			
			@Override
			public void onSuccess(BaseBean bean) {
				// Once the request succeeds, the buttons are hidden so the order cannot be acted
				// on twice. Type 0 shows the accepted state and any other type the cancelled state.
				lin_btn.setVisibility(View.GONE);
				tv_status.setText(type == 0 ? getString(R.string.order_state_accept) : getString(R.string.order_state_cancel));
				ToastUtils.showToast(OrderDetailActivity.this, bean.getHint());
				setResult(RESULT_OK);
			}
			
			@Override
			public void onGetErrorCode(Context context, BaseBean bean) {
			}
			
			@Override
			public void onFailure(int errorCode, String msg) {
			}
		});
	}

	@Override
	protected void onHeadRightButton(View view) {

	}
}
