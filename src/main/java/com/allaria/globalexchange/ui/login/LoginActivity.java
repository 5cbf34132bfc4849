/*
 * Runs the login screen. On start it shows an image captcha, restores the saved account and
 * password, shows the chosen country prefix and asks the server for a version check. A login tap
 * is checked locally, then the account and RSA-encrypted password are posted. Success stores the
 * session and credentials, opens MainActivity and closes this screen. An error code from the
 * server reveals the captcha row, and from then on the captcha must match. The captcha bitmap
 * tempBp and its answer bp_code are shared state, always replaced together through BPUtils.
 */
package com.allaria.globalexchange.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaria.common.utils.RSAUtils;
import com.allaria.globalexchange.R;
import com.allaria.globalexchange.base.ActivityManager;
import com.allaria.globalexchange.base.BaseActivity;
import com.allaria.globalexchange.base.BrowserActivity;
import com.allaria.globalexchange.constantobj.ConstantObj;
import com.allaria.globalexchange.net.okhttp.callback.ResultCallback;
import com.allaria.globalexchange.net.okhttp.request.OkHttpRequest;
import com.allaria.globalexchange.requestcallback.AllariaRequestCallBack;
import com.allaria.globalexchange.stemdownloader.Downloader;
import com.allaria.globalexchange.ui.login.util.LoginUtil;
import com.allaria.globalexchange.ui.main.MainActivity;
import com.allaria.globalexchange.utils.BPUtils;
import com.allaria.globalexchange.utils.DebugLog;
import com.allaria.globalexchange.utils.JumpActivityUtils;
import com.allaria.globalexchange.utils.PhoneUitls;
import com.allaria.globalexchange.utils.SharedPreferencesManager;
import com.allaria.globalexchange.utils.SoftKeyboardUtil;
import com.allaria.globalexchange.utils.ToastUtils;
import com.allaria.globalexchange.utils.ToolAlertDialog;
import com.allaria.globalexchange.view.EditInputBox;
import com.squareup.okhttp.Request;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    private Button btn_login;
    private TextView tv_register, tv_forget;
    private EditInputBox et_login_num, et_login_pw;
    private EditInputBox login_et_Code;
    private ImageView login_image_bp;
    /**
     * The captcha bitmap on screen. Every replacement recycles the old bitmap first and then
     * creates a new one, so only one is held at a time.
     */
    private Bitmap tempBp;
    private View lin_login_code;
    /**
     * The lowercased answer for tempBp. It starts as "1" and is overwritten in initData, on an
     * image tap, by setNewBP and in onGetErrorCode.
     */
    private String bp_code = "1";
    /**
     * Request code passed to the country list, matched in onActivityResult to refresh the country
     * label.
     */
    public static final int REQUEST_COUNTRY_CODE = 18;
    private TextView countryText;

    @Override
    protected void findViewById() {
        et_login_num = (EditInputBox) view.findViewById(R.id.et_login_num);
        et_login_pw = (EditInputBox) view.findViewById(R.id.et_login_pw);
        tv_register = (TextView) view.findViewById(R.id.tv_register);
        tv_forget = (TextView) view.findViewById(R.id.tv_forget);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        login_et_Code = (EditInputBox) view.findViewById(R.id.login_et_Code);
        login_image_bp = (ImageView) view.findViewById(R.id.login_image_bp);
        lin_login_code = view.findViewById(R.id.lin_login_code);
        // The account takes plain text, the captcha takes digits only, and the password combines
        // the text class with the password variation so it is masked.
        et_login_num.setInputType(InputType.TYPE_CLASS_TEXT);
        login_et_Code.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_login_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        countryText = (TextView) view.findViewById(R.id.et_login_country);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int getStatusBarTintColor() {
        return R.color.transparent;
    }

    @Override
    protected void initData() {
        hideTitleBar();
        hideNetWorkTipsBar();
        // Recycles any previous bitmap before a new one is made, so its pixel memory is released
        // rather than leaked when the view switches images.
        if (tempBp != null) {
            tempBp.recycle();
            tempBp = null;
        }
        tempBp = BPUtils.getInstance().createBitmap();
        if (tempBp != null) {
            login_image_bp.setImageBitmap(tempBp);
        }
        // Lowercased here and in localJudge, so the captcha check ignores case.
        bp_code = BPUtils.getCode().toLowerCase();

        // The version check runs every time initData runs, independent of login; a forced update
        // can close the app from here.
        updateVersion();

        setPreLogin();
        setCountryText();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restores saved credentials. The password is only looked at when an account is stored. When
     * both are present, focus moves to the password field with the cursor at its end, and the
     * account's clear icon is hidden.
     */
    private void setPreLogin() {
        String userName = SharedPreferencesManager.getInstance(context).getString(ConstantObj.USERNAME);
        if (!TextUtils.isEmpty(userName)) {
            et_login_num.setContent(userName);
            et_login_num.getInputEditText().setSelection(userName.length());

            String userPwd = SharedPreferencesManager.getInstance(context).getString(ConstantObj.USERPWD);
            if (!TextUtils.isEmpty(userPwd)) {
                et_login_pw.setContent(userPwd);
                et_login_num.getInputEditText().clearFocus();
                et_login_pw.getInputEditText().requestFocus();
                et_login_pw.getInputEditText().setSelection(userPwd.length());
                et_login_num.setInputClearVisibility(View.GONE);
            }
        }
    }

    private void setCountryText() {
        // Builds "name(+code)" from preferences, falling back to the given defaults. The replace
        // removes any stored '+', so a stored "+86" and a stored "86" both display as "(+86)".
        countryText.setText(SharedPreferencesManager.getInstance(context).getString(ConstantObj.COUNTRY_NAME, "中国") + "(+" + SharedPreferencesManager.getInstance(context).getString(ConstantObj.COUNTRY_CODE, "86").replace("+", "") + ")");
    }

    @Override
    protected void onDestroy() {

        // Frees the captcha bitmap and drops the image view reference before the base class tears
        // down.
        tempBp.recycle();
        tempBp = null;
        login_image_bp = null;

        super.onDestroy();
    }

    @Override
    protected void setListener() {
        // Each view gets its own myOnClick instance; the instances share no fields, so this
        // behaves the same as a single listener.
        tv_register.setOnClickListener(new myOnClick());
        tv_forget.setOnClickListener(new myOnClick());
        btn_login.setOnClickListener(new myOnClick());
        login_image_bp.setOnClickListener(new myOnClick());
        // Clears the password whenever the account text changes. afterTextChanged empties the
        // password unless preStr is non-empty and equal to the new text.
        et_login_num.getInputEditText().addTextChangedListener(new TextWatcher() {
            private CharSequence preStr;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the CharSequence seen before the edit, for the comparison in
                // afterTextChanged.
                preStr = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(preStr) || !preStr.equals(s.toString())) {
                    et_login_pw.getInputEditText().setText("");
                }
            }
        });
    }

    private class myOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the captcha image and the login button act here. tv_register and tv_forget fall
            // through to default and do nothing in this listener.
            switch (v.getId()) {
                case R.id.login_image_bp: {
                    if (tempBp != null) {
                        tempBp.recycle();
                        tempBp = null;
                    }
                    tempBp = BPUtils.getInstance().createBitmap();
                    if (tempBp != null) {
                        login_image_bp.setImageBitmap(tempBp);
                    }
                    bp_code = BPUtils.getCode().toLowerCase();
                }
                break;
                case R.id.btn_login: {
                    SoftKeyboardUtil.hideKeyboard(btn_login);

                    String result = localJudge();
                    // localJudge returns the sentinel "ok" on success; any other value is a user
                    // message and is shown as a toast.
                    if ("ok".equals(result)) {
                        login();
                    } else {
                        ToastUtils.showToast(LoginActivity.this, result);
                    }

                }
                break;

            default:
                break;
            }
        }
    }

    // 对用户 输入 的数据进行本地判定
    private String localJudge() {
        // Checks fields in order: account, then password, then the captcha, but only while its row
        // is visible. The first failure requests focus on that field and returns its message.
        String result = "";
        if (TextUtils.isEmpty(getEditInputBoxContent(et_login_num))) {
            et_login_num.requestFocus();
            result = this.getString(R.string.input_account);
        } else if (TextUtils.isEmpty(getEditInputBoxContent(et_login_pw))) {
            et_login_pw.requestFocus();
            result = this.getString(R.string.input_password);
        } else {
            if (this.lin_login_code.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(getEditInputBoxContent(login_et_Code))) {
                    lin_login_code.requestFocus();
                    result = this.getString(R.string.activity_login_code_input);
                } else {
                    // Trimmed and lowercased before comparing. For example, typing " aB3" against
                    // bp_code "ab3" gives "ab3" and passes. A mismatch clears the input and draws
                    // a new image, so the old answer no longer works.
                    if (!bp_code.equals(login_et_Code.getInputContent().toString().trim().toLowerCase())) {
                        login_et_Code.setContent("");
                        setNewBP();
                        result = this.getString(R.string.activity_login_code_error);
                    } else {
                        result = "ok";
                    }
                }
            } else {
                result = "ok";
            }
        }
        return result;
    }

    /**
     * Replaces the captcha image and answer, then clears the captcha input so the user must type
     * the new code.
     */
    private void setNewBP() {
        if (tempBp != null) {
            tempBp.recycle();
            tempBp = null;
        }
        tempBp = BPUtils.getInstance().createBitmap();
        if (tempBp != null) {
            login_image_bp.setImageBitmap(tempBp);
        }
        bp_code = BPUtils.getCode().toLowerCase();
        login_et_Code.setContent("");
    }

    @Override
    protected void getDataAgain() {

    }

    @Override
    protected void onHeadRightButton(View view) {

    }

    @Override
    public void onClick(View v) {
        // Activity-level click handler. The country field's id opens the country list for a
        // result; the base handler runs first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_login_country:
                JumpActivityUtils.jumpToCountryList(this, REQUEST_COUNTRY_CODE);
                break;
            default:
                break;
        }
    }

    // 登录
    private void login() {
        // Field "a" is the raw account and "b" is the password encrypted through RSAUtils before
        // sending.
        String url = ConstantObj.URL + ConstantObj.URL_LOGIN;
        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("a", getEditInputBoxContent(et_login_num));
        params.put("b", RSAUtils.getRSA(this, getEditInputBoxContent(et_login_pw)));
        doPost(url, params, LoginBean.class, new AllariaRequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {

                // Codes of zero or above count as success; a negative code leaves the screen
                // unchanged in this branch.
                if (bean.getCode() >= 0) {

                    // 存储登录信息
                    saveLoginInfoToApplication(bean);

                    // 登录成功后，跳到首页
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // With CLEAR_TOP, any activities above an existing MainActivity in the task
                    // are removed. finish() then takes this screen off the back stack, so Back
                    // does not return to login.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    // Called after startActivity and finish so the custom enter and exit
                    // animations replace the defaults.
                    overridePendingTransition(R.anim.main_activity_show, R.anim.main_activity_hide);
                }
            }

            @Override
            public void onGetErrorCode(Context context, LoginBean bean) {
                //验证码 的显示
                lin_login_code.setVisibility(View.VISIBLE);
                if (tempBp != null) {
                    tempBp.recycle();
                    tempBp = null;
                }
                tempBp = BPUtils.getInstance().createBitmap();
                if (tempBp != null) {
                    login_image_bp.setImageBitmap(tempBp);
                }
                bp_code = BPUtils.getCode().toLowerCase();
                setEditViewNull();
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * Empties the password and captcha fields and focuses the password, the field the user must
     * fill next.
     */
    private void setEditViewNull() {
        et_login_pw.setContent("");
        login_et_Code.setContent("");
        et_login_pw.requestFocus();
    }

    private void saveLoginInfoToApplication(LoginBean bean) {
        // The bean's F value is used both as the app UUID and as the stored token; A is the user
        // id, stored as text.
        app.setUUID(bean.getF());
        app.setUserId(bean.getA());
        // 存储账号、密码
        SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.USERNAME, getEditInputBoxContent(et_login_num));
        // The stored account and password are what setPreLogin restores on the next launch.
        SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.USERPWD, getEditInputBoxContent(et_login_pw));

        SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.URL_TOKEN, bean.getF());
        SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.URL_USERID, String.valueOf(bean.getA()));
        //保存登录信息
        LoginUtil.saveLoginBean(context, bean);
    }

    /**
     * Fetches a page over GET and passes it to handlerIP. An error or a null body is passed as an
     * empty string, so handlerIP still runs.
     */
    private void getDeviceIP() {
        showLoadingDialog();
        String url = ConstantObj.URL_GETWEBIPURL;
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(context.getApplicationContext(), url).tag(url);
        builder.get(new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                handlerIP("");
            }

            @Override
            public void onResponse(String result) {

                if (result == null) {
                    handlerIP("");
                } else {
                    DebugLog.lyb("result====" + result);
                    handlerIP(result);
                }
            }
        });
    }

    private void handlerIP(String result) {
        dismissLoadingDialog();
        // Fallback kept when the response is empty, has no '[', or cannot be parsed.
        String deviceIP = "123456789";
        try {
            if (!TextUtils.isEmpty(result)) {
                if (result.contains("[")) {
                    int start = result.indexOf("[") + 1;
                    int end = result.indexOf("]");
                    deviceIP = result.substring(start, end);
                    DebugLog.lyb("deviceIP ==== " + deviceIP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so a value is always stored and the version check always follows,
            // whether or not parsing failed.
            SharedPreferencesManager.getInstance(context).putExtra(ConstantObj.URL_IP, deviceIP);
            updateVersion();
        }
    }

    private void updateVersion() {
        String url = ConstantObj.URL + ConstantObj.URL_UPDATE_VERSION;

        // 请求参数
        HashMap<String, String> params = new HashMap<String, String>();
        // Field "a" is fixed at "0"; "b" carries the installed version code as text.
        params.put("a", "0");
        params.put("b", PhoneUitls.getVersionCode(context) + "");// 版本号

        doPost(url, params, VersionBean.class, new AllariaRequestCallBack<VersionBean>() {

            @Override
            public void onSuccess(VersionBean bean) {

                if (bean != null) {
                    // 处理版本检测
                    if (bean.getD() == 1) {// 跳转网页
                        ToastUtils.showToast(context, bean.getHint());
                        Intent intents = new Intent(context, BrowserActivity.class);
                        intents.putExtra("url", bean.getC());
                        startActivityAndFinishThis(intents);
                    } else {
                        switch (bean.getB()) {
                            case 1:
                                // 可选更新
                                ShowVerDialog(false, getString(R.string.update_next_time), bean.getHint(), bean.getA());
                                break;
                            case 2:
                                // 强制更新
                                ShowVerDialog(true, getString(R.string.update_exit), bean.getHint(), bean.getA());
                                break;
                        }
                    }
                }
            }

            @Override
            public void onGetErrorCode(Context context, VersionBean bean) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }


    // 版本更新 弹框
    private void ShowVerDialog(final boolean enforce, String strNegativeButton, String message, final String url) {
        // The confirm button starts a Downloader for the URL, or shows a toast when the URL is
        // empty. The negative button only dismisses an optional update, but a forced one closes
        // this screen and every activity tracked by ActivityManager. The last argument is
        // !enforce, so optional and forced dialogs are configured differently.
        final ToolAlertDialog alertDialog = new ToolAlertDialog(context);

        String title = context.getString(R.string.update_soft);
        String confirmText = context.getString(R.string.update);

        View.OnClickListener confirmClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismissAlertDialog();
                if (!TextUtils.isEmpty(url)) {
                    // The loading dialog is shown before the download starts; nothing in this
                    // method dismisses it.
                    showLoadingDialog();
                    Downloader downloader = new Downloader(context, url);
                    downloader.start();
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.update_Link_not_correct));
                }
            }
        };
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismissAlertDialog();
                if (enforce) {
                    finish();
                    ActivityManager.getInstance().finishAllActivitys();
                }
            }
        };
        alertDialog.showAlertDialog(title, message, confirmText, confirmClick, strNegativeButton, cancelClick, !enforce);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:
                // Only a confirmed pick refreshes the label, and it re-reads the country from
                // preferences rather than from the result intent.
                if (resultCode == RESULT_OK) {
                    setCountryText();
                }
                break;
            default:
                break;
        }
    }
}
