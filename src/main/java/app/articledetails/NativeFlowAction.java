package app.articledetails;

import app.images.ImageLoader;
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController;

public class NativeFlowAction extends ImageLoader {

  /**
   * The presenter argument is not kept; only the superclass constructor runs.
   */
  public NativeFlowAction(NativeFlowController presenter) {
    super(7);
  }
}
