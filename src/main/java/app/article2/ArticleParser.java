/*
 * Turns an article JSON object into an Article and accepts two schemas: a capitalized one,
 * recognized by an "Id" key, and a camel-case one used for everything else. Both branches fill the
 * same fields. Each parses embedded images with Article2's parser, points every image back at the
 * article, and ends by calling parseTags and parseLinks, which replace the article's extras and
 * links lists. The capitalized branch treats many fields as required and throws when they are
 * absent. The camel-case branch reads nearly every field through JsonUtils with a default. parse
 * only unwraps a JsonElement before handing it to parseArticle.
 */
package app.article2;

import app.analytics4.AnalyticProfile;
import app.article.Article;
import app.article.Article2;
import app.article.Issue;
import app.article.LinkRelation;
import app.article.ReaderPage;
import app.article.RelatedArticle;
import app.article.RelatedLink;
import app.article.Author;
import app.article.Extra;
import app.article.TextBlock;
import app.article.Video;
import app.video.VideoItem;
import app.model.Comment;
import json.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public class ArticleParser
{
  /** The article of a reply element that holds an article object (CachedFeed's cached "Data"). */
  public static Article parse(JsonElement element)
  {
      // getAsJsonObject throws IllegalStateException when the element is not a JSON object, so
      // arrays and primitives are rejected here.
      return parseArticle(element.getAsJsonObject());
  }

  /**
   * Returns a new Article on every call and never null, or throws when a field the capitalized
   * schema requires is missing or has the wrong type.
   */
  public static Article parseArticle(JsonObject object)
  {
      Article article;
      // Objects carrying "Id" use the capitalized schema, all others the camel-case one
      if (object.has("Id")) {
          article = new Article();
          // Id and ArticleId are required in this schema: a missing key makes get return null and
          // the getAsString call fails.
          article.id = object.get("Id").getAsString();
          article.articleId = object.get("ArticleId").getAsString();
          if (object.has("ArticleType"))
              article.truncated = object.get("ArticleType").getAsInt() == 1;
          JsonElement title = object.get("Title");
          if (title != null && !title.isJsonNull())
              article.title = new TextBlock(title).text;
          // The article view and the speech engine read the title as the headline block.
          if (article.title != null) article.headline = new TextBlock(article.title);
          JsonElement byline = object.get("Byline");
          if (byline != null && !byline.isJsonNull())
              article.byline = new TextBlock(byline);
          JsonElement uid = object.get("Uid");
          if (uid != null && !uid.isJsonNull())
              article.uid = uid.getAsString();
          JsonElement issue = object.get("Issue");
          if (issue != null && !issue.isJsonNull())
              article.issue = Issue.parse2(issue.getAsJsonObject());
          article.blocks = new ArrayList<>();
          JsonElement blocks = object.get("Blocks");
          // Blocks must be a JSON array, and anything else ends the parse, so an article from this
          // schema always has at least a blocks list.
          if (!blocks.isJsonArray()) {
              throw new RuntimeException("Article without text not supported!");
          }
          for (JsonElement block : blocks.getAsJsonArray())
              article.blocks.add(new TextBlock(block));
          JsonElement videos = object.get("Videos");
          if (videos != null && videos.isJsonArray()) {
              JsonArray videosArray = videos.getAsJsonArray();
              // videos and videoItems are filled in step, so the same index in both lists refers
              // to the same video.
              article.videos = new ArrayList<>(videosArray.size());
              article.videoItems = new ArrayList<>(videosArray.size());
              for (JsonElement videoJson : videosArray) {
                  Video video = new Video(videoJson.getAsJsonObject());
                  article.videos.add(video);
                  article.videoItems.add(new VideoItem(video));
              }
          }
          JsonElement images = object.get("Images");
          if (images != null && images.isJsonArray()) {
              for (JsonElement imageJson : images.getAsJsonArray()) {
                  Article2 image = Article2.ArticleParser.parseArticle(imageJson.getAsJsonObject());
                  // Each image is linked back to the article that contains it through its issue
                  // field.
                  image.issue = article;
                  article.images.add(image);
              }
          }
          JsonElement subtitle = object.get("Subtitle");
          if (subtitle != null && !subtitle.isJsonNull())
              article.subtitle = new TextBlock(subtitle).text;
          JsonElement annotation = object.get("Annotation");
          if (annotation != null && !annotation.isJsonNull())
              article.annotation = new TextBlock(annotation);
          JsonElement related = object.get("Related");
          if (related != null && !related.isJsonNull() && related.isJsonArray()) {
              JsonArray relatedArray = related.getAsJsonArray();
              // An empty Related array leaves related unset rather than holding an empty list, so
              // readers must handle null.
              if (relatedArray.size() > 0) {
                  article.related = new ArrayList<>();
                  article.relatedArticles = new ArrayList<>();
                  for (int i = 0; i < relatedArray.size(); i++) {
                      JsonObject relatedJson = relatedArray.get(i).getAsJsonObject();
                      article.related.add(new RelatedArticle(relatedJson));
                  }
              }
          }
          JsonElement socialInfo = object.get("SocialInfo");
          if (socialInfo != null && socialInfo.isJsonObject()) {
              JsonElement bookmarks = socialInfo.getAsJsonObject().get("Bookmarks");
              if (bookmarks != null && bookmarks.isJsonArray()) {
                  JsonArray bookmarksArray = bookmarks.getAsJsonArray();
                  // Holds the name of the first label of each bookmark only. Bookmarks without
                  // labels add nothing, and duplicate names collapse; for example, two bookmarks
                  // both labeled "Sport" give one entry.
                  article.bookmarkLabels = new HashSet<>(bookmarksArray.size());
                  for (int i = 0; i < bookmarksArray.size(); i++) {
                      JsonElement labels = bookmarksArray.get(i).getAsJsonObject().get("Labels");
                      if (labels != null && labels.isJsonArray() && labels.getAsJsonArray().size() > 0) {
                          JsonObject label = labels.getAsJsonArray().get(0).getAsJsonObject();
                          article.bookmarkLabels.add(label.get("Name").getAsString());
                      }
                  }
              }
          }
          // Rate, the two vote counts, CurrentUserVote and PostsCount are all required here.
          // PostsCount is stored in columns.
          article.rate = object.get("Rate").getAsDouble();
          article.hateVotes = object.get("HateItVotes").getAsInt();
          article.likeVotes = object.get("LikeItVotes").getAsInt();
          article.currentUserVote = object.get("CurrentUserVote").getAsInt();
          article.columns = object.get("PostsCount").getAsInt();
          if (object.has("BookmarkId") && !object.get("BookmarkId").isJsonNull())
              article.bookmarkId = object.get("BookmarkId").getAsString();
          JsonElement pageName = object.get("PageName");
          if (pageName != null && !pageName.isJsonNull()) {
              // A page is built only when PageName is present and non-null, and the label comes
              // from PageName.
              article.page = new ReaderPage();
              article.page.pageLabel = pageName.getAsString();
              // "Page" takes precedence over "PageNumber", and "Section" over "SectionName". When
              // neither key of a pair is present, that page field keeps its default.
              if (object.has("Page"))
                  article.page.pageIndex = object.get("Page").getAsInt();
              else if (object.has("PageNumber"))
                  article.page.pageIndex = object.get("PageNumber").getAsInt();
              if (object.has("Section")) {
                  article.page.sectionName = object.get("Section").getAsString();
              } else if (object.has("SectionName")) {
                  article.page.sectionName = object.get("SectionName").getAsString();
              }
          }
          // A continuation page is recorded only for a positive page number, and in that case
          // ContinuedFromPageName is required as well.
          if (object.has("ContinuedFromPage") && object.get("ContinuedFromPage").getAsInt() > 0) {
              article.continuedFrom = new ReaderPage();
              article.continuedFrom.pageIndex = object.get("ContinuedFromPage").getAsInt();
              article.continuedFrom.pageLabel = object.get("ContinuedFromPageName").getAsString();
          }
          if (object.has("Language") && object.get("Language").isJsonPrimitive()) {
              // Language sets both fields, and OriginalLanguage then overrides only the original
              // one. For example, Language "fr" with OriginalLanguage "en" gives language "fr" and
              // originalLanguage "en".
              article.originalLanguage = article.language = object.get("Language").getAsString();
          }
          if (object.has("OriginalLanguage") && object.get("OriginalLanguage").isJsonPrimitive())
              article.originalLanguage = object.get("OriginalLanguage").getAsString();
          if (object.has("Source"))
              article.source = new Gson().fromJson(object.get("Source"), Author.class);
          if (object.has("Comment") && !object.get("Comment").isJsonNull()) {
              // Comments come from the Posts array inside the Comment object. Without Posts,
              // comments stays unset.
              JsonArray posts = object.getAsJsonObject("Comment").getAsJsonArray("Posts");
              if (posts != null) {
                  article.comments = new ArrayList<>(posts.size());
                  for (JsonElement post : posts)
                      article.comments.add(new Comment(post.getAsJsonObject()));
              }
          }
          if (object.has("AnalyticProfiles") && !object.get("AnalyticProfiles").isJsonNull()) {
              JsonArray profiles = object.getAsJsonArray("AnalyticProfiles");
              article.analyticProfiles = new ArrayList<>(profiles.size());
              for (JsonElement profile : profiles)
                  article.analyticProfiles.add(AnalyticProfile.ProfileParser.parse(profile.getAsJsonObject()));
          }
          // SimilarsCount is required and is stored in priority.
          article.priority = object.get("SimilarsCount").getAsInt();
          // Tags and links go through the same helpers as the other schema, with only the key
          // casing changed.
          parseTags(object, "Classification.Tags", article);
          parseLinks(object, "Links", article);
      } else {
          article = new Article();
          // A single id value fills articleId, id and uid alike.
          String id = JsonUtils.getString(object, "id", null);
          article.articleId = id;
          article.id = id;
          article.uid = id;
          String title = JsonUtils.getString(object, "title", null);
          if (title != null)
              article.title = title;
          if (title != null) article.headline = new TextBlock(title);
          String author = JsonUtils.getString(object, "author", null);
          if (author != null)
              article.byline = new TextBlock(author);
          String subtitle = JsonUtils.getString(object, "subtitle", null);
          if (subtitle != null)
              article.subtitle = subtitle;
          JsonObject issueJson = JsonUtils.getObject(object, "issue");
          if (issueJson != null)
              article.issue = Issue.parse2(issueJson);
          JsonObject publication = JsonUtils.getObject(object, "publication");
          if (publication != null)
              article.source = Author.fromJson(publication);
          // Maps image ids to parsed images so that image paragraphs, read later, can attach
          // captions. Images must therefore be parsed before paragraphs. A repeated id keeps the
          // last image.
          HashMap<String, Article2> imagesById = new HashMap<>();
          JsonArray images = JsonUtils.getArray(object, "images");
          if (images != null)
              for (JsonElement imageJson : images) {
                  String imageId = JsonUtils.getString(imageJson, "id", null);
                  Article2 image = Article2.ArticleParser.parseArticle(imageJson.getAsJsonObject());
                  image.issue = article;
                  article.images.add(image);
                  imagesById.put(imageId, image);
              }
          article.blocks = new ArrayList<>();
          article.videos = new ArrayList<>();
          article.videoItems = new ArrayList<>();
          JsonArray paragraphs = JsonUtils.getArray(object, "paragraphs");
          String shortContent = JsonUtils.getString(object, "shortContent", null);
          if (paragraphs != null) {
              for (JsonElement paragraph : paragraphs) {
                  String type = JsonUtils.getString(paragraph, "type", null);
                  // Text and title paragraphs become blocks, and image paragraphs only set a
                  // caption on the matching image. Every other paragraph type is dropped.
                  if ((!"text".equals(type)) && (!"title".equals(type))) {
                      if ("image".equals(type)) {
                          String imageId = JsonUtils.getString(paragraph, "imageId", null);
                          if (imageId != null) {
                              Article2 image = imagesById.get(imageId);
                              String caption = JsonUtils.getString(paragraph, "caption", null);
                              // A caption is applied only when both the referenced image exists
                              // and the paragraph carries caption text.
                              if ((image != null) && (caption != null))
                                  image.caption = new TextBlock(caption);
                          }
                      }
                  }
                  else {
                      article.blocks.add(new TextBlock(paragraph));
                  }
              }
          } else if (shortContent != null) {
              article.blocks.add(new TextBlock(shortContent));
          }
          // Truncation depends only on whether paragraphs is missing. No paragraphs with
          // shortContent "abc" gives one block and truncated true. An empty paragraphs array gives
          // no blocks and truncated false.
          article.truncated = paragraphs == null;
          JsonArray videos = JsonUtils.getArray(object, "videos");
          if (videos != null) {
              for (JsonElement videoJson : videos) {
                  Video video = new Video(videoJson.getAsJsonObject());
                  article.videos.add(video);
                  article.videoItems.add(new VideoItem(video));
              }
          }
          JsonArray related = JsonUtils.getArray(object, "related");
          if ((related != null) && (related.size() > 0)) {
              article.related = new ArrayList<>();
              article.relatedArticles = new ArrayList<>();
              for (int i = 0; i < related.size(); i++) {
                  JsonObject relatedJson = related.get(i).getAsJsonObject();
                  article.related.add(new RelatedArticle(relatedJson));
              }
          }
          JsonElement rate = JsonUtils.getElement(object, "rate");
          // A missing rate becomes 0.0.
          article.rate = rate != null ? rate.getAsDouble() : 0.0;
          JsonObject votes = JsonUtils.getObject(object, "votes");
          // Without a votes object, the vote fields keep their defaults. With one, each missing
          // count defaults to 0.
          if (votes != null) {
              article.hateVotes = JsonUtils.getInt(votes, "dislikes", 0);
              article.likeVotes = JsonUtils.getInt(votes, "likes", 0);
              article.currentUserVote = JsonUtils.getInt(votes, "userVote", 0);
          }
          article.columns = JsonUtils.getInt(object, "comments.count", 0);
          // The page is read from the issue object's "page" entry, not from the article's top
          // level.
          JsonObject page = JsonUtils.getObject(issueJson, "page");
          if (page != null) {
              article.page = new ReaderPage();
              article.page.pageLabel = JsonUtils.getString(page, "name", null);
              article.page.pageIndex = JsonUtils.getInt(page, "number", 0);
          }
          article.language = JsonUtils.getString(object, "language", null);
          // originalLanguage falls back to language when no separate value is given.
          article.originalLanguage = JsonUtils.getString(object, "originalLanguage", article.language);
          JsonArray profiles = JsonUtils.getArray(object, "analyticProfiles");
          if (profiles != null) {
              article.analyticProfiles = new ArrayList<>(profiles.size());
              for (JsonElement profile : profiles)
                  article.analyticProfiles.add(AnalyticProfile.ProfileParser.parse(profile.getAsJsonObject()));
          }
          article.priority = JsonUtils.getInt(object, "similars.count", 0);
          parseTags(object, "classification.tags", article);
          parseLinks(object, "links", article);
          Issue issue = article.issue;
          // The issue inherits the article's original language only when the issue has none of its
          // own, so an existing issue language is never overwritten.
          if (issue != null && issue.language == null) {
              String originalLanguage = article.originalLanguage;
              if (originalLanguage != null)
                  issue.language = originalLanguage;
          }
          // A missing access value defaults to 2.
          article.accessType = JsonUtils.getInt(object, "access", 2);
      }
      return article;
  }

  /**
   * Always replaces article.links with a new list, which is empty when the key is missing.
   * Elements that are not objects are skipped.
   */
  public static void parseLinks(JsonObject object, String key, Article article)
  {
    ArrayList<RelatedLink> links = new ArrayList<>();
    JsonArray array = JsonUtils.getArray(object, key);
    if (array != null)
    {
      for (JsonElement element : array)
      {
        if (element.isJsonObject())
        {
          JsonObject json = element.getAsJsonObject();
          LinkRelation unknown = LinkRelation.Unknown;
          // Each attribute is looked up under both capitalizations. A missing rel defaults to
          // Unknown's name.
          String rel = JsonUtils.getFromKeys(json, unknown.name(), "Rel", "rel");
          LinkRelation continuation = LinkRelation.Continuation;
          // Only a rel equal to Continuation's value maps to Continuation; every other value maps
          // to Unknown.
          LinkRelation relation = Objects.equals(rel, continuation.getValue()) ? continuation : unknown;
          // href defaults to an empty string, while text, type and title default to null.
          String href = JsonUtils.getFromKeys(json, "", "Href", "href");
          String text = JsonUtils.getFromKeys(json, null, "Text", "text");
          String type = JsonUtils.getFromKeys(json, null, "Type", "type");
          String title = JsonUtils.getFromKeys(json, null, "Title", "title");
          links.add(new RelatedLink(href, text, relation, type, title));
        }
      }
    }
    article.links = links;
  }

  /**
   * Always replaces article.extras with a new list. An element becomes a tag only when it has a
   * non-zero id and a display name.
   */
  public static void parseTags(JsonObject object, String key, Article article) {
    ArrayList<Extra> tags = new ArrayList<>();
    JsonArray array = JsonUtils.getArray(object, key);
    if (array != null)
    {
      for (JsonElement element : array)
      {
        if (element.isJsonObject())
        {
          JsonObject json = element.getAsJsonObject();
          String[] idKeys = {"id", "Id"};
          int id = JsonUtils.getIntFromKeys(json, 0, 0, idKeys);
          String[] nameKeys = {"displayName", "DisplayName"};
          Extra tag = null;
          String displayName = JsonUtils.getFromKeys(json, null, nameKeys);
          String[] weightKeys = {"weight", "Weight"};
          // The first key holding a non-zero weight wins
          double weight = 0.0;
          // For example, "weight": 0 and "Weight": 2.5 give 2.5, and a tag with neither key gets
          // 0.0.
          for (String weightKey : weightKeys)
          {
            JsonElement value = JsonUtils.getElement(json, weightKey);
            weight = value != null ? value.getAsDouble() : 0.0;
            if (weight != 0.0) {
              break;
            }
          }
          if (id != 0 && displayName != null) {
            tag = new Extra(id, displayName, weight);
          }
          if (tag != null) {
            tags.add(tag);
          }
        }
      }
    }
    article.extras = tags;
  }
}
