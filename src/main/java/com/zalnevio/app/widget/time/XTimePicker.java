package com.zalnevio.app.widget.time;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.garteno.waimaimerchant.R;
import com.zalnevio.app.bean.BusinessTime;

import java.util.List;
import java.util.Locale;

/** Bottom popup picking a start and an end time (24h); confirm gives "HH:mm", "HH:mm", "HH:mm-HH:mm". */
public class XTimePicker extends PopupWindow implements View.OnClickListener {

	public interface XTimePickerListener {
		void xTimePicker(String sTime, String eTime, String timeStr);
	}

	private XTimePickerListener listener;
	private TimePicker sPicker, ePicker;

	/** times: the spans already set; the caller checks them, this only picks a new one. */
	public XTimePicker(Activity activity, XTimePickerListener listener, List<BusinessTime> times) {
		// A focusable popup takes key input for the pickers and closes on Back.
		super(View.inflate(activity, R.layout.view_timepicker, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.listener = listener;
		// This is a transparent background. A PopupWindow needs a background to close on an
		// outside touch or Back on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.AnimBottom);
		View v = getContentView();
		sPicker = (TimePicker) v.findViewById(R.id.stimePicker);
		ePicker = (TimePicker) v.findViewById(R.id.etimePicker);
		sPicker.setIs24HourView(true);
		ePicker.setIs24HourView(true);
		v.findViewById(R.id.btn_queding).setOnClickListener(this);
		v.findViewById(R.id.btn_quxiao).setOnClickListener(this);
	}

	private static String format(TimePicker p) {
		p.clearFocus(); // commits a value typed into the spinners
		// Locale.US keeps ASCII digits with zero padding. 9:05 gives "09:05".
		return String.format(Locale.US, "%02d:%02d", p.getCurrentHour(), p.getCurrentMinute());
	}

	@Override
	public void onClick(View v) {
		// Either button closes the popup. The end time is not compared with the start, so a span
		// such as "22:00-06:00" is passed on as picked.
		dismiss();
		if (v.getId() == R.id.btn_queding && listener != null) {
			String s = format(sPicker), e = format(ePicker);
			listener.xTimePicker(s, e, s + "-" + e);
		}
	}
}
