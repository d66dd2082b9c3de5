/*
 * Drives article audio playback behind a MediaSessionCompat. The COMMAND_INIT_RADIO_PROVIDER
 * command builds an article navigator from its extras and picks a speech or media-player engine.
 * Until that command arrives, player and radioSource are null and play, skip and seek requests
 * leave any engine untouched. Each navigator page event resets and prepares the engine for the new
 * article. Engine messages arrive through a Handler in PlayerHandlerCallback, and focus and
 * call-state changes start or stop playback. durationMs, currentItem and the engine are shared by
 * these paths and feed the session's metadata and playback state.
 */
package app.playback;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import accounts.AccountServices;

import kotlin.jvm.internal.Intrinsics;
import app.article.Article;
import app.di.AppComponent2;
import app.defaults.ContentLoaded;
import app.defaults.PageInfo;
import app.defaults.EndStep;
import app.issue.ArticleInfo;
import app.issue.PlaybackInfo;
import app.issue.RadioPreconditions;
import app.issue2.ArticleNavigator;
import app.issue2.BaseNavigator;
import app.issue2.IssuePresenter;
import app.issue2.RadioArticlesPresenter;
import app.media.duration.LongValueConsumer;
import app.media.duration.MediaDurationTask;
import app.player.MediaPlayerEngine;
import app.player.PlayerEngine;
import app.player.SpeechEngine;
import app.radio.RadioIssueLoader;
import app.nav.ViewNavigator;

import audio.AudioFocusHelper;

import io.reactivex.schedulers.Schedulers;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

import app.bus.EventBus;
import app.rx.RetryWithDelay;

import feed.FeedProvider;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import io.reactivex.internal.functions.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.operators.single.SingleFromCallable;

import smartflow.SmartFlowConfig;

import io.reactivex.subjects.BehaviorSubject;

public final class RadioPlaybackController implements AudioFocusHelper.FocusChangeListener {
   public PlayerEngine player;
   public BaseNavigator radioSource;
   public AudioFocusHelper audioManager;
   public ArticleInfo currentItem;
   /**
    * Milliseconds published as the metadata duration; reset to 0 for each new page, then filled
    * from the engine or from an asynchronous lookup of the audio URL.
    */
   public long durationMs;
   /**
    * Set when a call begins while audio plays, and cleared once playback is resumed after the
    * call.
    */
   public boolean resumeAfterCall;
   /**
    * The pending duration lookup; it is disposed before a new lookup replaces it and on release,
    * so only the latest lookup writes durationMs.
    */
   public Disposable durationSubscription;
   public final Context context;
   public final MediaSessionCompat session;
   public final RadioIssueLoader radioRepository;
   /**
    * Owner callbacks: onPlaybackEnded runs on the session's stop request, and notificationProvider
    * is called on focus changes and state updates. notificationUpdater receives the notification
    * while playing, and onSkipCompleted runs on each state update while not playing.
    */
   public final Function0<Unit> onPlaybackEnded;
   public final Function0<Notification> notificationProvider;
   public final Function1<Notification, Unit> notificationUpdater;
   public final Function0<Unit> onSkipCompleted;

   /**
    * Codes -1 and -2 deactivate the session and pause; any other code, for example 1, reactivates
    * it and tries to start. The provider is then called and its notification discarded.
    */
   @Override
   public void onAudioFocusChange(int focusChange) {
      if(focusChange != -2 && focusChange != -1) {
         this.session.setActive(true);
         this.startPlayback();
      } else {
         this.session.setActive(false);
         this.stopPlayback();
      }

      this.notificationProvider.invoke();
   }

   /**
    * Initializes the engine with the navigator's language, or null without a navigator. It is
    * called with false after initialization and with true on COMMAND_TTS_FORCE_ENGLISH, and does
    * nothing without an engine.
    */
   public final void prepareSource(boolean forceEnglish) {
      PlayerEngine engine = this.player;
      if(engine != null) {
         BaseNavigator source = this.radioSource;
         engine.init(this.context, source != null?source.getLanguage():null, forceEnglish);
      }

   }

