/*
 * Holds the link and text for a share activity, read from a response map. parse returns null for a
 * null map; otherwise it copies four strings, taking webTitle from the "web_title" key. Title and
 * content can be overwritten afterwards through setters, while url and webTitle stay as parsed.
 */
package sh.diqi.core.model.entity.share;

import java.io.Serializable;
import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class ShareActivity implements Serializable
{
	public static ShareActivity parse(Map data)
	{
		ShareActivity shareActivity = null;

		if (data != null)
		{
			shareActivity = new ShareActivity();
			shareActivity.url = ParseUtil.parseString(data, "url");
			shareActivity.title = ParseUtil.parseString(data, "title");
			shareActivity.content = ParseUtil.parseString(data, "content");
			shareActivity.webTitle = ParseUtil.parseString(data, "web_title");
		}

		return shareActivity;
	}

	public String getActivityUrl()
	{
		return url;
	}

	public String getActivityTitle()
	{
		return title;
	}

	public String getActivityContent()
	{
		return content;
	}

	public void setActivityContent(String des)
	{
		content = des;
	}

	public void setActivityTitle(String title)
	{
		this.title = title;
	}

	public String getActivityWebTitle()
	{
		return webTitle;
	}

	/**
	 * These fields are package-private and are filled directly by parse. Each is whatever
	 * ParseUtil.parseString returned for its key.
	 */
	String url, title, content, webTitle;

}
