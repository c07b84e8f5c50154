package com.bridazo.nutslock.protocol;

/**
 * One file part of a multipart upload: the form field it goes under, its file name, content type
 * and bytes.
 */
public class FormFile {
	private String formName;
	private String fileName;
	private String contentType;
	private byte[] data;

	public FormFile(String formName, String fileName, String contentType, byte[] data) {
		this.formName = formName;
		this.fileName = fileName;
		this.contentType = contentType;
		this.data = data;
	}

	public String getFormName() {
		return formName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}
}
