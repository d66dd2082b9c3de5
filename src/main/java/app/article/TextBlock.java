/*
 * Represents a piece of article text with its page rectangles, a kind, and styling markups. It is
 * built from a plain string, by the SAX Reader from an element's "text" and "rect" children, or
 * from JSON, where the role and the markups decide the kind.
 */
package app.article;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TextBlock
{
	public enum Formatting
	{
		UNDEFINED (0),
		BOLD      (1),
		ITALIC    (2),
		LINK      (3),
		QUOTE     (4),
		UPPERCASE (5),
		LOWERCASE (6),
		HTML      (7);
		
		public final int value;
		
		private Formatting(int value)
		{
			this.value = value;
		}
		
		/**
		 * Maps a numeric code to its constant; an unknown code gives UNDEFINED rather than an
		 * exception.
		 */
		public static Formatting valueOf(int value)
		{
			Formatting[] values = values();
			
			for (Formatting format : values)
			{
				if (format.value == value)
				{
					return format;
				}
			}
			
			return UNDEFINED;
		}
	}    
    
	public static class Markup
	{
		/**
		 * A missing start, end or formatting reads as 0; href and html stay null when there is no
		 * attributes object.
		 */
		public Markup(JsonElement json)
		{
			start = JsonUtils.getInt(json, "start", 0);
			end = JsonUtils.getInt(json, "end", 0);
			
			int formattingValue = JsonUtils.getInt(json, "formatting", 0);
			formatting = Formatting.valueOf(formattingValue);
			
			JsonObject attributes = JsonUtils.getObject(json, "attributes");
			
			if (attributes != null)
			{
				href = JsonUtils.optString(attributes, "href");
				html = JsonUtils.optString(attributes, "html");
				
				JsonUtils.optInt(attributes, "width");
				JsonUtils.optInt(attributes, "height");
				
			}
			else
			{
				href = null;
				html = null;
			}
		}
		
		public final int start;
		public final int end;
		public final String href;
		public final String html;
		public final Formatting formatting;
	}
	
	/**
	 * Registers listeners on the element so each occurrence starts a new block whose text and
	 * rects the children fill; read getResult after parsing.
	 */
	public static class Reader
	{
		public TextBlock block;

		public Reader(Element element)
		{
			element.setStartElementListener(new ArticleStartListener(this));
			int i = 0;
			element.getChild("text").setEndTextElementListener(new ArticleTextListener(this, i));
			element.getChild("rect").setEndTextElementListener(new ArticleTextListener(this, 1));
		}

		public TextBlock getResult()
		{
			// No block, or a block with neither text nor regions, gives null.
			if ((this.block == null) || (this.block.isEmpty())) {
				return null;
			}
			return this.block;
		}
	}

	public String text;
	public final List<RectParser> regions = new ArrayList<RectParser>();
	/**
	 * 0 plain; in the JSON constructor 1 means annotation or quote, 2 a title or paratitle, 3 an
	 * HTML markup.
	 */
	public int kind = 0;
	public List<Markup> markups = new ArrayList<Markup>();
	
	public boolean isEmpty()
	{
		return TextUtils.isEmpty(text) && regions.size() == 0;
	}
	
	public TextBlock(String text)
	{
		this.text=text;
	}
	
	public TextBlock()
	{
	}
	
	/**
	 * A primitive becomes the text. An object takes "Text" or "text", defaulting to "", and its
	 * markups are read only when "Role" or "type" is present, from either "markups" or "Markups".
	 */
	public TextBlock(JsonElement json)
	{	
		if (json.isJsonPrimitive())
		{
			text = json.getAsString();
		}
		else if (json.isJsonObject())
		{
			JsonObject obj = json.getAsJsonObject();
			
			text = JsonUtils.getFirstString(obj, "", "Text", "text");
			String role = JsonUtils.getFirstString(obj, null, "Role", "type");
			
			if (role != null)
			{
				if (role.equals("annotation"))
				{
					kind = 1;
				}
				else if (role.equals("title") || role.equals("paratitle"))
				{
					kind = 2;
				}
				
				JsonArray markupsJson = null;
				
				for (String key : new String[] {"markups", "Markups"})
				{
					markupsJson = JsonUtils.getArray(obj, key);
					
					if (markupsJson != null)
					{
						break;
					}
				}
				
				if (markupsJson != null)
				{
					for (JsonElement markupJson : markupsJson)
					{
						if (!markupJson.isJsonObject()) continue;
						
						Markup markup = new Markup(markupJson);
						
						// A bold markup with start 5 and end 5 is dropped; QUOTE, HTML and
						// UNDEFINED markups are kept whatever their range.
						boolean styled = (markup.formatting == Formatting.BOLD) ||
										(markup.formatting == Formatting.ITALIC) ||
										(markup.formatting == Formatting.LINK) ||
										(markup.formatting == Formatting.UPPERCASE) ||
										(markup.formatting == Formatting.LOWERCASE);
						
						// text styles need a non-empty range
						boolean valid = !styled || markup.end > markup.start;
						
						if (valid)
						{
							markups.add(markup);
							
							// Markups override the role's kind, so a title block with a quote
							// markup ends as kind 1, and the last matching markup wins.
							if (markup.formatting == Formatting.QUOTE)
							{
								kind = 1;
							}
							else if (markup.formatting == Formatting.HTML)
							{
								kind = 3;
							}
						}
					}
				}
			}
		}
	}
		
	@Override
	public String toString()
	{
		return text;
	}
}