   /**
    * Gives up focus before pausing, deactivates the session and republishes state computed from
    * the engine's isPlaying.
    */
   public final void stopPlayback() {
      this.audioManager.abandonFocus(this.context);
      PlayerEngine engine = this.player;
      if(engine != null) {
         engine.pause();
      }

      this.session.setActive(false);
      refreshPlaybackState(this, 0, 1);
   }

   /**
    * Ends playback for good when the media session is released (RadioService.releaseSession): audio
    * focus is given back, the engine and the duration subscription are released and the source
    * stops its pending loads.
    */
   public final void release() {
      this.audioManager.abandonFocus(this.context);
      this.audioManager.release();
      PlayerEngine engine = this.player;
      if(engine != null) {
         engine.release();
         // With the engine cleared, later session callbacks no longer reach an engine.
         this.player = null;
      }
      Disposable duration = this.durationSubscription;
      if(duration != null) {
         duration.dispose();
         this.durationSubscription = null;
      }
      BaseNavigator source = this.radioSource;
      if(source != null) {
         source.disposables.clear();
         // With the navigator cleared, a later COMMAND_INIT_RADIO_PROVIDER builds a new one, since
         // that command is ignored while a navigator exists.
         this.radioSource = null;
      }
   }

   public final void startPlayback() {
      // Playback only starts while no phone call is in progress.
      TelephonyManager telephonyManager = this.audioManager.telephonyManager;
      // A helper without a TelephonyManager counts as not idle, so playback never starts there.
      boolean idle = telephonyManager != null && telephonyManager.getCallState() == 0;
      if(!idle) {
         return;
      }

      this.audioManager.requestFocus(this.context, this);
      this.session.setActive(true);
      PlayerEngine engine = this.player;
      if(engine != null) {
         engine.start();
      }

      refreshPlaybackState(this, 0, 1);
   }

   /**
    * When bit 1 of mask is set, state is replaced by PLAYING or PAUSED according to the engine.
    * Every call in this class passes 0 with mask 1, so the published state always comes from the
    * engine.
    */
   public static void refreshPlaybackState(RadioPlaybackController controller, int state, int mask) {
      if((mask & 1) != 0) {
         PlayerEngine engine = controller.player;
         state = engine != null && engine.isPlaying()?PlaybackStateCompat.STATE_PLAYING:PlaybackStateCompat.STATE_PAUSED;
      }

      controller.applyPlaybackState(state);
   }

   /**
    * Copies id, audio URL, title, byline and summary into the standard metadata keys with no
    * artwork. The duration is durationMs, which is 0 right after a page change, so the metadata is
    * republished once the duration is known.
    */
   public final void updateMetadata(ArticleInfo article) {
      MediaSessionCompat session = this.session;
      MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
      builder.putString("android.media.metadata.MEDIA_ID", article.articleId);
      builder.putString("android.media.metadata.MEDIA_URI", article.audioUrl);
      builder.putString("android.media.metadata.TITLE", article.title);
      builder.putString("android.media.metadata.ARTIST", article.byline);
      builder.putString("android.media.metadata.ALBUM", article.summary);
      builder.putBitmap("android.media.metadata.ART", null);
      builder.putLong("android.media.metadata.DURATION", this.durationMs);
      MediaMetadataCompat metadata = builder.build();
      session.setMetadata(metadata);
   }

