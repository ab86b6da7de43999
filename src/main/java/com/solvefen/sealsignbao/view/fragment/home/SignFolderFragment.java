/*
 * Shows five categories of signing documents, each with a count badge, and opens the file list for
 * the tapped category. Counts come from a single filesCount request made in init and again in
 * every onResume. On success, the "for me" count is also posted on EventBus as a HomeMesgEvenBean
 * marked "page1". Each badge is hidden when its count is zero or less and shown otherwise. A tap
 * swaps that row's icon to its "_pre" variant and starts SignFileListActivity with a category
 * constant. onResume resets all five icons to normal.
 */
package com.solvefen.sealsignbao.view.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.eventbus.HomeMesgEvenBean;
import com.solvefen.sealsignbao.bean.sign.SignHomeCountBean;
import com.solvefen.sealsignbao.constant.ConstantIntent;
import com.solvefen.sealsignbao.http.BaseTask;
import com.solvefen.sealsignbao.http.RServices;
import com.solvefen.sealsignbao.http.requestbase.RequestBean;
import com.solvefen.sealsignbao.utils.GetSignUtil;
import com.solvefen.sealsignbao.utils.SPUtils;
import com.solvefen.sealsignbao.view.activity.SignFileListActivity;
import com.solvefen.sealsignbao.view.activity.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class SignFolderFragment extends BaseFragment {

    /**
     * The five icons switch between a normal image, set in initViewItme, and a "_pre" image, set
     * in onClick.
     */
    @BindView(R.id.img_waitme)
    ImageView img_waitme;
    @BindView(R.id.img_waitother)
    ImageView img_waitother;
    @BindView(R.id.img_success)
    ImageView img_success;
    @BindView(R.id.img_cancel)
    ImageView img_cancel;
    @BindView(R.id.img_draft)
    ImageView img_draft;


    /**
     * The five count badges are filled only by getFilesCount's success callback; a failure leaves
     * the previous values.
     */
    @BindView(R.id.tv_waitme_count)
    TextView tv_waitme_count;
    @BindView(R.id.tv_waitother_count)
    TextView tv_waitother_count;
    @BindView(R.id.tv_success_count)
    TextView tv_success_count;
    @BindView(R.id.tv_cance_count)
    TextView tv_cance_count;
    @BindView(R.id.tv_draft_count)
    TextView tv_draft_count;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_signfolder;
    }

    @Override
    public void init(View view, @Nullable Bundle savedInstanceState) {
        getFilesCount();//获取文档的统计

    }

    /**
     * Puts every icon back to its normal image, undoing the pressed image that onClick set before
     * leaving for the list screen.
     */
    private void initViewItme() {
        img_waitme.setImageResource(R.mipmap.ic_sign_waitme);
        img_waitother.setImageResource(R.mipmap.ic_sign_waitother);
        img_success.setImageResource(R.mipmap.ic_sign_success);
        img_cancel.setImageResource(R.mipmap.ic_sign_cancel);
        img_draft.setImageResource(R.mipmap.ic_sign_draft);
    }

    //获取各种统计
    public void getFilesCount() {
        // Only the method name and token are sent, so the service returns totals with no paging.
        RequestBean request = new RequestBean("1.0.0", true);
        request.map.put("method", "com.shuige.tSignatureProcess.filesCount");
        request.map.put("token", SPUtils.getToken());
        new BaseTask<SignHomeCountBean>(getActivity(), RServices.get(getActivity()).geSignHomeCount(GetSignUtil.getRequestMap(request.map))).handleResponse(new BaseTask.ResponseListener<SignHomeCountBean>() {
            @Override
            public void onSuccess(SignHomeCountBean bean) {
                // The event is posted before any badge is updated, with the "for me" count as
                // text, e.g. 3 becomes "3", tagged "page1".
                HomeMesgEvenBean evenBean = new HomeMesgEvenBean();
                evenBean.setCount(bean.getForMeCount() + "");
                evenBean.setMark("page1");
                EventBus.getDefault().post(evenBean);
                // The same rule is repeated for all five badges: a count of 0 or less hides the
                // badge but still writes the number, e.g. 0 gives GONE with text "0", and 5 gives
                // VISIBLE with text "5".
                if (bean.getForMeCount() <= 0) {
                    tv_waitme_count.setVisibility(View.GONE);
                    tv_waitme_count.setText(bean.getForMeCount() + "");
                } else {
                    tv_waitme_count.setVisibility(View.VISIBLE);
                    tv_waitme_count.setText(bean.getForMeCount() + "");
                }

                if (bean.getToOthersCount() <= 0) {
                    tv_waitother_count.setVisibility(View.GONE);
                    tv_waitother_count.setText(bean.getToOthersCount() + "");
                } else {
                    tv_waitother_count.setVisibility(View.VISIBLE);
                    tv_waitother_count.setText(bean.getToOthersCount() + "");
                }

                if (bean.getAlreadyCount() <= 0) {
                    tv_success_count.setVisibility(View.GONE);
                    tv_success_count.setText(bean.getAlreadyCount() + "");
                } else {
                    tv_success_count.setVisibility(View.VISIBLE);
                    tv_success_count.setText(bean.getAlreadyCount() + "");
                }

                if (bean.getRefuseCount() <= 0) {
                    tv_cance_count.setVisibility(View.GONE);
                    tv_cance_count.setText(bean.getRefuseCount() + "");
                } else {
                    tv_cance_count.setVisibility(View.VISIBLE);
                    tv_cance_count.setText("" + bean.getRefuseCount());
                }

                if (bean.getCgCount() <= 0) {
                    tv_draft_count.setVisibility(View.GONE);
                    tv_draft_count.setText(bean.getCgCount() + "");
                } else {
                    tv_draft_count.setVisibility(View.VISIBLE);
                    tv_draft_count.setText("" + bean.getCgCount());
                }
            }

            @Override
            public void onFail() {
                // A failure only dismisses the dialog; no event is posted and the badges keep
                // their old state.
                dismissDialog();
            }
        });
    }


    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.ly_sign_waitme, R.id.ly_sign_waitother, R.id.ly_sign_success, R.id.ly_sign_cance, R.id.ly_sign_draft})
    public void onClick(View view) {
        // One intent serves every case; each of the five ids bound by @OnClick adds its own
        // FROM_SIGNFILE_LIST_KEY value before the single startActivity.
        Intent intent = new Intent(getActivity(), SignFileListActivity.class);
        switch (view.getId()) {
            case R.id.ly_sign_waitme:
                // The pressed icon stays until onResume calls initViewItme after returning from
                // the list.
                img_waitme.setImageResource(R.mipmap.ic_sign_waitme_pre);
                intent.putExtra(ConstantIntent.FROM_SIGNFILE_LIST_KEY, ConstantIntent.FROM_SIGNFILE_LIST_WAITME);
                break;
            case R.id.ly_sign_waitother:
                img_waitother.setImageResource(R.mipmap.ic_sign_waitother_pre);
                intent.putExtra(ConstantIntent.FROM_SIGNFILE_LIST_KEY, ConstantIntent.FROM_SIGNFILE_LIST_WAITOTHER);
                break;
            case R.id.ly_sign_success:
                img_success.setImageResource(R.mipmap.ic_sign_success_pre);
                intent.putExtra(ConstantIntent.FROM_SIGNFILE_LIST_KEY, ConstantIntent.FROM_SIGNFILE_LIST_SUCCESS);
                break;
            case R.id.ly_sign_cance:
                img_cancel.setImageResource(R.mipmap.ic_sign_cancel_pre);
                intent.putExtra(ConstantIntent.FROM_SIGNFILE_LIST_KEY, ConstantIntent.FROM_SIGNFILE_LIST_CANCEL);
                break;
            case R.id.ly_sign_draft:
                img_draft.setImageResource(R.mipmap.ic_sign_draft_pre);
                intent.putExtra(ConstantIntent.FROM_SIGNFILE_LIST_KEY, ConstantIntent.FROM_SIGNFILE_LIST_DRAFT);
                break;

        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched again on each resume, so returning from a list screen reflects any
        // changes made there.
        getFilesCount();//获取统计的东西
        initViewItme();
    }
}
