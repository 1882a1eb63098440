package com.alrarix.Shell.ShellUtil;

/**
 * One house ad of the Shell server's list: its type ("0" draws the picture at url, any other type
 * the downloaded file fileName), its url and its picture's file name.
 */
public class AdItem {
	private final String type;
	private final String url;
	private final String fileName;

	/**
	 * Package-private, so items come from this package; ShellManager.refresh builds them from the
	 * server list.
	 */
	AdItem(String type, String url, String fileName) {
		this.type = type;
		this.url = url;
		this.fileName = fileName;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}
}
