package com.zalnevio.app.bean;

/** Reply of an image upload: the URL the image is served at. */
public class UploadImgResponse {
	/**
	 * Null when the reply lacks the key.
	 */
	private String filepath;

	public String getFilepath() { return filepath; }
	public void setFilepath(String filepath) { this.filepath = filepath; }
}
