// Stand-in for the in-house date dialog of the unserved datepicker library, around Android's
// DatePicker. The sure button keeps the picked date for getDate(), closes the dialog and then
// runs the caller's listener; the cancel button closes it.
package net.simonvt.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.lorlania.sibalu.R;

public class DatePickDialog extends Dialog {
	private static String date;
	private final DatePicker picker;

	public DatePickDialog(Context context) {
		super(context);
		setTitle(R.string.date_picker_dialog_title);
		setContentView(R.layout.time_layout);
		picker = (DatePicker) findViewById(R.id.datePicker);
		findViewById(R.id.btn_datetime_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void sureOnClick(final View.OnClickListener listener) {
		findViewById(R.id.btn_datetime_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				date = String.format("%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1,
						picker.getDayOfMonth());
				dismiss();
				listener.onClick(v);
			}
		});
	}

	// The date, as yyyy-MM-dd, last confirmed in any such dialog.
	public static String getDate() {
		return date;
	}
}
