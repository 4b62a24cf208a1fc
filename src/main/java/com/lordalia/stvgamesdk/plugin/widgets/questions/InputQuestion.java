/*
 * A text-input survey question, used for a phone number. For question type 4 it also shows a
 * verification-code row whose countdown button asks the server to send a code. setQuestion sets
 * the orientation from the question's uiLayout and decides when the verification row appears.
 * getResult checks the inputs are not blank and returns the number, or the number and code joined
 * by "_", or shows a toast and returns null.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.PhoneFormatCheckUtils;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CountDownButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class InputQuestion extends BaseQuestion{
    private  EditText et_input;
    private  TextView tv_input_title;
    private Context mContext;

    private PercentLinearLayout input_root;
    private  PercentLinearLayout verifyLayout;
    private  EditText etVerify;
    private  CountDownButton btuVerify;
    public InputQuestion(Context context) {
        this(context, null);
    }

    public InputQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.layout_input_question, this);
        tv_input_title = findViewById(R.id.tv_input_title);
        et_input =  findViewById(R.id.et_input);
        input_root =  findViewById(R.id.input_root);
        // Minimum sizes are given in design units (230 by 40 here, 200 by 40 for the code field)
        // and scaled for the screen by DisplayHelper.
        et_input.setMinWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(230));
        et_input.setMinHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(40));
        verifyLayout= findViewById(R.id.phone_number_verify_layout);
        etVerify= findViewById(R.id.ed_verify_code);
        etVerify.setMinWidth(DisplayHelper.getInstance(mContext).getSizeByMinWidth(200));
        etVerify.setMinHeight(DisplayHelper.getInstance(mContext).getSizeByMinWidth(40));
        btuVerify = findViewById(R.id.btu_get_verify_code);
        // The countdown is initialised with 300 * 1000 = 300000, and start() is called only after
        // the server confirms the code request.
        btuVerify.init(300 * 1000);
        btuVerify.setBackgroundDrawable(SelectorUtil.getBgSelector(getContext()));
        btuVerify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerify();
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerify() {
        String number = et_input.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(getContext(), getContext().getString(R.string.number_is_null));
            return;
        }
        // The number is formatted before the legality check, and the formatted form is the one
        // sent to the server; mQuestion must already be set for its id.
        number = PhoneFormatCheckUtils.formatPhoneNum(number);
        if (!PhoneFormatCheckUtils.isPhoneLegal(number)) {
            ToastUtil.show(getContext(), getContext().getString(R.string.number_format_err));
            return;
        }
        Api.getVerifyCode(mQuestion.getId()+"", number, "question", new Api.ApiCallback() {
            @Override
            public void onResponse(Object obj) {
                String resultJson = (String) obj;
                try {
                    JSONObject resultObj = new JSONObject(resultJson);
                    int code = resultObj.getInt("code");
                    int status = resultObj.getInt("status");
                    // Success needs both code 200 and status 1. Any other pair shows the server's
                    // data.message, and a missing field makes getInt or getJSONObject throw, which
                    // is only printed, with no toast.
                    if(code==200&&status==1){
                        btuVerify.start();
                        setClickable(false);
                    }else{
                        JSONObject dataJson = resultObj.getJSONObject("data");
                        String message = dataJson.getString("message");
                        ToastUtil.show(getContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtil.show(getContext(), "获取验证码失败");
            }
        });
    }

    @Override
    public QuestionResult getResult() {
        QuestionResult result = null;
        String number = et_input.getText().toString().trim();
        String verify =  etVerify.getText().toString().trim();
        // The result object is built before validation; when validation fails, null is returned
        // after the toast, so callers must handle a null result.
        result = new QuestionResult();
        result.setQuestionId(mQuestion.getId());
        // 类型4：手机号加验证码
        if(mQuestion.getQuesType()== 4){
            if(TextUtils.isEmpty(number)||TextUtils.isEmpty(verify)){
                ToastUtil.show(mContext,"手机号或者验证码不可为空");
                return null;
            }else{
                result.setResult(number+"_"+verify);
            }
        }else{
            // Any other type stores only the number and ignores whatever is typed in the code
            // field.
            if(TextUtils.isEmpty(number)){
                ToastUtil.show(mContext,"手机号不可为空");
                return null;
            }else{
                result.setResult(number);
            }
        }
        return result;
    }

    @Override
    public void setQuestion(Question question) {
        super.setQuestion(question);
        tv_input_title.setText(question.getQuestionDesc());
        // uiLayout 0 lays the title and field out side by side and reveals the verification row
        // only for type 4; the vertical branch leaves that row's visibility as the layout file
        // sets it.
        if(mQuestion.getUiLayout()==0){
            input_root.setOrientation(LinearLayout.HORIZONTAL);
            if(mQuestion.getQuesType()==4)
            verifyLayout.setVisibility(VISIBLE);
        }else{
            input_root.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_input.getLayoutParams();
            // The top margin is written into the field's existing layout params object and scaled
            // from 16 design units.
            layoutParams.topMargin=DisplayHelper.getInstance(mContext).getSizeByMinWidth(16);
        }
    }
}
