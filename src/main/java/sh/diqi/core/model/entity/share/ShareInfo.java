/*
 * Holds image, title, content and url for sharing, read from a response map. parse returns null
 * for a null map. It passes "" as the third argument for image, title and content, but uses the
 * two-argument overload for url, so url can come back differently when its key is absent. Image
 * and title can be replaced later through setters.
 */
package sh.diqi.core.model.entity.share;

import java.util.Map;

import sh.diqi.core.util.ParseUtil;

public class ShareInfo
{
	public static ShareInfo parse(Map data)
	{
		ShareInfo shareInfo = null;

		if (data != null)
		{
			shareInfo = new ShareInfo();
			shareInfo.image = ParseUtil.parseString(data, "image", "");
			shareInfo.title = ParseUtil.parseString(data, "title", "");
			shareInfo.content = ParseUtil.parseString(data, "content", "");
			shareInfo.url = ParseUtil.parseString(data, "url");
		}

		return shareInfo;
	}

	public String getImage()
	{
		return image;
	}

	public String getTitle()
	{
		return title;
	}

	public String getContent()
	{
		return content;
	}

	public String getUrl()
	{
		return url;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	private String image;
	private String title;
	private String content;
	private String url;
}
