/*
 * Edits one row of a delivery list kept in MyApplication.formlist1. When the launch extras carry
 * an index in "state" that is within the list, that row's five fields are shown for editing;
 * otherwise a new bean is filled in. Both the header's return button and the hardware back key go
 * through setvalue, which copies the non-blank fields into the bean. It writes the bean back to
 * the list, or appends it, only when at least one field was filled, and sets result 0 only in that
 * case.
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

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.bean.sign.SignFormBean1;
import com.solvefen.sealsignbao.view.activity.base.BaseActivity;
import com.solvefen.sealsignbao.view.activity.base.MyApplication;

public class Sign_form1Activity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.layout_right)
    LinearLayout layoutRight;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_pp)
    EditText tvPp;
    @BindView(R.id.tv_sl)
    EditText tvSl;
    @BindView(R.id.tv_dj)
    EditText tvDj;
    @BindView(R.id.tv_spe)
    EditText tvSpe;
    Bundle bundle;
    /**
     * -1 means adding a new row; any other value is the index read from the extras.
     */
    private int state = -1;

    @Override
    public void init(Bundle savedInstanceState) {
        tvHeadmiddle.setText("交割清单");
        icHeadleft.setImageResource(R.mipmap.ic_back_white);

        listinfo=new SignFormBean1();
        bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            state=bundle.getInt("state");
            // Out-of-range indexes keep the blank new bean; for example, with state 3 and two
            // rows, setvalue later appends instead of replacing.
            if(MyApplication.formlist1.size()>state)
            {
                listinfo=MyApplication.formlist1.get(state);
                tvName.setText(listinfo.getName());
                tvPp.setText(listinfo.getPp());
                tvSl.setText(listinfo.getSl());
                tvDj.setText(listinfo.getDj());
                tvSpe.setText(listinfo.getSpe());

            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.sign_form;
    }

    SignFormBean1 listinfo;
    /**
     * Set by any non-blank field and never reset during the activity.
     */
    private boolean fillin=false;
    @OnClick({R.id.layout_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                setvalue();
                break;
            default:
                break;
        }
    }

    private void setvalue()
    {
        if(state!=-1)
        {//修改已有条目：清空的字段同样写回
            // When the index was valid, listinfo is the list's own element, so blanking its fields
            // here already changes the stored row even if nothing is written back later.
            listinfo.setName("");
            listinfo.setPp("");
            listinfo.setSl("");
            listinfo.setDj("");
            listinfo.setSpe("");
        }
        if(tvName.getText().toString().trim().length()>0)
        {
            // The untrimmed text is stored; trim only decides whether the field counts as filled,
            // so " 5 " is kept as " 5 ".
            listinfo.setName(tvName.getText().toString());
            fillin=true;
        }
        if(tvPp.getText().toString().trim().length()>0)
        {
            listinfo.setPp(tvPp.getText().toString());
            fillin=true;
        }
        if(tvSl.getText().toString().trim().length()>0)
        {
            listinfo.setSl(tvSl.getText().toString());
            fillin=true;
        }
        if(tvDj.getText().toString().trim().length()>0)
        {
            listinfo.setDj(tvDj.getText().toString());
            fillin=true;
        }
        if(tvSpe.getText().toString().trim().length()>0)
        {
            listinfo.setSpe(tvSpe.getText().toString());
            fillin=true;
        }
        // With every field blank, the screen closes with no result set and the list is not
        // written.
        if(fillin)
        {
            if(state!=-1&&MyApplication.formlist1.size()>state)
            {
                MyApplication.formlist1.set(state, listinfo);
            }
            else{
                MyApplication.formlist1.add(listinfo);
            }
            setResult(0);
            finish();
        }
        else{
            finish();
        }
    }

    /**
     * Back runs setvalue and returns true, so the default back handling is not run; other keys go
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setvalue();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }
    @Override
    public View getReplaceView() {
        return null;
    }
}
