/*
 * Author details built from an article JSON's "author" object and its "date"; the Gson-annotated
 * fields also allow serialization, and the formatting helpers render the created date.
 */
package app.article;

import android.text.format.DateFormat;

import app.di.AppComponent2;
import dates.DateFormats;
import json.JsonUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Author
{
	/**
	 * Returns null when there is no "author" object. The icon URL is built from the service base
	 * URL with Article2.appendRegionKey, and a date that fails to parse leaves created null
	 * without an error.
	 */
	public static Author fromJson(JsonObject json)
	{
		JsonObject author = JsonUtils.getObject(json, "author");
		if (author == null)
			return null;
		
		String name = JsonUtils.getString(author, "name", null);
		String channelId = JsonUtils.getString(author, "profileId", null);
		String iconUrl = JsonUtils.getString(author, "imageId", null);
		
		Author result = new Author();
		
		result.channelId = channelId;
		result.creatorName = name;
		result.iconUrl = Article2.appendRegionKey(Article2.getServiceBaseUrl(), iconUrl);
		
		String dateStr = JsonUtils.getString(json, "date", null);
		
		if (dateStr != null)
		{
			try
			{
				result.created = DateFormats.parse(dateStr);
			}
			catch (Exception ex)
			{
			}
		}
		
		return result;
	}
	
	@Expose
	@SerializedName ("CreatorName")
	private String creatorName;
	
	@Expose
	@SerializedName ("ChannelId")
	private String channelId;
	
	@Expose
	@SerializedName ("Created")
	private Date created;
	
	@Expose
	@SerializedName ("IconUrl")
	private String iconUrl;
	
	public String getChannelId()
	{
		return channelId;
	}
	
	public Date getCreated()
	{
		return created;
	}	
	
	/**
	 * Uses the medium date format of the app context's settings; getDetails calls it only when
	 * created is set.
	 */
	public String getFormattedDate()
	{
		return DateFormat.getMediumDateFormat(AppComponent2.getInstance().appContext).format(created);
	}
	
	/**
	 * Builds a new SimpleDateFormat on each call with the given pattern and locale.
	 */
	public String formatCreated(String format, Locale locale)
	{
		SimpleDateFormat simpleFormat = new SimpleDateFormat(format, locale);
		return simpleFormat.format(created);
	}
	
	public String getCreatorName()
	{
		return creatorName;
	}
	
	public String getIconUrl()
	{
		return iconUrl;
	}
	
	/** The author's name (getCreatorName), as the article dialog reads it. */
	public String getName()
	{
		return creatorName;
	}
	
	/** The line under the author's name: the date of the article; null when it has none. */
	public String getDetails()
	{
		return created != null ? getFormattedDate() : null;
	}
	
	/** The author's picture (getIconUrl), as the article dialog reads it. */
	public String getAvatarUrl()
	{
		return iconUrl;
	}
}