   /**
    * Does nothing without an engine. Speed is the engine value divided by 100, so 150 becomes
    * 1.5f; elapsedRealtime stamps the update so session clients can project position from it.
    */
   public final void applyPlaybackState(int playbackState) {
      PlayerEngine engine = this.player;
      if(engine != null) {
         ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();
         long position = engine.getCurrentPosition();
         float speed = engine.getSpeed() / 100.0F;
         long updateTime = SystemClock.elapsedRealtime();
         MediaSessionCompat session = this.session;
         PlaybackStateCompat state = new PlaybackStateCompat(playbackState, position, 0L, speed, 1078L, 0, null, updateTime, customActions, -1L, null);
         session.setPlaybackState(state);
         // While playing, a fresh notification goes to notificationUpdater. Otherwise
         // onSkipCompleted runs, including on the buffering update sent for each new page, and
         // state code 2 also calls the provider.
         if(engine.isPlaying()) {
            Notification notification = this.notificationProvider.invoke();
            if(notification != null) {
               this.notificationUpdater.invoke(notification);
            }
         } else {
            if(playbackState == 2) {
               this.notificationProvider.invoke();
            }

            Unit result = this.onSkipCompleted.invoke();
         }
      }

   }

   /**
    * The focus helper reports call-state changes to AudioFocusListener, and the session routes
    * transport controls and commands to MediaCallback.
    */
   public RadioPlaybackController(Context context, MediaSessionCompat session, RadioIssueLoader radioRepository, Function0<Unit> onPlaybackEnded, Function0<? extends Notification> notificationProvider, Function1<? super Notification, Unit> notificationUpdater, Function0<Unit> onSkipCompleted) {
      Intrinsics.checkNotNullParameter(session, "session");
      Intrinsics.checkNotNullParameter(radioRepository, "radioRepository");
      this.context = context;
      this.session = session;
      this.radioRepository = radioRepository;
      this.onPlaybackEnded = onPlaybackEnded;
      this.notificationProvider = (Function0<Notification>)notificationProvider;
      this.notificationUpdater = (Function1<Notification, Unit>)notificationUpdater;
      this.onSkipCompleted = onSkipCompleted;
      AudioFocusHelper helper = new AudioFocusHelper(context);
      helper.stateListener = new RadioPlaybackController.AudioFocusListener();
      this.audioManager = helper;
      session.setCallback(new RadioPlaybackController.MediaCallback(), null);
   }

   /**
    * Handles messages the engine posts through the Handler created in onCommand, switching on
    * msg.what from 101 to 106. Unknown codes are ignored, and every message is reported handled by
    * returning true.
    */
   public final class PlayerHandlerCallback implements Handler.Callback {
      @Override
      public boolean handleMessage(Message msg) {
         Intrinsics.checkNotNullParameter(msg, "msg");
         int what = msg.what;
         long duration = 0L;
         String noUrl = null;
         switch(what) {
         // Codes 101, 103 and 104 are forwarded to session clients as named session events without
         // extras.
         case 101:
            RadioPlaybackController.this.session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null);
            break;
         case 102: {
            BaseNavigator source = RadioPlaybackController.this.radioSource;
            if(source != null) {
               source.nextArticleOrEnd();
            }
            break;
         }
         case 103:
            RadioPlaybackController.this.session.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null);
            break;
         case 104:
            RadioPlaybackController.this.session.sendSessionEvent("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED", null);
            break;
         // Code 105 stores the engine's duration, or 0 without an engine, then requests focus and
         // republishes state and metadata.
         case 105: {
            RadioPlaybackController controller = RadioPlaybackController.this;
            PlayerEngine engine = controller.player;
            if(engine != null) {
               duration = engine.getDuration();
            }

            controller.durationMs = duration;
            // The player reported no usable duration, so it is looked up from the audio URL.
            if(duration < 1000) {
               ArticleInfo item = controller.currentItem;
               if(!TextUtils.isEmpty(item != null?item.audioUrl:noUrl)) {
                  // A reported 0 or 900 ms starts a lookup, while 1000 ms or more is kept. A
                  // lookup needs a non-empty audio URL on the current item, and any earlier lookup
                  // is disposed first.
                  Disposable subscription = controller.durationSubscription;
                  if(subscription != null) {
                     subscription.dispose();
                  }

                  ArticleInfo current = controller.currentItem;
                  String url;
                  if(current == null || (url = current.audioUrl) == null) {
                     url = "";
                  }

                  DurationObserver observer = new DurationObserver(controller);
                  Intrinsics.checkNotNullParameter(url, "url");
                  Intrinsics.checkNotNullParameter(observer, "durationObtained");
                  MediaDurationTask task = new MediaDurationTask<>(url);
                  // The URL is read on the io scheduler, the result is delivered on the main
                  // thread through DurationObserver, and failures go through RetryWithDelay(3,
                  // 5000).
                  controller.durationSubscription = new SingleFromCallable<>(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(new RetryWithDelay(3, 5000)).subscribe(new LongValueConsumer<>(observer));
               }
            }

            controller.audioManager.requestFocus(controller.context, controller);
            RadioPlaybackController.refreshPlaybackState(controller, 0, 1);
            ArticleInfo item = controller.currentItem;
            if(item != null) {
               controller.updateMetadata(item);
            }
            break;
         }
         // Code 106 refreshes durationMs from the engine, or sets 0 without one, and republishes
         // only the metadata.
         case 106: {
            RadioPlaybackController controller = RadioPlaybackController.this;
            PlayerEngine engine = controller.player;
            controller.durationMs = engine != null?engine.getDuration():duration;
            ArticleInfo item = controller.currentItem;
            if(item != null) {
               controller.updateMetadata(item);
            }
            break;
         }
         default:
            break;
         }

