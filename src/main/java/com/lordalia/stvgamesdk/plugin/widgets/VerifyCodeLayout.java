/*
 * Collects a two-character verification code from one EditText, keeps the entered characters in
 * the codes list and shows each in its own TextView. On phones the code is read only when the IME
 * Done action fires. On other devices each text change is moved into codes and the field is
 * cleared straight away. Every change ends in tvShowCode, which refreshes both TextViews and then
 * calls onSucess on the OnInputListener once codes holds exactly two entries, or onInput
 * otherwise; focus and delete keys switch two marker views for the slot that takes the next
 * character.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 类说明：验证码输入布局
 */
public class VerifyCodeLayout extends RelativeLayout {

    private Context context;

    public VerifyCodeLayout(Context context) {
        super(context);
        this.context = context;
        loadView();
    }

    public VerifyCodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadView();
    }

    // 输入的验证码
    private List<String> codes = new ArrayList<>();
    private TextView tv_code1;
    private TextView tv_code2;
    private View tv_code1_item;
    private View tv_code2_item;
    private EditText et_code;
    // 输入法
    private InputMethodManager imm;

    private OnInputListener onInputListener;

    public interface OnInputListener {

        /**
         * 验证码输入完成后的回调
         *
         * @param code : 验证码
         */
        void onSucess(String code);

        /**
         * 验证码正在输入的回调
         * 输入验证码时回调，会多次回调，直到输入完成时的回调
         */
        void onInput();
    }

    /**
     * 加载布局信息
     */
    private void loadView() {
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        View root = LayoutInflater.from(context).inflate(R.layout.verify_code_layout, this);
        initView(root);
        initEvent();
    }

    /**
     * 初始化视图控件
     *
     * @param root
     */
    private void initView(View root) {
        tv_code1 = (TextView) root.findViewById(R.id.tv_code1);
        tv_code2 = (TextView) root.findViewById(R.id.tv_code2);
        tv_code1_item = root.findViewById(R.id.tv_code1_item);
        tv_code2_item = root.findViewById(R.id.tv_code2_item);
        et_code = (EditText) root.findViewById(R.id.et_code);

        et_code.requestFocus();
        et_code.setLongClickable(true);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

        et_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only phones handle Done. codes is rebuilt from the whole field, one entry per
                // character, with empty pieces from split("") dropped, so "12" becomes ["1","2"]
                // and ends in onSucess("12"). Returning false leaves the default Done handling in
                // place.
                if (DensityUtil.isPhone(getContext()) && actionId == EditorInfo.IME_ACTION_DONE) {
                    codes.clear();
                    List charList = Arrays.asList(et_code.getText().toString().trim().split(""));
                    for (String c:(List<String>)charList) {
                        if(!TextUtils.isEmpty(c)){
                            codes.add(c);
                        }
                    }
                    tvShowCode();
                }
                return false;
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) return;
                // On non-phone devices the field is emptied right after each change, so text never
                // builds up in it and codes is the only record. The nested afterTextChanged raised
                // by setText("") sees length 0 and only refreshes the markers.
                if(!DensityUtil.isPhone(getContext())){
                    if (s.length() > 0) {
                        et_code.setText("");
                        // Input is ignored once two characters are held. Text of two or more
                        // characters replaces codes with its characters, so pasting "34" gives
                        // ["3","4"]; a single character is appended.
                        if (codes.size() < 2) {
                            String text = s.toString().trim();
                            if(text.length()>=2){
                                List charList = Arrays.asList(text.split(""));
                                codes = new ArrayList<String>(charList);
                                codes.removeAll(Arrays.asList(""));
                            }else {
                                codes.add(text);
                            }
                            tvShowCode();
                        }
                    }
                    showEditItemTag(true);
                }
            }
        });

        et_code.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on key-down removes the last character, consumes the event, shows the
                // first marker and hides the second. With codes empty, the key is left to the
                // EditText.
                if (codes.size() > 0 && keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (codes.size() > 0) {
                        codes.remove(codes.size() - 1);
                    }
                    tvShowCode();
                    tv_code1_item.setVisibility(VISIBLE);
                    tv_code2_item.setVisibility(GONE);
                    return true;
                }
                return false;
            }
        });

        et_code.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showEditItemTag(hasFocus);
            }
        });
    }

    /**
     * 输入时更新对应验证码数字归属的条目控件的显示状态
     */
    void showEditItemTag(boolean hasFocus) {
        if(et_code == null){
            return;
        }
        int size = codes.size();

        // With focus, the first marker shows while nothing is entered and the second once at least
        // one character is held; without focus both are hidden.
        if (hasFocus) {
            if(et_code!=null && codes.size() < 1){
                tv_code1_item.setVisibility(VISIBLE);
                tv_code2_item.setVisibility(GONE);
            }else{
                tv_code1_item.setVisibility(GONE);
                tv_code2_item.setVisibility(VISIBLE);
            }

        } else {
            tv_code1_item.setVisibility(GONE);
            tv_code2_item.setVisibility(GONE);
        }

    }

    public void setCodeFocus() {

        if (et_code == null) return;
        et_code.requestFocus();

    }

    /**
     * 展示输入的验证码
     */
    private void tvShowCode() {
        // A missing slot shows an empty string, so with one entry the first box shows it and the
        // second is cleared.
        String code1 = codes.size() >= 1 ? codes.get(0) : "";
        String code2 = codes.size() >= 2 ? codes.get(1) : "";

        tv_code1.setText(code1);
        tv_code2.setText(code2);

        callBack();
    }

    /**
     * 清除展示输入的验证码
     */
    public void clearShowCode() {
        // Resets the boxes and the list without notifying the listener and without touching the
        // EditText.
        tv_code1.setText("");
        tv_code2.setText("");

        codes.clear();
    }

    /**
     * 回调展示控件
     */
    private void callBack() {
        if (onInputListener == null) return;

        // Exactly two entries counts as complete: ["4","7"] calls onSucess("47"), while zero, one
        // or more than two entries call onInput.
        if (codes.size() == 2) {
            onInputListener.onSucess(getVerifyCode());
        } else {
            onInputListener.onInput();
        }
    }

    /**
     * 设置回调监听
     *
     * @param onInputListener
     */
    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    /**
     * 显示系统键盘
     */
    public void showSoftInput() {
        if (imm != null && et_code != null) {
            // The keyboard request is posted on the field with a 100 ms delay instead of being
            // made at once; nothing happens if the input service or the field is missing.
            et_code.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.showSoftInput(et_code, 0);
                }
            }, 100);
        }
    }

    /**
     * 获取输入的验证码
     *
     * @return : 拼接的验证码
     */
    public String getVerifyCode() {
        StringBuilder code = new StringBuilder();
        // Joins every entry in order, not only the two shown.
        for (String s : codes) {
            code.append(s);
        }
        return code.toString();
    }
}
