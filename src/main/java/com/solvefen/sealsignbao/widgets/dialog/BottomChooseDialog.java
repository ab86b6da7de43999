/*
 * A bottom sheet offering take photo, choose from album, or cancel. Each of the first two forwards
 * the choice to an OnChoosePhoneResult and then dismisses. The callback lives only in a field set
 * by show(manager, result). An instance recreated without it closes itself in onCreate instead of
 * showing buttons that would call a null listener.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import com.solvefen.sealsignbao.R;

public class BottomChooseDialog extends BottomSheetDialogFragment {

    public static final int CAMERA_CODE = 1111;
    private OnChoosePhoneResult result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (result == null) { // 旋转等重建后回调已丢失：不再显示，关掉
            // Turning off showsDialog before dismissing stops the fragment from showing its dialog
            // when it starts.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Replaces the default bottom-sheet dialog with MyBottomSheetDialog using the dialog
        // style.
        MyBottomSheetDialog myBottomSheetDialog = new MyBottomSheetDialog(getActivity(), R.style.dialog);
        return myBottomSheetDialog;
    }

    public static BottomChooseDialog newInstance() {
        BottomChooseDialog dialog = new BottomChooseDialog();
        return dialog;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        // The fragment calls this after onCreateDialog. The inflated choice layout becomes the
        // dialog's content here.
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_choice_photo, null, false);
        view.findViewById(R.id.editheadpicture_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // result is non-null here, because an instance without it is dismissed in
                // onCreate.
                result.onHandlerOpenCamera();
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.editheadpicture_from_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result.onHandlerOpenDcimMuti();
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
     * The callback must be supplied with each show; showing by any other path leaves result null.
     */
    public void show(FragmentManager manager, OnChoosePhoneResult result) {
        this.result = result;
        this.show(manager, "tag");
    }

    public interface OnChoosePhoneResult {
        void onHandlerOpenCamera();

        void onHandlerOpenDcimMuti();
    }
}
