/*
 * Click handler that opens the add-opinion view with an empty initial text.
 */
package opinion;

import android.view.View;

import com.evsanor.pressreader.android.opinion.CreateOpinionView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddOpinionView;

public class AddOpinionClickListener implements View.OnClickListener {

    public final AddOpinionView addOpinionView;

    public AddOpinionClickListener(CreateOpinionView view, AddOpinionView addOpinionView) {
        this.addOpinionView = addOpinionView;
    }

    @Override
    public void onClick(View v) {
        addOpinionView.show("");
    }
}
