/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. Each message is first
 * offered to the shared PushCallback list. If it gets past that check, its data payload can
 * schedule sync work and then becomes a system notification. The notification is built from the
 * payload's title, text and command link, with an optional expanded description, large icon, big
 * picture and action buttons. New tokens are saved to user settings and preferences before being
 * handed to the same callback list.
 */
package com.evsanor.pressreader.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import app.di.AppComponent2
import app.sync.SyncScheduler

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.evsanor.lnc.android.R

import app.imaging.IssueImageTransformation as GlideTransform

import logging.Logger

import messaging.push.PushCallback

import app.preferences.saveString

class GcmListener : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.log("GcmListener", "bundle: " + remoteMessage.data)

        // Stop if a callback handled the message or the push provider setting is set
        for (callback in callbacks) {
            // The provider name is read on each pass of the loop. With a non-empty name, the
            // method returns after the first callback whatever that callback answers. With no
            // callbacks registered, neither check runs and the payload is always processed.
            val providerEmpty = AppComponent2.getInstance().config.push.providerName.length == 0
            if (callback.onMessageReceived(remoteMessage) || !providerEmpty) return
        }

        val data = remoteMessage.data

        if (!data.isEmpty()) {
            val serviceLocator = AppComponent2.getInstance()

            // Only the first matching branch runs. "content-available" set to "1" schedules sync
            // and still goes on to build a notification, while "do-get-messages-only" only
            // schedules sync. If both are "1", the first branch wins and a notification can still
            // follow.
            when {
                data["content-available"] == "1" -> SyncScheduler.updateSyncWork(this)
                data["do-get-messages-only"] == "1" -> {
                    SyncScheduler.updateSyncWork(this)
                    return
                }
            }

            val title = data["content_title"]
            val description = data["description"]
            var text = data["content_text"]

            // Title and text are required; description, command, icon, image and actions are all
            // optional.
            if (title.isNullOrEmpty() || text.isNullOrEmpty()) return

            val click = data["command"]

            // handle click
            var commonUri: Uri? = null
            if (!click.isNullOrEmpty()) {
                // An unparseable command is logged and leaves commonUri null, so the notification
                // is built without a link.
                commonUri = try {
                    Uri.parse(click)
                } catch (e: Throwable) {
                    Logger.error("GcmListener", e)
                    null
                }
            }
            // replacing default scheme and authority for deeplinks if url parsed from command
            if (serviceLocator.config.deepLinks.replaceScheme && commonUri != null) {
                val uriBuilder = commonUri.buildUpon()
                uriBuilder.scheme(applicationContext.resources.getString(R.string.scheme))
                uriBuilder.authority(applicationContext.packageName)
                commonUri = uriBuilder.build()
            }

            // A missing or unknown channel id falls back to the default channel, so only the three
            // listed ids are ever passed on.
            var channel_id = data["channel_id"]
            if (channel_id != null) {
                when (channel_id) {
                    "com.evsanor.pressreader.android.channel",
                    "com.evsanor.pressreader.android.channel_download",
                    "com.evsanor.pressreader.android.channel_breaking_news" -> {
                    }
                    else -> channel_id = "com.evsanor.pressreader.android.channel"
                }
            } else {
                channel_id = "com.evsanor.pressreader.android.channel"
            }

            val builder = serviceLocator.userSessionProvider.get().buildNotification(this, commonUri, null, title, text, channel_id)

            // Only one style survives on the builder, so a big picture set further down replaces
            // this big text style.
            if (!description.isNullOrEmpty()) {
                val style = NotificationCompat.BigTextStyle()
                style.bigText(description)
                builder.setStyle(style)
            }

            // handle icon
            val icon = data["icon"]
            if (!icon.isNullOrEmpty()) {
                try {
                    val resources = baseContext.resources
                    // The icon is requested at 64 dp in pixels, for example 128×128 at density
                    // 2.0. Glide's get() blocks until the bitmap is decoded, and any failure
                    // leaves the notification without a large icon.
                    val size = (64 * resources.displayMetrics.density).toInt()
                    val bitmap = Glide.with(baseContext)
                            .asBitmap()
                            .load(data["icon"] as String)
                            .submit(size, size)
                            .get()
                    builder.setLargeIcon(bitmap)
                } catch (error: Throwable) {
                }

            }

            // handle image
            val image = data["image"]
            // Only a null check is made here, so an empty description still replaces the text used
            // as the big picture summary.
            if (description != null) {
                text = description
            }
            if (!image.isNullOrEmpty()) {
                try {
                    val resources = baseContext.resources
                    // The image is 450 dp wide and half as tall, for example 900×450 pixels at
                    // density 2.0. A failed load keeps whatever style was set before.
                    val size = (450 * resources.displayMetrics.density).toInt()
                    var bitmap = Glide.with(baseContext)
                            .asBitmap()
                            .load(data["image"] as String)
                            .apply(RequestOptions().transform(GlideTransform()))
                            .submit(size, size / 2)
                            .get()
                    val fullStyle = NotificationCompat.BigPictureStyle()
                    fullStyle.bigPicture(bitmap)
                    fullStyle.setSummaryText(text)
                    builder.setStyle(fullStyle)
                } catch (error: Throwable) {
                }

            }
            //handle actions
            var actionsList = data["actions"]
            var actions = !actionsList.isNullOrEmpty()
            if (actions) {
                try {
                    // "actions" is expected to be a JSON array of objects, each with a "command"
                    // URI and a "content_title" label. Each object becomes a button that reopens
                    // the app's launch activity with that URI as a VIEW intent. An exception stops
                    // the loop, but buttons already added stay.
                    val actionsElements = JsonParser().parse(data["actions"])
                    if (actionsElements.isJsonArray) {
                        val jsonArray = actionsElements.asJsonArray
                        for (jsonElement in jsonArray) {
                            val jsonObject = jsonElement.asJsonObject
                            val intent = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)
                            if (intent != null) {
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                val command = jsonObject.get("command")

                                intent.data = Uri.parse(command.asString)
                                intent.action = "android.intent.action.VIEW"

                                // Every button from one push shares this request code, taken from
                                // the hash of the whole actions string.
                                val requestCode = actionsList.hashCode()
                                // The pending intent is immutable on API 23 and later, and
                                // one-shot, so it can be sent only once.
                                val flag = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0) or PendingIntent.FLAG_ONE_SHOT

                                val pendingIntent = PendingIntent.getActivity(baseContext, requestCode, intent, flag)

                                val titleAction = jsonObject.get("content_title")

                                builder.addAction(0, titleAction.asString, pendingIntent)
                            }
                        }
                    }
                } catch (error: Throwable) {
                }
            }

            val notificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A fixed id with no tag means each new push replaces the notification shown before it
            // rather than adding another.
            notificationManager.notify(11031982, builder.build())
        }
    }

    override fun onNewToken(token: String) {
        val userSettings = AppComponent2.getInstance().userSettings
        userSettings.pushId = token
        // The token is stored in memory and under "push_id" before callbacks run, so callbacks
        // that read settings see the new value.
        userSettings.mainPrefs.saveString("push_id", token)
        for (callback in callbacks) {
            callback.onTokenReceived(token)
        }
    }

    companion object {
        @JvmField
        val callbacks: MutableList<PushCallback> = ArrayList()
    }
}
