/*
 * Shows a two-column grid of signet beans, lets the user toggle each one, and submits the selected
 * beans' ids as one comma-joined string. init fills datas with five fixed beans before building
 * the adapter, so the grid starts with them, then requests the server list through getEntSignet.
 * Item clicks flip each bean's isChecked flag, while beans passed to onShowItemClick keep
 * selectList in step with that flag. The submit button reads selectList, not datas, so a bean is
 * sent only once it has been passed to onShowItemClick while checked.
 */
package com.solvefen.sealsignbao.onlyrunone.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.base.lib.adapter.MultiItemTypeAdapter;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.onlyrunone.adapter.SignetPicAdapter;
import com.solvefen.sealsignbao.onlyrunone.onlybean.ProcessData;
import com.solvefen.sealsignbao.onlyrunone.onlybean.SignetPicBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 刻章选择
 * */
public class SignetMakeActivity extends BaseActivity implements SignetPicAdapter.OnShowItemClickListener {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView text_right;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SignetPicAdapter adapter;
    /**
     * Every bean shown in the grid; the adapter is built on this same list, so adding here and
     * calling notifyDataSetChanged is how rows appear.
     */
    private List<SignetPicBean> datas;
    /**
     * Beans currently marked checked, without duplicates; its order is the order in which ids are
     * joined for submission.
     */
    private List<SignetPicBean> selectList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_signet_make;  //刻章选择页面
    }

    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back_white);
        tvHeadmiddle.setText("刻章");
        text_right.setText("提交");

        // Both lists must exist before initData and the adapter touch them, so these come first.
        datas = new ArrayList<>();
        selectList = new ArrayList<>();

        showLoading();

        initData();  //test 数据


        getEntSignet();

        // The adapter receives datas after initData has filled it, so the first layout already has
        // five items.
        adapter = new SignetPicAdapter(this, datas);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<SignetPicBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes datas directly, which holds because datas is the adapter's own
                // list.
                SignetPicBean bean = datas.get(position);
                // Toggles 1 to 0; any other value, including 0, becomes 1.
                int isChecked = bean.getIsChecked();
                if (isChecked == 1){  //已选中
                    bean.setIsChecked(0);
                }else{
                    bean.setIsChecked(1);
                }
                // Refreshes every row rather than only the clicked position.
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnShowItemClickListener(this);

    }


    @Override
    public View getReplaceView() {
        return recyclerView;
    }


    //Test
    private void initData() {

        SignetPicBean bean1 = new SignetPicBean();
        bean1.setTest("1");

        SignetPicBean bean2 = new SignetPicBean();
        bean2.setTest("2");

        SignetPicBean bean3 = new SignetPicBean();
        bean3.setTest("3");

        SignetPicBean bean4 = new SignetPicBean();
        bean4.setTest("4");

        SignetPicBean bean5 = new SignetPicBean();
        bean5.setTest("5");


        datas.add(bean1);
        datas.add(bean2);
        datas.add(bean3);
        datas.add(bean4);
        datas.add(bean5);

        restore();
    }

    @OnClick({R.id.layout_return, R.id.text_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.text_right:
                // Selected beans with test values 1 and 3 give "1,3," here and "1,3" after
                // trimming; an empty selection skips the substring and sends an empty string.
                String ids = "";
                for (SignetPicBean bean : selectList) {
                    ids += (bean.getTest() + ",");
                }

                // 去掉末尾的逗号后提交
                saveChapter(ids.isEmpty() ? ids : ids.substring(0, ids.length() - 1));

                break;
            default:
                break;
        }

    }


    /**
     * Appends rather than replaces, so calling it twice with the same list shows each bean twice.
     */
    public void showDatas(List<SignetPicBean> signetList) {
        datas.addAll(signetList);
        adapter.notifyDataSetChanged();
    }


    /**
     * getEntSignet 获取可备案的印章列表
     */
    public void getEntSignet() {
        // The method entry picks the server action, and the token from SPUtils rides on every
        // request; the map goes through GetSignUtil.getRequestMap before the service call.
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.getEntSignet");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<>(mActivity, RServices.get(mActivity).getNowFLow(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener<List<ProcessData>>() {
            @Override
            public void onSuccess(final List<ProcessData> dataList) {

                restore();
            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * saveChapter 保存刻章信息
     */
    public void saveChapter(String signetIds) {
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.once.saveChapter");
        request.map.put("token", SPUtils.getToken());
        // signetIds is the string built in onClick, possibly empty.
        request.map.put("signetIds", signetIds);
        new BaseTask<>(mActivity, RServices.get(mActivity).checkEntName(GetSignUtil.getRequestMap(request.map)))
                .handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(final Object dataList) {

            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onShowItemClick(SignetPicBean bean) {
        // Adds only when checked and absent, removes only when unchecked and present, so repeated
        // calls for the same bean leave selectList unchanged.
        if (bean.getIsChecked() == 1 && !selectList.contains(bean)){ //添加数据
            selectList.add(bean);
        }else  if (bean.getIsChecked() != 1 && selectList.contains(bean)) { //移除数据
            selectList.remove(bean);
        }
    }
}