         return true;
      }
   }

   /**
    * On a call, records whether audio was playing and stops. After the call, it resumes only if
    * playback was interrupted and the engine is not already playing; otherwise the flag stays set.
    */
   public final class AudioFocusListener implements AudioFocusHelper.FocusStateListener {
      @Override
      public void onFocusChanged(boolean callActive) {
         if(callActive) {
            PlayerEngine engine = RadioPlaybackController.this.player;
            RadioPlaybackController.this.resumeAfterCall = engine != null && engine.isPlaying();
            RadioPlaybackController.this.stopPlayback();
         } else if(RadioPlaybackController.this.resumeAfterCall && !callActive) {
            PlayerEngine engine = RadioPlaybackController.this.player;
            if(engine != null && !engine.isPlaying()) {
               // startPlayback can still return early when the phone is not idle, but the flag is
               // cleared either way.
               RadioPlaybackController.this.startPlayback();
               RadioPlaybackController.this.resumeAfterCall = false;
            }
         }

      }
   }

   public final class MediaCallback extends MediaSessionCompat.Callback {
      @Override
      public void onCommand(String command, Bundle extras, ResultReceiver cb) {
         // Runs once: while a navigator exists, repeated init commands are ignored.
         if(Intrinsics.areEqual(command, "COMMAND_INIT_RADIO_PROVIDER")) {
            if(RadioPlaybackController.this.radioSource == null) {
               String fallback = null;
               String cid = extras != null?extras.getString("issue_cid"):null;
               String articleId = extras != null?extras.getString("issue_article_id"):null;
               // Extras without issue_cid hand over an object by key through the navigation
               // controller's shared map, and removing it makes the handoff single-use. A
               // FeedProvider yields a RadioArticlesPresenter, an Article yields an
               // ArticleNavigator, and anything else leaves radioSource null.
               if(extras != null && !extras.containsKey("issue_cid")) {
                  ViewNavigator store = AppComponent2.getInstance().getNavigationController();
                  int key = extras.getInt("shared_object_key");
                  Object shared = store.getSharedObjects().remove(Integer.valueOf(key));
                  if(shared instanceof FeedProvider) {
                     BehaviorSubject<SmartFlowConfig> configReference = SmartFlowConfig.getInstance();
                     Intrinsics.checkNotNullExpressionValue(configReference, "SmartFlowConfig.getInstance()");
                     SmartFlowConfig config = configReference.getValue();
                     String language = config != null?config.radioBaseUrl:fallback;
                     RadioPlaybackController.this.radioSource = new RadioArticlesPresenter(articleId, (FeedProvider)shared, language);
                  } else if(shared instanceof Article) {
                     RadioPlaybackController.this.radioSource = new ArticleNavigator((Article)shared);
                  }
               } else {
                  // Null extras also take this issue path, with a null cid, article id and service
                  // name and page 0.
                  int page = extras != null?extras.getInt("issue_page", 0):0;
                  RadioPreconditions preconditions = new RadioPreconditions(articleId, page);
                  Date date;
                  try {
                     Locale locale = Locale.US;
                     // The date is parsed as yyyyMMdd in the US locale; if parsing throws for any
                     // reason, the current date is used.
                     date = new SimpleDateFormat("yyyyMMdd", locale).parse(extras != null?extras.getString("issue_date"):null);
                  } catch (Exception e) {
                     date = new Date();
                  }

                  Service service = AccountServices.getAccountManager("ServiceLocator.getInstance()").findServiceByKey(extras != null?extras.getString("issue_service_name"):fallback);
                  AppComponent2 locator = AppComponent2.getInstance();
                  Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
                  LibraryItem item = locator.getLibraryProvider().findIssue(cid, date);
                  RadioIssueLoader repository = RadioPlaybackController.this.radioRepository;
                  RadioPlaybackController.this.radioSource = new IssuePresenter(item, service, repository, cid, date, preconditions);
               }

               BaseNavigator source = RadioPlaybackController.this.radioSource;
               PlayerEngine engine;
               // Smart-flow navigators get a SpeechEngine, and all others, including no navigator,
               // get a MediaPlayerEngine; both send their messages to PlayerHandlerCallback.
               if(source != null && source.isSmartFlowEnabled()) {
                  RadioPlaybackController.PlayerHandlerCallback callback = RadioPlaybackController.this.new PlayerHandlerCallback();
                  Handler handler = new Handler(callback);
                  engine = new SpeechEngine(handler);
               } else {
                  RadioPlaybackController.PlayerHandlerCallback callback = RadioPlaybackController.this.new PlayerHandlerCallback();
                  Handler handler = new Handler(callback);
                  engine = new MediaPlayerEngine(handler);
               }

               RadioPlaybackController.this.player = engine;
               BaseNavigator pageSource = RadioPlaybackController.this.radioSource;
               if(pageSource != null) {
                  // Each page other than EndStep starts a new article. Duration goes to 0 and the
                  // item becomes current, the engine is reset before being prepared with it, and
                  // buffering state and fresh metadata are published.
                  pageSource.subscribeEvents(new Consumer() {
                     @Override
                     public void accept(Object value) throws Exception {
                        PageInfo page = (PageInfo)value;
                        if(!Intrinsics.areEqual(page.defaults, EndStep.INSTANCE)) {
                           RadioPlaybackController controller = RadioPlaybackController.this;
                           controller.durationMs = 0L;
                           controller.currentItem = page.article;
                           PlayerEngine current = controller.player;
                           if(current != null) {
                              current.reset();
                           }

                           RadioPlaybackController owner = RadioPlaybackController.this;
                           PlayerEngine prepared = owner.player;
                           if(prepared != null) {
                              prepared.prepare(owner.context, page.article);
                           }

                           RadioPlaybackController.this.applyPlaybackState(PlaybackStateCompat.STATE_BUFFERING);
                           RadioPlaybackController.this.updateMetadata(page.article);
                        }

                     }
                  });
               }

               // The engine is initialized with the new navigator's language before ContentLoaded
               // is posted.
               RadioPlaybackController.this.prepareSource(false);
               BaseNavigator loadedSource = RadioPlaybackController.this.radioSource;
               if(loadedSource != null) {
                  EventBus eventBus = EventBus.INSTANCE;
                  ContentLoaded event = new ContentLoaded(loadedSource);
                  eventBus.post(event);
               }

               BaseNavigator eventSource = RadioPlaybackController.this.radioSource;
               if(eventSource != null) {
                  Consumer reloadConsumer = new Consumer() {
                     @Override
                     public void accept(Object value) {
                        PlaybackInfo info = (PlaybackInfo)value;
                        BaseNavigator current = RadioPlaybackController.this.radioSource;
                        if(current != null) {
                           current.reloadArticle();
                        }

                     }
                  };
                  // Each issue event, observed on the main thread, reloads the article of
                  // whichever navigator is set at that moment; stream errors go to ErrorIgnorer,
                  // which does nothing with them.
                  eventSource.issueEvents.observeOn(AndroidSchedulers.mainThread()).subscribe(reloadConsumer, ErrorIgnorer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
               }
            }
         } else if(Intrinsics.areEqual(command, "COMMAND_TTS_FORCE_ENGLISH")) {
            // Reinitializes the engine with forceEnglish set; any other command is ignored.
            RadioPlaybackController.this.prepareSource(true);
         }

      }

      @Override
      public void onPlay() {
         RadioPlaybackController.this.startPlayback();
      }

      @Override
      public void onStop() {
         // Only calls onPlaybackEnded; this method itself neither pauses the engine nor abandons
         // focus.
         RadioPlaybackController.this.onPlaybackEnded.invoke();
      }

      @Override
      public void onSkipToNext() {
         // Skips only move the navigator; the engine is reset and prepared solely by the
         // page-event subscriber registered in onCommand.
         BaseNavigator source = RadioPlaybackController.this.radioSource;
         if(source != null) {
            source.nextArticle();
         }

      }

      @Override
      public void onSkipToPrevious() {
         BaseNavigator source = RadioPlaybackController.this.radioSource;
         if(source != null) {
            source.previousArticle();
         }

      }

      @Override
      @SuppressLint(
         value = {"RestrictedApi"}
      )
      public void onSetPlaybackSpeed(float progress) {
         // The speed is truncated to int, so 150.7f becomes 150.
         PlayerEngine engine = RadioPlaybackController.this.player;
         if(engine != null) {
            engine.setSpeed2((int)progress);
         }

         RadioPlaybackController.refreshPlaybackState(RadioPlaybackController.this, 0, 1);
      }

      @Override
      public void onSeekTo(long pos) {
         PlayerEngine engine = RadioPlaybackController.this.player;
         if(engine != null) {
            engine.seekTo(pos);
         }

         RadioPlaybackController.refreshPlaybackState(RadioPlaybackController.this, 0, 1);
      }

      @Override
      public void onFastForward() {
         PlayerEngine engine = RadioPlaybackController.this.player;
         if(engine != null) {
            // Moves 15000 ms ahead. Only a MediaPlayerEngine is clamped to its duration, so at
            // 50000 of 60000 ms the target 65000 becomes 60000, while a SpeechEngine gets the
            // unclamped value.
            long newPosition = engine.getCurrentPosition() + (long)15000;
            boolean clamp;
            if(newPosition > engine.getDuration() && engine instanceof MediaPlayerEngine) {
               clamp = true;
            } else {
               clamp = false;
            }

            if(clamp) {
               newPosition = ((MediaPlayerEngine)engine).getDuration();
            }

            engine.seekTo(newPosition);
            RadioPlaybackController.refreshPlaybackState(RadioPlaybackController.this, 0, 1);
         }

      }

      @Override
      public void onPause() {
         // Pause goes through stopPlayback, so it also abandons focus and deactivates the session.
         RadioPlaybackController.this.stopPlayback();
      }

      @Override
      public void onRewind() {
         PlayerEngine engine = RadioPlaybackController.this.player;
         if(engine != null) {
            // Moves 15000 ms back. Only a MediaPlayerEngine is clamped at 0, so 10000 gives -5000
            // and then 0, while other engines receive the negative value.
            long newPosition = engine.getCurrentPosition() - (long)15000;
            boolean clamp;
            if(newPosition < (long)0 && engine instanceof MediaPlayerEngine) {
               clamp = true;
            } else {
               clamp = false;
            }

            if(clamp) {
               newPosition = 0L;
            }

            engine.seekTo(newPosition);
            RadioPlaybackController.refreshPlaybackState(RadioPlaybackController.this, 0, 1);
         }

      }
   }
}
