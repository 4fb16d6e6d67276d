/*
 * Models an event definition carried as JSON: the JSON constructor fills the fields, toJson and
 * toBriefJson write them back in full or short form, and copy duplicates the core fields with
 * fresh attribute and filter copies. isSameEvent and matches test this definition's attributes
 * against another definition's filter, the second allowing '*' wildcards and empty filter values.
 * Both require the other definition's platform to be Android in any letter case.
 */
package com.growingio.android.sdk.model;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.GConfig;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDefinition
{
  public String id;
  public String platform;
  public String eventType;
  public String name;
  public String source;
  public PropertyFilter filter;
  public PropertyFilter attributes;
  public boolean archived;
  String comment;
  ScreenshotConfig screenshot;

  public EventDefinition()
  {
  }

  /**
   * Keys are read in order and a missing required key throws, which is caught, so fields set
   * before it keep their values and the rest stay at defaults; source and status are optional and
   * read as empty strings when absent.
   */
  public EventDefinition(JSONObject paramJSONObject)
  {
    try
    {
      this.id = paramJSONObject.getString("id");
      this.name = paramJSONObject.getString("name");
      this.eventType = paramJSONObject.getString("eventType");
      this.platform = paramJSONObject.getString("platform");
      this.source = paramJSONObject.optString("source");
      this.attributes = PropertyFilter.fromJson(paramJSONObject.getJSONObject("attrs"));
      this.filter = PropertyFilter.fromJson(paramJSONObject.getJSONObject("filter"));
      this.screenshot = ScreenshotConfig.fromJson(paramJSONObject.getJSONObject("screenshot"));
      this.archived = TextUtils.equals(paramJSONObject.optString("status"), "archived");
      return;
    }
    catch (JSONException localJSONException)
    {
    }
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public void setFilterName(String paramString)
  {
    // Writes into the existing filter, so filter must already be set, for example by the JSON
    // constructor or copy.
    this.filter.name = paramString;
  }

  public void setFilterPlatform(String paramString)
  {
    this.filter.platform = paramString;
  }

  public void setScreenshot(ScreenshotConfig paramScreenshotConfig)
  {
    this.screenshot = paramScreenshotConfig;
  }

  /**
   * Attributes and filter get their own copies so edits to the copy's filter do not reach this
   * instance; source, screenshot and archived are not carried over.
   */
  public EventDefinition copy()
  {
    EventDefinition localEventDefinition = new EventDefinition();
    localEventDefinition.id = this.id;
    localEventDefinition.platform = this.platform;
    localEventDefinition.eventType = this.eventType;
    localEventDefinition.name = this.name;
    localEventDefinition.comment = this.comment;
    localEventDefinition.attributes = this.attributes.copy();
    localEventDefinition.filter = this.filter.copy();
    return localEventDefinition;
  }

  @Override
  public String toString()
  {
    return toJson().toString();
  }

  public JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("id", this.id);
      localJSONObject.put("name", this.name);
      localJSONObject.put("eventType", this.eventType);
      localJSONObject.put("platform", this.platform);
      localJSONObject.put("attrs", this.attributes.toJson());
      localJSONObject.put("filter", this.filter.toJson());
      // org.json drops a key whose value is null, so a null comment leaves no comment key.
      localJSONObject.put("comment", this.comment);
      localJSONObject.put("appVersion", GConfig.sAppVersion);
      localJSONObject.put("sdkVersion", "0.9.7_3478165");
      if (!TextUtils.isEmpty(this.source)) {
        localJSONObject.put("source", this.source);
      }
      // A missing screenshot is written as an empty object, so the screenshot key is always
      // present.
      Object localObject = new JSONObject();

      if (this.screenshot != null)
      {
        localObject = this.screenshot.toJson();
      }
      localJSONObject.put("screenshot", localObject);
    }
    catch (JSONException localJSONException)
    {
    }
    return localJSONObject;
  }

  public String toJsonString()
  {
    return toBriefJson().toString();
  }

  /**
   * Omits the version, source and screenshot keys, and writes attrs and filter only when they are
   * set.
   */
  public JSONObject toBriefJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("id", this.id);
      localJSONObject.put("name", this.name);
      localJSONObject.put("eventType", this.eventType);
      localJSONObject.put("platform", this.platform);

      if (this.attributes != null) {
        localJSONObject.put("attrs", this.attributes.toJson());
      }
      if (this.filter != null) {
        localJSONObject.put("filter", this.filter.toJson());
      }
      localJSONObject.put("comment", this.comment);
    }
    catch (JSONException localJSONException)
    {
    }
    return localJSONObject;
  }

  public boolean isSameEvent(EventDefinition paramEventDefinition)
  {
    // Exact match: path, domain and xpath of this definition's attributes must equal those of the
    // other's filter, with two nulls counting as equal.
    return (TextUtils.equals(paramEventDefinition.eventType, this.eventType)) && ("Android".equalsIgnoreCase(paramEventDefinition.platform)) && (TextUtils.equals(paramEventDefinition.filter.path, this.attributes.path)) && (TextUtils.equals(paramEventDefinition.filter.domain, this.attributes.domain)) && (TextUtils.equals(paramEventDefinition.filter.xpath, this.attributes.xpath));
  }

  public boolean matches(EventDefinition paramEventDefinition)
  {
    return ("Android".equalsIgnoreCase(paramEventDefinition.platform)) && (this.eventType.equals(paramEventDefinition.eventType)) && (matchesPattern(this.attributes.path, paramEventDefinition.filter.path)) && (matchesPattern(this.attributes.domain, paramEventDefinition.filter.domain)) && (matchesPattern(this.attributes.xpath, paramEventDefinition.filter.xpath));
  }

  // An empty pattern matches anything; '*' in the pattern acts as a wildcard.
  private static boolean matchesPattern(String value, String pattern)
  {
    // A null value matches only a null or empty pattern, since the wildcard branch needs a
    // non-null value; a non-empty pattern without '*' must be equal.
    return (TextUtils.equals(value, pattern)) || (TextUtils.isEmpty(pattern)) || ((pattern.contains("*")) && (value != null) && (Pattern.matches(wildcardToRegex(pattern), value)));
  }

  private static String wildcardToRegex(String pattern)
  {
    StringBuilder regex = new StringBuilder();
    // Limit -1 keeps trailing empty pieces so "a*" still gets its trailing ".*"; quoting each
    // piece makes "." literal, so "a.*b" becomes \Qa.\E.*\Qb\E.
    String[] literals = pattern.split("\\*", -1);
    for (int i = 0; i < literals.length; i++)
    {
      if (i > 0) {
        regex.append(".*");
      }
      regex.append(Pattern.quote(literals[i]));
    }
    return regex.toString();
  }
}
