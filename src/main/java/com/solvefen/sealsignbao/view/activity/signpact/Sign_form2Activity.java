/*
 * Edits one entry of the shared list MyApplication.forml2 through four text fields and saves it
 * back when the user leaves. init reads the "state" int from the intent extras as the entry's
 * index. If the list already has that index, init fills the fields from it; otherwise a fresh
 * SignFormBean2 is edited. The back key and the return layout both go through setvalue, which
 * copies the fields into the bean, replaces or appends it in the list, sets result code 0 and
 * finishes. tvSj cannot be typed into; tapping it opens a date dialog that fills it.
 */
package com.solvefen.sealsignbao.view.activity.signpact;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.solvefen.base.lib.utils.VUtils;
import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SignFormBean2;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;
import com.solvefen.sealsignbao.widgets.dialog.DateDialog;

public class Sign_form2Activity extends BaseActivity{
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.tv_dw)
    EditText tvDw;
    @BindView(R.id.tv_dj)
    EditText tvDj;
    @BindView(R.id.tv_sj)
    EditText tvSj;
    @BindView(R.id.tv_ds)
    EditText tvDs;

    SignFormBean2 listinfo;
    /**
     * Index into MyApplication.forml2. It stays 0 when the intent has no extras, so the first
     * entry is then loaded or overwritten.
     */
    private int state;

    private boolean fillin = false;

    private OptionsPickerView pvCustomOptions;
    Bundle bundle;


    @Override
    public int getLayoutId() {
        return R.layout.sign_form2;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tvHeadmiddle.setText("交割清单");
        icHeadleft.setImageResource(R.mipmap.ic_back_white);

        listinfo=new SignFormBean2();

        bundle = getIntent().getExtras();
        // Making tvSj unfocusable keeps the keyboard from opening on it, so its value comes only
        // from the date dialog opened in onClick.
        tvSj.setFocusable(false);
        tvSj.setFocusableInTouchMode(false);

        if(bundle!=null) {
            state=bundle.getInt("state");
            if(MyApplication.forml2.size()>state){
                //回填信息
                listinfo =MyApplication.forml2.get(state);
                tvDw.setText(listinfo.getDw());
                tvDj.setText(listinfo.getDj());
                tvSj.setText(listinfo.getQjsj());
                tvDs.setText(listinfo.getQjds());

            }
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    private void setvalue() {
        listinfo.setDw(tvDw.getText().toString());
        listinfo.setDj(tvDj.getText().toString());
        listinfo.setQjsj(tvSj.getText().toString());
        listinfo.setQjds(tvDs.getText().toString());
        // If state is not yet a valid index, the bean is appended at the end. For example, with a
        // list of size 2, both state 2 and state 5 put it at index 2.
        if (MyApplication.forml2.size() > state) {
            MyApplication.forml2.set(state, listinfo);
        } else {
            MyApplication.forml2.add(listinfo);
        }
        setResult(0);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish is replaced by setvalue,
        // which saves before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            setvalue();

            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @OnClick({R.id.layout_return, R.id.tv_sj})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                setvalue();
                break;
            case R.id.tv_sj:
                // Hides a keyboard left open by another field before the date dialog appears over
                // it.
                if (VUtils.isSoftInputShow(Sign_form2Activity.this)) {
                    VUtils.showHideSoftInput(tvSj, false);
                }
                DateDialog.TimeDialog(mActivity,tvSj,"请选择时间");
                break;
            default:
                break;
        }
    }

}
