/*
 * Opens the platform DatePickerDialog for a TextView. It parses the field's current text with the
 * given pattern to preselect that date, falling back to today. When the user confirms, it writes
 * the picked date back into the same field in that pattern.
 */
package com.solvefen.sealsignbao.widgets.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期，选中后按格式写进传入的 TextView / EditText
 */
public class DateDialog {

    /** 默认格式 yyyy-MM-dd */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    /**
     * Uses DEFAULT_PATTERN both to read the field and to write the result back.
     */
    public static void TimeDialog(Context context, TextView textView, String title) {
        TimeDialog2(context, textView, title, DEFAULT_PATTERN);
    }

    public static void TimeDialog2(Context context, final TextView textView, String title, String pattern) {
        // The same formatter parses the existing text and formats the result, so the field keeps
        // one pattern.
        final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        final Calendar calendar = Calendar.getInstance();
        // start from the date already in the field, if it has one
        String current = textView.getText().toString().trim();
        if (!TextUtils.isEmpty(current)) {
            try {
                // SimpleDateFormat is lenient by default, so out-of-range values such as month 13
                // roll over into the next year instead of failing.
                calendar.setTime(format.parse(current));
            } catch (ParseException e) {
                // not a date in this pattern: start from today
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The month is zero-based, matching Calendar.MONTH, so it is passed on unchanged.
                // The time of day from the parsed or current value is kept, and the pattern
                // decides whether it is shown.
                calendar.set(year, month, dayOfMonth);
                textView.setText(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        dialog.show();
    }
}
