/*
 * Adds an emptiness check to Article, which finds content in the title text or any recognised
 * block, plus a factory for blank text blocks.
 */
package article.model;

import android.text.TextUtils;

import java.util.List;

public class ArticleValidator extends Article {
    public boolean loaded;

    /**
     * Returns false at the first content found: title text, the text of a "title" or "text" block,
     * an image block's imageId, or a video block's url. Null entries and blocks of other types are
     * passed over, so a list holding only those counts as empty.
     */
    public boolean isEmpty() {
        ArticleContent content = getContent();
        if (content == null) {
            return true;
        }
        ArticleTextRun title = content.getTitle();
        if (title != null && !TextUtils.isEmpty(title.getText())) {
            return false;
        }
        List<ArticleBlock> paragraphs = content.getParagraphs();
        if (paragraphs != null) {
            for (ArticleBlock block : paragraphs) {
                if (block != null && block.getType() != null) {
                    // A block with a null type counts as empty and is skipped, because a switch on a null
                    // String throws NullPointerException.
                    switch (block.getType()) {
                        case "title":
                        case "text": {
                            if (!TextUtils.isEmpty(block.getText())) {
                                return false;
                            }
                        }
                        break;
                        case "image": {
                            if (!TextUtils.isEmpty(block.getImageId())) {
                                return false;
                            }
                        }
                        break;
                        case "video": {
                            if (!TextUtils.isEmpty(block.getUrl())) {
                                return false;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns a new block typed "text" with every other field at its Java default: null strings
     * and zero ints.
     */
    public static ArticleBlock createTextBlock() {
        ArticleBlock block = new ArticleBlock();
        block.setType("text");
        return block;
    }
}
