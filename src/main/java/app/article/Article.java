/*
 * Holds one article's layout geometry, text and metadata, and links articles that continue one
 * another through prev/next locators. getChain resolves those locators into an ordered list, and
 * the headline, lead, caption, image, text and title lookups walk that list. The headline, lead
 * and caption lookups cache the first non-empty hit in a field; getSummary caches whatever it
 * builds. loadPages fills lines once per instance from the issue zip, under a lock, and can insert
 * soft hyphens from a companion ".h" entry. Bounds come from unioning the article's and headline's
 * rectangles.
 */
package app.article;

import android.graphics.Rect;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import opinion.Opinion;
import app.di.AppComponent2;
import logging.Logger;
import app.content.Attachment;
import pagesets.IdEntry;
import util.FileUtil;
import app.article.RelatedLink;
import app.profile.AuthorInfo;
import app.analytics4.AnalyticProfile;
import app.model.Comment;
import app.video.VideoItem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Article implements Cloneable
{
	public String entryName;
	
	public String scale;
	public float scaleFactor;	
	
	public Set<String> tags;
	
	public String scaledEntryName;
	public String title;
	public String plainTitle;	
	
	public List<FeedSection> pageSections;
	
	public TextBlock headline;
  	public TextBlock subheadline;
	
	public HomeFeedSection section;
	@Deprecated
	public String sectionUrl;
	
	public TextBlock lead;
	public TextBlock caption;
	public TextBlock dateline;
	
	public int priority;
	
	public TextBlock fallbackLead;
	/**
	 * Filled by findLead with the first non-empty lead found along the chain; never cleared in
	 * this class.
	 */
	public TextBlock cachedLead;
	
	/**
	 * Own images; findLargestImage considers these together with the figures of every article in
	 * the chain.
	 */
	public List<Article2> images = new ArrayList<Article2>();
	public List<Article2> figures = new ArrayList<Article2>();
	public Article2 coverImage;
	
	/**
	 * Filled by getSummary on first call and reused afterwards, even when it is an empty string.
	 */
	public String cachedSummary;
	public ReaderPage preview;
	public ReaderPage sourceInfo;

	/**
	 * Null means not loaded yet; volatile so the unlocked check in loadPages sees a list another
	 * thread finished building.
	 */
	public volatile List<TextBlock> lines;
	/**
	 * Set by loadPages: the same list as lines when the zip has no ".h" entry, otherwise lines
	 * rebuilt with soft hyphens; collectText reads it only when asked for hyphenated text.
	 */
	public List<TextBlock> hyphenatedLines;	
	
	/**
	 * 2 is the value isStandard tests for.
	 */
	public int type = 2;	
	
	public Author author;
	
	/**
	 * Rectangles of the article on the page, merged by getBounds.
	 */
	public final List<RectParser> regions = new ArrayList<RectParser>();
	
	public int columns;
	
	public int sectionIndex;
	public int width;
	public int height;	
	
	public Issue issue;
	
	public List<Article> relatedArticles;

	// Read from the article JSON (ArticleParser) and the issue layout XML (SectionXmlHandler).
	public String id;
	public String articleId;
	public String uid;
	public String textFile;
	public String language;
	public String originalLanguage;
	public boolean truncated;
	public int accessType;
	public TextBlock byline;
	public TextBlock annotation;
	public TextBlock copyright;
	public TextBlock subsection;
	public List<TextBlock> blocks;
	public ReaderPage page;
	public ReaderPage continuedFrom;
	public ArticleLocator toCrossLink;
	public ArticleLocator fromCrossLink;
	public ArticleSlot toCrossLinkPage;
	public List<Video> videos;
	public List<VideoItem> videoItems;
	public List<RelatedArticle> related;
	public List<RelatedLink> links;
	public Author source;
	public List<Comment> comments;
	public List<AnalyticProfile> analyticProfiles;
	public Set<String> bookmarkLabels;
	public String bookmarkId;
	public double rate;
	public int likeVotes;
	public int hateVotes;
	public int currentUserVote;
	
	public JsonElement rawJson;
	
	/**
	 * Returns this article's caption when its text is non-empty, else scans the chain from its
	 * earliest article and caches the first non-empty caption. While nothing is found the cache
	 * stays null, so each call scans again.
	 */
	public TextBlock findCaption()
	{
		if (caption != null && !TextUtils.isEmpty(caption.text))
		{
			return caption;
		}
		
		if (cachedCaption == null)
		{
			List<Article> chain = getChain(true, true);
			
			for (Article a : chain)
			{
				if (a.caption != null && !TextUtils.isEmpty(a.caption.text))
				{							
					cachedCaption = a.caption;
					break;
				}
			}
		}
		
		return cachedCaption;
	}
	public TextBlock cachedCaption;
	
	/**
	 * Unhyphenated text of the whole chain, previous and following articles included.
	 */
	public List<String> getAllText() throws IOException
	{
		return collectText(true, true, false);
	}
	
	/**
	 * Only articles whose lines are already loaded contribute; this does not call loadPages and
	 * does not fall back to blocks as collectText does.
	 */
	public List<TextBlock> getAllPages() throws IOException
	{
		List<TextBlock> result = new ArrayList<TextBlock>();
		
		List<Article> chain = getChain(true, true);
		
		for (Article a : chain)
		{
			if (a.lines != null)
			{
				result.addAll(a.lines);
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null for a null or empty list; otherwise the first rectangle is grown to enclose
	 * each later one, e.g. (0,0,10,10) and (5,5,20,20) give (0,0,20,20).
	 */
	public static Rect unionRegions(List<RectParser> regions)
	{
		Rect result = null;
		
		if (regions == null || regions.isEmpty())
		{
			return null;
		}
		
		for (RectParser region : regions)
		{
			if (result == null)
			{
				result = region.toRect();
			}
			else
			{
				result.union(region.toRect());
			}
		}
		
		return result;
	}	
	
	/**
	 * With useHeadline, the headline's regions are merged in; when the article has no regions of
	 * its own, the headline bounds alone are returned, which may also be null.
	 */
	public Rect getBounds(boolean useHeadline)
	{
		Rect result = unionRegions(regions);
		
		if (useHeadline)
		{
			if (headline != null)
			{
				Rect headlineBounds = unionRegions(headline.regions);			
				
				if (result == null)
				{
					return headlineBounds;
				}
				else if (headlineBounds != null)
				{
					result.union(headlineBounds);
				}
			}
		}
		
		return result;
	}	
	
	/**
	 * Locators to the continuing articles; getChain resolves them with findArticle.
	 */
	public ArticleLocator next;
	public ArticleLocator prev;	
	
	public List<ExtraItem> extrasList = new ArrayList<ExtraItem>();
	
	public List<Extra> extras;
	
	public boolean hidden;		
	
	public Set<String> selectedIds = new HashSet<String>();
	
	/**
	 * Replaces the whole set with the "id" string of each element; duplicate ids collapse into one
	 * entry.
	 */
	public void setIdsFromJson(JsonArray ids)
	{
		selectedIds.clear();
		
		Iterator<JsonElement> i = ids.iterator();
		
		while (i.hasNext())
		{
			JsonElement element = i.next();
			selectedIds.add(element.getAsJsonObject().get("id").getAsString());
		}
	}	
	
	public void setIdsFrom(List<IdEntry> ids)
	{
		selectedIds.clear();
		
		Iterator<IdEntry> i = ids.iterator();
		
		while (i.hasNext())
		{
			IdEntry element = i.next();
			selectedIds.add(element.id);
		}
	}
	
	public ArrayList<Attachment> attachments;
	
	public String legacyId;
	
	/**
	 * Object.clone gives a shallow copy, so lists, blocks and linked objects are shared with the
	 * original; a CloneNotSupportedException is printed and null returned instead of thrown.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		Article copy;
		
		try
		{
			copy = (Article) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			ex.printStackTrace();
			copy = null;
		}
		
		return copy;
	}
	
	/**
	 * Same shallow copy as clone, without the checked exception in the signature.
	 */
	public Article copy()
	{
		try
		{
			return (Article) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Candidates are this article's images plus the rect-bearing figures of the chain. Each needs
	 * a rect with non-zero sides and a long-to-short ratio of at most 7, and the widest one wins,
	 * ties keeping the earlier. For example 700x90 (ratio about 7.8) is skipped while 600x400
	 * (ratio 1.5) can win with width 600. Returns null when nothing qualifies.
	 */
	public Article2 findLargestImage()
	{
		List<Article2> images = new LinkedList<Article2>();
		
		if (this.images != null)
		{
			images.addAll(this.images);
		}
		
		images.addAll(collectImages());
		
		Iterator<Article2> i = images.iterator();
		
		Article2 result = null;
		
		int number = 0;
		
		while (i.hasNext())
		{
			Article2 block = i.next();
			
			if (block.rect != null)
			{
				float ratio = 0;
				
				if (block.rect != null)
				{
					int larger = Math.max(block.rect.height, block.rect.width);
					int smaller = Math.min(block.rect.height, block.rect.width);
					
					if (larger == 0 || smaller == 0)
					{
						ratio = 0;
					}
					else
					{
						ratio = (larger * 1f) / smaller; 
					}
				}
				
				if (ratio != 0 && ratio <= 7)
				{

					if (block.rect.width > number)
					{
						result = block;
						number = block.rect.width;
					}
				}
			}
		}
		
		return result;
	}
	
	
	public List<NoteItem> notesList = new ArrayList<NoteItem>();
	
	public List<RelatedLink> notes;	
	
	public boolean enabled = true;
	public boolean primary;	
	
	public double rank;	
	
	public ArticleSlot layout;	
	
	public String subtitle = "";
	public List<String> keywords;
	/** The search phrase the article was found with (highlighted in its card); null outside a search. */
	public String slugSeparator;
	/**
	 * Cache for findHeadline's deep search, filled with the first non-empty headline along the
	 * chain.
	 */
	public TextBlock firstText;
	
	/**
	 * Double-checked locking: once lines is non-null every later call returns at once, so the zip
	 * is read at most once per instance. Blank lines are dropped, and the outer finally assigns
	 * lines on every path, including the early return below and a read failure.
	 */
	public void loadPages(ZipFile zipFile)
	{
		if (lines != null)
		{
			return;
		}
		
		synchronized (this)
		{
			if (lines != null)
			{
				return;
			}
			
			List<TextBlock> result = new ArrayList<TextBlock>();
			// Set once reading ends, so an empty entry name or a failed read still marks the article
			// as loaded.
			
			if (entryName == null || entryName.length() == 0)
			{
				lines = result;
				return;
			}
			
			String text = null;
			
			try 
			{
				ZipEntry zipEntry = zipFile.getEntry(entryName);
				InputStream stream = zipFile.getInputStream(zipEntry);
				
				// Decodes the entry with the platform's default charset.
				InputStreamReader reader = new InputStreamReader(stream);
				BufferedReader bufferedReader = new BufferedReader(reader);
				
				try
				{
				    while (true)
				    {
				        String line = bufferedReader.readLine();
				        
				        if (line == null)
				        {
				        	break;
				        }	   
				        
				        if (!TextUtils.isEmpty(line.trim()))
				        {
				        	result.add(new TextBlock(line));
				        }
				    }
				}
				finally
				{
					FileUtil.closeQuietly(bufferedReader);
					FileUtil.closeQuietly(reader);
					FileUtil.closeQuietly(stream);
				}
			    
			    // hyphenation: the ".h" entry holds soft hyphen offsets as little-endian shorts
			    {
			    	// Returning when the entry is missing still runs the outer finally, so lines
			    	// is set and hyphenatedLines is the same list.
			    	ZipEntry hEntry = zipFile.getEntry(entryName + ".h");
			    	
			    	if (hEntry == null) //fail silently
			    	{
			    		hyphenatedLines = result;
			    		return;
			    	}
			    	
			    	// The kept lines are joined with CRLF, and the hyphen offsets are applied to
			    	// this joined string before it is split back into lines.
			    	StringBuilder plainText = new StringBuilder();
			    	
			    	for (TextBlock line : result)
			    	{
			    		plainText.append(line.toString());
			    		plainText.append("\r\n");
			    	}
			    	
			    	text = plainText.toString();
			    	
			    	DataInputStream hStream = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(hEntry)));
			    	
			    	try
			    	{		    	
				    	// Two bytes per offset, so an odd trailing byte is never read; an unknown
				    	// size of -1 gives 0 by integer division, leaving the text without
				    	// hyphens.
				    	long count = hEntry.getSize() / 2;
				    	
				    	StringBuilder hText = new StringBuilder();
				    	int last = 0;		    	
				    	
				    	for (int  i = 0; i < count; i++)
				    	{
				    		// readShort is big-endian, so the bytes are swapped and masked to
				    		// 0..65535; bytes 0x34 0x12 give 0x3412, swapped 0x1234, which is
				    		// 4660.
				    		int current = hStream.readShort();
				    		
				    		current = Short.reverseBytes((short) current);
				    		current &= 0xFFFF;
				    		
				    		// offsets out of order or beyond the text are skipped
				    		if (current >= last && current <= text.length())
				    		{
					    		hText.append(text.substring(last, current));
					    		hText.append('\u00AD');
					    		last = current;
				    		}
				    	}
				    	
				    	// The text after the last offset is copied unchanged.
				    	if (last < text.length())
				    	{
				    		hText.append(text.substring(last));
				    	}
				    	
				    	text = hText.toString();
			    	}
			    	finally
			    	{
			    		FileUtil.closeQuietly(hStream);
			    	}
			    	
			    	// Splitting on the line breaks again gives the same line structure as lines,
			    	// now with soft hyphens.
			    	hyphenatedLines = new ArrayList<TextBlock>();
			    	
			    	BufferedReader hReader = new BufferedReader(new StringReader(text));
			    	
			    	try
			    	{
					    while (true)
					    {
					        String line = hReader.readLine();
					        
					        if (line == null)
					        {
					        	break;
					        }		
					        
					        if (!TextUtils.isEmpty(line.trim()))
					        {
					        	hyphenatedLines.add(new TextBlock(line));
					        }
					    }
			    	}
			    	finally
			    	{
			    		FileUtil.closeQuietly(hReader);
			    	}
			    }
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				lines = result;
			}
		}
	}
		
	/**
	 * Figures with a non-null rect from each chain article, in chain order; null figures and
	 * figures without a rect are skipped.
	 */
	public List<Article2> collectImages()
	{
		ArrayList<Article2> result = new ArrayList<Article2>();
		List<Article> chain = getChain(true, true);
		
	    for (Article a : chain)
	    {
	    	if (a.figures != null && !a.figures.isEmpty())
	    	{
	    		for (Article2 fig : a.figures)
	    		{
	    			if (fig != null && fig.rect != null)
	    			{
	    				result.add(fig);
	    			}
	    		}
	    	}
	    }
	    
	    return result;
	}
	
	/**
	 * For each chain article, uses hyphenatedLines when hyphenated text is asked for and present,
	 * otherwise lines, otherwise blocks. Articles with none of these add nothing; each block's
	 * text is added as is.
	 */
	public List<String> collectText(boolean includePrev, boolean includeNext, boolean hyphenated)
	{
		List<String> result = new ArrayList<String>();		
		
	    List<Article> chain = getChain(includePrev, includeNext);	
	    
	    for (Article a : chain)
	    {
	    	List<TextBlock> lines = null;
	    	
	    	if (hyphenated && a.hyphenatedLines != null)
	    	{
	    		lines = a.hyphenatedLines;
	    	}
	    	else
	    	{
	    		// An article read from JSON holds its text as blocks, not layout lines.
	    		lines = a.lines != null ? a.lines : a.blocks;
	    	}
	    	
	    	if (lines == null)
	    	{
	    		continue;
	    	}
	    	
	    	for (TextBlock line : lines)
	    	{
	    		result.add(line.text);
	    	}
	    }
	    
	    return result;
	}
	
	public boolean hasSelectedIds()
	{
		return selectedIds.size() > 0;
	}
	
	/**
	 * Only when the preview setting is on: true when there is no issue, the issue has no library
	 * item, or that item is temporary.
	 */
	public boolean isPreviewOnly()
	{
		if (AppComponent2.getInstance().getConfig().preview.enabled)
		{
			if (issue == null || issue.getLibraryItem() == null || issue.getLibraryItem().temporary)
			{
				return true;
			}
		}
		
		return false;
	}
	
	/** The key articles/GetArticle takes: the server's article id ("Id"). */
	public String getKey()
	{
		return id;
	}

	/** The long article id: the AID of the issue layout, the key of ArticleIssue.articlesById. */
	public String getLongArticleId()
	{
		return uid;
	}

	/** The byline block (author line). */
	public TextBlock getByline()
	{
		return byline;
	}

	/** The annotation block shown above the text, or null. */
	public TextBlock getAnnotation()
	{
		return annotation;
	}

	/** The text blocks of the article body, in reading order. */
	public List<TextBlock> getParagraphs()
	{
		return blocks;
	}

	/** Whether the whole text was delivered (not cut short for a reader without access). */
	public boolean hasFullContent()
	{
		return !truncated;
	}

	/**
	 * The headline a layout rule weighs: the same as getHeadline().
	 */
	public TextBlock title()
	{
		return getHeadline();
	}

	/**
	 * The text a card shows under the headline (the summary), weighed by the layout rules.
	 */
	public String description()
	{
		return getSummary();
	}

	public TextBlock getHeadline()
	{
		return findHeadline(true);
	}

	/**
	 * A non-empty own headline is returned directly. A shallow call otherwise returns the own
	 * headline even if it is null or empty. A deep call scans the chain and caches the first
	 * non-empty headline in firstText.
	 */
	public TextBlock findHeadline(boolean deep)
	{
		if (headline != null && !TextUtils.isEmpty(headline.text))
		{
			return headline;
		}
		
		if (!deep)
		{
			return headline;
		}
		
		if (firstText == null)
		{
			List<Article> chain = getChain(true, true);
			
			for (Article a : chain)
			{
				if (a.headline != null && !TextUtils.isEmpty(a.headline.text))
				{							
					firstText = a.headline;
					break;
				}
			}
		}
		
		return firstText;
	}
	
	/**
	 * Title of the earliest article reached through prev links; the chain always holds at least
	 * this article, so index 0 exists.
	 */
	public String getDisplayTitle()
	{
		Article first = getChain(true, true).get(0);
		
		if (first != null)
		{
			return first.getTitle();
		}
		else
		{
			return getTitle();
		}
	}
	
	/**
	 * Same scheme as findCaption: the own lead if non-empty, else the first non-empty lead along
	 * the chain, cached in cachedLead.
	 */
	public TextBlock findLead()
	{
		if (lead != null && !TextUtils.isEmpty(lead.text))
		{
			return lead;
		}
		
		if (cachedLead == null)
		{
			List<Article> chain = getChain(true, true);
			
			for (Article a : chain)
			{
				if (a.lead != null && !TextUtils.isEmpty(a.lead.text))
				{							
					cachedLead = a.lead;
					break;
				}
			}
		}
		
		return cachedLead;
	}
	
	/**
	 * Falls back to plainTitle when title is null or empty.
	 */
	public String getTitle()
	{
		if (!TextUtils.isEmpty(title))
		{
			return title;
		}
		else
		{
			return plainTitle;
		}
	}
	
	/**
	 * Returns the plain title of the primary article in the chain,
	 * or of the first article when none is primary.
	 */
	public String getPlainTitle()
	{
		List<Article> chain = getChain(true, true);
		
		for (Article article : chain)
		{
			if (article.primary)
			{
				return article.plainTitle;
			}
		}
		
		return chain.get(0).plainTitle;
	}
	
	/**
	 * Uses this article and the following ones, not previous ones, skipping empty lines and ending
	 * each kept line with a newline. The 700 limit is checked before each line, so the last line
	 * can overshoot: lines of 400 and 500 chars give 902 chars, and a third line is not added.
	 */
	public String getSummary()
	{
		if (cachedSummary == null)
		{
			List<String> text = collectText(false, true, false);
			
			StringBuilder summary = new StringBuilder();
			
			for (int i = 0; i < text.size() && summary.length() < 700; i++)
			{
				String line = text.get(i);
				
				if (!line.isEmpty())
				{
					summary.append(line);
					summary.append("\n");
				}
			}
			
			cachedSummary = summary.toString();
		}
		
		return cachedSummary;
	}

	/**
	 * Returns the first attachment whose profile, checked first, or opinion is followed by the
	 * current user; null when no attachment qualifies or there are none.
	 */
	public Attachment findPrimaryAttachment()
	{
		if (attachments != null)
		{
			for (Attachment info : attachments)
			{
				AuthorInfo profile = info.profile;
				
				if (profile != null && profile.followedByCurrentUser)
				{
					return info;
				}
				
				Opinion opinion = info.opinion;
				
				if (opinion != null && opinion.followedByCurrentUser)
				{
					return info;
				}
			}
		}
		
		return null;
	}	
	
	/**
	 * The prefix is channel id plus the created date as yyyyMMdd from the author, or slug plus
	 * month-day from the issue, each segment ending with "/". An exception while building it is
	 * logged and leaves the prefix empty. The deep headline is appended and the whole is cut to
	 * 100 chars, e.g. a 14-char prefix and a 120-char headline give 100 chars.
	 */
	public String buildSlug()
	{
		String slug = "";
		
		try
		{		
			if (author != null)
			{
				slug = String.format("%s/%s/", author.getChannelId(), author.formatCreated("yyyyMMdd", Locale.US));
			}
			else if (issue != null)
			{
				slug = String.format("%s/%s/", issue.getSlug(), issue.getMonthDay());
			}
		}
		catch (Exception ex)
		{
			Logger.error("Article slug", ex);
		}
		
		TextBlock title = getHeadline();
		String value = new StringBuilder(slug).append(title != null ? title.text : "").toString();
		
		if (value.length() > 100)
		{
			value = value.substring(0, 100);
		}

		return value;
	}	
	
	public String getSectionName()
	{
		return section != null ? section.name : null;
	}	
	
	/**
	 * The same date part buildSlug uses, without its exception handling; an empty string when
	 * there is neither author nor issue.
	 */
	public String getDateKey()
	{
		String slug = "";
		
		if (author != null)
		{
			slug = author.formatCreated("yyyyMMdd", Locale.US);
		}
		else if (issue != null)
		{
			slug = issue.getMonthDay();
		}
		
		return slug;
	}
	
	/**
	 * Also points each page section at the new section so the two never disagree.
	 */
	public void setSection(HomeFeedSection section)
	{
		this.section = section;
		
		if (pageSections != null)
		{
			for (FeedSection subSection : pageSections)
			{
				subSection.section = section;
			}
		}
	}	
	
	public void setDimensions(int sectionIndex, int width, int height)
	{
		this.sectionIndex = sectionIndex;
		this.width = width;
		this.height = height;
	}	
	
	/**
	 * Channel id of the author, else the issue slug, else an empty string.
	 */
	public String getSourceName()
	{
		String name = "";
		
		if (author != null)
		{
			name = author.getChannelId();
		}
		else if (issue != null)
		{
			name = issue.getSlug();
		}
		
		return name;
	}

	public boolean isStandard()
	{
		return type == 2;
	}

	public ArticleIssue meta;
	
	/**
	 * Starts with this article, prepends articles reached through prev links, then appends those
	 * reached through next links, stopping at an unresolved locator or an article already in the
	 * list. With B.prev pointing to A and B.next pointing to C, getChain(true, true) on B gives
	 * [A, B, C], and getChain(false, true) gives [B, C].
	 */
	public final List<Article> getChain(boolean previous, boolean next)
	{
		List<Article> result = new ArrayList<Article>();
		
	    result.add(this);
	    
	    if (previous)
	    {
		    Article chainArticle = this;
		    
		    while (chainArticle != null && chainArticle.prev != null)
		    {
		    	chainArticle = chainArticle.prev.findArticle();
		    	
		    	// stops on a missing article or a cycle
		    	if (chainArticle != null && !result.contains(chainArticle))
		    	{
		    		result.add(0, chainArticle);
		    	}
		    	else
		    	{
		    		break;
		    	}
		    }		
	    }
	    
	    if (next)
	    {
		    Article chainArticle = this;	
		    
		    while (chainArticle != null && chainArticle.next != null)
		    {
		    	chainArticle = chainArticle.next.findArticle();	
		    	
		    	// stops on a missing article or a cycle
		    	if (chainArticle != null && !result.contains(chainArticle))
		    	{
		    		result.add(chainArticle);
		    	}
		    	else
		    	{
		    		break;
		    	}
		    }	
	    }
	    
	    return result;
	}
	// Article view (ArticleDetailsView) reads.
	/** Media of the article shown in its text after the images (videos' stills and the like), each with its size. */
	public List<ImageInfo> media;
	/** The server's tracking payload for this article, sent with its reading map; null when none. */
	public Object trackingData;

	/** The article a reading map is kept for: its server id, else its article id. */
	public String getReadingMapSource()
	{
		return id != null ? id : articleId;
	}

	/** Comments can be shown and written when the article came with its comment section. */
	public boolean isCommentsEnabled()
	{
		return comments != null;
	}
}
