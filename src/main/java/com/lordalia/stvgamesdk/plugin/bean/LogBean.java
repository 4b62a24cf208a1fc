/*
 * Accumulates log text for one url, keeping both the raw appended text in a StringBuffer and a
 * per-line list; content and the buffer are transient, so only url and the line list survive
 * serialization.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LogBean implements Serializable {

	private String url;
	private transient String content;
	private transient StringBuffer sb;
	private List<String> logLists = new ArrayList<>();

	public LogBean() {

	}

	public LogBean(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public StringBuffer getSb() {
		return sb;
	}

	public void appendLog(String log) {
		// getSb() is used unchecked, so setSb must supply a buffer before the first append.
		// Appending "a\nb\n" adds "a" and "b" to the list, because split drops trailing empty
		// strings.
		getSb().append(log);
		String[] lines = log.split("\n");
		List<String> logs = Arrays.asList(lines);
		logLists.addAll(logs);
	}

	public void setSb(StringBuffer sb) {
		this.sb = sb;
	}

	@Override
	public String toString() {
		return "LogBean{" +
				"url='" + url + '\'' +
				", content='" + content + '\'' +
				'}';
	}
}
