/*
 * A bottom-sheet dialog fragment that offers two actions plus cancel. Each action calls the
 * matching method of a caller-supplied OnChoosePhoneResult and then closes the dialog. The
 * callback must be set through show(manager, callback) before the framework runs onCreate and
 * setupDialog. If the fragment is recreated without it, onCreate closes the fragment instead of
 * showing it.
 */
package com.solvefen.sealsignbao.onlyrunone.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.solvefen.sealsignbao.R;
import com.solvefen.sealsignbao.widgets.dialog.MyBottomSheetDialog;

/**
 * 单独的选取对话框
 */

public class BottomChooseOnlyDialog extends BottomSheetDialogFragment {

    private OnChoosePhoneResult result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (result == null) { // 旋转等重建后回调已丢失：不再显示，关掉
            // Switching off showsDialog first keeps the fragment from building a dialog whose
            // buttons would call the null result.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returns the project's bottom-sheet dialog with the R.style.dialog theme; setupDialog
        // then fills this instance.
        return new MyBottomSheetDialog(getActivity(), R.style.dialog);
    }

    public static BottomChooseOnlyDialog newInstance(){
        return new BottomChooseOnlyDialog();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_only_choice_camara, null, false);
        view.findViewById(R.id.editheadpicture_take_finger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the dismiss, so the caller reacts while the sheet is
                // still attached.
                result.onHandlerInput();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.editheadpicture_from_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.onHandlerOpenCamera();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.editheadpicture_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
    }



    /**
     * Stores the callback before showing, because onCreate closes the fragment when it is null and
     * the click handlers read it.
     */
    public void show(FragmentManager manager, OnChoosePhoneResult resu) {
        result = resu;
        show(manager,"tag");
    }


    public interface OnChoosePhoneResult {
        void onHandlerOpenCamera();
        void onHandlerInput();
    }
}
