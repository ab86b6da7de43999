/*
 * An activity shown as a dialog that collects one line of text. On confirm, it returns the text as
 * the "content" extra with RESULT_OK. Cancel finishes without setting a result, so the caller gets
 * RESULT_CANCELED. Text containing emoji is rejected with a toast, and the dialog stays open for
 * editing.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvefen.base.lib.utils.StringUtils;
import com.solvefen.base.lib.utils.T;
import com.solvefen.sealsignbao.R;

public class InputRequestBackDialog extends Activity {

    @BindView(R.id.edit_idcard)
    EditText edit_idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_back);
        // Binding must follow setContentView so that edit_idcard and the click targets resolve.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                if(edit_idcard.getText().toString()!=null){
                    // Returning here keeps the activity open, so the user can remove the emoji and
                    // confirm again.
                    if(StringUtils.hasEmoji(edit_idcard.getText().toString())){
                        T.show(InputRequestBackDialog.this,"禁止使用表情");
                        return;
                    }
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before finishing so it does not linger over the caller.
                imm.hideSoftInputFromWindow(edit_idcard.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                Intent intent = new Intent();
                intent.putExtra("content", edit_idcard.getText().toString());
                // Empty text is still returned as a success.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }

    }
}
