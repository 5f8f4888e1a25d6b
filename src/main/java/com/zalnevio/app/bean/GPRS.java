package com.zalnevio.app.bean;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A cloud (GPRS) printer: its name, machine code and key (msign). */
public class GPRS {
	public static final String partner = "YOUR_PARTNER_ID";
	public static final String API_KEY = "YOUR_API_KEY";
	/**
	 * AppData stores this object as JSON. Renaming a field loses its stored value on the next
	 * read.
	 */
	private String printname;
	private String machine_code;
	private String msign;

	public String getPrintname() { return printname; }
	public void setPrintname(String printname) { this.printname = printname; }

	public String getMachine_code() { return machine_code; }
	public void setMachine_code(String machine_code) { this.machine_code = machine_code; }

	public String getMsign() { return msign; }
	public void setMsign(String msign) { this.msign = msign; }

	/** Sign of a print request: upper-case hex MD5 of the key, the fields and msign. */
	public static String getPrintSign(String machine_code, String msign, String time) {
		// Pieces are joined with no separators, in this fixed order. Changing any piece or the
		// order changes the sign.
		String s = API_KEY + "machine_code" + machine_code + "partner" + partner + "time" + time + msign;
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Every Java platform must provide MD5 and UTF-8, so this is not expected to be
			// reached.
			throw new IllegalStateException(e);
		}
	}
}
