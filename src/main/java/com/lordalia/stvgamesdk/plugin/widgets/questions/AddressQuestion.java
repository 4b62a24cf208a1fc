/*
 * A survey question that asks for a province and a city through two linked spinners. At
 * construction it reads a UTF-8 JSON region list from a raw resource and parses it with Gson. It
 * fills the province spinner and a name-to-cities map, then loads the cities of the first
 * province. Choosing a province refills the city spinner from the map. getResult joins the two
 * selected values with the shared DIVIDE separator under the question's id.
 */
package com.lordalia.stvgamesdk.plugin.widgets.questions;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.Question;
import com.lordalia.stvgamesdk.plugin.bean.QuestionResult;
import com.lordalia.stvgamesdk.plugin.bean.RegionList;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.widgets.YSpinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressQuestion extends BaseQuestion {
    private TextView tv_question;
    private YSpinner provinceSp;
    private YSpinner citySp;
    private Context mContext;
    /**
     * Parsed provinces in file order; provinceStr keeps the same order, so a spinner position
     * indexes both lists.
     */
    private List<RegionList> provincelist = new ArrayList<>();
    private List<String> provinceStr = new ArrayList<>();
    /**
     * Holds the city names of the province selected most recently; it is cleared and refilled in
     * place, and the same list instance is given to citySp.
     */
    private List<String> cityStr = new ArrayList<>();
    /**
     * Keyed by province name; if two provinces share a name, the later entry's cities replace the
     * earlier one's in the map.
     */
    private Map<String, List<RegionList.SubBean>> citysMap = new HashMap<>();

    public AddressQuestion(Context context) {
        this(context, null);
    }

    public AddressQuestion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.address_question, this);
        provinceSp = findViewById(R.id.province);
        citySp = findViewById(R.id.city);
        tv_question = findViewById(R.id.tv_question);
        provinceSp.setSelectedTextSize(24);
        citySp.setSelectedTextSize(24);
        provinceSp.setOnItemSelectedListener(new YSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(YSpinner parent, int position, long id) {
                // The position indexes provinceStr, which is the exact list passed to
                // provinceSp.setData.
                String province = provinceStr.get(position);
                getCitys(province);
            }
        });
        citySp.setOnItemSelectedListener(new YSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(YSpinner parent, int position, long id) {
                String city = cityStr.get(position);
            }
        });
        // Loading runs inside the constructor, so both spinners already hold data before
        // setQuestion is called.
        getAddressData();
    }

    //----------------------------地址转换 开始------------------------------
    /**
     * 从raw资源中读取地址数据
     */
    public void getAddressData() {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        //获取资源
        Resources resources = getContext().getResources();
        try {
            //打开文件并读取
            inputReader = new InputStreamReader(resources.openRawResource(R.raw.address), "UTF-8");
            bufReader = new BufferedReader(inputReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) sb.append(line);
            bufReader.close();
            inputReader.close();
            List<RegionList> list = GsonUtil.json2List(sb.toString(), new TypeToken<List<RegionList>>() {
            });
            provincelist.clear();
            provincelist.addAll(list);
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputReader != null) {
                    inputReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        for (RegionList regionList : provincelist) {
            provinceStr.add(regionList.getName());
            citysMap.put(regionList.getName(), regionList.getSub());
        }
        provinceSp.setData(provinceStr);
        // Loads the first province's cities so the city spinner matches the initial province
        // selection.
        getCitys(provinceStr.get(0));
    }

    private void getCitys(String province) {
        // A province name missing from the map leaves the city list and spinner unchanged.
        if (citysMap.containsKey(province)) {
            List<RegionList.SubBean> list = citysMap.get(province);
            cityStr.clear();
            for (RegionList.SubBean subBean : list) {
                cityStr.add(subBean.getName());
            }
            citySp.setData(cityStr);
        }
    }
    //----------------------------地址转换 结束------------------------------

    @Override
    public QuestionResult getResult() {

        QuestionResult result = new QuestionResult();
        // mQuestion is set only by setQuestion, so that must be called before getResult.
        result.setQuestionId(mQuestion.getId());
        // For a province P and a city C the answer is "P=C".
        result.setResult(provinceSp.getSelectedValue() + DIVIDE + citySp.getSelectedValue());
        return result;
    }

    @Override
    public void setQuestion(Question question) {
        super.setQuestion(question);
        tv_question.setText(question.getQuestionDesc());
    }

}
