/*
 * Glide loader factory that chooses between two loaders by the kind fixed at construction.
 */
package app.pdf.loader;

import java.io.InputStream;

import app.urlload.RxUrlModelLoader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

public class PdfStreamLoaderFactory implements ModelLoaderFactory {

	// 0 builds the PDF page loader, any other value builds the URL loader
	public final int kind;

	public PdfStreamLoaderFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public ModelLoader build(MultiModelLoaderFactory multiFactory) {
		// multiFactory is not consulted, and each call returns a new loader instance.
		switch (kind) {
			case 0:
				return new PdfPageModelLoader();
			default:
				return new RxUrlModelLoader();
		}
	}
}
