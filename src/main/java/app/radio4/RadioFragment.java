/*
 * Drives the radio playback screen for either an issue or the home feed. onCreateView takes a
 * PlayerViewModel from the fragment's store and finds the issue from the issue_cid and issue_date
 * arguments. It then inflates radio_listen, stores the view fields, and attaches LiveData
 * observers, click listeners and a ContentLoaded subscription, most of which receive the fragment
 * and use its public fields. Text-to-speech data is handled as a chain of activity results: an
 * install with code 10000 ends in the force-English command, while one with 10001 leads to a data
 * check (10002) that either sends that command or offers the install again.
 */
package app.radio4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertController;

import app.newsfeed.BaseController;

import app.bus.EventBus;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.pressreader.android.view.DotPager;

import app.issue.ArticleSourceType;

import app.di3.AppComponent;

import app.odyssey.Odyssey;
import ep.odyssey.PdfDocument;

import app.defaults.ContentLoaded;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.di.AppComponent2;

import logging.Logger;

import io.reactivex.disposables.Disposable;

import app.settings2.AppSettings;

import kotlin.jvm.internal.Intrinsics;

import playerui.DurationObserver;
import playerui.ItemChangeConsumer;
import playerui.PlaybackStateObserver;
import playerui.PlayerViewModel;
import playerui.ProgressObserver;

public final class RadioFragment extends BaseController {
    /**
     * Set in onCreateView and null before it. sendForceEnglishCommand and launchTtsInstall
     * dereference it, so they must not run earlier.
     */
    public PlayerViewModel viewModel;
    public Odyssey pdfRenderer;
    /**
     * Disposed in onDestroy when set.
     */
    public app.service.AuthPresenter disposable;
    public androidx.lifecycle.ViewModelProvider.Factory viewModelFactory;
    /**
     * The home-feed variant is used when there is no issue_cid. It is created only while an
     * activity is attached.
     */
    public RadioPagePreview pagePreview;
    /**
     * This and mastheadView are read by ArticleImageLoadListener. They may be null if the layout
     * lacks the ids.
     */
    public TextView titleView;
    public ImageView mastheadView;
    public ViewSwitcher switcher;
    public ImageView articlePreviewImage;
    public ImageView speedButton;
    public TextView positionView;
    public TextView playedView;
    public SeekBar progressBar;
    /**
     * new Handler() binds to the Looper of the thread that constructs the fragment.
     */
    public final Handler handler = new Handler();
    public DotPager dotPager;
    /**
     * Stays null when issue_date is absent or findIssue finds no match. A PDF renderer is built
     * only when this is set.
     */
    public LibraryItem issue;

    public RadioFragment(Bundle args) {
        super(args);
    }

    /**
     * Sends the command with an empty Bundle through the model's service connection.
     */
    public final void sendForceEnglishCommand() {
        Bundle bundle = new Bundle();
        this.viewModel.serviceConnection.sendCommand("COMMAND_TTS_FORCE_ENGLISH", bundle);
    }

    /**
     * Pauses or resumes playback through togglePlayback, then starts the TTS data installer. The
     * result comes back to onActivityResult under requestCode. If no activity can handle the
     * intent, the error is logged and an error dialog is shown instead.
     */
    public static final void launchTtsInstall(final RadioFragment fragment, final int requestCode) {
        Intent intent = new Intent();
        intent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
        try {
            // togglePlayback runs before the launch, so it has already taken effect even when
            // startActivityForResult throws.
            fragment.viewModel.togglePlayback();
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e2) {
            Logger.error("RadioViewController", e2);
            // Without a view or context, nothing is shown to the user and the error is only
            // logged.
            View view = fragment.getView();
            if (view != null) {
                Context context = view.getContext();
                if (context != null) {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(R.string.error_tts_not_supported);
                    // Not cancelable, so back presses and outside taps do not close it; only the
                    // cancel button, with FinishDialogClickListener, does.
                    builder.P.mCancelable = false;
                    builder.setNegativeButton(fragment.getString(R.string.btn_cancel), new FinishDialogClickListener(fragment));
                    builder.show();
                }
            }
        }
    }

    /**
     * Builds a fling detector on the switcher. Vertical flings count only when type is ISSUE. By
     * constructor order, left runs PlaybackPlayAction, right PlaybackPauseAction, down
     * PlaylistStopAction and up PlaylistRefreshAction.
     */
    public static final void setupSwipeGestures(RadioFragment fragment, ArticleSourceType type) {
        Activity activity = fragment.getActivity();
        boolean isCrosswordEnabledData = type == ArticleSourceType.ISSUE;
        SwipeGestureListener gestureListener = new SwipeGestureListener(isCrosswordEnabledData, new PlaybackPlayAction(fragment), new PlaybackPauseAction(fragment), new PlaylistStopAction(fragment), new PlaylistRefreshAction(fragment));
        GestureDetector gestureDetector = new GestureDetector(activity, gestureListener);
        ViewSwitcher viewSwitcher = fragment.switcher;
        if (viewSwitcher != null) {
            // If the switcher is missing, no gesture handling is attached.
            viewSwitcher.setOnTouchListener(new GestureTouchListener(gestureDetector));
        }
    }

