package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.evsanor.lnc.android.R;

import app.analytics.DimensionUtils;
import app.bus.EventBus;
import app.di.AppComponent2;
import app.prefs.PreferenceUtils;
import app.settings2.AppSettings;
import styling.TextStyler;

/**
 * The reading text size dialog (the article menu's "Font size" item): a slider over the native
 * text scale (-3..3, the same steps the flow's smaller/larger actions take). Each change is
 * stored at once and announced with TextStyler.Update, so open articles restyle while the dialog
 * is shown.
 */
public class InfoDialog extends AlertDialog {
    static final int MIN_SCALE = -3;
    static final int MAX_SCALE = 3;

    public InfoDialog(Context context) {
        super(context);
        final AppSettings settings = AppComponent2.getInstance().getUserSettings();
        SeekBar seekBar = new SeekBar(context);
        int padding = DimensionUtils.dpToPx(24);
        seekBar.setPadding(padding, padding, padding, padding);
        seekBar.setMax(MAX_SCALE - MIN_SCALE);
        seekBar.setProgress(Math.max(MIN_SCALE, Math.min(MAX_SCALE, settings.getTextViewScale())) - MIN_SCALE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                int value = progress + MIN_SCALE;
                if (value != settings.getTextViewScale()) {
                    PreferenceUtils.putInt(settings.mainPrefs, "text_view_scale_native", value);
                    EventBus.INSTANCE.post(new TextStyler.Update());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setTitle(R.string.btn_font_size);
        setView(seekBar);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (DialogInterface.OnClickListener) null);
    }
}
