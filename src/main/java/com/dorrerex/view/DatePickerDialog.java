package com.dorrerex.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.rey.material.app.Dialog;

import java.util.Calendar;

/**
 * The date-of-birth picker: the rey material date picker, built by {@link Builder}. The builder
 * offers the dates from 100 years ago up to today and starts on today.
 */
public class DatePickerDialog extends com.rey.material.app.DatePickerDialog {

    /** Years back the earliest date of birth lies. */
    private static final int YEARS_BACK = 100;

    public DatePickerDialog(Context context) {
        super(context);
    }

    public DatePickerDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * Builds a {@link com.dorrerex.view.DatePickerDialog} for a rey DialogFragment. Callers
     * override the action callbacks and read the date from the built dialog.
     */
    public static class Builder extends com.rey.material.app.DatePickerDialog.Builder {

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public Builder(int styleId) {
            super(styleId);
            // The rey builder allows 12 years around today; a date of birth lies in the past.
            Calendar today = Calendar.getInstance();
            mMaxDay = today.get(Calendar.DAY_OF_MONTH);
            mMaxMonth = today.get(Calendar.MONTH);
            mMaxYear = today.get(Calendar.YEAR);
            mMinDay = 1;
            mMinMonth = Calendar.JANUARY;
            mMinYear = mMaxYear - YEARS_BACK;
        }

        protected Builder(Parcel in) {
            super(in);
        }

        /** Same set-up as the rey builder, on an instance of this app's dialog class. */
        @Override
        protected Dialog onBuild(Context context, int styleId) {
            DatePickerDialog dialog = new DatePickerDialog(context, styleId);
            dialog.dateRange(mMinDay, mMinMonth, mMinYear, mMaxDay, mMaxMonth, mMaxYear)
                    .date(mDay, mMonth, mYear)
                    .onDateChangedListener(this);
            return dialog;
        }
    }
}
