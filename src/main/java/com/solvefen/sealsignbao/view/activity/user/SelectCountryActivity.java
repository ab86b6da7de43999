/*
 * Shows a fixed table of country or region names with dialing codes in a list and hands the tapped
 * entry back to the activity that started it. init copies the static table into the instance list
 * and gives that same list to CountryAdapter for display. The click listener then reads the row by
 * position, puts its name and code into an Intent with RESULT_OK, and finishes. The back button
 * finishes without setting any result.
 */
package com.solvefen.sealsignbao.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.CommonAdapter;
import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.base.lib.adapter.base.ViewHolder;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家或地区：返回 "code"（区号，不带 +）和 "name"
 */
public class SelectCountryActivity extends BaseActivity {

    /**
     * Each row is {display name, dialing code without the plus}. The adapter and the click handler
     * read index 0 and index 1 from it. Codes can repeat, as the two entries with code 1 show, so
     * the code alone does not identify a row.
     */
    private static final String[][] COUNTRIES = {
            {"中国", "86"},
            {"中国香港", "852"},
            {"中国澳门", "853"},
            {"中国台湾", "886"},
            {"美国", "1"},
            {"加拿大", "1"},
            {"英国", "44"},
            {"法国", "33"},
            {"德国", "49"},
            {"意大利", "39"},
            {"西班牙", "34"},
            {"俄罗斯", "7"},
            {"日本", "81"},
            {"韩国", "82"},
            {"新加坡", "65"},
            {"马来西亚", "60"},
            {"泰国", "66"},
            {"印度", "91"},
            {"澳大利亚", "61"},
            {"新西兰", "64"}
    };

    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * This is the same list the adapter displays, so a click position maps directly to the row on
     * screen.
     */
    private final List<String[]> countries = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_country;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("选择国家和地区");
        for (String[] country : COUNTRIES) {
            countries.add(country);
        }
        CountryAdapter adapter = new CountryAdapter(countries);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<String[]>() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The list keeps the table order, so position 0 returns the first table row and
                // its extras carry that row's name and code.
                String[] country = countries.get(position);
                Intent data = new Intent();
                data.putExtra("name", country[0]);
                data.putExtra("code", country[1]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @OnClick({R.id.img_back})
    public void onClick(View view) {
        finish();
    }

    class CountryAdapter extends CommonAdapter<String[]> {

        CountryAdapter(List<String[]> datas) {
            super(SelectCountryActivity.this, R.layout.item_select_country, datas);
        }

        @Override
        protected void convert(ViewHolder holder, String[] country, int position) {
            holder.setText(R.id.tv_country_name, country[0]);
            // The stored code has no plus, and the plus is added only for display. The returned
            // extra stays digits only: the row with 852 shows as +852 but returns 852.
            holder.setText(R.id.tv_country_code, "+" + country[1]);
        }
    }
}
