/*
 * Static helpers that build and show OptionsPickerView wheel pickers and, on confirmation, write
 * the chosen item's text into a TextView. The one-level pickers use a list passed in or the shared
 * MyApplication.role and MyApplication.position lists, and two of them also store the chosen id in
 * an IndustryListBean. The three-level pickers take nested lists that must line up by index:
 * options1 selects from item1, item2.get(options1) and item3.get(options1). Every picker uses the
 * same style: black divider, black centre text and size 20.
 */
package com.solvefen.sealsignbao.onlyrunone.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solvefen.sealsignbao.onlyrunone.onlybean.AddressData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.AreaData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.IndustryListBean;
import com.solvefen.sealsignbao.onlyrunone.onlybean.ResultID;
import com.solvefen.sealsignbao.onlyrunone.onlybean.RoleBean;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示角色设置
 *
 */

public class RoleDialogUtil {

    /**
     * Stores MyApplication.role.get(options1).id in data.role and shows its msg. The list must
     * keep its order between show and selection, because the callback indexes it again.
     */
    public static void showPickerView(Context context, final IndustryListBean data, final TextView tv) {// 弹出选择器官
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//返回的分别是三个级别的选中位置
                data.role = MyApplication.role.get(options1).id;
                tv.setText(MyApplication.role.get(options1).msg);
            }
        })
                .setTitleText("角色选择")
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        // options1 in the callback is the position in this same list, which is why the callback
        // can index MyApplication.role directly.
        pvOptions.setPicker(MyApplication.role);//添加数据
        pvOptions.show();
    }


    /**
     * Plain string picker: the chosen string itself is shown and no id is stored.
     */
    public static void showPickerView(Context context, final List<String> item, final TextView tv, String title) {// 弹出选择器官
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//返回的分别是三个级别的选中位置
                tv.setText(item.get(options1));
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(item);//添加数据
        pvOptions.show();
    }


    /**
     * Same as the string picker but over RoleBean items; only msg reaches the TextView and the id
     * is not kept.
     */
    public static void showOnePickerView(Context context, String title, final TextView tv, final ArrayList<RoleBean> beans) {// 弹出选择器官
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//返回的分别是三个级别的选中位置
                tv.setText(beans.get(options1).msg);
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(beans);//添加数据
        pvOptions.show();
    }

    /**
     * Mirrors the role picker over MyApplication.position, storing the chosen id in data.position.
     */
    public static void showPickerView2(Context context, final IndustryListBean data, final TextView tv) {// 弹出选择器官
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//返回的分别是三个级别的选中位置
                data.position = MyApplication.position.get(options1).id;
                tv.setText(MyApplication.position.get(options1).msg);
            }
        })
                .setTitleText("职务选择")
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(MyApplication.position);//添加数据
        pvOptions.show();
    }

    /**
     * Three-level region picker that fills three TextViews and reports a code through resultID.
     * item3 holds null in a district slot for a city without districts. In that case the city name
     * also fills tv3, and the code comes from getAreaCode on item1's son entry at option2;
     * otherwise it comes from the district's getId. Example: choosing (2, 0, 0) with
     * item3.get(2).get(0).get(0) null puts item2.get(2).get(0) in both tv2 and tv3.
     */
    public static void showPickerViewGGSMD(final ResultID resultID, Context context, final TextView tv, final TextView tv2, final TextView tv3, String title, final ArrayList<AddressData> item1, final ArrayList<ArrayList<String>> item2, final ArrayList<ArrayList<ArrayList<AreaData>>> item3) {// 弹出选择器官
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                AreaData area = item3.get(options1).get(option2).get(options3);//无区县的城市（null占位）以城市为区县
                tv.setText(item1.get(options1).getPickerViewText());
                tv2.setText(item2.get(options1).get(option2));
                tv3.setText(area == null ? item2.get(options1).get(option2) : area.getPickerViewText());
                // In the null case, item1.get(options1).getSon() must be in the same order as
                // item2.get(options1), because both are indexed by option2.
                resultID.resultID(area == null ? item1.get(options1).getSon().get(option2).getAreaCode() : area.getId());
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        // Passing three lists links the wheels: the second shows item2.get(first), the third
        // item3.get(first).get(second).
        pvOptions.setPicker(item1, item2, item3);//添加数据
        pvOptions.show();
    }

    /**
     * Same three-level choice, but joins the three names with "-" into one TextView and reports no
     * code. A null district repeats the city name, giving "Province-City-City".
     */
    public static void showCityPickerView(Context context, final TextView tv, String title, final ArrayList<AddressData> item1, final ArrayList<ArrayList<AddressData>> item2, final ArrayList<ArrayList<ArrayList<AreaData>>> item3) {// 弹出选择器官
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//返回的分别是三个级别的选中位置
                AreaData area = item3.get(options1).get(option2).get(options3);//无区县的城市（null占位）以城市为区县
                String tx = item1.get(options1).getPickerViewText()
                        + "-" + item2.get(options1).get(option2).getPickerViewText()
                        + "-" + (area == null ? item2.get(options1).get(option2).getPickerViewText() : area.getPickerViewText());
                tv.setText(tx);
            }
        })
                .setTitleText(title)
                .setDividerColor(Color.BLACK)//设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(item1, item2, item3);//添加数据
        pvOptions.show();

    }
}
