/*
 * Ends "text" and "rect" elements for TextBlock.Reader: kind 0 stores the body as the current
 * block's text, any other kind adds the parsed rectangle to its regions, so the start listener
 * must have created the block first.
 */
package app.article;

import android.sax.EndTextElementListener;

public final class ArticleTextListener implements EndTextElementListener
{
	public final int kind;
	public final TextBlock.Reader parser;
	
	@Override
	public final void end(String body) {
		switch (kind) {
		case 0:
			parser.block.text = body;
			return;
		default:
			RectParser region = RectParser.parse(body);
			if (region != null)
			{
				parser.block.regions.add(region);
			}
			return;
		}
	}

	public ArticleTextListener (TextBlock.Reader reader, int kind) {
		this.kind = kind;
		this.parser = reader;
	}
}
