package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Opens the material date picker over an activity. The listener gets the month zero-based, as
 * Calendar does; callers store the result as "d/M/yyyy".
 */
public class DatePickerHelper {
    private static final String TAG = "DatePickerDialog";

    private final FragmentActivity activity;

    public DatePickerHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Opens the picker on today. */
    public void showDatePickerNow(DatePickerDialog.OnDateSetListener listener) {
        show(Calendar.getInstance(), listener);
    }

    /** Opens the picker on date ("d/M/yyyy"), or on today when it cannot be parsed. */
    public void showDatePicker(String date, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(DateDifferenceUtils.parseDate(date));
        } catch (ParseException e) {
            // Keep today.
        }
        show(calendar, listener);
    }

    private void show(Calendar calendar, DatePickerDialog.OnDateSetListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DatePickerDialog dialog = DatePickerDialog.newInstance(listener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }
}
