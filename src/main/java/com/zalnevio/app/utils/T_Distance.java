package com.zalnevio.app.utils;

import java.util.Locale;

/** Distance text of a number of metres. */
public class T_Distance {

	/** "850m" below a kilometre, else "1.2km"; "" when not a number. */
	public static String getDistance(String metres) {
		double m;
		try {
			m = Double.parseDouble(metres.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return "";
		}
		if (m < 1000)
			return Math.round(m) + "m";
		return String.format(Locale.US, "%.1fkm", m / 1000);
	}
}