    /**
     * Splits the value into whole sixties and a remainder, padding the remainder to two digits.
     * For example, 125 gives 2:05, 59 gives 0:59 and 600 gives 10:00. The fragment argument is not
     * read.
     */
    public static final String formatTime(RadioFragment fragment, int timeMs) {
        int minutes = timeMs / 60;
        int seconds = timeMs % 60;
        return minutes + (seconds < 10 ? ":0" : ":") + seconds;
    }

    /**
     * Returns the field as is, so the result is null until onCreateView has run.
     */
    public static final PlayerViewModel requireViewModel(RadioFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Shows a non-cancelable dialog with up to three buttons, each dismissing the dialog before
     * running its runnable if that runnable is non-null. Cancel runs onCancel, positive runs
     * onPositive, and the negative text goes into the neutral slot and runs onNegative. It does
     * nothing while finishing or without a view and context.
     */
    public final void showTtsDialog(String message, String positive, String negative, final Runnable onPositive, final Runnable onCancel, final Runnable onNegative) {
        if (isFinishing()) {
            return;
        }
        View view = getView();
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                AlertController.AlertParams params = builder.P;
                // With no title, the dialog shows only the message.
                params.mTitle = null;
                params.mMessage = message;
                params.mCancelable = false;
                builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Runnable runnable = onCancel;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                });
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Runnable runnable = onPositive;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                };
                // This is the same builder.P object as params, so setting its fields directly
                // stands in for setPositiveButton and setNeutralButton.
                AlertController.AlertParams buttonParams = builder.P;
                buttonParams.mPositiveButtonText = positive;
                buttonParams.mPositiveButtonListener = positiveListener;
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Runnable runnable = onNegative;
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                };
                // A null text here, as onActivityResult passes, leaves the neutral button hidden.
                buttonParams.mNeutralButtonText = negative;
                buttonParams.mNeutralButtonListener = negativeListener;
                builder.show();
            }
        }
    }

    /**
     * 10000 ends an install started by TtsInstallRunnable and sends force-English whatever the
     * result. 10001 ends an install started from the dialog and begins a data check as 10002. For
     * 10002, resultCode 1 (the TextToSpeech.Engine check-pass value) sends force-English. Any
     * other value offers OK, which reinstalls with 10001, and Cancel, which finishes, so install
     * and check repeat until the check passes or the user cancels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10002) {
            if (resultCode == 1) {
                sendForceEnglishCommand();
            } else {
                showTtsDialog(getString(R.string.tts_not_installed), getString(R.string.btn_ok), null, new Runnable() {
                    @Override
                    public void run() {
                        launchTtsInstall(RadioFragment.this, 10001);
                    }
                }, new FinishActivityRunnable(this), null);
            }
        } else if (requestCode == 10000) {
            sendForceEnglishCommand();
        } else if (requestCode == 10001) {
            try {
                // If no activity can run the check, the error is only printed and no dialog
                // follows.
                startActivityForResult(new Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002);
            } catch (Throwable e3) {
                e3.printStackTrace();
            }
        }
        // The superclass sees every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        androidx.lifecycle.ViewModelProvider.Factory factory = AppComponent.component.viewModelFactoryProvider.get();
        this.viewModelFactory = factory;

        // Reuse the view model kept in the store under the default key, or create it with the factory
        androidx.lifecycle.ViewModelStore viewModelStore = getViewModelStore();
        // Local and anonymous classes have no canonical name, so they cannot form the default key.
        String canonicalName = PlayerViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = Intrinsics.stringPlus("androidx.lifecycle.ViewModelProvider.DefaultKey:", canonicalName);
        // Reads the store's map directly instead of going through a ViewModelProvider.
        androidx.lifecycle.ViewModel storedModel = viewModelStore.mMap.get(key);
        if (PlayerViewModel.class.isInstance(storedModel)) {
            // A reused model is announced to factories that implement OnRequeryFactory.
            if (factory instanceof androidx.lifecycle.ViewModelProvider.OnRequeryFactory) {
                ((androidx.lifecycle.ViewModelProvider.OnRequeryFactory) factory).onRequery(storedModel);
            }
        } else {
            // Keyed factories receive the same default key under which the model is stored.
            storedModel = factory instanceof androidx.lifecycle.ViewModelProvider.KeyedFactory ? ((androidx.lifecycle.ViewModelProvider.KeyedFactory) factory).create(key, PlayerViewModel.class)
                    : factory.create(PlayerViewModel.class);
            androidx.lifecycle.ViewModel previousModel = viewModelStore.mMap.put(key, storedModel);
            // An entry of another type that was stored under this key is replaced and cleared.
            if (previousModel != null) {
                previousModel.onCleared();
            }
        }
        this.viewModel = (PlayerViewModel) storedModel;

        View view = inflater.inflate(R.layout.radio_listen, container, false);
        String issueCid = getArgs().getString("issue_cid");
        Date issueDate = null;
        String dateValue = getArgs().getString("issue_date");

        // The issue is looked up only when issue_date is given, so issue_cid alone finds nothing.
        // A cid may also be null when a date is present.
        if (dateValue != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            try {
                // The pattern is eight digits, year, month, day, read with Locale.US. Text that
                // fails to parse is rethrown through sneakyThrow and aborts view creation.
                issueDate = dateFormat.parse(dateValue);
            } catch (ParseException e) {
                throw sneakyThrow(e);
            }
            AppComponent2 serviceLocator = AppComponent2.getInstance();
            this.issue = serviceLocator.getLibraryProvider().findIssue(issueCid, issueDate);
        }

        // The PDF renderer needs a found issue, platform PDF support and an issue that has a PDF.
        // Otherwise pdfRenderer stays unset.
        if (this.issue != null && PdfDocument.isPDFSupported()) {
            LibraryItem libraryItem = this.issue;
            if (libraryItem != null && libraryItem.hasPdf()) {
                this.pdfRenderer = new Odyssey(this.issue, true);
            }
        }

        Activity activity = getActivity();
        if (activity != null) {
            if (issueCid == null) {
                this.pagePreview = new HomeFeedRadioPagePreview(activity);
            } else {
                this.pagePreview = new RadioPagePreview(activity);
            }

            // The preview is sized to fill its parent.
            this.pagePreview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            this.switcher = (ViewSwitcher) view.findViewById(R.id.article_preview_switcher);
            ViewSwitcher viewSwitcher = this.switcher;
            if (viewSwitcher != null) {
                ViewParent switcherParentView = viewSwitcher.getParent();
                ViewGroup parentGroup = switcherParentView instanceof ViewGroup ? (ViewGroup) switcherParentView : null;
                if (parentGroup != null) {
                    // Index 0 makes the preview the parent's first child, so it is drawn beneath
                    // its siblings.
                    parentGroup.addView(this.pagePreview, 0);
                }
            }
        }

        // findViewById gives null for ids missing from the layout. progressBar and speedButton are
        // null-checked below.
        this.articlePreviewImage = (ImageView) view.findViewById(R.id.article_preview_image);
        this.speedButton = (ImageView) view.findViewById(R.id.playback_control_speed);
        this.titleView = (TextView) view.findViewById(R.id.radio_toolbar_title);
        this.mastheadView = (ImageView) view.findViewById(R.id.radio_toolbar_masthead);
        this.positionView = (TextView) view.findViewById(R.id.radio_toolbar_current_position);
        this.dotPager = (DotPager) view.findViewById(R.id.dotPager);
        this.progressBar = (SeekBar) view.findViewById(R.id.radio_playback_progress);
        this.playedView = (TextView) view.findViewById(R.id.radio_playback_played);

        // These observers take the view lifecycle owner, as do the three service-connection
        // observers below.
        this.viewModel.playbackInfoData.observe(getViewLifecycleOwner(), new RadioItemObserver<>(this));
        this.viewModel.contentTypeData.observe(getViewLifecycleOwner(), new RadioStateObserver<>(this));
        androidx.lifecycle.Transformations.map(this.viewModel.playingData, new BooleanValueMapper<>())
                .observe(getViewLifecycleOwner(), new PauseIconObserver<>(this));
        androidx.lifecycle.Transformations.map(this.viewModel.bufferingData, new BooleanValueConverter<>())
                .observe(getViewLifecycleOwner(), new PlaybackControlsObserver<>(this));
        this.viewModel.pausedData.observe(getViewLifecycleOwner(), new PlayIconObserver<>(this));
        this.viewModel.playlistData.observe(getViewLifecycleOwner(), new TocVisibilityObserver<>(this));
        ((androidx.lifecycle.LiveData<Boolean>) this.viewModel.serviceBinder.getValue()).observe(getViewLifecycleOwner(), new ConnectedObserver<>(this));
        this.viewModel.durationData.observe(getViewLifecycleOwner(), new SeekMaxObserver<>(this));
        this.viewModel.progressData.observe(getViewLifecycleOwner(), new SeekProgressObserver<>(this));
        this.viewModel.remainingData.observe(getViewLifecycleOwner(), new LeftTimeObserver<>(this));
        this.viewModel.pageCountData.observe(getViewLifecycleOwner(), new SpeedIconObserver<>(this));
        this.viewModel.currentItemData.observe(getViewLifecycleOwner(), new SectionFrameObserver<>(this));
        this.viewModel.pageInfoData.observe(getViewLifecycleOwner(), new ArticleObserver<>(this));
        this.viewModel.coverData.observe(getViewLifecycleOwner(), new CoverImageObserver<>(this));
        this.viewModel.busyData.observe(getViewLifecycleOwner(), new TimelineVisibilityObserver<>(this));
        this.viewModel.browserState.getValue().observe(getViewLifecycleOwner(), new TtsCheckObserver<>(this));
        this.viewModel.playerService.getValue().observe(getViewLifecycleOwner(), new TtsMissingDialogObserver<>(this));
        this.viewModel.statusData.observe(getViewLifecycleOwner(), new ProviderConnectObserver<>(this));
        this.viewModel.failedData.observe(getViewLifecycleOwner(), new NoRadioObserver<>(this));
        this.viewModel.titleData.observe(getViewLifecycleOwner(), new TitleObserver<>(this));

        PlayerViewModel model = this.viewModel;
        // These three observers receive the model rather than the fragment, carrying service
        // values into it.
        model.serviceConnection.playbackStateData.observe(getViewLifecycleOwner(), new PlaybackStateObserver<>(model));
        model.serviceConnection.durationData.observe(getViewLifecycleOwner(), new DurationObserver<>(model));
        model.serviceConnection.progressData.observe(getViewLifecycleOwner(), new ProgressObserver<>(model));
        androidx.lifecycle.MutableLiveData<Integer> pageCount = model.pageCount;
        AppSettings userSettings = AppComponent2.getInstance().getUserSettings();
        // The model's pageCount is reset to the saved playback rate each time the view is created.
        pageCount.setValue(userSettings.getPlaybackRate());

        // ContentLoaded events are delivered on the main thread to an ItemChangeConsumer bound to
        // the model.
        final io.reactivex.disposables.Disposable handle = EventBus.INSTANCE.listen(ContentLoaded.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ItemChangeConsumer<>(model)
            );

        // The ContentLoaded subscription is kept in the model's disposables, not in
        // this.disposable, and is released when the view is destroyed.
        model.disposables.add(handle);
        // Disposing at the view's ON_DESTROY means a recreated view starts its own subscription
        // while the earlier one has already ended.
        getViewLifecycleOwner().getLifecycle().addObserver(new androidx.lifecycle.LifecycleEventObserver() {
            @Override
            public void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
                if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    handle.dispose();
                }
            }
        });

        View radioToolbar = view.findViewById(R.id.radio_toolbar);
        // The toolbar is forced visible and the status control hidden whenever the view is
        // created.
        radioToolbar.setVisibility(View.VISIBLE);

        View statusView = view.findViewById(R.id.playback_control_status);
        statusView.setVisibility(View.GONE);

        // Each control gets its own listener instance, which holds the fragment.
        view.findViewById(R.id.radio_toolbar_close).setOnClickListener(new FinishClickListener(this));
        view.findViewById(R.id.radio_toolbar_toc).setOnClickListener(new SectionMenuClickListener(this));
        view.findViewById(R.id.playback_control_play).setOnClickListener(new ControlClickListener(this));
        view.findViewById(R.id.playback_control_next).setOnClickListener(new PlayClickListener(this));
        view.findViewById(R.id.playback_control_prev).setOnClickListener(new PauseClickListener(this));
        view.findViewById(R.id.playback_control_skip15).setOnClickListener(new StopClickListener(this));
        view.findViewById(R.id.playback_control_rewind15).setOnClickListener(new SkipClickListener(this));

        if (this.progressBar != null) {
            this.progressBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        }

        if (this.speedButton != null) {
            this.speedButton.setOnClickListener(new PlaybackRateClickListener(this));
        }

        view.setOnTouchListener(TouchBlocker.INSTANCE);
        return view;
    }

    @Override
    public void onDestroy() {
        // The superclass runs first. disposable is then disposed only if something has set it.
        super.onDestroy();
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler needs no catch or
        // throws clause. The cast is erased at run time, so the checked exception propagates
        // unchanged. The return type lets callers write throw, and the method never returns.
        throw (T) thrown;
    }
}
